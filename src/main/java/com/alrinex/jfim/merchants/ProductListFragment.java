/*
 * Shows one status group of the merchant's products as a paged, pull-to-refresh list and forwards
 * row actions to the hosting screen. The status comes from the arguments set by newInstance and is
 * sent with every fetch. Both the refresh path (page 1, replace rows) and the scroll path (pageNo,
 * append rows) go through loadData. The isLoading, hasMore and pageNo fields are shared by the
 * scroll listener and the fetch callbacks. Each new fetch disposes the previous one, so only the
 * latest request can apply its result. Row taps open the product detail screen here; edit,
 * publish, unpublish and delete go to the host, if it implements OnProductActionListener.
 */
package com.alrinex.jfim.merchants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.network.Constants;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.ProductDetailActivity;
import com.alrinex.jfim.userdetail.model.ProductItem;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Build instances through newInstance so the status argument survives recreation; the bare
 * constructor leaves status at 1.
 */
public class ProductListFragment extends Fragment {
    private static final String ARG_STATUS = "status";
    /**
     * Items requested per fetch; pageNo counts pages of this size, starting from 1.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Implemented by the host context to carry out row actions and picked up in onAttach. If the
     * host does not implement it, these actions are dropped, but row taps still open the detail
     * screen.
     */
    public interface OnProductActionListener {
        void onEdit(ProductItem item);

        void onPublish(ProductItem item);

        void onUnpublish(ProductItem item);

        void onDelete(ProductItem item);
    }

    /**
     * Status 1 lists published products and 0 unpublished ones, matching how the activity builds
     * its two tabs. The value is stored in the arguments bundle, so onCreate can read it back
     * after recreation.
     */
    public static ProductListFragment newInstance(int status) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    private int status = 1;
    /**
     * Next page for loadMore to request. It moves to requestPage + 1 only after a successful,
     * non-empty page that reports more data.
     */
    private int pageNo = 1;
    /**
     * Set while a fetch is running so the scroll listener and loadMore don't start a second
     * request.
     */
    private boolean isLoading;
    /**
     * Cleared once the server reports no further pages or a page comes back empty. This stops
     * scroll-triggered loading until a refresh succeeds.
     */
    private boolean hasMore = true;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ProductManageAdapter adapter;
    private View emptyView;
    private ProgressBar loadingProgress;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;
    /**
     * Handle of the fetch in flight, disposed before each new request and when the view is
     * destroyed.
     */
    private Disposable disposable;
    private OnProductActionListener actionListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnProductActionListener) {
            actionListener = (OnProductActionListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key fall back to status 1, the published list.
        if (getArguments() != null) {
            status = getArguments().getInt(ARG_STATUS, 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_product, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        loadingProgress = view.findViewById(R.id.loading_progress);
        tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
        tvEmptyAction = view.findViewById(R.id.tv_empty_action);
        // The icon's parent must be a ConstraintLayout for this cast to work. A bias of 0.1 places
        // the icon near the top of the empty area instead of centring it.
        ImageView ivEmptyIcon = view.findViewById(R.id.iv_empty_icon);
        if (ivEmptyIcon != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivEmptyIcon.getLayoutParams();
            layoutParams.verticalBias = 0.1f;
            ivEmptyIcon.setLayoutParams(layoutParams);
        }

        // The adapter reports row events. Taps are handled here, and the other four events are
        // passed to actionListener, each null-checked because the host may not implement it.
        adapter = new ProductManageAdapter(TUIThemeManager.getInstance().getNowLanguage(), new ProductManageAdapter.OnProductActionListener() {
            @Override
            public void onClick(ProductItem item) {
                openProductDetail(item);
            }

            @Override
            public void onEdit(ProductItem item) {
                if (actionListener != null) {
                    actionListener.onEdit(item);
                }
            }

            @Override
            public void onPublish(ProductItem item) {
                if (actionListener != null) {
                    actionListener.onPublish(item);
                }
            }

            @Override
            public void onUnpublish(ProductItem item) {
                if (actionListener != null) {
                    actionListener.onUnpublish(item);
                }
            }

            @Override
            public void onDelete(ProductItem item) {
                if (actionListener != null) {
                    actionListener.onDelete(item);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh reloads page 1 and replaces the list.
        swipeRefresh.setOnRefreshListener(this::refresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can trigger paging, and only while no fetch is running
                // and pages remain.
                if (dy <= 0 || isLoading || !hasMore) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Loads the next page once one of the last three rows is visible. With 10 items, a
                // last visible position of 7 or higher triggers it.
                if (lastVisible >= adapter.getItemCount() - 3) {
                    loadMore();
                }
            }
        });

        // The service is initialised before the first fetch. The spinner covers the initial load
        // and is hidden by either callback.
        ProductManageService.getInstance().init();
        loadingProgress.setVisibility(View.VISIBLE);
        refresh();
    }

    /**
     * Public so the hosting activity can reload this tab after a create, edit, status change or
     * delete.
     */
    public void refresh() {
        // A successful refresh stores the server's hasMore flag, which lets a pull-to-refresh
        // recover a list that had reached its end or come back empty. A failed one leaves paging
        // where it was.
        loadData(1, true);
    }

    /**
     * The guard is repeated here because the scroll listener can fire many times during one
     * gesture.
     */
    private void loadMore() {
        if (isLoading || !hasMore) {
            return;
        }
        loadData(pageNo, false);
    }

    /**
     * Shared fetch path: requestPage is 1 for a refresh and pageNo for paging, and isRefresh
     * decides whether the results replace the adapter's rows or extend them.
     */
    private void loadData(int requestPage, boolean isRefresh) {
        isLoading = true;
        // Disposing any earlier request means a refresh cancels a pending page load, so an older
        // response can't be applied after a newer one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = ProductManageService.getInstance().fetchProductList(status, requestPage, PAGE_SIZE,
                new ProductManageService.ProductListCallback() {
                    @Override
                    public void onSuccess(List<ProductItem> items, boolean hasMore) {
                        isLoading = false;
                        swipeRefresh.setRefreshing(false);
                        loadingProgress.setVisibility(View.GONE);
                        // An empty or null page ends paging. On a refresh it also clears the list
                        // and shows the empty view; an empty extra page leaves the rows already
                        // shown in place.
                        if (items == null || items.isEmpty()) {
                            if (isRefresh) {
                                adapter.setItems(new ArrayList<>());
                                showEmpty(true);
                            }
                            ProductListFragment.this.hasMore = false;
                            return;
                        }
                        showEmpty(false);
                        if (isRefresh) {
                            adapter.setItems(items);
                        } else {
                            adapter.addItems(items);
                        }
                        // Stores the server's flag. pageNo moves on only when more pages remain;
                        // for example, a successful page 2 with hasMore true sets pageNo to 3.
                        ProductListFragment.this.hasMore = hasMore;
                        if (ProductListFragment.this.hasMore) {
                            pageNo = requestPage + 1;
                        }
                    }

                    @Override
                    public void onError(String message) {
                        isLoading = false;
                        swipeRefresh.setRefreshing(false);
                        loadingProgress.setVisibility(View.GONE);
                        // A failure keeps the current rows and paging state. The empty view
                        // appears only if nothing has been loaded yet.
                        if (adapter.getItemCount() == 0) {
                            showEmpty(true);
                        }
                    }
                });
    }

    /**
     * Passes the product id and a marker telling the detail screen it was opened from the
     * management list.
     */
    private void openProductDetail(ProductItem item) {
        Intent intent = new Intent(requireContext(), ProductDetailActivity.class);
        intent.putExtra("extra_product_id", item.getId());
        intent.putExtra("extra_product_from", Constants.Merchants.EXTRA_PRODUCT_FROM_MANAGE);
        startActivity(intent);
    }

    /**
     * The message depends on status: one text for status 1 and another for every other value. The
     * action link is always hidden.
     */
    private void showEmpty(boolean show) {
        if (emptyView == null) {
            return;
        }
        if (tvEmptyMessage != null) {
            tvEmptyMessage.setText(status == 1 ? "还没有已上架商品" : "没有已下架商品");
        }
        if (tvEmptyAction != null) {
            tvEmptyAction.setVisibility(View.GONE);
        }
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps a late callback from touching views that no longer exist.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}
