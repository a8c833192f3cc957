/*
 * Shows a friend's products in a paged list with pull-to-refresh. refresh requests page 1 and
 * replaces the adapter contents. Scrolling down near the end calls loadMore, which requests pageNo
 * and appends the results. The fields pageNo, hasMore and isLoading are shared by the scroll
 * listener and the request callbacks, and every new request disposes the previous one. Each row
 * takes its name and description from localized JSON through getI18nText, and a tap opens
 * ProductDetailActivity.
 */
package com.alrinex.jfim.userdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.network.Constants;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.ProductItem;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FriendProductFragment extends Fragment {

    /**
     * Number of products asked for in each page request.
     */
    private static final int PAGE_SIZE = 10;

    private String userUuid;
    /**
     * Read once in onCreate, so a language change takes effect only when the fragment is created
     * again.
     */
    private String language;
    /**
     * Next page that loadMore will request; it moves forward only after a non-empty page that
     * reports more.
     */
    private int pageNo = 1;
    /**
     * Becomes false on an empty page or when the service reports no more, which stops loadMore.
     */
    private boolean hasMore = true;
    /**
     * True from dispatch until either callback runs; it blocks scroll-triggered loads in the
     * meantime.
     */
    private boolean isLoading = false;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private View emptyView;

    private TextView tvEmptyAction;

    private ProgressBar loadingProgress;

    private TextView tvEmptyMessage;
    private ProductListAdapter adapter;
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userUuid = getArguments().getString("userID", "");
        }
        language = TUIThemeManager.getInstance().getNowLanguage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_product, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        
        ImageView ivEmptyIcon = view.findViewById(R.id.iv_empty_icon);
        // Same top-biased placement of the empty icon as on the merchant tab; the cast needs a
        // ConstraintLayout parent.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivEmptyIcon.getLayoutParams();
        params.verticalBias = 0.1f;
        ivEmptyIcon.setLayoutParams(params);

        loadingProgress = view.findViewById(R.id.loading_progress);
        tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
        tvEmptyAction = view.findViewById(R.id.tv_empty_action);

        adapter = new ProductListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);

        // A pull does not check isLoading; loadData disposes any request already running and
        // starts page 1.
        swipeRefresh.setOnRefreshListener(this::refresh);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only downward scrolls are considered, so layout passes and upward scrolls never
                // trigger paging.
                if (dy > 0 && !isLoading && hasMore) {
                    LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                    // Prefetch threshold: with 10 items loaded, a last visible position of 7 (10 -
                    // 3) already triggers loadMore.
                    if (lm != null && lm.findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
                        loadMore();
                    }
                }
            }
        });

        FriendHomepageService.getInstance().init();
        // The first load shows the centre spinner rather than the swipe indicator; both are hidden
        // in either callback.
        loadingProgress.setVisibility(View.VISIBLE);
        refresh();
    }

    private void refresh() {
        // pageNo and hasMore are not reset here; the success callback sets them, so a failed
        // refresh keeps the old paging state.
        loadData(1, true);
    }

    private void loadMore() {
        if (!isLoading && hasMore) {
            loadData(pageNo, false);
        }
    }

    private void loadData(int requestPage, boolean isRefresh) {
        // Set before dispatch so the scroll listener cannot start a second load.
        isLoading = true;
        // Cancels the earlier request so that its late result cannot mix with the new one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        disposable = FriendHomepageService.getInstance().fetchProductList(
                userUuid, requestPage, PAGE_SIZE,
                "",
                new FriendHomepageService.ProductListCallback() {
                    @Override
                    public void onSuccess(List<ProductItem> items, boolean more) {
                        isLoading = false;
                        swipeRefresh.setRefreshing(false);
                        loadingProgress.setVisibility(View.GONE);

                        if (items != null && !items.isEmpty()) {
                            showEmpty(false);
                            if (isRefresh) {
                                adapter.setItems(items);
                            } else {
                                adapter.addItems(items);
                            }
                            ensureListRendered();
                            // Example: page 1 returns 10 items with more true, so pageNo becomes 2
                            // and the next loadMore asks for page 2; with more false, paging
                            // stops.
                            hasMore = more;
                            if (hasMore) pageNo = requestPage + 1;
                        } else {
                            // Empty first page -> show empty view
                            if (isRefresh) {
                                adapter.setItems(new ArrayList<>());
                                showEmpty(true);
                            }
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        isLoading = false;
                        swipeRefresh.setRefreshing(false);
                        loadingProgress.setVisibility(View.GONE);
                        // On error, existing rows stay and hasMore is unchanged, so a later scroll
                        // retries the same page.
                        if (adapter.getItemCount() == 0) {
                            showEmpty(true);
                        }
                    }
                });
    }

    /**
     * Looks up the current language key, then "cn", "en" and "ru" in turn, skipping JSON nulls.
     * Example: with language "en", {"cn":"A","en":"B"} gives "B". Empty input, unparsable text, a
     * non-object or no matching key gives "".
     */
    private String getI18nText(String jsonI18n) {
        if (TextUtils.isEmpty(jsonI18n)) return "";
        try {
            JsonObject i18n = JsonParser.parseString(jsonI18n).getAsJsonObject();
            if (i18n.has(language) && !i18n.get(language).isJsonNull())
                return i18n.get(language).getAsString();
            if (i18n.has("cn") && !i18n.get("cn").isJsonNull())
                return i18n.get("cn").getAsString();
            if (i18n.has("en") && !i18n.get("en").isJsonNull())
                return i18n.get("en").getAsString();
            if (i18n.has("ru") && !i18n.get("ru").isJsonNull())
                return i18n.get("ru").getAsString();
        } catch (Exception ignored) {}
        return "";
    }

    private void openProductDetail(ProductItem item) {
        Intent intent = new Intent(requireContext(), ProductDetailActivity.class);
        // The detail screen receives only the product id and a source constant, not the item
        // itself.
        intent.putExtra("extra_product_id", item.getId());
        intent.putExtra("extra_product_from", Constants.Merchants.EXTRA_PRODUCT_FROM_SHOW);
        startActivity(intent);
    }

    private void showEmpty(boolean show) {
        if (emptyView != null) {
            // The message text is set again on each call, so it always reads as the no-products
            // string.
            tvEmptyMessage.setText(getResources().getString(R.string.no_products_yet));
            tvEmptyAction.setVisibility(View.GONE);
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void ensureListRendered() {
        if (recyclerView == null) {
            return;
        }

        // Deferred to the view's message queue; by the time it runs the fragment may be detached,
        // hence the isAdded check.
        recyclerView.post(() -> {
            if (!isAdded() || recyclerView == null) {
                return;
            }
            recyclerView.requestLayout();
            recyclerView.invalidate();
        });
    }

    @Override
    public void onDestroyView() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    // ---- RecyclerView Adapter ----

    private class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.VH> {

        private final List<ProductItem> items = new ArrayList<>();

        /**
         * Full replacement followed by a whole-list refresh; used for page 1.
         */
        void setItems(List<ProductItem> newItems) {
            items.clear();
            if (newItems != null) items.addAll(newItems);
            notifyDataSetChanged();
        }

        void addItems(List<ProductItem> moreItems) {
            // Empty input changes nothing. Otherwise, appending 10 items to 10 existing ones
            // notifies an insertion of 10 items at position 10.
            if (moreItems == null || moreItems.isEmpty()) return;
            int start = items.size();
            items.addAll(moreItems);
            notifyItemRangeInserted(start, moreItems.size());
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product, parent, false);
            return new VH(v);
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
                // Clearing first cancels any pending load that a recycled holder started for its
                // previous item, so the placeholder is not overwritten.
                Glide.with(holder.itemView.getContext()).clear(holder.ivImage);
                holder.ivImage.setImageResource(R.drawable.bg_product_card);
            }

            String name = getI18nText(item.getNameJson());
            holder.tvName.setText(name);

            String desc = getI18nText(item.getDescriptionJson());
            // "\\n" is the two characters backslash and n, not a newline; both it and "<br>"
            // become spaces in the one-line description.
            desc = desc.replace("<br>", " ").replace("\\n", " ");
            holder.tvDesc.setText(desc);

            // Both the detail label and the whole row open the same product.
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
