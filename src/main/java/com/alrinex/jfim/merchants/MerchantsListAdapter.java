/*
 * Binds merchant rows for a vertical list. Each row shows a name, the business scope, a
 * product-count label, a logo and a horizontal strip of product thumbnails served by a nested
 * adapter. The owning screen replaces or appends rows. Every tap, whether on the row, on a
 * thumbnail or on blank space inside the strip, goes through openMerchant to the single click
 * listener given at construction. Product names arrive as language-keyed JSON and are resolved
 * against the interface language, which is read once when the adapter is created.
 */
package com.alrinex.jfim.merchants;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.model.MerchantListItem;
import com.alrinex.jfim.merchants.model.MerchantProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户列表 Adapter
 */
public class MerchantsListAdapter extends RecyclerView.Adapter<MerchantsListAdapter.MerchantViewHolder> {

    public interface OnMerchantClickListener {
        void onMerchantClick(MerchantListItem item);
    }

    /**
     * Backing list for the rows. Only setItems and addItems change it, and each follows the change
     * with the matching notify call.
     */
    private final List<MerchantListItem> items = new ArrayList<>();
    private final OnMerchantClickListener clickListener;
    /**
     * Read once at construction, so switching language while the adapter is alive does not
     * re-resolve product names.
     */
    private final String language;

    public MerchantsListAdapter(OnMerchantClickListener clickListener) {
        this.clickListener = clickListener;
        this.language = TUIThemeManager.getInstance().getNowLanguage();
    }

    public void setItems(List<MerchantListItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // A full reset calls notifyDataSetChanged because the old and new lists share no
        // positions.
        notifyDataSetChanged();
    }

    public void addItems(List<MerchantListItem> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Appends at the end: with 10 rows and 10 new ones, start is 10 and rows 10 to 19 are
        // announced as inserted, so existing rows are not rebound.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_merchants_list, parent, false);
        return new MerchantViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MerchantViewHolder holder, int position) {
        MerchantListItem item = items.get(position);

        holder.tvCompanyName.setText(TextUtils.isEmpty(item.getCompanyName()) ? "-" : item.getCompanyName());

        List<MerchantProduct> products = item.getProducts();
        int count = products == null ? 0 : products.size();
        holder.tvMeta.setText(emptyToDash(item.getBusinessScope()));
        // The label reads "商品 N" when the merchant has products and "商户" otherwise; a null product
        // list counts as zero.
        holder.tvProductCount.setText(count > 0 ? "商品 " + count : "商户");

        // An empty URL clears any pending Glide request and sets the placeholder directly, so a
        // reused row does not keep the previous merchant's logo.
        String logoUrl = item.getCompanyLogo();
        if (!TextUtils.isEmpty(logoUrl)) {
            Glide.with(holder.itemView.getContext())
                    .load(logoUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_no_pic)
                    .error(R.drawable.ic_no_pic)
                    .into(holder.ivLogo);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.ivLogo);
            holder.ivLogo.setImageResource(R.drawable.ic_no_pic);
        }

        // The nested adapter is created once per holder, so a bind only swaps its data. Hiding the
        // strip when there are no products avoids leaving a blank gap.
        if (count > 0) {
            holder.rvProducts.setVisibility(View.VISIBLE);
            ProductThumbAdapter productAdapter = (ProductThumbAdapter) holder.rvProducts.getAdapter();
            if (productAdapter != null) {
                productAdapter.setItems(item, products);
            }
        } else {
            holder.rvProducts.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind because holders are reused and each lambda must
        // capture the item of the row now shown.
        holder.itemView.setOnClickListener(v -> openMerchant(item));

        // 点击商品列表中没有商品的空白区域时，也跳转到商户主页
        holder.rvProducts.setOnTouchListener(new View.OnTouchListener() {
            // The detector is built on each bind together with the listener, so its tap handler
            // always refers to the item of the current bind.
            private final GestureDetector gestureDetector = new GestureDetector(holder.rvProducts.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // 判断点击位置是否在商品项上
                            View child = holder.rvProducts.findChildViewUnder(e.getX(), e.getY());
                            if (child == null) {
                                // 点击在空白区域，跳转商户主页
                                openMerchant(item);
                                return true;
                            }
                            // Returning false for a tap on a thumbnail leaves that tap to the
                            // thumbnail's own click listener.
                            return false;
                        }
                    });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private String emptyToDash(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    private void openMerchant(MerchantListItem item) {
        // With a null listener, every tap does nothing.
        if (clickListener != null) {
            clickListener.onMerchantClick(item);
        }
    }

    /**
     * 获取多语言文本（i18n JSON）
     */
    private String getI18nText(String i18nJson) {
        // Chooses one name from a language-keyed JSON object. Empty input yields an empty string,
        // which callers display as "-".
        if (TextUtils.isEmpty(i18nJson)) {
            return "";
        }
        try {
            JsonObject json = JsonParser.parseString(i18nJson).getAsJsonObject();
            // The interface language "zh" maps to the "cn" key; other codes are used as they are.
            // Lookup order is current language, then cn, en and ru. Example: language "en" with
            // {"cn":"A","en":"B"} gives "B"; language "fr" with {"en":"B"} skips the missing cn
            // and gives "B".
            String currentLang = "zh".equals(language) ? "cn" : language;
            // A key holding JSON null is treated as absent, so the next fallback is tried.
            if (json.has(currentLang) && !json.get(currentLang).isJsonNull()) {
                return json.get(currentLang).getAsString();
            }
            if (json.has("cn") && !json.get("cn").isJsonNull()) {
                return json.get("cn").getAsString();
            }
            if (json.has("en") && !json.get("en").isJsonNull()) {
                return json.get("en").getAsString();
            }
            if (json.has("ru") && !json.get("ru").isJsonNull()) {
                return json.get("ru").getAsString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no key matches, and also when the JSON is malformed, its root is not an
        // object, or the first matching key holds an object or array. In those cases the exception
        // skips all remaining fallbacks.
        return "";
    }

    class MerchantViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvCompanyName;
        TextView tvMeta;
        TextView tvProductCount;
        RecyclerView rvProducts;

        MerchantViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_merchant_logo);
            tvCompanyName = itemView.findViewById(R.id.tv_company_name);
            tvMeta = itemView.findViewById(R.id.tv_meta);
            tvProductCount = itemView.findViewById(R.id.tv_product_count);
            rvProducts = itemView.findViewById(R.id.rv_products);
            // The thumbnails scroll sideways. Nested scrolling is turned off so the strip does not
            // join the outer list's nested scroll.
            rvProducts.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvProducts.setAdapter(new ProductThumbAdapter());
            rvProducts.setNestedScrollingEnabled(false);
        }
    }

    /**
     * 商品缩略图 Adapter（横向展示）
     */
    private class ProductThumbAdapter extends RecyclerView.Adapter<ProductThumbAdapter.ProductViewHolder> {

        /**
         * Local copy of the products, replaced as a whole through setItems each time the outer row
         * is rebound.
         */
        private final List<MerchantProduct> products = new ArrayList<>();
        /**
         * The merchant that owns the row, kept so a thumbnail tap opens that merchant rather than
         * a product page.
         */
        private MerchantListItem merchantItem;

        void setItems(MerchantListItem merchantItem, List<MerchantProduct> data) {
            this.merchantItem = merchantItem;
            products.clear();
            if (data != null) {
                products.addAll(data);
            }
            // Uses a full refresh because a rebound row may belong to a different merchant with a
            // different number of products.
            notifyDataSetChanged();
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_merchant_product_thumb, parent, false);
            return new ProductViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            MerchantProduct product = products.get(position);
            String imageUrl = product.getFirstImage();
            // Follows the same pattern as the logo: clearing before setting the placeholder stops
            // an earlier load from landing in a recycled thumbnail.
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(holder.itemView.getContext())
                        .load(imageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.ic_no_pic)
                        .error(R.drawable.ic_no_pic)
                        .into(holder.ivProduct);
            } else {
                Glide.with(holder.itemView.getContext()).clear(holder.ivProduct);
                holder.ivProduct.setImageResource(R.drawable.ic_no_pic);
            }

            // Only a media type of exactly 2 shows the indicator; any other value hides it, so a
            // recycled thumbnail never keeps a stale indicator.
            if (product.getFirstImageMediaType() == 2) {
                holder.ivVideoIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideoIndicator.setVisibility(View.GONE);
            }

            String productName = getI18nText(product.getNameJson());
            holder.tvName.setText(TextUtils.isEmpty(productName) ? "-" : productName);

            holder.itemView.setOnClickListener(v -> {
                // Covers a bind that happens before setItems has set the merchant.
                if (merchantItem != null) {
                    openMerchant(merchantItem);
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView ivProduct;
            ImageView ivVideoIndicator;
            TextView tvName;

            ProductViewHolder(View itemView) {
                super(itemView);
                ivProduct = itemView.findViewById(R.id.iv_product);
                ivVideoIndicator = itemView.findViewById(R.id.iv_video_indicator);
                tvName = itemView.findViewById(R.id.tv_product_name);
            }
        }
    }
}
