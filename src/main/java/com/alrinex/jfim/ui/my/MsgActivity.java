/*
 * Shows a paged list of notifications from MessageCenterService. The TYPE intent extra picks the
 * list: 1 gives "msg_list_like", and any other value gives "msg_list_comments". onCreate builds
 * the views and calls refresh, which resets paging and loads page 1. Scrolling down to the bottom
 * queues the next page, while swipe-to-refresh or a tap on the empty view starts over. The fields
 * pageNo, hasMore and isLoading are shared by these paths and the async callbacks, so only one
 * list request runs at a time. Tapping an unread item starts a mark-read request and opens its
 * detail, and the title bar's right button marks all as read after a confirmation dialog.
 */
package com.alrinex.jfim.ui.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.MessageCenterService;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.adapter.NotificationAdapter;
import com.alrinex.jfim.ui.mesage.model.NotificationItem;
import com.alrinex.jfim.ui.mesage.model.NotificationPageResult;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseLightActivity {
    private static final String TAG = "MsgActivity";
    /**
     * Number of notifications asked for per request. The server's hasMore flag, not this size,
     * decides when paging stops.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    private TitleBarLayout titleBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View emptyView;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;

    private NotificationAdapter adapter;
    /**
     * Each Disposable holds the latest request of its kind. It is disposed before being replaced
     * and again in onDestroy.
     */
    private Disposable listDisposable;
    private Disposable readDisposable;
    private Disposable readAllDisposable;

    /**
     * The next page to request. refresh resets it to 1, and it advances only after a successful
     * response that reports more data.
     */
    private int pageNo = 1;
    /**
     * Set at the start of loadPage and cleared only in the list callbacks. While it is true,
     * further refresh or load-more calls are ignored.
     */
    private boolean isLoading = false;
    private boolean hasMore = true;
    private boolean pendingLoadMorePosted = false; // 防止多次 post
    /**
     * Intent value with default 0. It is passed to both the list fetch and the mark-all request.
     */
    private int type;
    /**
     * Sent as the first argument of every MessageCenterService call. onCreate overwrites it based
     * on type.
     */
    private String page_name="msg_list_like";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        type = getIntent().getIntExtra("TYPE", 0);
        // Initialises the service before refresh issues the first request.
        MessageCenterService.getInstance().init();
        if (type == 1) {
            page_name="msg_list_like";
        } else {
            page_name="msg_list_comments";
        }
        initViews();
        refresh();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.empty_view);
        tvEmptyMessage = findViewById(R.id.tv_empty_message);
        tvEmptyAction = findViewById(R.id.tv_empty_action);

        titleBar.setTitle(getResources().getString(com.tencent.qcloud.tuikit.tuiconversation.R.string.conversation_news),
                ITitleBarLayout.Position.MIDDLE);
        // The back area of the title bar simply closes the screen.
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        // 统一右上角按钮图标尺寸
        int iconSize = getResources().getDimensionPixelSize(R.dimen.demo_title_bar_icon_size1);
        ViewGroup.LayoutParams params = titleBar.getRightIcon().getLayoutParams();
        params.width = iconSize;
        params.height = iconSize;
        titleBar.getRightIcon().setLayoutParams(params);
        titleBar.getRightIcon().setImageResource(R.drawable.ic_all_has_read);
        titleBar.getRightGroup().setOnClickListener(v -> markAllAsRead());

        // 初始化 RecyclerView 和 Adapter
        adapter = new NotificationAdapter();
        adapter.setLanguage(TUIThemeManager.getInstance().getNowLanguage());
        adapter.setOnItemClickListener(item -> {
            // Items with a messageId of zero or less ignore taps: they are neither marked read nor
            // opened.
            if (item.getMessageId() > 0) {
                if (!item.isRead()) {
                    markNotificationRead(item);
                }
                // Opens the detail right away, without waiting for the mark-read request to finish
                // or succeed.
                MessageDetailActivity.start(this, item.getSenderId(),item.getMessageId());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // 下拉刷新
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // 空态点击重试
        emptyView.setOnClickListener(v -> refresh());

        // 滚动监听：手动实现加载更多（只在向下滑动且到底部时触发）
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy <= 0) return; // 只关注向下滑动
                // canScrollVertically(1) 为真表示还能向下滚动，否则到底
                if (!rv.canScrollVertically(1)) {
                    requestLoadNextPage();
                }
            }
        });
    }

    /**
     * 使用 post 确保加载更多逻辑不在滚动布局回调内直接执行
     */
    private void requestLoadNextPage() {
        if (pendingLoadMorePosted) return; // 避免重复 post
        pendingLoadMorePosted = true;
        if (recyclerView != null) {
            // The flag is cleared before loadNextPage runs, so a later scroll event can queue
            // another request. Duplicates are then filtered by hasMore and isLoading.
            recyclerView.post(() -> {
                pendingLoadMorePosted = false;
                loadNextPage();
            });
        } else {
            // With no RecyclerView there is no layout pass to avoid, so the load runs at once.
            pendingLoadMorePosted = false;
            loadNextPage();
        }
    }

    /**
     * If a load is already running, pageNo and hasMore are still reset, but loadPage returns
     * early. The running request's callback then stops the refresh indicator.
     */
    private void refresh() {
        Log.d(TAG, "refresh");
        pageNo = 1;
        hasMore = true;
        loadPage(true);
    }

    private void loadNextPage() {
        // Once a response reports no more data, only refresh can resume paging.
        if (!hasMore) return;
        loadPage(false);
    }

    private void loadPage(boolean isRefresh) {
        // 防止重复调用
        if (isLoading) return;
        isLoading = true;

        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }

        if (isRefresh) {
            hideEmpty();
            // The centre progress bar appears only when nothing is shown yet. Otherwise the swipe
            // indicator alone shows progress.
            showLoading(adapter.getItems().isEmpty()); // 仅首次加载时显示中心进度条
        }

        // 本地拷贝 pageNo，避免在回调中因为并发修改导致逻辑问题
        int requestPageNo = pageNo;

        listDisposable = MessageCenterService.getInstance().fetchNotificationList(
                page_name ,
                type,
                requestPageNo,
                DEFAULT_PAGE_SIZE,
                new MessageCenterService.NotificationListCallback() {
                    @Override
                    public void onSuccess(NotificationPageResult result) {
                        // Both indicators are cleared, whichever one was shown.
                        swipeRefreshLayout.setRefreshing(false);
                        showLoading(false);
                        // 第一页替换数据，其余页追加
                        setItems(result,requestPageNo);
                        hasMore = result.isHasMore();

                        // setItems may defer the adapter update with post, so page 1 is judged by
                        // the returned list. Later pages are judged by what the adapter already
                        // holds.
                        if (requestPageNo == 1 ? result.getList().isEmpty()
                                : (adapter.getItems() == null || adapter.getItems().isEmpty())) {
                            showEmpty(getString(R.string.notification_empty_message),
                                    getString(R.string.notification_empty_action));
                        } else {
                            hideEmpty();
                        }

                        // 只有当确实还有更多数据时再累加 pageNo
                        if (hasMore) {
                            // For example, if page 2 returns hasMore true, pageNo becomes 3. If it
                            // returns false, pageNo stays 2 and loadNextPage returns early.
                            pageNo = requestPageNo + 1;
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onError(String errorMessage) {
                        swipeRefreshLayout.setRefreshing(false);
                        showLoading(false);
                        // Shows the server's message, or a generic failure text when that message
                        // is empty.
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(errorMessage)
                                ? getString(R.string.notification_load_failed)
                                : errorMessage);
                        // Items that are already loaded stay visible. The error state is shown
                        // only when the list is empty.
                        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                            showEmpty(getString(R.string.notification_load_failed), getString(R.string.notification_empty_action));
                        }
                        isLoading = false;
                    }
                }
        );
    }

    /**
     * Page 1 replaces the adapter contents and any later page is appended. The update waits for
     * the next main-thread turn while RecyclerView is laying out or scrolling.
     */
    private void setItems(NotificationPageResult result, int requestPageNo) {
        Log.e(TAG, "setItems: " + result.getList().size());
        Log.e(TAG, "setItems: " + result.getList().toString());
        if (adapter == null) return;

        // 如果 recyclerView 正在计算布局或正在滚动，则延迟提交数据以避免 IllegalStateException
        boolean needPost = recyclerView != null && (recyclerView.isComputingLayout() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
        Runnable applyRunnable = () -> {
            // The page number is captured, not read from pageNo. This way a deferred run still
            // picks replace or append for the page that was actually fetched.
            if (requestPageNo == 1) {
                adapter.setItems(result.getList());
            } else {
                adapter.appendItems(result.getList());
            }
        };

        if (needPost && recyclerView != null) {
            recyclerView.post(applyRunnable);
        } else {
            applyRunnable.run();
        }
    }

    /**
     * Marks a single notification by its notificationId, which is different from the messageId
     * used to open the detail.
     */
    private void markNotificationRead(NotificationItem item) {
        if (item == null || item.isRead()) return;
        List<Long> ids = new ArrayList<>();
        ids.add(item.getNotificationId());
        // A new single-item request replaces the previous one. Only the most recent request is
        // tracked for disposal.
        if (readDisposable != null && !readDisposable.isDisposed()) {
            readDisposable.dispose();
        }
        readDisposable = MessageCenterService.getInstance().markNotificationsRead(
                page_name,
                ids,
                new MessageCenterService.NotificationReadCallback() {
                    @Override
                    public void onSuccess() {
                        // The local read state changes only on success. A failure is just logged,
                        // and the item stays unread on screen.
                        item.setRead(true);
                        adapter.updateItem(item);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Log.e(TAG, "标记已读失败: " + errorMessage);
                    }
                }
        );
    }

    private void markAllAsRead() {
        // The unread check below covers only the items loaded so far. An empty list also ends with
        // the "no unread" toast.
        if (adapter == null || adapter.getItems() == null) {
            ToastUtil.toastShortMessage(getString(R.string.notification_no_unread));
            return;
        }
        boolean hasUnread = false;
        for (NotificationItem item : adapter.getItems()) {
            if (!item.isRead()) {
                hasUnread = true;
                break;
            }
        }
        if (!hasUnread) {
            ToastUtil.toastShortMessage(getString(R.string.notification_no_unread));
            return;
        }

        // The confirm button runs executeMarkAllAsRead, and cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.notification_mark_all_read_title))
                .setMessage(getString(R.string.notification_mark_all_read_message))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeMarkAllAsRead();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * 执行一键已读操作
     */
    private void executeMarkAllAsRead() {
        if (readAllDisposable != null && !readAllDisposable.isDisposed()) {
            readAllDisposable.dispose();
        }
        // The server request is scoped by page_name and type. On success, every loaded item in the
        // adapter is then marked read locally.
        readAllDisposable = MessageCenterService.getInstance().markAllNotificationsRead(
                page_name,
                type,
                new MessageCenterService.NotificationReadCallback() {
                    @Override
                    public void onSuccess() {
                        adapter.markAllAsRead();
                        ToastUtil.toastShortMessage(getString(R.string.notification_mark_all_read_success));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The failure toast places the error message into a formatted string
                        // resource.
                        ToastUtil.toastShortMessage(getString(R.string.notification_mark_all_read_failed, errorMessage));
                    }
                }
        );
    }

    /**
     * Controls only the centre progress bar, not the swipe-refresh indicator.
     */
    private void showLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showEmpty(String message, String action) {
        emptyView.setVisibility(View.VISIBLE);
        tvEmptyMessage.setText(message);
        tvEmptyAction.setText(action);
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any in-flight list, single-read or mark-all request when the screen is
        // destroyed.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
        if (readDisposable != null && !readDisposable.isDisposed()) {
            readDisposable.dispose();
        }
        if (readAllDisposable != null && !readAllDisposable.isDisposed()) {
            readAllDisposable.dispose();
        }
    }
}
