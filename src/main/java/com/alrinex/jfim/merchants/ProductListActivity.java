/*
 * Shows one user's products with pull-to-refresh and automatic paging, and opens the product
 * detail screen when an item is tapped. The user id comes from the launching intent, and without
 * one the screen closes at once. Pages of PAGE_SIZE items come from
 * FriendHomepageService.fetchProductList, and the isLoading, hasMore and pageNo fields together
 * decide whether a scroll may start the next request. Item names and descriptions arrive as JSON
 * objects keyed by language and are resolved against the current app language.
 */
package com.alrinex.jfim.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.Constants;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.FriendHomepageService;
import com.alrinex.jfim.userdetail.ProductDetailActivity;
import com.alrinex.jfim.userdetail.model.ProductItem;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseLightActivity {
    private static final String TAG = "ProductListActivity";
    private static final int PAGE_SIZE = 10;         // 每页条数
    private static final int LOAD_MORE_THRESHOLD = 3; // 距底部 3 项内开始触发分页

    public static final String EXTRA_USER_ID = "userID";

    /**
     * Never null after onCreate; an empty value ends the activity before any view is set up.
     */
    private String userUuid;

    private TitleBarLayout titleBar;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;
    private ProgressBar loadingProgress;

    private ProductListAdapter adapter;

    /**
     * The next page to request; it advances only after a successful page that reports more data,
     * so a failed load-more retries the same page.
     */
    private int pageNo = 1;
    /**
     * Cleared by an empty page or by a response with no next page; only a later successful load
     * can set it again.
     */
    private boolean hasMore = true;
    /**
     * Blocks overlapping paging requests; it is set before each request and cleared in both
     * callbacks.
     */
    private boolean isLoading = false;
    private String language;
    /**
     * The request in flight, kept so that a newer request or onDestroy can dispose it.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        // Must come before the views are bound: finish returns early without setting up the list
        // or starting a load.
        userUuid = readUserIdFromIntent();
        if (TextUtils.isEmpty(userUuid)) {
            finish();
            return;
        }
        language = TUIThemeManager.getInstance().getNowLanguage();

        bindViews();
        setupTitleBar();
        setupRecyclerView();
        setupRefreshAndPaging();

        FriendHomepageService.getInstance().init();
        // The full-screen spinner covers only the first load; later refreshes use the swipe
        // indicator, and both are hidden in either callback.
        loadingProgress.setVisibility(View.VISIBLE);
        refresh();
    }

    /**
     * Returns an empty string rather than null, so onCreate needs only one emptiness check.
     */
    @NonNull
    private String readUserIdFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return "";
        }
        String value = intent.getStringExtra(EXTRA_USER_ID);
        if (TextUtils.isEmpty(value)) {
            value = intent.getStringExtra("userID");
        }
        if (TextUtils.isEmpty(value)) {
            // 回退读取 chatId
            value = intent.getStringExtra("chatId");
        }
        return value == null ? "" : value;
    }

    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);

        tvEmptyMessage = emptyView.findViewById(R.id.tv_empty_message);
        tvEmptyAction = emptyView.findViewById(R.id.tv_empty_action);
        loadingProgress = findViewById(R.id.loading_progress);
    }

    private void setupTitleBar() {
        titleBar.setTitle(getString(R.string.tab_product), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());
        if (titleBar.getRightGroup() != null) {
            titleBar.getRightGroup().setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        adapter = new ProductListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
    }

    private void setupRefreshAndPaging() {
        // Pull-to-refresh always reloads page 1 and replaces the whole list.
        swipeRefresh.setOnRefreshListener(this::refresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can bring the end of the list closer, so upward ones are
                // ignored.
                if (dy < 0) {
                    return;
                }
                checkLoadMore(recyclerView);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Also checked once scrolling settles, so the final resting position is tested
                // too.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore(recyclerView);
                }
            }
        });
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        // Skips while a request is running, so a burst of scroll events starts at most one page
        // load.
        if (isLoading || !hasMore) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int totalCount = adapter.getItemCount();
        // With 10 items, a last visible index of 7 triggers because 7 >= 10 - 3, while index 6
        // does not; an empty list never triggers, which leaves the first load to refresh.
        if (totalCount > 0 && lastVisiblePosition >= totalCount - LOAD_MORE_THRESHOLD) {
            Log.d(TAG, "trigger loadMore: last=" + lastVisiblePosition + " count=" + totalCount + " pageNo=" + pageNo);
            loadMore();
        }
    }

    private void refresh() {
        // Page 1 with reset replaces the list, and pageNo is then set from the response.
        loadData(1, true);
    }

    private void loadMore() {
        if (isLoading || !hasMore) {
            return;
        }
        loadData(pageNo, false);
    }

    private void loadData(int targetPageNo, boolean reset) {
        isLoading = true;
        Log.d(TAG, "loadData start: page=" + targetPageNo + " isRefresh=" + reset);
        // Disposes any earlier request before starting this one, so the field tracks only the
        // newest request.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = FriendHomepageService.getInstance().fetchProductList(userUuid, targetPageNo, PAGE_SIZE, "",
                new FriendHomepageService.ProductListCallback() {
                    @Override
                    public void onSuccess(java.util.List<ProductItem> items, boolean hasNext) {
                        isLoading = false;
                        swipeRefresh.setRefreshing(false);
                        loadingProgress.setVisibility(View.GONE);
                        int count = items == null ? 0 : items.size();
                        Log.d(TAG, "loadData success: page=" + targetPageNo + " size=" + count + " more=" + hasNext);
                        // An empty page on refresh clears the list and shows the empty view; on
                        // load-more it keeps the rows already shown. Either way, paging stops.
                        if (items == null || items.isEmpty()) {
                            if (reset) {
                                adapter.setItems(new ArrayList<>());
                                showEmpty(true);
                            }
                            hasMore = false;
                            return;
                        }
                        showEmpty(false);
                        if (reset) {
                            adapter.setItems(items);
                        } else {
                            adapter.addItems(items);
                        }
                        // Example: page 2 returned with hasNext true sets pageNo to 3; with
                        // hasNext false, pageNo stays 2 and no further load-more starts.
                        hasMore = hasNext;
                        if (hasMore) {
                            pageNo = targetPageNo + 1;
                        }
                        // Rechecked after layout: if the loaded rows do not fill the screen, no
                        // scroll event will come, so this pulls the next page right away.
                        recyclerView.post(() -> checkLoadMore(recyclerView));
                    }

                    @Override
                    public void onError(String message) {
                        isLoading = false;
                        swipeRefresh.setRefreshing(false);
                        loadingProgress.setVisibility(View.GONE);
                        Log.w(TAG, "loadData error: page=" + targetPageNo + " msg=" + message);
                        // A failed request keeps the rows already shown; the empty view appears
                        // only when there is nothing to show.
                        if (adapter.getItemCount() == 0) {
                            showEmpty(true);
                        }
                    }
                });
    }

    /**
     * Resets the message and hides the action every time, so the empty view always reads as having
     * no products.
     */
    private void showEmpty(boolean show) {
        if (emptyView == null) {
            return;
        }
        if (tvEmptyMessage != null) {
            tvEmptyMessage.setText(R.string.no_products_yet);
        }
        if (tvEmptyAction != null) {
            tvEmptyAction.setVisibility(View.GONE);
        }
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: with language en and an object holding cn A and en B, this returns B; when the
     * current language key is missing it falls back to cn, then en, then ru. Text that is not a
     * JSON object, or that has none of these keys, gives an empty string.
     */
    private String getI18nText(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        try {
            JsonObject obj = JsonParser.parseString(jsonStr).getAsJsonObject();
            if (obj.has(language) && !obj.get(language).isJsonNull()) {
                return obj.get(language).getAsString();
            }
            if (obj.has("cn") && !obj.get("cn").isJsonNull()) {
                return obj.get("cn").getAsString();
            }
            if (obj.has("en") && !obj.get("en").isJsonNull()) {
                return obj.get("en").getAsString();
            }
            if (obj.has("ru") && !obj.get("ru").isJsonNull()) {
                return obj.get("ru").getAsString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private void openProductDetail(ProductItem item) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("extra_product_id", item.getId());
        intent.putExtra("extra_product_from", Constants.Merchants.EXTRA_PRODUCT_FROM_SHOW);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Ends the last request along with the activity so its callback does not reach views that
        // are gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    /**
     * Inner class so binding can use the activity's getI18nText and openProductDetail.
     */
    private class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.VH> {
        private final List<ProductItem> items = new ArrayList<>();

        /**
         * Full replacement, used by refresh; null clears the list.
         */
        void setItems(List<ProductItem> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        void addItems(List<ProductItem> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            // Example: 10 rows plus a page of 10 notify an insert of 10 rows at index 10, so rows
            // already on screen are not rebound.
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            ProductItem item = items.get(position);
            String imageUrl = item.getFirstImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(holder.itemView.getContext())
                        .load(imageUrl)
                        .centerCrop()
                        .into(holder.ivImage);
            } else {
                // Cancels any pending load for a recycled view before setting the placeholder, so
                // an older row's image cannot land on it later.
                Glide.with(holder.itemView.getContext()).clear(holder.ivImage);
                holder.ivImage.setImageResource(R.drawable.bg_product_card);
            }

            String name = getI18nText(item.getNameJson());
            holder.tvName.setText(name);

            String desc = getI18nText(item.getDescriptionJson());
            // Collapses <br> tags and literal backslash-n sequences into spaces; an empty result
            // hides the line.
            desc = desc.replace("<br>", " ").replace("\\n", " ");
            holder.tvDesc.setText(desc);
            holder.tvDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

            // The detail link and the whole row open the same screen.
            holder.tvDetail.setOnClickListener(v -> openProductDetail(item));
            holder.itemView.setOnClickListener(v -> openProductDetail(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class VH extends RecyclerView.ViewHolder {
            ImageView ivImage;
            TextView tvName;
            TextView tvDesc;
            TextView tvDetail;

            VH(@NonNull View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.iv_product_image);
                tvName = itemView.findViewById(R.id.tv_product_name);
                tvDesc = itemView.findViewById(R.id.tv_product_desc);
                tvDetail = itemView.findViewById(R.id.tv_view_detail);
            }
        }
    }
}
