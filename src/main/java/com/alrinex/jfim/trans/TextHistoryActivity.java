/*
 * Shows the text translation history as a paged list whose rows open TransTextActivity with the
 * stored original text, translation, languages and id. TextHistoryApiHelper fetches pages through
 * a callback. loadHistory either replaces the list with page 1 or appends the page in currentPage,
 * and the scroll listener requests the latter near the end of the list. isLoading allows one
 * request at a time; a reset asked for during a request is remembered in pendingReset and started
 * by runPendingReset when that request ends. A footer row appears once the last page has loaded.
 */
package com.alrinex.jfim.trans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.data.TransHistory;

import java.util.ArrayList;
import java.util.List;

public class TextHistoryActivity extends BaseLightActivity {

    /**
     * Rows per request; the server's total is also divided by this to give pageCount, so 23 rows
     * give ceil(2.3) = 3 pages.
     */
    private static final int PAGE_SIZE = 10;
    
    private TitleBarLayout titleBar;
    private RecyclerView rvTransHistory;
    private TextView tvEmpty;
    private ProgressBar loadingView;
    
    private TransHistoryAdapter adapter;
    private final List<TransHistory> historyList = new ArrayList<>();
    private TextHistoryApiHelper textHistoryApiHelper;
    private View footerView;
    
    private int currentPage = 1;
    private int pageCount = 1;
    private boolean isLoading = false;
    /**
     * Set when a reset is requested while isLoading is true, so that the reset is deferred instead
     * of dropped.
     */
    private boolean pendingReset = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_history);
        
        initViews();
        initData();
        loadHistory(true);
    }

    private void initViews() {
        titleBar = findViewById(R.id.demo_select_title_bar);
        rvTransHistory = findViewById(R.id.rv_trans_history);
        tvEmpty = findViewById(R.id.tv_empty);
        loadingView = findViewById(R.id.loading_view);
        
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.trans_txt), ITitleBarLayout.Position.MIDDLE);
            titleBar.setLeftReturnListener(this);
        }
        
        rvTransHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransHistoryAdapter(historyList);
        
        // 设置底脚
        footerView = LayoutInflater.from(this).inflate(R.layout.item_footer_no_more, rvTransHistory, false);
        adapter.setFooterView(footerView);

        // 设置点击
        adapter.setOnItemClickListener(history -> {
            if (history == null) {
                ToastUtil.toastShortMessage("未找到记录详情");
                return;
            }
            Intent intent = new Intent(TextHistoryActivity.this, TransTextActivity.class);
            intent.putExtras(TransTextActivity.createIntentData(
                history.getOriginal(), 
                history.getTranslate(), 
                history.getFrom(),
                    history.getTo(),
                history.getId()
            ));
            // If TransTextActivity is already in the task, the activities above it are finished
            // and the existing instance receives this intent instead of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        rvTransHistory.setAdapter(adapter);
        
        // 设置滚动监听实现分页
        rvTransHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy <= 0) return;
                
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The next page is requested once the last visible row is within three of the end
                // of the list.
                if (!isLoading && currentPage <= pageCount && lastVisibleItem >= historyList.size() - 3) {
                    loadHistory(false);
                }
            }
        });
    }

    private void initData() {
        textHistoryApiHelper = new TextHistoryApiHelper();
    }

    /** A reset asked for while a load was running starts once that load has finished. */
    private void runPendingReset() {
        if (pendingReset) {
            pendingReset = false;
            currentPage = 1;
            pageCount = 1;
            loadHistory(true);
        }
    }

    private void loadHistory(boolean reset) {
        if (isLoading) {
            // Appends asked for during a request are dropped; only resets are remembered.
            if (reset) pendingReset = true;
            return;
        }
        
        // 如果不是重置且当前已超过最后一页，则不加载
        if (!reset && currentPage > pageCount) return;
        if (textHistoryApiHelper == null) return;

        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);
        
        // The page is captured so the callback advances from the page actually requested, even if
        // onResume resets currentPage in the meantime.
        int queryPage = reset ? 1 : currentPage;
        final int page = queryPage;
        
        textHistoryApiHelper.getTextTranslateHistoryList(queryPage, PAGE_SIZE, new TextHistoryApiHelper.ListCallback() {
            @Override
            public void onSuccess(int total, List<TransHistory> list) {
                if (reset) {
                    historyList.clear();
                }
                
                if (list != null) {
                    historyList.addAll(list);
                    
                    // A reset sets pageCount from the total, while an append that returns fewer
                    // than PAGE_SIZE rows marks the page just loaded as the last; for example, a
                    // total of 23 gives 3 pages, and a later page of only 4 rows sets pageCount to
                    // currentPage.
                    if (reset && total > 0) {
                        pageCount = (int) Math.ceil((double) total / PAGE_SIZE);
                    } else if (!reset && list.size() < PAGE_SIZE) {
                        // 加载更多且未满一页，说明到达底部
                        pageCount = currentPage;
                    }
                }
                
                // Advances even when the list is null or empty, so after page 3 of 3 currentPage
                // becomes 4 and paging stops.
                currentPage = page + 1;
                
                adapter.notifyDataSetChanged();
                updateEmptyView();
                updateNoMoreView();
                
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                // isLoading is cleared before this call because the deferred reset calls
                // loadHistory, which returns early while isLoading is true.
                runPendingReset();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.toastShortMessage(msg);
                // currentPage is not advanced on failure, so the next scroll retries the same
                // page; only a failed reset empties the list.
                if (reset) {
                    historyList.clear();
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                runPendingReset();
            }
        });
    }

    private void updateEmptyView() {
        boolean isEmpty = historyList.isEmpty();
        tvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rvTransHistory.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void updateNoMoreView() {
        // 数据不为空，且当前请求页大于总页数，说明到最后了
        boolean isNoMore = !historyList.isEmpty() && currentPage > pageCount;
        // For example, with 23 rows over 3 pages, after page 3 currentPage is 4 > 3 and the footer
        // shows; an empty list never shows it.
        footerView.setVisibility(isNoMore ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        // On first launch this follows the onCreate load directly, so page 1 is requested a second
        // time once that load completes.
        super.onResume();
        // 重置分页并刷新整个列表
        currentPage = 1;
        pageCount = 1;
        // The footer is hidden at once because the counters were just reset, and the reload
        // decides its visibility again.
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
        // If a load is already running, this call marks a reset that runs once that load finishes.
        loadHistory(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textHistoryApiHelper != null) {
            // Cancels the helper's outstanding request when the screen is destroyed.
            textHistoryApiHelper.cancel();
        }
    }
}
