/*
 * Backs a RecyclerView for a user's homepage, showing up to three stacked sections in one flat
 * list: merchant page blocks, a product list and a paged feed. Callers push data in through the
 * set and append methods. Each of these recomputes the section start positions and then notifies
 * RecyclerView. getItemCount, getItemViewType and each bind method rebuild the same row layout
 * from the three lists and their loaded and has-more flags, so they must all agree on it.
 * Localized text comes from the normalized language code, and clicks are reported to two optional
 * listener interfaces.
 */
package com.alrinex.jfim.userdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.block.BaseEditBlockView;
import com.alrinex.jfim.merchants.block.BlockViewNewFactory;
import com.alrinex.jfim.ui.mesage.MergedExpandableTextView;
import com.alrinex.jfim.ui.mesage.MessageMediaGridView;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;
import com.alrinex.jfim.userdetail.model.PageBlock;
import com.alrinex.jfim.userdetail.model.ProductItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Row layout: merchant rows, which are the blocks or a single empty row, come first. If products
 * are loaded, a header follows, then either one empty row or the products plus a view-all row. If
 * the feed is loaded, another header follows, then either one empty row or the feed items plus one
 * loading or no-more row. Example with 3 blocks, 2 products and 4 feed items: merchant rows 0–2,
 * product header 3, products 4–5, view-all 6, feed header 7, feed items 8–11, trailing row 12,
 * which is 13 rows in all.
 */
public class UserHomepageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. TYPE_EMPTY is also the fallback for unknown types.
     */
    private static final int TYPE_MERCHANT_BLOCK = 1;
    private static final int TYPE_PRODUCT_ITEM = 2;
    private static final int TYPE_FEED_ITEM = 3;
    private static final int TYPE_LOADING = 4;
    private static final int TYPE_EMPTY = 5;
    private static final int TYPE_VIEW_ALL_PRODUCTS = 6;
    private static final int TYPE_SECTION_HEADER = 7;
    private static final int TYPE_NO_MORE = 8;

    private final Context context;
    private final String userID;
    /**
     * Always one of "cn", "en" or "ru" after normalizeLanguage. It selects JSON keys in
     * getI18nText and the hard-coded labels.
     */
    private String language;

    private List<PageBlock> merchantBlocks = new ArrayList<>();
    private List<ProductItem> productItems = new ArrayList<>();
    private List<MessageCenterItem> feedItems = new ArrayList<>();

    /**
     * Adapter positions of each section's first row, kept by updateSectionPositions. The value -1
     * means the section is not shown yet.
     */
    private int merchantSectionStart = 0;
    private int productSectionStart = -1;
    private int feedSectionStart = -1;

    private boolean productHasMore = true;
    private boolean feedHasMore = true;

    /**
     * These flags start false and stay false until the matching set call. While a flag is false,
     * its whole section, including its header, takes no rows.
     */
    private boolean productLoaded = false;
    private boolean feedLoaded = false;

    private OnItemClickListener itemClickListener;
    private OnFeedActionListener feedActionListener;

    public UserHomepageAdapter(Context context, String userID) {
        this.context = context;
        this.userID = userID;
        // Reads the theme manager's current language once at construction. Later changes arrive
        // only through setLanguage.
        this.language = normalizeLanguage(TUIThemeManager.getInstance().getNowLanguage());
    }

    /**
     * Calls notifyDataSetChanged because merchant blocks, product text, headers, relative times
     * and labels all depend on the language.
     */
    public void setLanguage(String language) {
        this.language = normalizeLanguage(language);
        notifyDataSetChanged();
    }

    /**
     * Maps any value other than "ru" or "en", including null and empty, to "cn". That makes "cn"
     * the default for every localized lookup.
     */
    private String normalizeLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return "cn";
        }
        if (TextUtils.equals(language, "ru") || TextUtils.equals(language, "ru")) {
            return "ru";
        }
        if (TextUtils.equals(language, "en") || TextUtils.equals(language, "en")) {
            return "en";
        }
        return "cn";
    }

    /**
     * Counts rows in the merchant section. An empty block list still takes one row for the
     * empty-state view.
     */
    public int getMerchantItemCount() {
        return merchantBlocks.isEmpty() ? 1 : merchantBlocks.size();
    }

    /**
     * Rows after the product header: 0 before loading, 1 for the empty row, otherwise the products
     * plus one extra row when more are expected.
     */
    public int getProductItemCount() {
        if (!productLoaded) {
            return 0;
        }
        return productItems.isEmpty() ? 1 : productItems.size() + (productHasMore ? 1 : 0);
    }

    public int getFeedItemCount() {
        if (!feedLoaded) {
            return 0;
        }
        return feedItems.isEmpty() ? 1 : feedItems.size() + (feedHasMore ? 1 : 0);
    }

    /**
     * Also requires a non-empty list, so a section showing its empty row never asks for another
     * page.
     */
    public boolean canLoadMoreProducts() {
        return productHasMore && !productItems.isEmpty();
    }

    public boolean canLoadMoreFeed() {
        return feedHasMore && !feedItems.isEmpty();
    }

    /**
     * A null list becomes an empty list, which renders as the single "no merchant info" row.
     */
    public void setMerchantBlocks(List<PageBlock> blocks) {
        this.merchantBlocks = blocks != null ? blocks : new ArrayList<>();
        updateSectionPositions();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole product list and marks the section loaded, which inserts its header. The
     * list passed in is stored as is, and appendProducts later adds to it.
     */
    public void setProductItems(List<ProductItem> items, boolean hasMore) {
        this.productItems = items != null ? items : new ArrayList<>();
        this.productHasMore = hasMore;
        this.productLoaded = true;
        updateSectionPositions();
        notifyDataSetChanged();
    }

    /**
     * Ignores null or empty pages, so the has-more flag stays unchanged in that case.
     */
    public void appendProducts(List<ProductItem> items, boolean hasMore) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int oldSize = productItems.size();
        productItems.addAll(items);
        this.productHasMore = hasMore;
        updateSectionPositions();
        // Product items start right after the section header
        notifyItemRangeInserted(productSectionStart + 1 + oldSize, items.size());
        // When the last page arrives, rebinds the row just after the products. Example: header at
        // 3 with 2 old and 2 new products gives inserted rows 6–7 and a changed row at 8.
        if (!hasMore) {
            notifyItemChanged(productSectionStart + 1 + productItems.size());
        }
    }

    /**
     * Works the same way as setProductItems. Marking the feed loaded adds its header and either an
     * empty row or the items plus a trailing row.
     */
    public void setFeedItems(List<MessageCenterItem> items, boolean hasMore) {
        this.feedItems = items != null ? items : new ArrayList<>();
        this.feedHasMore = hasMore;
        this.feedLoaded = true;
        updateSectionPositions();
        notifyDataSetChanged();
    }

    /**
     * Example: feed header at 7 with 4 old items and 2 new ones inserts rows 12–13. When hasMore
     * is false, the trailing row at 14 is rebound, and getItemViewType now returns TYPE_NO_MORE
     * for it instead of TYPE_LOADING.
     */
    public void appendFeedItems(List<MessageCenterItem> items, boolean hasMore) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int oldSize = feedItems.size();
        feedItems.addAll(items);
        this.feedHasMore = hasMore;
        updateSectionPositions();
        notifyItemRangeInserted(feedSectionStart + 1 + oldSize, items.size());
        if (!hasMore) {
            notifyItemChanged(feedSectionStart + 1 + feedItems.size());
        }
    }

    /**
     * Finds the first entry whose getMessageId equals the given item's, swaps in the new object
     * and rebinds only that row. If no entry matches, nothing happens.
     */
    public void updateFeedItem(MessageCenterItem item) {
        if (item == null || feedSectionStart < 0) {
            return;
        }
        for (int i = 0; i < feedItems.size(); i++) {
            if (feedItems.get(i) != null && feedItems.get(i).getMessageId() == item.getMessageId()) {
                feedItems.set(i, item);
                notifyItemChanged(feedSectionStart + 1 + i);
                return;
            }
        }
    }

    /**
     * Matches on the string getId(), unlike updateFeedItem and findFeedItemById, which use
     * getMessageId().
     */
    public void removeFeedItem(String messageId) {
        if (TextUtils.isEmpty(messageId) || feedSectionStart < 0) {
            return;
        }
        for (int i = 0; i < feedItems.size(); i++) {
            MessageCenterItem item = feedItems.get(i);
            if (item != null && messageId.equals(item.getId())) {
                feedItems.remove(i);
                int position = feedSectionStart + 1 + i;
                // Removing the last item turns the item row plus the trailing row into a single
                // empty row. That change of row types cannot be expressed as one removal, so the
                // whole list is refreshed.
                if (feedItems.isEmpty()) {
                    updateSectionPositions();
                    notifyDataSetChanged();
                } else {
                    updateSectionPositions();
                    notifyItemRemoved(position);
                }
                return;
            }
        }
    }

    /**
     * Returns null for ids of zero or below and for ids that are not found. It does a linear scan
     * with no side effects.
     */
    public MessageCenterItem findFeedItemById(long messageId) {
        if (messageId <= 0) {
            return null;
        }
        for (MessageCenterItem item : feedItems) {
            if (item != null && item.getMessageId() == messageId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Must run after any list or loaded-flag change and before the matching notify call, because
     * the update and remove methods turn list indexes into adapter positions through these starts.
     */
    private void updateSectionPositions() {
        merchantSectionStart = 0;
        int merchantCount = merchantBlocks.isEmpty() ? 1 : merchantBlocks.size();

        if (productLoaded) {
            productSectionStart = merchantCount;
        } else {
            productSectionStart = -1;
        }

        // The feed position is set once the feed is loaded. While it is -1,
        // updateFeedItem and removeFeedItem do nothing.
        if (feedLoaded) {
            // The feed starts after the merchant rows, plus the product header and its rows when
            // products are loaded. Example: 3 blocks and 2 products gives 3 + 1 + (2 + 1) = 7.
            feedSectionStart = merchantCount + (productLoaded ? 1 + (productItems.isEmpty() ? 1 : productItems.size() + 1) : 0);
        } else {
            feedSectionStart = -1;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;

        int merchantSize = merchantBlocks.isEmpty() ? 1 : merchantBlocks.size();
        count += merchantSize;

        if (productLoaded) {
            int productSize = productItems.isEmpty() ? 1 : productItems.size() + 1;
            count += 1 + productSize;
        }

        if (feedLoaded) {
            // The feed's trailing row is always counted: loading while more pages are expected,
            // otherwise no-more.
            int feedSize = feedItems.isEmpty() ? 1 : feedItems.size() + 1;
            count += 1 + feedSize;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int merchantSize = merchantBlocks.isEmpty() ? 1 : merchantBlocks.size();

        if (position < merchantSize) {
            return merchantBlocks.isEmpty() ? TYPE_EMPTY : TYPE_MERCHANT_BLOCK;
        }

        if (productLoaded) {
            int productStart = merchantSize;
            int productSize = productItems.isEmpty() ? 1 : productItems.size() + 1;
            int productTotal = 1 + productSize;

            if (position < productStart + productTotal) {
                if (position == productStart) {
                    return TYPE_SECTION_HEADER;
                }
                if (productItems.isEmpty()) {
                    return TYPE_EMPTY;
                } else if (position - productStart - 1 < productItems.size()) {
                    return TYPE_PRODUCT_ITEM;
                } else {
                    return TYPE_VIEW_ALL_PRODUCTS;
                }
            }
        }

        if (feedLoaded) {
            // Repeats the feedSectionStart arithmetic locally instead of reading the field, so it
            // stays right even if the field is stale.
            int feedStart = merchantSize;
            if (productLoaded) {
                int productSize = productItems.isEmpty() ? 1 : productItems.size() + 1;
                feedStart += 1 + productSize;
            }

            if (position == feedStart) {
                return TYPE_SECTION_HEADER;
            }

            if (feedItems.isEmpty()) {
                return TYPE_EMPTY;
            }

            if (position - feedStart - 1 < feedItems.size()) {
                return TYPE_FEED_ITEM;
            }

            // The trailing row's type depends on feedHasMore at bind time. This is why
            // appendFeedItems rebinds it when paging ends.
            return feedHasMore ? TYPE_LOADING : TYPE_NO_MORE;
        }

        return TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_MERCHANT_BLOCK:
                LinearLayout container = new LinearLayout(context);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new MerchantBlockViewHolder(container);

            case TYPE_PRODUCT_ITEM:
                View pv = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
                return new ProductItemViewHolder(pv);

            case TYPE_FEED_ITEM:
                View fv = LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false);
                return new FeedItemViewHolder(fv);

            case TYPE_LOADING:
                View lv = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
                return new LoadingViewHolder(lv);

            case TYPE_VIEW_ALL_PRODUCTS:
                View vav = LayoutInflater.from(context).inflate(R.layout.item_view_all_products, parent, false);
                return new ViewAllProductsViewHolder(vav);

            case TYPE_SECTION_HEADER:
                View sv = LayoutInflater.from(context).inflate(R.layout.item_section_header, parent, false);
                return new SectionHeaderViewHolder(sv);

            case TYPE_NO_MORE:
                View nv = LayoutInflater.from(context).inflate(R.layout.item_no_more, parent, false);
                return new NoMoreViewHolder(nv);

            // The default case builds the empty-state row for TYPE_EMPTY. It forces a wrap-content
            // height and 16dp padding, so the shared empty layout sits inline as one list row and
            // does not fill the screen.
            default:
                View ev = LayoutInflater.from(context).inflate(R.layout.layout_empty_state, parent, false);
                ev.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams emptyParams = ev.getLayoutParams();
                if (emptyParams == null) {
                    emptyParams = new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    emptyParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                ev.setLayoutParams(emptyParams);
                int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
                ev.setPadding(padding, padding, padding, padding);
                return new EmptyViewHolder(ev);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_MERCHANT_BLOCK:
                bindMerchantBlock((MerchantBlockViewHolder) holder, position);
                break;
            case TYPE_PRODUCT_ITEM:
                bindProductItem((ProductItemViewHolder) holder, position);
                break;
            case TYPE_FEED_ITEM:
                bindFeedItem((FeedItemViewHolder) holder, position);
                break;
            case TYPE_VIEW_ALL_PRODUCTS:
                bindViewAllProducts((ViewAllProductsViewHolder) holder);
                break;
            case TYPE_SECTION_HEADER:
                bindSectionHeader((SectionHeaderViewHolder) holder, position);
                break;
            case TYPE_EMPTY:
                bindEmptyView((EmptyViewHolder) holder, position);
                break;
        }
    }

    /**
     * The merchant index equals the adapter position because the merchant section always starts at
     * 0.
     */
    private void bindMerchantBlock(MerchantBlockViewHolder holder, int position) {
        PageBlock block = merchantBlocks.get(position);
        LinearLayout container = (LinearLayout) holder.itemView;
        // Recycled containers still hold the previous block view, so they are cleared first to
        // stop views from stacking up.
        container.removeAllViews();

        BaseEditBlockView blockView = BlockViewNewFactory.create(context, block, language, false);
        // If the factory returns null, the row stays an empty container of zero height.
        if (blockView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int) (12 * context.getResources().getDisplayMetrics().density);
            blockView.setLayoutParams(params);
            container.addView(blockView);
        }
    }

    private void bindProductItem(ProductItemViewHolder holder, int position) {
        int merchantSize = merchantBlocks.isEmpty() ? 1 : merchantBlocks.size();
        // Subtracts the merchant rows and the one product header. Example: 3 blocks and position 5
        // gives product index 1.
        int productIndex = position - merchantSize - 1;
        ProductItem item = productItems.get(productIndex);

        String localizedName = getI18nText(item.getNameJson());
        String localizedDescription = getI18nText(item.getDescriptionJson());

        holder.tvName.setText(localizedName);
        // Collapses HTML "<br>" tags and literal backslash-n sequences to spaces, so the
        // description reads as one line. A description left empty hides its view.
        localizedDescription = localizedDescription.replace("<br>", " ").replace("\\n", " ");
        holder.tvDescription.setText(localizedDescription);
        holder.tvDescription.setVisibility(TextUtils.isEmpty(localizedDescription) ? View.GONE : View.VISIBLE);
        holder.btnDetail.setText(getViewDetailText());

        String imageUrl = item.getFirstImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).centerCrop().into(holder.ivProduct);
        } else {
            // Clearing first cancels any pending Glide load on this recycled view, which could
            // otherwise replace the placeholder later.
            Glide.with(context).clear(holder.ivProduct);
            holder.ivProduct.setImageResource(R.drawable.bg_product_card);
        }

        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onProductClick(item);
            }
        });
    }

    /**
     * Expects a JSON object of language-keyed strings. It tries the current language first, then
     * "cn", "en" and "ru" in that order, and skips null values. Malformed JSON, a non-object root
     * or a non-string value throws and ends up as an empty string.
     */
    private String getI18nText(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }

        try {
            JsonObject json = new JsonParser().parse(jsonStr).getAsJsonObject();

            if (json.has(language) && !json.get(language).isJsonNull()) {
                return json.get(language).getAsString();
            }

            if (json.has("cn") && !json.get("cn").isJsonNull()) {
                return json.get("cn").getAsString();
            } else if (json.has("en") && !json.get("en").isJsonNull()) {
                return json.get("en").getAsString();
            } else if (json.has("ru") && !json.get("ru").isJsonNull()) {
                return json.get("ru").getAsString();
            }
        } catch (Exception ignored) {
        }

        return "";
    }

    private void bindFeedItem(FeedItemViewHolder holder, int position) {
        int merchantSize = merchantBlocks.isEmpty() ? 1 : merchantBlocks.size();
        int productSize = productLoaded ? 1 + (productItems.isEmpty() ? 1 : productItems.size() + 1) : 0;
        // Subtracts the merchant rows, the product section (its header plus rows, or 0 when not
        // loaded) and the feed header. Example: 3 blocks and 2 products give 3 + 4 + 1, so
        // position 9 maps to feed index 1.
        int feedIndex = position - merchantSize - productSize - 1;
        MessageCenterItem item = feedItems.get(feedIndex);

        String userPic = item.getUserPic();
        int iconSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        GlideEngine.loadUserIcon(holder.ivAvatar, userPic, R.drawable.avatar_3, iconSize);

        // Falls back from the username to the company name, then to "--" when both are empty.
        String displayName = item.getUsername();
        if (TextUtils.isEmpty(displayName)) {
            displayName = item.getCompanyName();
        }
        holder.tvUsername.setText(!TextUtils.isEmpty(displayName) ? displayName : "--");

        // Prefers the refresh time over the creation time. Both are treated as epoch seconds by
        // formatRelativeTime.
        long displayTime = item.getRefreshTime() > 0 ? item.getRefreshTime() : item.getCreateTimeTimestamp();
        holder.tvTime.setText(formatRelativeTime(displayTime));

        holder.tvLocation.setText(TextUtils.isEmpty(item.getLocationName()) ? "" : item.getLocationName());

        String contentText = item.getContentText(language);
        if (holder.tvContentMerged != null) {
            holder.tvContentMerged.setContent(contentText, "");
            holder.tvContentMerged.setOnItemClickListener(() -> {
                if (itemClickListener != null) {
                    itemClickListener.onFeedClick(item);
                }
            });
        }

        // The media grid is emptied and hidden on every bind, so a recycled row never keeps an
        // earlier item's media. It is shown again only when the item has media.
        if (holder.gridMedia != null) {
            holder.gridMedia.removeAllViews();
            holder.gridMedia.setVisibility(View.GONE);
            List<MessageMediaItem> mediaList = item.getMediaList();
            if (mediaList != null && !mediaList.isEmpty()) {
                holder.gridMedia.setVisibility(View.VISIBLE);
                holder.gridMedia.setShowOverlay(true);
                holder.gridMedia.setMediaItems(mediaList, item);
            }
        }

        holder.tvShare.setText(item.getShareNumber());
        holder.tvComment.setText(item.getCommentNumber());
        holder.tvLike.setText(item.getLikeNumber());
        holder.ivLike.setImageResource(item.isLiked() ? R.drawable.ic_liked : R.drawable.ic_unlike_round_notr);

        // Every listener captures this bind's item and is replaced on rebind. Recycled holders
        // therefore report the item they currently show.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onFeedClick(item);
            }
        });

        if (holder.llLike != null) {
            holder.llLike.setOnClickListener(v -> {
                if (feedActionListener != null) {
                    // Passes the adapter position looked up at click time.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        feedActionListener.onLikeClick(item, currentPosition);
                    }
                }
            });
        }

        if (holder.llComment != null) {
            holder.llComment.setOnClickListener(v -> {
                if (feedActionListener != null) {
                    feedActionListener.onCommentClick(item);
                }
            });
        }

        if (holder.llShare != null) {
            holder.llShare.setOnClickListener(v -> {
                if (feedActionListener != null) {
                    feedActionListener.onShareClick(item);
                }
            });
        }
    }

    /**
     * Takes epoch seconds and compares them with the current time in seconds. Example: a
     * difference of 7200 gives "2 h ago" in English. A week or more is shown as a month-day date
     * in the device locale. A timestamp in the future gives a negative difference and shows as
     * "just now".
     */
    private String formatRelativeTime(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }

        long now = System.currentTimeMillis() / 1000;
        long diff = now - timestamp;

        if (diff < 60) {
            return "ru".equals(language) ? "только что" : "en".equals(language) ? "just now" : "刚刚";
        } else if (diff < 3600) {
            return (diff / 60) + ("ru".equals(language) ? " мин. назад" : "en".equals(language) ? " min ago" : "分钟前");
        } else if (diff < 86400) {
            return (diff / 3600) + ("ru".equals(language) ? " ч. назад" : "en".equals(language) ? " h ago" : "小时前");
        } else if (diff < 604800) {
            return (diff / 86400) + ("ru".equals(language) ? " дн. назад" : "en".equals(language) ? " d ago" : "天前");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
            return sdf.format(new Date(timestamp * 1000));
        }
    }

    /**
     * This row appears after the products whenever the product list is non-empty. Clicking it
     * calls onViewAllProductsClick with no argument.
     */
    private void bindViewAllProducts(ViewAllProductsViewHolder holder) {
        if (holder.tvViewAll != null) {
            holder.tvViewAll.setText(getViewAllProductsText());
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onViewAllProductsClick();
            }
        });
    }

    /**
     * Falls back to the Chinese label for "cn", which is the only other value language can hold.
     */
    private String getViewAllProductsText() {
        if ("ru".equals(language)) {
            return "Посмотреть все продукты";
        } else if ("en".equals(language)) {
            return "View All Products";
        }
        return "查看全部产品";
    }

    private String getViewDetailText() {
        if ("ru".equals(language)) {
            return "проверьте подробности";
        } else if ("en".equals(language)) {
            return "View Details";
        }
        return "查看详情";
    }

    /**
     * The product header is the only header at position merchantSize while products are loaded.
     * Every other header belongs to the feed, including the one at merchantSize when products have
     * not loaded.
     */
    private void bindSectionHeader(SectionHeaderViewHolder holder, int position) {
        int merchantSize = merchantBlocks.isEmpty() ? 1 : merchantBlocks.size();

        if (productLoaded && position == merchantSize) {
            holder.tvTitle.setText(getSectionTitle("product"));
        } else if (feedLoaded) {
            holder.tvTitle.setText(getSectionTitle("feed"));
        }
    }

    /**
     * An unknown type returns an empty title.
     */
    private String getSectionTitle(String type) {
        if ("product".equals(type)) {
            if ("ru".equals(language)) {
                return "Список продуктов";
            } else if ("en".equals(language)) {
                return "Product List";
            }
            return "产品列表";
        } else if ("feed".equals(type)) {
            if ("ru".equals(language)) {
                return "Моменты";
            } else if ("en".equals(language)) {
                return "Feed";
            }
            return "动态";
        }
        return "";
    }

    /**
     * Tells the three empty rows apart by position: the merchant range first, then the product
     * range when products are loaded, and the feed otherwise. The action view is hidden in every
     * case.
     */
    private void bindEmptyView(EmptyViewHolder holder, int position) {
        int merchantSize = merchantBlocks.isEmpty() ? 1 : merchantBlocks.size();

        if (position < merchantSize) {
            holder.tvMessage.setText(R.string.no_merchant_info);
            holder.tvAction.setVisibility(View.GONE);
            return;
        }

        if (productLoaded && position < merchantSize + 1 + (productItems.isEmpty() ? 1 : productItems.size() + 1)) {
            holder.tvMessage.setText(R.string.no_products_yet);
            holder.tvAction.setVisibility(View.GONE);
        } else {
            holder.tvMessage.setText(R.string.no_dynamic_yet);
            holder.tvAction.setVisibility(View.GONE);
        }
    }

    /**
     * Returns -1 until the feed is loaded. It is meant for scrolling to or checking the feed
     * section.
     */
    public int getFeedSectionPosition() {
        return feedSectionStart;
    }

    /**
     * Always 0, since merchant rows always lead the list.
     */
    public int getMerchantSectionPosition() {
        return merchantSectionStart;
    }

    public int getProductSectionPosition() {
        return productSectionStart;
    }

    public void setOnFeedActionListener(OnFeedActionListener listener) {
        this.feedActionListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Taps on rows. Product and feed clicks pass the bound model object.
     */
    public interface OnItemClickListener {
        void onFeedClick(MessageCenterItem item);

        void onProductClick(ProductItem item);

        void onViewAllProductsClick();
    }

    /**
     * Taps on feed action areas. The like callback also gets the row's current adapter position.
     */
    public interface OnFeedActionListener {
        void onLikeClick(MessageCenterItem item, int position);

        void onCommentClick(MessageCenterItem item);

        void onShareClick(MessageCenterItem item);

        void onSettingClick(MessageCenterItem item);
    }

    /**
     * Holds only the container. bindMerchantBlock repopulates it on each bind.
     */
    static class MerchantBlockViewHolder extends RecyclerView.ViewHolder {
        MerchantBlockViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    static class ProductItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        TextView tvName;
        TextView tvDescription;
        TextView btnDetail;

        ProductItemViewHolder(View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.iv_product_image);
            tvName = itemView.findViewById(R.id.tv_product_name);
            tvDescription = itemView.findViewById(R.id.tv_product_desc);
            btnDetail = itemView.findViewById(R.id.tv_view_detail);
        }
    }

    /**
     * Some of these views may be absent from the layout. bindFeedItem null-checks the content
     * view, the media grid and the three action areas before using them.
     */
    static class FeedItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvUsername;
        TextView tvTime;
        TextView tvLocation;
        MergedExpandableTextView tvContentMerged;
        MessageMediaGridView gridMedia;
        TextView tvShare;
        TextView tvComment;
        TextView tvLike;
        ImageView ivLike;
        LinearLayout llShare;
        LinearLayout llComment;
        LinearLayout llLike;

        FeedItemViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvContentMerged = itemView.findViewById(R.id.tv_content_merged);
            gridMedia = itemView.findViewById(R.id.grid_media);
            tvShare = itemView.findViewById(R.id.tv_share);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvLike = itemView.findViewById(R.id.tv_like);
            ivLike = itemView.findViewById(R.id.iv_like);
            llLike = itemView.findViewById(R.id.ll_like);
            llComment = itemView.findViewById(R.id.ll_comment);
            llShare = itemView.findViewById(R.id.ll_share);
        }
    }

    static class ViewAllProductsViewHolder extends RecyclerView.ViewHolder {
        TextView tvViewAll;

        ViewAllProductsViewHolder(View itemView) {
            super(itemView);
            tvViewAll = itemView.findViewById(R.id.tv_view_all);
        }
    }

    static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        SectionHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_section_title);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class NoMoreViewHolder extends RecyclerView.ViewHolder {
        NoMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Overrides the shared empty layout's styling in code: a 60dp icon and small gray message
     * text. This keeps in-list empty rows compact.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessage;
        TextView tvAction;

        EmptyViewHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tv_empty_message);
            tvAction = itemView.findViewById(R.id.tv_empty_action);

            float density = itemView.getContext().getResources().getDisplayMetrics().density;

            ImageView ivIcon = itemView.findViewById(R.id.iv_empty_icon);
            if (ivIcon != null) {
                ViewGroup.LayoutParams params = ivIcon.getLayoutParams();
                // Sets width and height to the same pixel size, so the icon is a 60dp square at
                // any density.
                params.width = params.height = (int) (60 * density);
                ivIcon.setLayoutParams(params);
            }

            if (tvMessage != null) {
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvMessage.setTextColor(Color.parseColor("#999999"));
                tvMessage.setTypeface(null, Typeface.NORMAL);
            }

            if (tvAction != null) {
                tvAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        }
    }
}
