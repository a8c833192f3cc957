/*
 * Shows the signed-in user's AI session history as a paged list and opens a chosen session in
 * SearchNewActivity. onCreate builds the views and starts a refreshing load, and the scroll
 * listener asks for later pages as the user nears the end. loadSessions posts the user id, page
 * and page size, parses the JSON with Gson into the nested response classes, and appends the rows
 * to sessionList. The adapter reads sessionList directly, so each change to the list is followed
 * by notifyDataSetChanged. isLoading, currentPage and hasMoreData are shared by the scroll
 * listener and the request callbacks, and all of them run on the main thread.
 */
package com.alrinex.jfim.ui.ai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchHistoryListActivity extends BaseLightActivity {

    /**
     * Page size sent to the server and also the test for a full page: a page with fewer items ends
     * paging.
     */
    private static final int PAGE_SIZE = 20;

    private TitleBarLayout titleBar;
    private RecyclerView rvHistory;
    private TextView tvEmpty;
    private View loadingView;
    private SessionAdapter adapter;

    /**
     * Backing list shared by reference with the adapter; it is changed only in the request
     * callbacks on the main thread.
     */
    private final List<SessionItem> sessionList = new ArrayList<>();
    private final Gson gson = new Gson();
    /**
     * Handle to the running list request, kept so it can be cancelled before a new request or in
     * onDestroy; null when idle.
     */
    @Nullable
    private Disposable listDisposable;
    /**
     * Next page to request when loading more; it becomes the loaded page plus one after each
     * success and is reset to 1 on refresh.
     */
    private int currentPage = 1;
    /**
     * Blocks overlapping requests; it is cleared in the success finally block and in the error
     * handler.
     */
    private boolean isLoading = false;
    /**
     * Becomes false once a short page arrives or the list reaches the server's total, which stops
     * scroll-triggered loads.
     */
    private boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history_list);
        initViews();
        loadSessions(true);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        rvHistory = findViewById(R.id.rv_history);
        tvEmpty = findViewById(R.id.tv_empty);
        loadingView = findViewById(R.id.loading_view);

        titleBar.setTitle("会话历史", ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvHistory.setLayoutManager(layoutManager);
        // Items without a session id are ignored. The tab type defaults to general when absent,
        // and load_session_history asks the next screen to load the stored conversation.
        adapter = new SessionAdapter(sessionList, item -> {
            if (item == null || TextUtils.isEmpty(item.sessionId)) {
                return;
            }
            Intent intent = new Intent(SearchHistoryListActivity.this, SearchNewActivity.class);
            intent.putExtra("session_id", item.sessionId);
            intent.putExtra("session_title", item.title);
            intent.putExtra(
                    "search_type",
                    TextUtils.isEmpty(item.tabType) ? "general" : item.tabType
            );
            intent.putExtra("load_session_history", true);
            startActivity(intent);
        });
        rvHistory.setAdapter(adapter);
        rvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy <= 0) {
                    return;
                }
                final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                final int totalItemCount = layoutManager.getItemCount();
                // Fetches ahead when the last visible row is within three of the end: with 20 rows
                // loaded, showing index 17 (17 >= 20 - 3) requests the next page.
                if (!isLoading && hasMoreData && lastVisibleItem >= totalItemCount - 3) {
                    loadSessions(false);
                }
            }
        });
    }

    /**
     * Requests page 1 when isRefresh is true, otherwise currentPage. It returns at once if a
     * request is running or, for load-more, if no pages remain. A refresh replaces the list on
     * success and clears it on failure, while a failed load-more keeps the rows already shown.
     */
    private void loadSessions(boolean isRefresh) {
        if (isLoading || (!isRefresh && !hasMoreData)) {
            return;
        }
        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);

        // The page is fixed here so the callback advances from the page actually requested, not
        // from a later value of currentPage.
        final int page = isRefresh ? 1 : currentPage;
        if (isRefresh) {
            currentPage = 1;
            hasMoreData = true;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("current_user_id", UserInfo.getInstance().getMain_id());
        params.put("page", page);
        params.put("page_size", PAGE_SIZE);
        params.put("status", 0);

        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "main");

        // Cancels any earlier subscription before the handle is replaced.
        disposeListRequest();
        listDisposable = NetworkManager.getInstance()
                .postSingle("https://app.service.example/agent/sessions", headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        SessionListResponse res = gson.fromJson(response, SessionListResponse.class);
                        // A null body, a non-zero code or missing data counts as failure; the
                        // server's errMsg is shown when present.
                        if (res == null || res.code != 0 || res.data == null) {
                            final String errorMessage = res == null || TextUtils.isEmpty(res.errMsg)
                                    ? "获取会话历史失败"
                                    : res.errMsg;
                            Toast.makeText(SearchHistoryListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            if (isRefresh) {
                                sessionList.clear();
                                adapter.notifyDataSetChanged();
                                updateEmptyView();
                            }
                            return;
                        }

                        if (isRefresh) {
                            sessionList.clear();
                        }
                        final List<SessionItem> sessions = res.data.sessions;
                        if (sessions != null) {
                            sessionList.addAll(sessions);
                        }
                        // A null sessions array counts as zero items, which ends paging.
                        final int count = sessions == null ? 0 : sessions.size();
                        currentPage = page + 1;
                        // Paging continues only when the page was full and fewer rows are held
                        // than the total. With a total of 45 and pages of 20, 20 and 5, this gives
                        // true, true, then false.
                        hasMoreData = count >= PAGE_SIZE && sessionList.size() < res.data.total;
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    } catch (Exception e) {
                        Toast.makeText(SearchHistoryListActivity.this, "解析会话历史失败", Toast.LENGTH_SHORT).show();
                    } finally {
                        // Runs after success, a server error or a parse error, so the next load is
                        // not left blocked.
                        isLoading = false;
                        loadingView.setVisibility(View.GONE);
                        listDisposable = null;
                    }
                }, throwable -> {
                    // Network and stream errors reset the same state as the finally block above,
                    // because that block does not run on this path.
                    isLoading = false;
                    loadingView.setVisibility(View.GONE);
                    listDisposable = null;
                    Toast.makeText(SearchHistoryListActivity.this, "获取会话历史失败", Toast.LENGTH_SHORT).show();
                    if (isRefresh) {
                        sessionList.clear();
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                });
    }

    /**
     * Shows the empty message in place of the list whenever sessionList has no rows.
     */
    private void updateEmptyView() {
        final boolean empty = sessionList.isEmpty();
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvHistory.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Disposes only a live subscription and always clears the field, so repeated calls have no
     * further effect.
     */
    private void disposeListRequest() {
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
        listDisposable = null;
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops request callbacks from touching views after the activity is
        // destroyed.
        disposeListRequest();
        super.onDestroy();
    }

    /**
     * Returns an empty string for a null timestamp or non-positive seconds. Otherwise it converts
     * seconds to milliseconds (90 becomes 90000) and formats the result as month/day hour:minute;
     * nanos is ignored.
     */
    private static String formatTimestamp(@Nullable ApiTimestamp timestamp) {
        if (timestamp == null || timestamp.seconds <= 0) {
            return "";
        }
        return DateTimeUtil.getTimeStringFromDate(new Date(timestamp.seconds * 1000L), "MM/dd HH:mm");
    }

    /**
     * Renders the activity's sessionList without copying it; the activity owns the list and
     * signals each change.
     */
    private static class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.ViewHolder> {

        interface OnSessionClickListener {
            void onClick(SessionItem item);
        }

        private final List<SessionItem> data;
        private final OnSessionClickListener clickListener;

        SessionAdapter(List<SessionItem> data, OnSessionClickListener listener) {
            this.data = data;
            this.clickListener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_history_session, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final SessionItem item = data.get(position);
            // Falls back to the session id when there is no title.
            holder.tvTitle.setText(TextUtils.isEmpty(item.title) ? item.sessionId : item.title);
            holder.tvPreview.setText(TextUtils.isEmpty(item.lastMessagePreview) ? "" : item.lastMessagePreview);
            // Prefers the last message time and uses updatedAt only when that is missing.
            holder.tvTime.setText(formatTimestamp(item.lastMessageAt != null ? item.lastMessageAt : item.updatedAt));
            // Negative counts are shown as 0.
            holder.tvCount.setText(String.format(Locale.US, "%d 条消息", Math.max(0, item.messageCount)));
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time so the item matches the current list even if
                // rows shifted after binding.
                final int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && clickListener != null) {
                    clickListener.onClick(data.get(adapterPosition));
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvTitle;
            final TextView tvPreview;
            final TextView tvTime;
            final TextView tvCount;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvPreview = itemView.findViewById(R.id.tv_preview);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvCount = itemView.findViewById(R.id.tv_count);
            }
        }
    }

    /**
     * Gson target for the session list reply; loadSessions treats code 0 as success.
     */
    private static class SessionListResponse {
        private int code;
        private String errMsg;
        private SessionListData data;
    }

    /**
     * total is compared with the number of loaded rows to decide whether more pages exist.
     */
    private static class SessionListData {
        private List<SessionItem> sessions;
        private int total;
        private int page;
        @SerializedName("page_size")
        private int pageSize;
    }

    /**
     * One session row; the snake_case JSON keys are mapped through SerializedName.
     */
    private static class SessionItem {
        @SerializedName("session_id")
        private String sessionId;
        private String title;
        @SerializedName("tab_type")
        private String tabType;
        @SerializedName("last_message_preview")
        private String lastMessagePreview;
        @SerializedName("message_count")
        private int messageCount;
        @SerializedName("last_message_at")
        private ApiTimestamp lastMessageAt;
        @SerializedName("updated_at")
        private ApiTimestamp updatedAt;
    }

    /**
     * Timestamp sent as seconds plus nanos; only seconds is used for display.
     */
    private static class ApiTimestamp {
        private long seconds;
        private int nanos;
    }
}
