/*
 * Shows the signed-in user's own messages for one status value in a paged list with
 * pull-to-refresh, scroll-triggered next-page loading and an empty view that retries when tapped.
 * onViewCreated registers the detail launcher, builds the adapter and its listeners in initViews,
 * then calls refresh. refresh resets the page counter, and loadPage fetches from
 * MessageCenterService; its callbacks write items and footer state back through safeSetItems and
 * safeSetFooterState. The fields pageNo, hasMore and isLoading hold the shared paging state, and
 * the list and like requests return Disposables that onDestroyView disposes or clears.
 */
package com.alrinex.jfim.ui.my;

import android.app.AlertDialog;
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

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.mesage.MessageCenterService;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.adapter.MessageCenterAdapter;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageCenterPageResult;
import com.alrinex.jfim.ui.share.MomentShareHelper;
import com.alrinex.jfim.ui.share.ShareBottomSheetDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示当前登录用户的消息
 * - 支持下拉刷新、上拉加载
 */
public class MyMessageFragment extends Fragment {

    private static final String TAG = "MyMessageFragment";

    /**
     * Page size sent with every list request. Whether another page is fetched depends on the
     * isHasMore flag in the reply, not on how many items came back.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Bundle key under which newInstance stores the status and onCreate reads it back.
     */
    private static final String ARG_MESSAGE_STATUS = "message_status";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View emptyView;
    private TextView tvEmptyMessage, tvEmptyAction;
    /**
     * Holds the list items. The fragment reads its item list to choose between showing the empty
     * view and setting a footer state.
     */
    private MessageCenterAdapter adapter;

    /**
     * Current list request. loadPage disposes any previous one before it starts a new one, and
     * onDestroyView disposes it.
     */
    @Nullable
    private Disposable listDisposable;
    /**
     * Most recent like or unlike request. An earlier request that is still running is moved into
     * pendingDisposables rather than disposed, so quick repeated taps do not cancel each other.
     */
    @Nullable
    private Disposable likeDisposable;
    /**
     * Collects superseded like requests so onDestroyView can release them all at once. RxJava's
     * clear() disposes them and leaves the container usable again.
     */
    private final CompositeDisposable pendingDisposables = new CompositeDisposable();

    /**
     * Null until onViewCreated registers it. Item clicks and comment clicks launch
     * MessageDetailActivity through it.
     */
    @Nullable
    private ActivityResultLauncher<Intent> detailActivityLauncher;

    /**
     * One-based number of the next page to request. refresh resets it to 1, and it moves to
     * pageToLoad + 1 only after a successful page that reports more data.
     */
    private int pageNo = 1;
    /**
     * Guards loadPage so that only one list request is active at a time.
     */
    private boolean isLoading = false;
    /**
     * Last hasMore value the service reported. Once it is false, loadNextPage only updates the
     * footer and makes no request.
     */
    private boolean hasMore = true;
    /**
     * Set while a loadNextPage call is waiting in the RecyclerView queue, so repeated onScrolled
     * callbacks at the bottom post at most one load.
     */
    private boolean pendingLoadMorePosted = false;

    /**
     * Status filter passed to the adapter and to every list request. It stays 0 when no argument
     * is given.
     */
    private int messageStatus = 0;

    /**
     * 创建带有消息状态参数的新实例
     */
    public static MyMessageFragment newInstance(int status) {
        // The status goes into the arguments Bundle, which Android keeps when it recreates the
        // fragment, so onCreate can read it back.
        MyMessageFragment fragment = new MyMessageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, messageStatus keeps its default of 0.
        if (getArguments() != null) {
            messageStatus = getArguments().getInt(ARG_MESSAGE_STATUS, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The message service is initialised here, before onViewCreated makes the first list
        // request through refresh.
        MessageCenterService.getInstance().init();
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handles a deletion done in the detail screen. That activity returns RESULT_DELETED with
        // the message id, and the matching row is removed here without reloading the list.
        detailActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == MessageDetailActivity.RESULT_DELETED) {
                            Intent data = result.getData();
                            if (data != null) {
                                // getLongExtra returns the default 0 when the extra is absent, so
                                // only positive ids lead to a removal.
                                long deletedMessageId = data.getLongExtra(
                                        "deleted_message_id", 0);
                                if (deletedMessageId > 0 && adapter != null) {
                                    adapter.removeItem(deletedMessageId);
                                    // If the deleted row was the last one, the empty view is
                                    // shown, and tapping it calls refresh.
                                    if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                                        showEmpty(getResources().getString(R.string.no_data), getResources().getString(R.string.business_list_retry));
                                    }
                                }
                            }
                        }
                    }
                });

        // initViews must run before refresh, because loadPage uses the adapter and the progress
        // bar that it sets up.
        initViews(view);
        refresh();
    }

    private void initViews(@NonNull View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.empty_view);
        tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
        tvEmptyAction = view.findViewById(R.id.tv_empty_action);

        // Language, status display and owner mode are set on the adapter before it is attached to
        // the RecyclerView.
        adapter = new MessageCenterAdapter();
        adapter.setCurrentLanguage(TUIThemeManager.getInstance().getNowLanguage());
        adapter.setShowStatus(true, messageStatus);

        adapter.setOwnerMode(true);

        // A plain item click opens the detail screen with target_tab -1, while the comment button
        // below opens it with 0.
        adapter.setOnItemClickListener(item -> {
            Intent intent = new Intent(getContext(), MessageDetailActivity.class);
            intent.putExtra("user_id", item.getUserId());
            intent.putExtra("message_id", item.getMessageId());
            intent.putExtra("target_tab", -1);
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
                detailActivityLauncher.launch(intent);
            }

            @Override
            public void onShareClick(MessageCenterItem item) {
                // In the share sheet, the friend option opens the conversation picker and passes
                // its result to handleForwardResult. onShareCompleted writes the updated item back
                // into the adapter.
                MomentShareHelper.showShareDialog(getParentFragmentManager(), item,
                        new ShareBottomSheetDialog.OnShareActionListener() {
                            @Override
                            public void onShareToWechat(MessageCenterItem item) {
                            }

                            @Override
                            public void onShareToFriend(MessageCenterItem item) {
                                TUICore.startActivityForResult(getActivity(),
                                        "TUIForwardSelectActivity", null, result -> {
                                            handleForwardResult(result, item);
                                        });
                            }

                            @Override
                            public void onShareToMoments(MessageCenterItem item) {
                            }

                            @Override
                            public void onShareCompleted(MessageCenterItem updatedItem) {
                                if (adapter != null) {
                                    adapter.updateItem(updatedItem);
                                }
                            }
                        });
            }

            @Override
            public void onUserClick(MessageCenterItem item) {
                // The user homepage is keyed by getUserUuid, not getUserId. A null item or an
                // empty uuid opens nothing.
                if (item == null) {
                    return;
                }

                String userId = item.getUserUuid();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("userID", userId);
                TUICore.startActivity("UserHomepageActivity", bundle);
            }

            @Override
            public void onSettingClick(MessageCenterItem item) {
            }

            @Override
            public void onEditClick(MessageCenterItem item) {
                handleEditClick(item);
            }

            @Override
            public void onDeleteClick(MessageCenterItem item) {
                handleDeleteClick(item);
            }
        });

        // 隐藏悬浮按钮
        View fabView = view.findViewById(R.id.fab_message);
        // The layout may not contain this button, so a missing view is tolerated.
        if (fabView != null) {
            fabView.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // Tapping the empty view retries from page 1.
        emptyView.setOnClickListener(v -> refresh());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll event, upward ones included, before the direction check.
                adapter.checkAndStopIfOutOfView(recyclerView);
                // Only downward scrolls (dy > 0) can trigger paging.
                if (dy <= 0) {
                    return;
                }

                // canScrollVertically(1) returns false at the bottom edge. For example, a 30px
                // downward scroll that brings the last row fully into view requests the next page.
                if (!recyclerView.canScrollVertically(1)) {
                    requestLoadNextPage();
                }
            }
        });
    }

    /**
     * 处理转发结果
     */
    private void handleForwardResult(@NonNull ActivityResult result, @NonNull MessageCenterItem item) {
        Intent data = result.getData();
        if (data == null) return;

        // The picker returns conversation IDs mapped to a group flag. The unchecked cast relies on
        // the extra being a HashMap.
        HashMap<String, Boolean> forwardMap = (HashMap<String, Boolean>)
                data.getSerializableExtra("forward_select_conversation_key");

        // An empty selection or a cancelled picker ends here, and no message is sent.
        if (forwardMap == null || forwardMap.isEmpty()) return;

        // One share message is sent per selected conversation. Each send shows its own toast, so
        // choosing three conversations can produce three toasts. The sends answer later, maybe after
        // the fragment is detached, so the toasts use the context taken now.
        final Context context = requireContext();
        for (Map.Entry<String, Boolean> entry : forwardMap.entrySet()) {
            String conversationID = entry.getKey();
            Boolean isGroup = entry.getValue();

            MomentShareHelper.sendShareMessage(item, conversationID, isGroup,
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

    private void requestLoadNextPage() {
        // At most one posted load may be waiting at a time.
        if (pendingLoadMorePosted) {
            return;
        }
        pendingLoadMorePosted = true;

        if (recyclerView != null) {
            // Posting defers the load until after the current scroll callback, so adapter changes
            // do not happen inside onScrolled.
            recyclerView.post(() -> {
                pendingLoadMorePosted = false;
                loadNextPage();
            });
        } else {
            // Without a RecyclerView the load runs at once, and the flag is cleared before it
            // does.
            pendingLoadMorePosted = false;
            loadNextPage();
        }
    }

    private void safeSetFooterState(@NonNull MessageCenterAdapter.FooterState state) {
        if (adapter == null) {
            return;
        }
        // RecyclerView rejects adapter changes while it is computing layout. During layout or
        // while the list is not idle, the footer change is posted to run later; otherwise it is
        // applied at once.
        if (recyclerView != null && (recyclerView.isComputingLayout() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)) {
            if (recyclerView != null) {
                recyclerView.post(() -> adapter.setFooterState(state));
            }
        } else {
            adapter.setFooterState(state);
        }
    }

    private void safeSetItems(@NonNull MessageCenterPageResult result, int pageToLoad) {
        if (adapter == null) {
            return;
        }
        // The layout and scroll state is read once, so the whole page is either applied now or
        // posted as a unit.
        final boolean scrolling = recyclerView != null && (recyclerView.isComputingLayout() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
        Runnable apply = () -> {
            // Page 1 replaces the list, as on a refresh, and any later page is appended. For
            // example, pageToLoad 3 appends the third batch of up to 20 items.
            if (pageToLoad == 1) {
                adapter.setItems(result.getList());
            } else {
                adapter.appendItems(result.getList());
            }
        };
        if (scrolling && recyclerView != null) {
            recyclerView.post(apply);
        } else {
            apply.run();
        }
    }

    private void refresh() {
        Log.e(TAG, "refresh: status=" + messageStatus );
        // Resets the page cursor and hasMore before asking loadPage for page 1.
        pageNo = 1;
        hasMore = true;
        loadPage(true);
    }

    private void loadNextPage() {
        // When the last reply reported no more data, no request is made. The footer shows NO_MORE
        // if items exist and HIDDEN otherwise.
        if (!hasMore) {
            safeSetFooterState(adapter != null && adapter.getItems() != null && !adapter.getItems().isEmpty()
                    ? MessageCenterAdapter.FooterState.NO_MORE
                    : MessageCenterAdapter.FooterState.HIDDEN);
            return;
        }
        loadPage(false);
    }

    /**
     * Only one list request runs at a time. A call made while isLoading is set is ignored, and
     * that includes a pull-to-refresh. isLoading is cleared in onSuccess and onError, and when the
     * view goes.
     */
    private void loadPage(boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The earlier request is disposed so that its callback cannot write stale items.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }

        // A refresh hides the footer and the empty view. The central progress bar appears only
        // when there are no items yet.
        if (isRefresh) {
            safeSetFooterState(MessageCenterAdapter.FooterState.HIDDEN);
            hideEmpty();
            showLoading(adapter.getItems().isEmpty());
        } else {
            // A next-page load shows the loading footer at the end of the list.
            safeSetFooterState(MessageCenterAdapter.FooterState.LOADING);
        }

        // The page number is captured so the callback knows which page it answers, even if pageNo
        // changes before the reply arrives.
        final int pageToLoad = pageNo;
        listDisposable = MessageCenterService.getInstance().fetchUserMessageList(
                "my_message",
                pageToLoad,
                DEFAULT_PAGE_SIZE,
                messageStatus,
                new MessageCenterService.MessageListCallback() {
                    @Override
                    public void onSuccess(@NonNull MessageCenterPageResult result) {
                        // The swipe indicator and the progress bar are stopped whether the request
                        // succeeds or fails.
                        swipeRefreshLayout.setRefreshing(false);
                        showLoading(false);
                        safeSetItems(result, pageToLoad);
                        hasMore = result.isHasMore();

                        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                            safeSetFooterState(MessageCenterAdapter.FooterState.HIDDEN);
                            showEmpty(getResources().getString(R.string.no_data), getResources().getString(R.string.business_list_retry));
                        } else {
                            // With items present, the footer stays HIDDEN while more pages remain
                            // and shows NO_MORE after the last page.
                            safeSetFooterState(hasMore
                                    ? MessageCenterAdapter.FooterState.HIDDEN
                                    : MessageCenterAdapter.FooterState.NO_MORE);
                        }

                        // pageNo advances only when the server reports more data. For example, a
                        // reply to page 2 with hasMore true sets pageNo to 3; with hasMore false,
                        // pageNo stays at 2.
                        if (hasMore) {
                            pageNo = pageToLoad + 1;
                        }
                        // isLoading is cleared only after all UI updates, so a new load cannot
                        // start part-way through them.
                        isLoading = false;
                    }

                    @Override
                    public void onError(String message) {
                        swipeRefreshLayout.setRefreshing(false);
                        showLoading(false);
                        safeSetFooterState(MessageCenterAdapter.FooterState.HIDDEN);
                        // An empty error text falls back to the load_failed string.
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(message) ? getResources().getString(R.string.load_failed) : message);
                        // Items already loaded stay visible after a failure, and the empty view
                        // appears only when there is nothing to show. pageNo is unchanged, so the
                        // next scroll to the bottom retries the same page.
                        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                            showEmpty(getResources().getString(R.string.load_failed), getResources().getString(R.string.business_list_retry));
                        }
                        isLoading = false;
                    }
                });
    }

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

    /**
     * 处理点赞
     */
    private void handleLikeClick(MessageCenterItem item) {
        // 获取当前用户主ID
        int mainId = UserInfo.getInstance().getMain_id();
        // A main id of 0 or below means there is no usable signed-in user, so no request is sent.
        if (mainId <= 0) {
            ToastUtil.toastShortMessage("用户ID无效，请重新登录");
            return;
        }

        long messageId = item.getMessageId();
        // The liked state read before the request decides which call is made and how the item
        // changes on success.
        boolean isCurrentlyLiked = item.isLiked();

        // 保留之前的点赞请求，在视图销毁时统一释放
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            pendingDisposables.add(likeDisposable);
        }

        MessageCenterService.LikeCallback callback = new MessageCenterService.LikeCallback() {
            @Override
            public void onSuccess() {
                // The item changes only after the server confirms. The count never drops below 0;
                // for example, a liked item with count 0 becomes unliked with count 0.
                if (isCurrentlyLiked) {
                    item.setLiked(false);
                    int likeCount = item.getLikeCount();
                    item.setLikeCount(Math.max(0, likeCount - 1));
                } else {
                    item.setLiked(true);
                    int likeCount = item.getLikeCount();
                    item.setLikeCount(likeCount + 1);
                }
                // The changed item is passed to updateItem so the adapter can redraw it.
                adapter.updateItem(item);
            }

            @Override
            public void onError(String message) {
                String errorMsg = message != null ? message : "操作失败";
                ToastUtil.toastShortMessage(errorMsg);
            }
        };

        // Items that are already liked get unliked, and all others get liked.
        if (isCurrentlyLiked) {
            likeDisposable = MessageCenterService.getInstance().unlikeMessage("my_message", mainId, messageId, callback);
        } else {
            likeDisposable = MessageCenterService.getInstance().likeMessage("my_message", mainId, messageId, callback);
        }
    }

    /**
     * 处理编辑按钮点击
     */
    private void handleEditClick(MessageCenterItem item) {
        // Editing only shows a not-available toast, and the item is not used.
        android.widget.Toast.makeText(getContext(), R.string.message_edit_not_available, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理删除按钮点击
     */
    private void handleDeleteClick(MessageCenterItem item) {
        // Deletion needs a tap on the confirm button, and Cancel just closes the dialog.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_message_title)
                .setMessage(R.string.delete_message_confirm)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    performDelete(item);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * 执行删除操作
     */
    private void performDelete(MessageCenterItem item) {
        // The same main id check as for liking, but with a localised message.
        int operatorUserId = UserInfo.getInstance().getMain_id();
        if (operatorUserId <= 0) {
            ToastUtil.toastShortMessage(getString(R.string.user_id_invalid));
            return;
        }

        long messageId = item.getMessageId();
        // The reply may come after the fragment is detached, so its texts come from the context
        // taken now.
        final Context context = requireContext();

        MessageCenterService.getInstance().deleteMessage(operatorUserId, messageId,
                new MessageCenterService.DeleteMessageCallback() {
                    @Override
                    public void onSuccess() {
                        if (adapter != null) {
                            // Removes the row by id, the same way as a deletion reported back from
                            // the detail screen.
                            adapter.removeItem(messageId);
                            if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                                showEmpty(context.getString(R.string.no_data), context.getString(R.string.business_list_retry));
                            }
                        }
                        ToastUtil.toastShortMessage(context.getString(R.string.delete_message_success));
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(message)
                                ? context.getString(R.string.delete_message_failed)
                                : message);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Stops audio playback when the fragment leaves the foreground.
            adapter.stopAllAudio();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the list request keeps its callbacks from touching the views after they are
        // destroyed.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            likeDisposable.dispose();
        }
        // clear disposes the superseded like requests and leaves the container usable for a new
        // view.
        pendingDisposables.clear();
        // isLoading is reset so a recreated view can load again, because a disposed request may
        // never reach the onSuccess or onError code that clears it.
        isLoading = false;
    }
}
