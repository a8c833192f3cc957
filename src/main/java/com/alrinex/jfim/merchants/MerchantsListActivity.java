/*
 * Shows a paged list of merchants that grows as the user scrolls, and opens a merchant's homepage
 * when a row is tapped. onCreate prepares the shared list service, wires the views and requests
 * page 1. Pull-to-refresh, a tap on the empty view and the scroll listener all lead into loadData,
 * which cancels any request still running before it starts the next one. The fields nextPage,
 * hasMore and isLoading are shared between the scroll listener and the request callbacks; the
 * service delivers its results on the main thread, so both run there.
 */
package com.alrinex.jfim.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.model.MerchantListItem;
import com.alrinex.jfim.userdetail.UserHomepageActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MerchantsListActivity extends BaseLightActivity {

    /**
     * Number of merchants requested per page. Together with the scroll threshold below, this means
     * the next page is requested when the last visible row is within three rows of the end.
     */
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View emptyView;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;

    private MerchantsListAdapter adapter;
    private Disposable listDisposable;

    /**
     * Page that the next loadMore will request. It advances only after a successful page that
     * reports more pages to come.
     */
    private int nextPage = 1;
    private boolean hasMore = true;
    /**
     * Stops repeated scroll events from starting overlapping page loads. It is set before each
     * request and cleared in both callbacks.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_list);

        MerchantsListService.getInstance().init();
        initViews();
        refresh();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.business_list), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.empty_view);
        tvEmptyMessage = findViewById(R.id.tv_empty_message);
        tvEmptyAction = findViewById(R.id.tv_empty_action);

        adapter = new MerchantsListAdapter(this::openMerchantHome);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a downward scroll can trigger paging, and only while no request is running
                // and the last page has not been reached.
                if (dy <= 0 || isLoading || !hasMore) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int totalCount = adapter.getItemCount();
                // Prefetch threshold: with 10 rows loaded, totalCount - 3 is 7, so the next page
                // is requested as soon as position 7 becomes visible.
                if (lastVisible >= totalCount - 3) {
                    loadMore();
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // The empty view doubles as a retry button, because it appears both when the list is empty
        // and when loading has failed.
        emptyView.setOnClickListener(v -> refresh());
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // Page 1 replaces the list instead of appending to it. nextPage and hasMore change only
        // when it succeeds.
        loadData(1, true);
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        if (isLoading || !hasMore) {
            return;
        }
        loadData(nextPage, false);
    }

    /**
     * 请求列表数据
     */
    private void loadData(int page, boolean refresh) {
        isLoading = true;
        hideEmpty();
        // The centre spinner appears only for refreshes not started by pull-to-refresh, so it
        // never shows alongside the swipe indicator. Page appends show no spinner at all.
        if (refresh && !swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Cancels the previous request so its callback can't fire later and overwrite the list. A
        // refresh started during a page load therefore drops that page, and isLoading is then
        // reset by the new request.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }

        listDisposable = MerchantsListService.getInstance().fetchMerchants(page, PAGE_SIZE, null, new MerchantsListService.MerchantListCallback() {
            @Override
            public void onSuccess(List<MerchantListItem> list, boolean more) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                if (list == null) {
                    list = new ArrayList<>();
                }

                // Page 1 replaces the rows and later pages append to them. An empty later page
                // adds nothing.
                if (refresh) {
                    adapter.setItems(list);
                } else {
                    adapter.addItems(list);
                }

                // When the server reports no more pages, nextPage keeps its old value, but hasMore
                // set to false blocks further paging until a refresh succeeds.
                hasMore = more;
                if (hasMore) {
                    nextPage = page + 1;
                }

                // The empty state appears only when nothing at all is listed, so an empty later
                // page leaves the existing rows in view.
                if (adapter.getItemCount() == 0) {
                    showEmpty(getString(R.string.business_list_empty));
                }
            }

            @Override
            public void onError(String errorMessage) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                // The toast prefers the server or parse message, while the empty view always uses
                // the generic failure text. A failure keeps the existing rows and leaves nextPage
                // unchanged, so scrolling again retries the same page.
                String message = TextUtils.isEmpty(errorMessage)
                        ? getString(R.string.business_list_load_failed)
                        : errorMessage;
                ToastUtil.toastShortMessage(message);

                if (adapter.getItemCount() == 0) {
                    showEmpty(getString(R.string.business_list_load_failed));
                }
            }
        });
    }

    /**
     * 打开商户信息页（直接进入主页）
     */
    private void openMerchantHome(MerchantListItem item) {
        // Rows without a user id are ignored, so tapping them does nothing.
        if (item == null || TextUtils.isEmpty(item.getUserUuid())) {
            return;
        }
        Intent intent = new Intent(this, UserHomepageActivity.class);
        intent.putExtra("userID", item.getUserUuid());
        startActivity(intent);
    }

    private void showEmpty(String message) {
        emptyView.setVisibility(View.VISIBLE);
        tvEmptyMessage.setText(message);
        tvEmptyAction.setText(R.string.business_list_retry);
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending request stops its callback from touching views after the activity
        // is destroyed.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
        super.onDestroy();
    }
}
