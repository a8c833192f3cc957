/*
 * Shows a paged list of message-center items fetched from MessageCenterService, with
 * pull-to-refresh, loading of the next page when the list is scrolled to its bottom, and per-item
 * like, share, report, delete and detail actions. All list loading goes through refresh or
 * loadNextPage into loadPage, which shares pageNo, hasMore and isLoading with its callbacks and
 * hands results to the adapter through safeSetItems and safeSetFooterState. The detail page is
 * opened through one ActivityResultLauncher, and its result either removes an item or copies new
 * like and comment counts into it. Every request returns a Disposable, and onDestroyView disposes
 * all of them.
 */
package com.alrinex.jfim.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.mesage.MessageCenterService;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.ReportActivity;
import com.alrinex.jfim.ui.mesage.adapter.MessageCenterAdapter;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageCenterPageResult;
import com.alrinex.jfim.ui.share.MomentShareHelper;
import com.alrinex.jfim.ui.share.ShareBottomSheetDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心Fragment
 * <p>
 * 展示消息中心列表，支持分页加载和下拉刷新。
 */
public class MessageFragment extends Fragment {

    private static final String TAG = MessageFragment.class.getSimpleName();
    /**
     * Page size sent with every list request; each page number asks for up to this many items.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * View references filled in by initViews; the loading and result methods assume initViews has
     * already run.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View emptyView;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;

    private MessageCenterAdapter adapter;

    /**
     * Holds the one list request in flight; loadPage disposes any earlier one before replacing it.
     */
    private Disposable listDisposable;
    /**
     * Like and delete each keep only their latest request here; an earlier one still running is
     * moved into pendingDisposables, so onDestroyView can still release it.
     */
    private Disposable likeDisposable;
    private Disposable deleteDisposable;
    private final CompositeDisposable pendingDisposables = new CompositeDisposable();

    /**
     * Page number for the next request: 1 after refresh, and moved to requestPageNo + 1 only after
     * a successful page that reports more data.
     */
    private int pageNo = 1;
    /**
     * True from the start of loadPage until its request succeeds, fails or the view is destroyed;
     * while set, further loadPage calls return at once.
     */
    private boolean isLoading = false;
    /**
     * Taken from the last successful response; once false, loadNextPage only updates the footer
     * and sends no request.
     */
    private boolean hasMore = true;
    /**
     * Set while a loadNextPage runnable is posted and not yet run, so that several scroll events
     * before it runs lead to a single load.
     */
    private boolean pendingLoadMorePosted = false; // 功能：防重复触发多次 loadNextPage（例如滚动事件多次触发）
    /**
     * Read from the "from" argument, -1 when absent; passed to fetchMessageList, and the value 1
     * switches the like and report source to "message_list_user".
     */
    private int from=-1;
    /**
     * Read from the "userID" argument and passed to fetchMessageList; Bundle.getString returns
     * null for a missing key, so with arguments but no such key this becomes null rather than the
     * empty default.
     */
    private String UserId="";
    // ActivityResultLauncher：用于启动详情页并接收返回值
    private ActivityResultLauncher<Intent> detailActivityLauncher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults, -1 and the empty string.
        if (getArguments() != null) {
            from = getArguments().getInt("from",-1);
            UserId = getArguments().getString("userID");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Runs each time a view is created, before the first fetch in onViewCreated.
        MessageCenterService.getInstance().init();
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated:111111111111  from " +from );

        // 功能：统一注册 ActivityResultLauncher，用于接收详情页返回值并同步列表数据
        detailActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Both handled result codes read their values from the returned Intent, so
                        // a result with no data changes nothing.
                        Intent data = result.getData();
                        if (data == null) {
                            return;
                        }

                        // 功能：处理详情页返回的删除结果（resultCode 100）
                        if (result.getResultCode() == MessageDetailActivity.RESULT_DELETED) {
                            // A missing id reads as 0 and fails the > 0 check, leaving the list
                            // unchanged.
                            long deletedMessageId = data.getLongExtra("deleted_message_id", 0L);
                            if (deletedMessageId > 0 && adapter != null) {
                                adapter.removeItem(deletedMessageId);

                                // 功能：删除后若列表为空则展示空视图
                                if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                                    showEmpty(getResources().getString(R.string.no_data),
                                            getResources().getString(R.string.business_list_retry));
                                }
                            }
                            return;
                        }
                        // 功能：处理详情页返回的点赞/评论数更新（resultCode 101）
                        if (result.getResultCode() == MessageDetailActivity.RESULT_UPDATED) {
                            // Same default-0 rule as the delete branch: no usable id, no update.
                            long messageId = data.getLongExtra("message_id", 0L);
                            if (messageId <= 0 || adapter == null) {
                                return;
                            }
                            List<MessageCenterItem> list = adapter.getItems();
                            if (list == null) {
                                return;
                            }
                            // Applies the update to the first item with this id and stops. Each
                            // count or flag changes only when its extra is present, so a result
                            // carrying only "is_liked" keeps the local like and comment counts.
                            for (MessageCenterItem item : list) {
                                if (item == null || item.getMessageId() != messageId) {
                                    continue;
                                }
                                if (data.hasExtra("like_count")) {
                                    item.setLikeCount(data.getIntExtra("like_count", item.getLikeCount()));
                                }
                                if (data.hasExtra("is_liked")) {
                                    item.setLiked(data.getBooleanExtra("is_liked", item.isLiked()));
                                }
                                if (data.hasExtra("comment_count")) {
                                    item.setCommentCount(data.getIntExtra("comment_count", item.getCommentCount()));
                                }
                                adapter.updateItem(item);
                                return;
                            }
                        }
                    }
                }
        );

        // initViews creates the adapter, which loadPage reads at once through adapter.getItems(),
        // so it must run before refresh.
        initViews(view);
        refresh();
    }

    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.empty_view);
        tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
        tvEmptyAction = view.findViewById(R.id.tv_empty_action);

        adapter = new MessageCenterAdapter();
        // 功能：设置当前语言
        adapter.setCurrentLanguage(TUIThemeManager.getInstance().getNowLanguage());
        // target_tab -1 opens the detail page without choosing a tab, while the comment button
        // below sends 0; both go through the same launcher, so deletions and count changes come
        // back to this fragment either way.
        adapter.setOnItemClickListener(item -> {
            Intent intent = new Intent(getContext(), MessageDetailActivity.class);
            intent.putExtra("user_id", item.getUserId());
            intent.putExtra("message_id", item.getMessageId());
            intent.putExtra("target_tab", -1);
            // 功能：使用 ActivityResultLauncher 启动详情页，方便接收删除结果
            detailActivityLauncher.launch(intent);
        });
        adapter.setOnActionClickListener(new MessageCenterAdapter.OnActionClickListener() {
            @Override
            public void onLikeClick(MessageCenterItem item) {
                handleLikeClick(item);
            }

            @Override
            public void onCommentClick(MessageCenterItem item) {
                Intent intent = new Intent(getContext(), MessageDetailActivity.class);
                intent.putExtra("user_id", item.getUserId());
                intent.putExtra("message_id", item.getMessageId());
                intent.putExtra("target_tab", 0);
                // 功能：与详情页删除回调保持同一入口，统一处理返回结果
                detailActivityLauncher.launch(intent);
            }

            @Override
            public void onShareClick(MessageCenterItem item) {
                MomentShareHelper.showShareDialog(
                        getParentFragmentManager(),
                        item,
                        new ShareBottomSheetDialog.OnShareActionListener() {
                            @Override
                            public void onShareToFriend(MessageCenterItem item) {
                                // Opens the conversation picker; its result is passed to
                                // handleForwardResult together with the item captured from this
                                // click.
                                TUICore.startActivityForResult(MessageFragment.this, "TUIForwardSelectActivity", null, result -> {
                                    handleForwardResult(result, item);
                                });
                            }

                            @Override
                            public void onShareToMoments(MessageCenterItem item) {
                            }

                            @Override
                            public void onShareToWechat(MessageCenterItem item) {
                            }

                            @Override
                            public void onShareCompleted(MessageCenterItem item) {
                                // 功能：分享成功后同步刷新列表项
                                if (adapter != null) {
                                    adapter.updateItem(item);
                                }
                            }
                        });
            }

            @Override
            public void onEditClick(MessageCenterItem item) {
            }

            @Override
            public void onDeleteClick(MessageCenterItem item) {
            }

            @Override
            public void onUserClick(MessageCenterItem item) {
                // 功能：点击用户时，启动用户主页并传递 userUuid
                if (item != null) {
                    // The profile opens only when the item has a non-empty user uuid; otherwise
                    // the click does nothing.
                    String userUniqueId = item.getUserUuid();
                    if (!TextUtils.isEmpty(userUniqueId)){
                        Bundle extras = new Bundle();
                        extras.putString("userID", userUniqueId);
                        TUICore.startActivity("UserHomepageActivity", extras);
                    }
                }
            }

            @Override
            public void onSettingClick(MessageCenterItem item) {
                // 功能：点击设置时弹出底部菜单（删除、举报）
                if (item == null) {
                    return;
                }
                // The two false flags hide edit and reply, so only delete and report can reach the
                // listener below; data is type-checked because the listener takes Object.
                MessageItemActionBottomSheetDialog.show(
                        getParentFragmentManager(),
                        item,
                        false, // 功能：不显示编辑菜单
                        false, // 功能：不显示回复菜单
                        new MessageItemActionBottomSheetDialog.OnItemActionListener() {
                            @Override
                            public void onDelete(Object data) {
                                if (data instanceof MessageCenterItem) {
                                    handleDeleteClick((MessageCenterItem) data);
                                }
                            }

                            @Override
                            public void onReply(Object data) {
                            }

                            @Override
                            public void onReport(Object data) {
                                if (data instanceof MessageCenterItem) {
                                    MessageCenterItem messageItem = (MessageCenterItem) data;

                                    // 功能：from==1 时使用 message_list_user，否则使用 message_list
                                    if (from == 1) {
                                        ReportActivity.startMessage(getContext(), messageItem.getMessageId(), "message_list_user");
                                    } else {
                                        ReportActivity.startMessage(getContext(), messageItem.getMessageId(), "message_list");
                                    }
                                }

                            }
                        });
            }
        });

        FloatingActionButton fab = view.findViewById(R.id.fab_message);
        fab.setOnClickListener(v -> showActionBottomSheet());

        // The scroll listener below shows this button once the list can scroll up, and a tap
        // smooth-scrolls back to the first position.
        FloatingActionButton fab_scroll_top = view.findViewById(R.id.fab_scroll_top);
        fab_scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Both the swipe gesture and a tap on the empty view restart from page 1 through refresh.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        emptyView.setOnClickListener(v -> refresh());

        // On every scroll, rows that left the screen stop playing, the scroll-to-top button
        // follows whether the list can still scroll up, and a next-page load is asked for only
        // when moving down (dy > 0) and the list can scroll no further down. A layout pass that
        // reports dy = 0 therefore never triggers a load.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // 滑出视野的播放项自动停止
                adapter.checkAndStopIfOutOfView(rv);

                // 控制回到顶部按钮显示
                if (rv.canScrollVertically(-1)) {
                    if (fab_scroll_top.getVisibility() != View.VISIBLE) {
                        fab_scroll_top.show();
                    }
                } else {
                    if (fab_scroll_top.getVisibility() == View.VISIBLE) {
                        fab_scroll_top.hide();
                    }
                }

                if (dy <= 0) {
                    return;
                }
                if (!rv.canScrollVertically(1)) {
                    requestLoadNextPage();
                }
            }
        });
    }

    /**
     * Each picked conversation gets its own send and its own toast, so sharing to three
     * conversations can show three toasts.
     */
    private void handleForwardResult(ActivityResult result, MessageCenterItem item) {
        Intent data = result.getData();
        if (data == null) return;

        // 获取选择的会话
        HashMap<String, Boolean> selectMap = (HashMap<String, Boolean>) data.getSerializableExtra("forward_select_conversation_key");

        if (selectMap == null || selectMap.isEmpty()) return;

        // The sends answer later, maybe after the fragment is detached, so the toasts use the
        // context taken now.
        final Context context = requireContext();
        // 发送分享消息
        for (Map.Entry<String, Boolean> entry : selectMap.entrySet()) {
            String convID = entry.getKey();
            Boolean isGroup = entry.getValue();

            MomentShareHelper.sendShareMessage(item, convID, isGroup,
                    new MomentShareHelper.SendCallback() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int code, String desc) {
                            Toast.makeText(context, "分享失败: " + desc, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 合并多次触发的上拉加载请求，控制加载节奏
     */
    private void requestLoadNextPage() {
        // Coalesces requests: when onScrolled fires three times before the posted runnable runs,
        // the second and third calls return here and loadNextPage runs once. Posting also moves
        // the load out of the scroll callback into a later turn of the message queue.
        if (pendingLoadMorePosted) {
            return;
        }
        pendingLoadMorePosted = true;
        if (recyclerView != null) {
            recyclerView.post(() -> {
                pendingLoadMorePosted = false;
                loadNextPage();
            });
        } else {
            pendingLoadMorePosted = false;
            loadNextPage();
        }
    }

    /**
     * 安全地设置 FooterState，避免在 RecyclerView 布局或滚动时直接修改
     */
    private void safeSetFooterState(MessageCenterAdapter.FooterState state) {
        // 检查 adapter 是否为 null，避免空指针异常
        if (adapter == null) {
            return;
        }
        // A RecyclerView adapter must not be changed while the list computes a layout, which
        // throws IllegalStateException; changes made during a layout pass or a scroll are
        // therefore posted to run afterwards, and idle changes are applied right away.
        if (recyclerView != null && (recyclerView.isComputingLayout() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)) {
            // 如果 RecyclerView 正在布局或滚动，post 到消息队列后再设置
            recyclerView.post(() -> {
                adapter.setFooterState(state);
            });
        } else {
            adapter.setFooterState(state);
        }
    }

    /**
     * 安全地设置列表数据，避免在 RecyclerView 布局或滚动时直接修改
     */
    private void safeSetItems(MessageCenterPageResult result, int pageNo) {
        // 检查 adapter 是否为 null，避免空指针异常
        if (adapter == null) {
            return;
        }
        // Same deferral rule as safeSetFooterState, applied to the item list.
        boolean shouldDelay = recyclerView != null && 
                (recyclerView.isComputingLayout() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
        
        // pageNo here is the page that was requested, not the field: page 1 replaces the whole
        // list, any later page is appended.
        Runnable updateTask = () -> {
            if (pageNo == 1) {
                adapter.setItems(result.getList());
            } else {
                adapter.appendItems(result.getList());
            }
        };
        
        if (shouldDelay && recyclerView != null) {
            // 如果 RecyclerView 正在布局或滚动，post 到消息队列后再设置
            recyclerView.post(updateTask);
        } else {
            updateTask.run();
        }
    }

    /**
     * Resets paging before loading; when a request is already running, loadPage returns and that
     * request alone decides what pageNo becomes.
     */
    private void refresh() {
        Log.e(TAG, "refresh:11111111111111111111 " );
        pageNo = 1;
        hasMore = true;
        loadPage(true);
    }

    private void loadNextPage() {
        // With no more data the footer shows NO_MORE under a non-empty list and stays hidden on an
        // empty one, where the empty view shows instead.
        if (!hasMore) {
            // 如果没有更多数据，检查列表是否为空
            safeSetFooterState(adapter != null && adapter.getItems() != null && !adapter.getItems().isEmpty()
                    ? MessageCenterAdapter.FooterState.NO_MORE
                    : MessageCenterAdapter.FooterState.HIDDEN);
            return;
        }
        loadPage(false);
    }

    private void loadPage(boolean isRefresh) {
        // Only one list request runs at a time. Any call made during one returns here, refresh
        // included. isLoading is cleared in onSuccess and onError, and when the view goes.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Normally already finished because of the isLoading check; disposing it stops a leftover
        // request from also writing into the list.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }

        // A refresh hides the footer and the empty view and shows the centre spinner only when the
        // list is empty; otherwise the swipe indicator is the only progress shown. A next-page
        // load shows the footer spinner instead.
        if (isRefresh) {
            safeSetFooterState(MessageCenterAdapter.FooterState.HIDDEN);
            hideEmpty();
            showLoading(adapter.getItems().isEmpty());
        } else {
            safeSetFooterState(MessageCenterAdapter.FooterState.LOADING);
        }

        // Captured so the callbacks work from the page actually requested: a successful page 2
        // with more data sets pageNo to 3.
        final int requestPageNo = pageNo;
        listDisposable = MessageCenterService.getInstance().fetchMessageList(from,UserId,
                requestPageNo,
                DEFAULT_PAGE_SIZE,
                new MessageCenterService.MessageListCallback() {
                    @Override
                    public void onSuccess(MessageCenterPageResult result) {
                        // Ends whichever indicator was showing, whether the load came from a swipe
                        // or not.
                        swipeRefreshLayout.setRefreshing(false);
                        showLoading(false);
                        safeSetItems(result, requestPageNo);
                        
                        // 每次请求后都判断一次是否有数据
                        hasMore = result.isHasMore();
                        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
                            // 列表有数据
                            safeSetFooterState(hasMore
                                    ? MessageCenterAdapter.FooterState.HIDDEN
                                    : MessageCenterAdapter.FooterState.NO_MORE);
                        } else {
                            // 列表为空，显示空视图
                            safeSetFooterState(MessageCenterAdapter.FooterState.HIDDEN);
                            showEmpty(getResources().getString(R.string.no_data),
                                    getResources().getString(R.string.business_list_retry));
                        }
                        // When the last page has been reached pageNo stays as it is, and
                        // loadNextPage stops at the hasMore check from then on.
                        if (hasMore) {
                            pageNo = requestPageNo + 1;
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onError(String message) {
                        swipeRefreshLayout.setRefreshing(false);
                        showLoading(false);
                        safeSetFooterState(MessageCenterAdapter.FooterState.HIDDEN);
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(message)
                                ? getResources().getString(R.string.load_failed)
                                : message);

                        // Items already shown stay on screen with only a toast; the failure view
                        // with its retry text appears only when the list is empty.
                        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                            showEmpty(getResources().getString(R.string.load_failed),
                                    getResources().getString(R.string.business_list_retry));
                        }
                        isLoading = false;
                    }
                });
    }

    private void showLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showEmpty(String message, String actionText) {
        emptyView.setVisibility(View.VISIBLE);
        tvEmptyMessage.setText(message);
        tvEmptyAction.setText(actionText);
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Turns the item's like on or off depending on its state at click time, and updates the item
     * only after the server confirms.
     */
    private void handleLikeClick(MessageCenterItem item) {
        // 功能：获取当前用户ID
        int currentUserId = UserInfo.getInstance().getMain_id();
        // A user id of 0 or below is treated as not logged in, and no request is sent.
        if (currentUserId <= 0) {
            ToastUtil.toastShortMessage("用户ID无效，请重新登录");
            return;
        }

        long messageId = item.getMessageId();
        // Captured before the call, so the callback flips the state the request acted on even if
        // the item changes in the meantime.
        boolean isCurrentlyLiked = item.isLiked();

        // 功能：保留之前的点赞请求（如果存在），在视图销毁时统一释放
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            pendingDisposables.add(likeDisposable);
        }

        // 功能：定义回调，统一处理点赞/取消点赞结果
        MessageCenterService.LikeCallback callback = new MessageCenterService.LikeCallback() {
            @Override
            public void onSuccess() {
                // 功能：更新点赞状态和点赞数
                if (isCurrentlyLiked) {
                    // 取消点赞
                    item.setLiked(false);
                    int currentLikeCount = item.getLikeCount();
                    item.setLikeCount(Math.max(0, currentLikeCount - 1));
                } else {
                    // 点赞
                    item.setLiked(true);
                    int currentLikeCount = item.getLikeCount();
                    item.setLikeCount(currentLikeCount + 1);
                }

                // 功能：更新适配器中的对应项
                adapter.updateItem(item);
            }

            @Override
            public void onError(String message) {
                ToastUtil.toastShortMessage(message != null ? message : "操作失败");
            }
        };

        // 功能：根据是否点赞调用不同的接口
        String from_ = "message_list";
        if (from == 1){
            from_ = "message_list_user";
        }
        if (isCurrentlyLiked) {
            likeDisposable = MessageCenterService.getInstance()
                    .unlikeMessage(from_,currentUserId, messageId, callback);
        } else {
            likeDisposable = MessageCenterService.getInstance()
                    .likeMessage(from_,currentUserId, messageId, callback);
        }
    }

    /**
     * 处理删除消息点击
     * <p>
     * 功能：删除当前用户的消息
     * <p>
     * 实现逻辑：
     * 1. 获取当前用户ID和消息ID
     * 2. 调用接口删除消息
     * 3. 删除成功后从列表中移除该项
     */
    private void handleDeleteClick(MessageCenterItem item) {
        // 功能：获取当前用户ID
        int currentUserId = UserInfo.getInstance().getMain_id();
        if (currentUserId <= 0) {
            ToastUtil.toastShortMessage("用户ID无效，请重新登录");
            return;
        }

        // 功能：获取消息ID
        long messageId = item.getMessageId();
        if (messageId <= 0) {
            ToastUtil.toastShortMessage("消息ID无效");
            return;
        }

        // 功能：保留之前的删除请求（如果存在），在视图销毁时统一释放
        if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
            pendingDisposables.add(deleteDisposable);
        }

        // 功能：调用接口删除消息
        deleteDisposable = MessageCenterService.getInstance()
                .deleteMessage(currentUserId, messageId, new MessageCenterService.DeleteMessageCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.toastShortMessage("删除成功");
                        // 功能：删除成功后，使用 removeItem 方法局部更新列表
                        if (adapter != null) {
                            // Removes by the id captured at click time, so the right row goes even
                            // if positions changed while the request ran.
                            adapter.removeItem(messageId);

                            // 功能：删除后若列表为空则展示空视图
                            if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                                showEmpty(getResources().getString(R.string.no_data),
                                        getResources().getString(R.string.business_list_retry));
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(message) ? "删除失败" : message);
                    }
                });
    }

    /**
     * 显示操作底部弹出框（包含录制音频和相册图片选项）
     * <p>
     * 功能：
     * 弹出底部弹出框，包含两个操作项：
     * - 录制音频：跳转到 PublishAudioActivity
     * - 相册图片：跳转到 PublishActivity
     */
    private void showActionBottomSheet() {
        // 功能：创建底部弹出框实例
        MessageActionBottomSheetDialog dialog = new MessageActionBottomSheetDialog();

        // 功能：设置操作项点击回调
        dialog.setOnActionClickListener(new MessageActionBottomSheetDialog.OnActionClickListener() {
            @Override
            public void onRecordAudioClick() {
                // 功能：跳转到发布音频页面
                TUICore.startActivity("PublishAudioActivity", null);
            }

            @Override
            public void onAlbumImageClick() {
                // 功能：跳转到发布页面
                TUICore.startActivity("PublishActivity", null);
            }
        });

        // 功能：显示底部弹出框
        dialog.show(getParentFragmentManager(), "MessageActionBottomSheet");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止所有音频播放
        if (adapter != null) {
            // Audio started from list rows is stopped whenever the fragment leaves the foreground.
            adapter.stopAllAudio();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends every request tied to this view so no callback touches its views after they are
        // gone; pendingDisposables.clear disposes the older like and delete requests too.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            likeDisposable.dispose();
        }
        if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
            deleteDisposable.dispose();
        }
        pendingDisposables.clear();
        // The disposed list request may never call back, so without this the first loadPage of a
        // recreated view would return at the isLoading check.
        isLoading = false;
    }
}
