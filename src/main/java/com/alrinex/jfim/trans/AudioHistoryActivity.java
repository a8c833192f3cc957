/*
 * Shows a paged list of audio translation sessions fetched through AudioHistoryApiHelper, and
 * opens a session's conversation screen when a row is tapped. loadHistory is the single entry
 * point for fetching. A reset fetches page 1 and replaces both lists, while a non-reset appends
 * the page at currentPage once the scroll listener sees the end coming near. currentPage,
 * pageCount, isLoading and pendingReset are shared by the scroll listener, the lifecycle methods
 * and the response callbacks. A reset asked for while a load is running is deferred through
 * pendingReset and started from runPendingReset after that load settles.
 */
package com.alrinex.jfim.trans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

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

/**
 * 语音翻译历史Activity
 */
public class AudioHistoryActivity extends BaseLightActivity {
    private TitleBarLayout titleBar;
    private RecyclerView rvTransHistory;
    private TextView tvEmpty;
    private View footerView;
    private ProgressBar loadingView;
    private TransHistoryAdapter adapter;
    /**
     * Rows shown by the adapter, one summary for each non-null session; it grows page by page and
     * is emptied only on a reset.
     */
    private final List<TransHistory> historyList = new ArrayList<>();
    /**
     * Full sessions kept alongside historyList so that a tapped row can be matched by id to its
     * details; a reset clears both lists together.
     */
    private final List<AudioHistoryApiHelper.AudioHistorySession> sessionList = new ArrayList<>();
    private AudioHistoryApiHelper audioHistoryApiHelper;

    // 当前页码
    private int currentPage = 1;
    // 总页数
    private int pageCount = 1;
    // 当前加载状态
    private boolean isLoading = false;
    /**
     * Set when a reset is asked for while isLoading is true; runPendingReset clears it and then
     * starts that reset.
     */
    private boolean pendingReset = false;
    // 每页加载的条数
    private static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_history);
        initViews();
        initData();
        // onResume runs next and also calls loadHistory(true). That call marks a reset that runs
        // once this first request finishes.
        loadHistory(true);
    }

    private void initViews() {
        titleBar = findViewById(R.id.demo_select_title_bar);
        rvTransHistory = findViewById(R.id.rv_trans_history);
        tvEmpty = findViewById(R.id.tv_empty);
        loadingView = findViewById(R.id.loading_view);

        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.trans_dialog), ITitleBarLayout.Position.MIDDLE);
            titleBar.setLeftReturnListener(this);
        }

        rvTransHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransHistoryAdapter(historyList);
        // 初始化footer视图
        footerView = LayoutInflater.from(this).inflate(R.layout.item_footer_no_more, rvTransHistory, false);
        // The no-more footer stays hidden until updateNoMoreView decides the last page has been
        // reached.
        adapter.setFooterView(footerView);
        adapter.setOnItemClickListener(trans -> {
            // 根据id找到对应的Session
            AudioHistoryApiHelper.AudioHistorySession targetSession = null;
            // Linear search by id over every loaded session; the first match wins, and a miss
            // shows a toast instead of opening the screen.
            for (AudioHistoryApiHelper.AudioHistorySession session : sessionList) {
                if (session != null && session.getId() == trans.getId()) {
                    targetSession = session;
                    break;
                }
            }

            if (targetSession != null) {
                Intent intent = new Intent(AudioHistoryActivity.this, TransConvActivity.class);
                intent.putExtras(TransConvActivity.createIntentData(targetSession.getId(), targetSession.getDetails()));
                // SINGLE_TOP with CLEAR_TOP reuses a TransConvActivity already on the back stack
                // and drops the activities above it, rather than stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                ToastUtil.toastShortMessage("未找到会话详情");
            }
        });
        rvTransHistory.setAdapter(adapter);

        // 添加滚动监听器近点加载更多
        rvTransHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 只有向下滑动时才加载更多
                if (dy <= 0) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // Loads the next page once the last visible position is within three of the end of
                // historyList; for example, with 10 rows loaded, reaching position 7 loads more.
                // The currentPage <= pageCount check stops this once the last page has been
                // fetched.
                if (!isLoading && currentPage <= pageCount && lastVisibleItemPosition >= historyList.size() - 3) {
                    loadHistory(false);
                }
            }
        });
    }

    private void initData() {
        audioHistoryApiHelper = new AudioHistoryApiHelper();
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
        // 如果正在加载，直接返回；如果已经加载完最后一页，且不是重置操作，直接返回
        if (isLoading) {
            if (reset) pendingReset = true;
            return;
        }
        if (!reset && currentPage > pageCount) {
            return;
        }

        if (audioHistoryApiHelper == null) return;

        // isLoading stays true until one of the callbacks runs, which keeps the scroll listener
        // and later calls from overlapping requests.
        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);

        // 确保使用正确的当前页码值，首次加载时是1，后续加载使用currentPage的当前值
        int pageToLoad = reset ? 1 : currentPage;

        audioHistoryApiHelper.getAudioTranslateHistoryList(pageToLoad, PAGE_SIZE, new AudioHistoryApiHelper.ListCallback() {
            @Override
            public void onSuccess(int total, List<AudioHistoryApiHelper.AudioHistorySession> sessions) {
                // Rows are cleared only when the reset response arrives, so the old rows stay on
                // screen while page 1 loads.
                if (reset) {
                    historyList.clear();
                    sessionList.clear();
                }

                if (sessions != null) {
                    sessionList.addAll(sessions);
                    for (AudioHistoryApiHelper.AudioHistorySession session : sessions) {
                        if (session != null) {
                            historyList.add(session.toSummaryHistory());
                        }
                    }

                    // 重置加载时根据返回的total数据计算总页数
                    if (reset && total > 0) {
                        // For example, total 23 gives ceil(2.3) = 3 pages; with total 0, pageCount
                        // keeps the 1 set by onResume or runPendingReset.
                        pageCount = (int) Math.ceil((double) total / PAGE_SIZE);
                    }
                    // 加载更多时，通过返回数据数量判断是否到达末尾
                    else if (!reset && sessions.size() < PAGE_SIZE) {
                        // 如果返回数据少于一页，判定当前数据为最后一页
                        pageCount = currentPage;
                    }
                }

                // 准备下一页加载，确保正确推进页码
                currentPage = pageToLoad + 1;

                adapter.notifyDataSetChanged();
                updateEmptyView();
                updateNoMoreView();

                // The flag is cleared before runPendingReset so that the deferred reset is not
                // turned away as a concurrent load.
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                runPendingReset();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.toastShortMessage(message);
                // On failure currentPage is left unchanged, so the next scroll retries the same
                // page; a failed reset empties the list and shows the empty view.
                if (reset) {
                    historyList.clear();
                    sessionList.clear();
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }

                isLoading = false;
                loadingView.setVisibility(View.GONE);
                runPendingReset();
            }
        });
    }

    /**
     * Swaps the list for the empty-state text whenever historyList has no rows.
     */
    private void updateEmptyView() {
        if (historyList.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            rvTransHistory.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            rvTransHistory.setVisibility(View.VISIBLE);
        }
    }

    private void updateNoMoreView() {
        // 当有历史记录且当前页数大于总页数时，显示"没有更多了"提示
        boolean showNoMore = !historyList.isEmpty() && currentPage > pageCount;
        footerView.setVisibility(showNoMore ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the paging here means each return to the screen refetches page 1, either
        // directly or through pendingReset, and rebuilds the list from scratch.
        currentPage = 1;
        pageCount = 1;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
        loadHistory(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any running list or save request so its result is not delivered to this
        // destroyed activity.
        if (audioHistoryApiHelper != null) {
            audioHistoryApiHelper.cancel();
        }
    }
}
