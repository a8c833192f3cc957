/*
 * Shows one product's detail screen: it loads the product through FriendHomepageService, then
 * fills an image carousel with a dot indicator, localized name, marketing copy, description and a
 * specification table. onCreate reads the intent extras and the current app language, binds the
 * views, then starts the load. The callback's renderProduct stores the product, seller id and
 * share fields in activity state. Later actions read that state: the language buttons re-render
 * only the text, while share, chat and the media preview use the stored values. The request handle
 * is kept so onDestroy can dispose it.
 */
package com.alrinex.jfim.userdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.network.Constants;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.MediaPreviewActivity;
import com.alrinex.jfim.userdetail.model.I18nText;
import com.alrinex.jfim.userdetail.model.ProductImage;
import com.alrinex.jfim.userdetail.model.ProductItem;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseLightActivity {

    /**
     * The product id is appended directly to this prefix to form the share address passed to the
     * share sheet.
     */
    private static final String PRODUCT_SHARE_BASE_URL = "https://m.shop.example/#/product-detail?product_id=";

    private int productId;
    /**
     * Chooses which service call loadData uses: the default value selects fetchProductDetail, and
     * any other value selects fetchProductDetailMine.
     */
    private int from = Constants.Merchants.EXTRA_PRODUCT_FROM_SHOW; // 1=好友商品，其他=自己的商品

    private ViewPager2 imagePager;
    private LinearLayout layoutImageDots;
    private TextView tvTopTitle;
    private TextView tvName;
    private TextView tvMarketingCopy;
    private TextView tvDescription;
    private TextView tvSectionDescription;
    private TextView tvSectionSpecs;
    private TextView btnConsult;
    private TextView btnLangCn;
    private TextView btnLangRu;
    private TextView btnLangEn;
    private LinearLayout specsContainer;

    private String userUuid;
    /**
     * Holds only "cn", "ru" or "en", because every assignment goes through normalizeLanguage; all
     * text lookups read it.
     */
    private String language;
    /**
     * Kept so switchProductLanguage can re-render the text without fetching again; it stays null
     * until the first successful load.
     */
    private ProductItem currentProduct;
    /**
     * Filled during rendering and read by toShare; empty values there fall back to defaults.
     */
    private String shareTitle = "";
    private String shareDescription = "";
    private String shareThumbnailUrl = "";
    /**
     * Handle of the in-flight detail request, cancelled in onDestroy.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // 状态栏适配
        View content = findViewById(android.R.id.content);
        SystemBarHelper.setStatusBarColor(this, content, Color.WHITE);
        SystemBarHelper.setLightStatusBar(this, true);

        // A missing id becomes 0; toShare then refuses to share, since it requires a positive id.
        productId = getIntent().getIntExtra("extra_product_id", 0);
        from = getIntent().getIntExtra("extra_product_from", Constants.Merchants.EXTRA_PRODUCT_FROM_SHOW);
        language = normalizeLanguage(TUIThemeManager.getInstance().getNowLanguage());

        // Views must be bound before loadData, because the callback writes into them.
        bindViews();
        loadData();
    }

    private void bindViews() {
        imagePager = findViewById(R.id.image_pager);
        layoutImageDots = findViewById(R.id.layout_image_dots);
        tvTopTitle = findViewById(R.id.tv_top_title);
        tvName = findViewById(R.id.tv_product_name);
        tvMarketingCopy = findViewById(R.id.tv_marketing_copy);
        tvDescription = findViewById(R.id.tv_description);
        tvSectionDescription = findViewById(R.id.tv_section_description);
        tvSectionSpecs = findViewById(R.id.tv_section_specs);
        btnConsult = findViewById(R.id.btn_consult);
        btnLangCn = findViewById(R.id.btn_lang_cn);
        btnLangRu = findViewById(R.id.btn_lang_ru);
        btnLangEn = findViewById(R.id.btn_lang_en);
        specsContainer = findViewById(R.id.specs_container);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        btnConsult.setOnClickListener(v -> openChat());
        findViewById(R.id.btn_share).setOnClickListener(v -> toShare());
        btnLangCn.setOnClickListener(v -> switchProductLanguage("cn"));
        btnLangRu.setOnClickListener(v -> switchProductLanguage("ru"));
        btnLangEn.setOnClickListener(v -> switchProductLanguage("en"));
        // Sets the section titles and button states for the starting language before any product
        // data arrives.
        updateStaticLanguageText();
        updateLanguageSwitchState();
    }

    private void toShare() {
        // Ids of zero or below, including the default for a missing extra, cannot form a share
        // address, so nothing is shown.
        if (productId <= 0) {
            return;
        }
        String shareUrl = PRODUCT_SHARE_BASE_URL + productId;
        // Until text is rendered, the title falls back to "STOREFRONT" and the description falls
        // back to the share address itself.
        ProductShareBottomSheetDialog.newInstance(
                shareUrl,
                TextUtils.isEmpty(shareTitle) ? "STOREFRONT" : shareTitle,
                TextUtils.isEmpty(shareDescription) ? shareUrl : shareDescription,
                shareThumbnailUrl
        ).show(getSupportFragmentManager(), "product_share");
    }

    private void loadData() {
        // init is called each time before a fetch; the callback below delivers results to
        // renderProduct.
        FriendHomepageService.getInstance().init();

        FriendHomepageService.ProductDetailCallback callback = new FriendHomepageService.ProductDetailCallback() {
            @Override
            public void onSuccess(ProductItem product, String resolvedUserUuid, int permission) {
                renderProduct(product, resolvedUserUuid, permission);
            }

            // Failures are ignored, so the screen keeps its empty views and the static language
            // text.
            @Override
            public void onError(String message) {
            }
        };

        if (from == Constants.Merchants.EXTRA_PRODUCT_FROM_SHOW) {
            disposable = FriendHomepageService.getInstance().fetchProductDetail(productId, callback);
        } else {
            disposable = FriendHomepageService.getInstance().fetchProductDetailMine(productId, callback);
        }
    }

    private void renderProduct(ProductItem product, String resolvedUserUuid, int permission) {
        if (product == null) {
            return;
        }
        currentProduct = product;
        // A null seller id becomes "", which makes openChat do nothing.
        userUuid = resolvedUserUuid != null ? resolvedUserUuid : "";

        // 图片
        List<ProductImage> images = product.getImages();
        if (images == null || images.isEmpty()) {
            // With no images, the adapter is never set and the dots are hidden, because the count
            // is 0.
            updateImageDots(0, 0);
        } else {
            // Clicks report the adapter position, which showImagePreview maps into its filtered
            // URL list.
            ImagePagerAdapter adapter = new ImagePagerAdapter(images, position -> showImagePreview(position));
            imagePager.setAdapter(adapter);
            imagePager.setCurrentItem(0, false);
            // Keeps up to three pages on each side built, so neighbouring cards are already laid
            // out while they peek in.
            imagePager.setOffscreenPageLimit(3);
            // position is the page's offset from the centre. At position 1 a page moves left by
            // 10dp, shrinks vertically to 0.95 and fades to alpha 0.88; beyond ±1 the scale and
            // alpha stay capped at those values.
            imagePager.setPageTransformer((page, position) -> {
                float absPosition = Math.abs(position);
                page.setTranslationX(-dp(10) * position);
                page.setScaleY(1f - Math.min(0.05f * absPosition, 0.05f));
                page.setAlpha(1f - Math.min(0.12f * absPosition, 0.12f));
            });
            // The first entry is used as the share thumbnail even when it is a video or has an
            // empty URL.
            shareThumbnailUrl = images.get(0).getImageUrl();
            updateImageDots(0, images.size());
            // Redraws the dots after the pager has processed its layout, so they match the page
            // that is actually current.
            imagePager.post(() -> updateImageDots(imagePager.getCurrentItem(), images.size()));
            // Each selected page redraws all dots with the new index highlighted.
            imagePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    updateImageDots(position, images.size());
                }
            });
        }

        renderProductText(product);
    }

    private void renderProductText(ProductItem product) {
        if (product == null) {
            return;
        }
        // 名称
        shareTitle = getI18nText(product.getNameJson());
        tvName.setText(shareTitle);
        if (tvTopTitle != null) {
            tvTopTitle.setText(TextUtils.isEmpty(shareTitle) ? "STOREFRONT" : shareTitle);
        }

        // 营销话术
        String marketingCopy = getI18nText(product.getMarketingCopyJson());
        if (!TextUtils.isEmpty(marketingCopy)) {
            // Both HTML line breaks and literal backslash-n sequences become real newlines before
            // display.
            marketingCopy = marketingCopy.replace("<br>", "\n").replace("\\n", "\n");
            tvMarketingCopy.setText(marketingCopy);
            tvMarketingCopy.setVisibility(View.VISIBLE);

            // The share text collapses newline runs into single spaces, trims, and then cuts to
            // 100 characters plus "...". For example, 150 characters of copy become 103.
            shareDescription = marketingCopy.replaceAll("[\\r\\n]+", " ").trim();
            if (shareDescription.length() > 100) {
                shareDescription = shareDescription.substring(0, 100) + "...";
            }
        } else {
            // An empty copy hides the view and clears the share description, so a language switch
            // to an empty translation leaves no stale text.
            tvMarketingCopy.setText("");
            tvMarketingCopy.setVisibility(View.GONE);
            shareDescription = "";
        }

        // 描述
        String description = getI18nText(product.getDescriptionJson());
        if (!TextUtils.isEmpty(description)) {
            description = description.replace("<br>", "\n").replace("\\n", "\n");
            tvDescription.setText(description);
        } else {
            tvDescription.setText("");
        }

        // 规格参数
        String specsJson = product.getSpecsJson();
        // Specs are rebuilt on every text render, so a language switch also relabels the table.
        renderSpecs(specsJson);
    }

    private void renderSpecs(String specsJson) {
        // Old rows are cleared first; otherwise each language switch would append a second table.
        specsContainer.removeAllViews();
        if (TextUtils.isEmpty(specsJson)) {
            return;
        }
        try {
            // Expects an array of objects whose "key" and "val" are translation objects. If any
            // element fails to parse, the loop stops, rows already added stay, and the rest are
            // skipped.
            JsonArray array = JsonParser.parseString(specsJson).getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonObject item = array.get(i).getAsJsonObject();
                JsonObject keyJson = item.getAsJsonObject("key");
                JsonObject valJson = item.getAsJsonObject("val");

                String key = I18nText.fromJson(keyJson).getText(language);
                String val = I18nText.fromJson(valJson).getText(language);

                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(dp(12), dp(10), dp(12), dp(10));
                // Even-indexed rows (0, 2, 4, …) get a grey background, which stripes the table.
                if (i % 2 == 0) {
                    row.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }

                TextView tvKey = new TextView(this);
                // Key weight 1 against value weight 2 gives the key one third of the row width and
                // the value two thirds.
                LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                tvKey.setLayoutParams(keyParams);
                tvKey.setText(key);
                tvKey.setTextColor(Color.parseColor("#999999"));
                tvKey.setTextSize(13);

                TextView tvVal = new TextView(this);
                LinearLayout.LayoutParams valParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
                tvVal.setLayoutParams(valParams);
                tvVal.setText(val);
                tvVal.setTextColor(Color.parseColor("#333333"));
                tvVal.setTextSize(13);

                row.addView(tvKey);
                row.addView(tvVal);
                specsContainer.addView(row);
            }
        } catch (Exception e) {
            // JSON解析失败，忽略
        }
    }

    /**
     * Parses one translation object and picks the entry for the current language; empty input and
     * any parse failure both yield "".
     */
    private String getI18nText(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        try {
            JsonObject json = JsonParser.parseString(jsonStr).getAsJsonObject();
            I18nText text = I18nText.fromJson(json);
            return text.getText(language);
        } catch (Exception e) {
            return "";
        }
    }

    private void switchProductLanguage(String targetLanguage) {
        String normalizedLanguage = normalizeLanguage(targetLanguage);
        // Tapping the already active language does nothing.
        if (TextUtils.equals(language, normalizedLanguage)) {
            return;
        }
        language = normalizedLanguage;
        updateStaticLanguageText();
        updateLanguageSwitchState();
        // Only text is re-rendered; images and dots stay. Before the product loads, currentProduct
        // is null and this call returns early.
        renderProductText(currentProduct);
    }

    /**
     * Any language other than "ru" or "en" falls through to the Chinese labels, matching
     * normalizeLanguage's "cn" default.
     */
    private void updateStaticLanguageText() {
        if (TextUtils.equals(language, "ru")) {
            tvSectionDescription.setText("Описание продукта");
            tvSectionSpecs.setText("Характеристики");
            btnConsult.setText("Запросить информацию");
        } else if (TextUtils.equals(language, "en")) {
            tvSectionDescription.setText("Product Description");
            tvSectionSpecs.setText("Specifications");
            btnConsult.setText("Consult Now");
        } else {
            tvSectionDescription.setText("产品描述");
            tvSectionSpecs.setText("产品规格");
            btnConsult.setText("立即咨询");
        }
    }

    /**
     * Exactly one button is selected, the one whose code equals language; the rest are reset.
     */
    private void updateLanguageSwitchState() {
        updateLanguageButton(btnLangCn, TextUtils.equals(language, "cn"));
        updateLanguageButton(btnLangRu, TextUtils.equals(language, "ru"));
        updateLanguageButton(btnLangEn, TextUtils.equals(language, "en"));
    }

    private void updateLanguageButton(TextView button, boolean selected) {
        if (button == null) {
            return;
        }
        button.setSelected(selected);
        button.setTextColor(selected ? Color.WHITE : Color.parseColor("#1A1A1A"));
    }

    /**
     * Maps empty or unrecognised codes to "cn", so language never leaves the three supported
     * values.
     */
    private String normalizeLanguage(String targetLanguage) {
        if (TextUtils.isEmpty(targetLanguage)) {
            return "cn";
        }
        if (TextUtils.equals(targetLanguage, "ru") || TextUtils.equals(targetLanguage, "ru")) {
            return "ru";
        }
        if (TextUtils.equals(targetLanguage, "en") || TextUtils.equals(targetLanguage, "en")) {
            return "en";
        }
        return "cn";
    }

    private void showImagePreview(int position) {
        RecyclerView.Adapter<?> adapter = imagePager != null ? imagePager.getAdapter() : null;
        if (!(adapter instanceof ImagePagerAdapter)) {
            return;
        }
        ImagePagerAdapter imagePagerAdapter = (ImagePagerAdapter) adapter;
        // These two lists are filtered the same way, so index i of one matches index i of the
        // other.
        ArrayList<String> images = imagePagerAdapter.getImageUrls();
        ArrayList<Integer> mediaTypes = imagePagerAdapter.getMediaTypes();
        if (images.isEmpty()) {
            return;
        }
        int previewIndex = 0;
        // Counts only entries with a URL before the tapped position, turning the adapter position
        // into an index in the filtered list. For items [a, empty, c], tapping position 2 gives
        // index 1, which is c.
        for (int i = 0; i < position && i < imagePagerAdapter.images.size(); i++) {
            ProductImage image = imagePagerAdapter.images.get(i);
            if (image != null && !TextUtils.isEmpty(image.getImageUrl())) {
                previewIndex++;
            }
        }
        // The clamp keeps the index in range when the tapped item itself lacks a URL and no later
        // item has one.
        startActivity(MediaPreviewActivity.createIntent(this, images, mediaTypes, null,
                Math.min(previewIndex, images.size() - 1)));
    }

    private void openChat() {
        // Nothing happens until a load has supplied a seller id.
        if (TextUtils.isEmpty(userUuid)) {
            return;
        }
        Intent intent = new Intent(this, TUIC2CChatActivity.class);
        // Opens a one-to-one chat, chatType 1, with the seller id resolved by the detail request.
        intent.putExtra("chatType", 1);
        intent.putExtra("chatId", userUuid);
        startActivity(intent);
    }

    /**
     * Converts dp to pixels and truncates the result; for example, 10dp at density 2.75 gives
     * 27.5, which becomes 27px.
     */
    private int dp(float value) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (value * density);
    }

    @Override
    protected void onDestroy() {
        // Cancels the subscription returned by the service when the screen goes away.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Builds each page in code as a rounded card holding a centre-cropped image and a hidden play
     * icon; the list is the product's own and is not copied.
     */
    private static class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.VH> {

        interface OnImageClickListener {
            void onImageClick(int position);
        }

        private final List<ProductImage> images;
        private final OnImageClickListener onImageClickListener;

        ImagePagerAdapter(List<ProductImage> images, OnImageClickListener onImageClickListener) {
            this.images = images;
            this.onImageClickListener = onImageClickListener;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each card fills the pager, with 10dp side margins that leave the gap the page
            // transformer works with.
            CardView cardView = new CardView(parent.getContext());
            ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((RecyclerView.LayoutParams) params).leftMargin = dp(parent.getContext(), 10);
            ((RecyclerView.LayoutParams) params).rightMargin = dp(parent.getContext(), 10);
            cardView.setLayoutParams(params);
            cardView.setRadius(dp(parent.getContext(), 20));
            cardView.setCardElevation(dp(parent.getContext(), 3));
            cardView.setUseCompatPadding(false);
            cardView.setPreventCornerOverlap(true);

            ImageView iv = new ImageView(parent.getContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cardView.addView(iv);

            ImageView ivPlayIcon = new ImageView(parent.getContext());
            ivPlayIcon.setLayoutParams(new ViewGroup.LayoutParams(
                    dp(parent.getContext(), 48), dp(parent.getContext(), 48)));
            ivPlayIcon.setImageResource(R.drawable.ic_play_circle);
            ivPlayIcon.setVisibility(View.GONE);
            cardView.addView(ivPlayIcon);
            ((FrameLayout.LayoutParams) ivPlayIcon.getLayoutParams()).gravity = Gravity.CENTER;

            return new VH(cardView, iv, ivPlayIcon);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            ProductImage image = images.get(position);
            // Media type 2 shows the play overlay; every other type is shown as a plain image.
            boolean isVideo = image.getMediaType() == 2;
            Glide.with(holder.imageView.getContext())
                    .load(image.getImageUrl())
                    .centerCrop()
                    .into(holder.imageView);
            holder.ivPlayIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // The click reports the position captured at bind time.
            holder.itemView.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        ArrayList<String> getImageUrls() {
            ArrayList<String> result = new ArrayList<>();
            for (ProductImage image : images) {
                if (image != null && !TextUtils.isEmpty(image.getImageUrl())) {
                    result.add(image.getImageUrl());
                }
            }
            return result;
        }

        /**
         * Runs the same filter as getImageUrls so the two lists stay aligned; a type of zero or
         * below is sent as 1.
         */
        ArrayList<Integer> getMediaTypes() {
            ArrayList<Integer> result = new ArrayList<>();
            for (ProductImage image : images) {
                if (image != null && !TextUtils.isEmpty(image.getImageUrl())) {
                    result.add(image.getMediaType() > 0 ? image.getMediaType() : 1);
                }
            }
            return result;
        }

        private static int dp(Context context, int value) {
            float density = context.getResources().getDisplayMetrics().density;
            return (int) (value * density);
        }

        static class VH extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final ImageView ivPlayIcon;

            VH(View itemView, ImageView imageView, ImageView ivPlayIcon) {
                super(itemView);
                this.imageView = imageView;
                this.ivPlayIcon = ivPlayIcon;
            }
        }
    }

    /**
     * Redraws every dot on each call. The current dot is 14dp wide and the rest are 6dp, with 6dp
     * gaps; for 3 items with index 1 current, the widths are 6, 14 and 6dp. A count of 0 or 1
     * hides the row.
     */
    private void updateImageDots(int currentPosition, int totalCount) {
        if (layoutImageDots == null) {
            return;
        }
        if (totalCount <= 1) {
            layoutImageDots.setVisibility(View.GONE);
            return;
        }
        layoutImageDots.setVisibility(View.VISIBLE);
        layoutImageDots.removeAllViews();
        for (int i = 0; i < totalCount; i++) {
            View dot = new View(this);
            int width = i == currentPosition ? dp(14) : dp(6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, dp(6));
            if (i > 0) {
                params.leftMargin = dp(6);
            }
            dot.setLayoutParams(params);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // A radius far larger than the 6dp height makes each dot a pill with fully rounded
            // ends.
            drawable.setCornerRadius(dp(999));
            drawable.setColor(Color.parseColor(i == currentPosition ? "#3478F6" : "#80FFFFFF"));
            dot.setBackground(drawable);
            layoutImageDots.addView(dot);
        }
    }
}
