/*
 * Shows one user's posts as a paged, pull-to-refresh list. onViewCreated sets up the adapter, its
 * click callbacks and a scroll listener, and then starts the first load. Both refresh and loadMore
 * go through loadData, which asks MessageCenterService for a page and then either replaces or
 * appends the adapter's items. The scroll listener and the response callbacks share pageNo,
 * hasMore and isLoading, and these decide whether another page may be requested. Taps open
 * MessageDetailActivity through a result launcher, and handleDetailResult copies deletions and
 * like or comment counts back into the list.
 */
package com.alrinex.jfim.userdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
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
import com.alrinex.jfim.ui.fragments.MessageItemActionBottomSheetDialog;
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

public class FriendFeedFragment extends Fragment {

    /**
     * Number of items asked for in each page; it is sent unchanged with every feed request.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Comes from the "userID" argument and is passed to every feed request as it is.
     */
    private String userUuid;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private View emptyView;
    private ProgressBar loadingProgress;

    private MessageCenterAdapter adapter;
    /**
     * Page that loadMore will request next; it starts at 1 and advances only after a successful
     * response that reports more data.
     */
    private int pageNo = 1;
    /**
     * Cleared when a page reports no more data or comes back empty; loadMore and the scroll
     * listener check it, so paging stops at the end of the feed.
     */
    private boolean hasMore = true;
    /**
     * Set while a feed request is in flight and cleared in both callbacks, so scrolling cannot
     * start a second page load at the same time.
     */
    private boolean isLoading = false;

    /**
     * Current feed request; loadData disposes it before starting a new one, so a late response
     * from an older request does not reach the list.
     */
    private Disposable disposable;
    /**
     * Latest like or unlike request; earlier ones are moved into pendingDisposables when a newer
     * tap replaces this field.
     */
    private Disposable likeDisposable;
    private final CompositeDisposable pendingDisposables = new CompositeDisposable();
    /**
     * Opens MessageDetailActivity; its result is passed to handleDetailResult.
     */
    private ActivityResultLauncher<Intent> detailActivityLauncher;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, userUuid stays null; when the arguments lack the key, it
        // becomes an empty string.
        if (getArguments() != null) {
            userUuid = getArguments().getString("userID", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Prepares the shared message service before loadData and the like handlers use it.
        MessageCenterService.getInstance().init();
        return inflater.inflate(R.layout.fragment_friend_feed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered during view creation, before the fragment is started, which the activity
        // result API requires.
        detailActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleDetailResult);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        // Moves the empty-state icon towards the top: a vertical bias of 0.1 places it a tenth of
        // the way down its constrained space. The cast expects the icon's parent to be a
        // ConstraintLayout.
        android.widget.ImageView ivEmptyIcon = view.findViewById(R.id.iv_empty_icon);
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) ivEmptyIcon.getLayoutParams();
        layoutParams.verticalBias = 0.1f;
        ivEmptyIcon.setLayoutParams(layoutParams);
        loadingProgress = view.findViewById(R.id.loading_progress);
        tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
        tvEmptyAction = view.findViewById(R.id.tv_empty_action);
        loadingProgress = view.findViewById(R.id.loading_progress);

        adapter = new MessageCenterAdapter();
        String lang = TUIThemeManager.getInstance().getNowLanguage();
        // Falls back to "cn" when the theme manager reports no language.
        adapter.setCurrentLanguage(lang != null ? lang : "cn");

        // Tapping a post opens the detail screen with target_tab -1, while the comment button
        // passes 0; both send the item's language as the adapter reports it.
        adapter.setOnItemClickListener(item -> {
            Intent intent = new Intent(getContext(), MessageDetailActivity.class);
            intent.putExtra("user_id", item.getUserId());
            intent.putExtra("message_id", item.getMessageId());
            intent.putExtra("target_tab", -1);
            intent.putExtra("language", adapter.getItemLanguage(item.getMessageId()));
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
                intent.putExtra("language", adapter.getItemLanguage(item.getMessageId()));
                detailActivityLauncher.launch(intent);
            }

            @Override
            public void onShareClick(MessageCenterItem item) {
                if (getParentFragmentManager() == null) return;
                MomentShareHelper.showShareDialog(getParentFragmentManager(), item, new ShareBottomSheetDialog.OnShareActionListener() {
                    @Override
                    public void onShareToFriend(MessageCenterItem item) {
                        // The forward picker's selection comes back through TUICore's result
                        // callback and is handled together with the item being shared.
                        TUICore.startActivityForResult(FriendFeedFragment.this, 
                            "TUIForwardSelectActivity", null, result -> {
                            handleForwardResult(result, item);
                        });
                    }

                    @Override
                    public void onShareToWechat(MessageCenterItem item) {}

                    @Override
                    public void onShareToMoments(MessageCenterItem item) {}

                    @Override
                    public void onShareCompleted(MessageCenterItem item) {
                        if (adapter != null) {
                            adapter.updateItem(item);
                        }
                    }
                });
            }

            @Override
            public void onEditClick(MessageCenterItem item) {}

            @Override
            public void onDeleteClick(MessageCenterItem item) {}

            @Override
            public void onSettingClick(MessageCenterItem item) {
                // A null item opens no dialog.
                if (item == null) return;

                // Show MessageItemActionBottomSheetDialog
                MessageItemActionBottomSheetDialog.show(
                    getParentFragmentManager(),
                    item,
                    false,
                    false,
                    new MessageItemActionBottomSheetDialog.OnItemActionListener() {
                        @Override
                        public void onReply(Object messageItem) {}

                        @Override
                        public void onDelete(Object messageItem) {}

                        @Override
                        public void onReport(Object messageItem) {
                            // Only a MessageCenterItem can be reported; its id and the
                            // "message_list" source are passed to ReportActivity.
                            if (messageItem instanceof MessageCenterItem) {
                                MessageCenterItem reportedItem = (MessageCenterItem) messageItem;
                                ReportActivity.startMessage(
                                    getContext(),
                                    reportedItem.getMessageId(),
                                    "message_list"
                                );
                            }
                        }
                    }
                );
            }

            @Override
            public void onUserClick(MessageCenterItem item) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(this::refresh);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (adapter != null) {
                    adapter.checkAndStopIfOutOfView(rv);
                }
                // dy > 0 limits this to downward scrolls; isLoading and hasMore prevent a second
                // request while one is pending and stop requests after the last page.
                if (dy > 0 && !isLoading && hasMore) {
                    LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                    if (lm != null) {
                        int lastVisible = lm.findLastVisibleItemPosition();
                        int totalCount = adapter.getItemCount();
                        if (lastVisible >= totalCount - 3) {
                            loadMore();
                        }
                    }
                }
            }
        });

        // The spinner is shown for the first load only; pull-to-refresh uses the swipe indicator,
        // and both callbacks hide the spinner.
        loadingProgress.setVisibility(View.VISIBLE);
        refresh();
    }

    /**
     * This requests page 1. Paging state and items are replaced only when the response arrives, so
     * the old list stays visible until then.
     */
    private void refresh() {
        loadData(1, true);
    }

    /**
     * Requests the page stored in pageNo, unless a request is pending or the last page has been
     * reached.
     */
    private void loadMore() {
        if (!isLoading && hasMore) {
            loadData(pageNo, false);
        }
    }

    /**
     * Fetches one page for userUuid; isRefresh decides whether the result replaces the list or is
     * added to its end. Both callbacks clear isLoading and hide both loading indicators.
     */
    private void loadData(int requestPage, boolean isRefresh) {
        isLoading = true;

        // Cancels a request that is still running, so only the latest request updates the list and
        // the paging state.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        disposable = MessageCenterService.getInstance().fetchFriendMessageList(
                userUuid,
                requestPage,
                PAGE_SIZE,
                1,
                new MessageCenterService.MessageListCallback() {
                    @Override
                    public void onSuccess(MessageCenterPageResult pageResult) {
                        isLoading = false;
                        swipeRefresh.setRefreshing(false);
                        loadingProgress.setVisibility(View.GONE);

                        // A null result, a null list or an empty list all count as no data.
                        if (pageResult != null && pageResult.getList() != null && !pageResult.getList().isEmpty()) {
                            showEmpty(false);

                        if (isRefresh) {
                            adapter.setItems(pageResult.getList());
                        } else {
                            adapter.appendItems(pageResult.getList());
                        }

                            // pageNo moves forward only when more data exists; a refresh that
                            // returns page 1 with more data makes the next loadMore ask for page
                            // 2.
                            hasMore = pageResult.isHasMore();
                            if (hasMore) {
                                pageNo = requestPage + 1;
                            }
                        } else {
                            // An empty refresh clears the list and shows the empty view. An empty
                            // later page keeps the loaded items and only stops paging.
                            if (isRefresh) {
                                adapter.setItems(null);
                                showEmpty(true);
                            }
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        isLoading = false;
                        swipeRefresh.setRefreshing(false);
                        loadingProgress.setVisibility(View.GONE);
                        // On failure the loaded items stay; the empty view appears only when
                        // nothing has been loaded.
                        if (adapter.getItemCount() == 0) {
                            showEmpty(true);
                        }
                    }
                }
        );
    }

    /**
     * Toggles the like on a post. Which request is sent depends on the item's liked flag, and the
     * item changes only after the service reports success.
     */
    private void handleLikeClick(MessageCenterItem item) {
        int userId = UserInfo.getInstance().getMain_id();
        // A main id of zero or less stops here with a toast, and no request is sent.
        if (userId <= 0) {
            ToastUtil.toastShortMessage("用户ID无效，请重新登录");
            return;
        }

        long messageId = item.getMessageId();
        // The liked state is read before the request, so the callback flips the item based on this
        // value and not on its state when the response arrives.
        boolean isLiked = item.isLiked();

        // A previous like request is kept until the view is destroyed, so its callback still runs.
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            pendingDisposables.add(likeDisposable);
        }

        MessageCenterService.LikeCallback callback = new MessageCenterService.LikeCallback() {
            @Override
            public void onSuccess() {
                // Unliking lowers the count but never below zero, and liking adds one; for
                // example, count 0 and not liked becomes count 1 and liked.
                if (isLiked) {
                    item.setLiked(false);
                    item.setLikeCount(Math.max(0, item.getLikeCount() - 1));
                } else {
                    item.setLiked(true);
                    item.setLikeCount(item.getLikeCount() + 1);
                }
                adapter.updateItem(item);
            }

            @Override
            public void onError(String errorMessage) {
                // Shows the service's message, or a fallback text when it is null; the item is
                // left as it was.
                ToastUtil.toastShortMessage(errorMessage != null ? errorMessage : "操作失败");
            }
        };

        if (isLiked) {
            likeDisposable = MessageCenterService.getInstance().unlikeMessage(
                    "message_list",
                    userId,
                    messageId,
                    callback
            );
        } else {
            likeDisposable = MessageCenterService.getInstance().likeMessage(
                    "message_list",
                    userId,
                    messageId,
                    callback
            );
        }
    }

    /**
     * Reads the chosen conversations from the picker result as a map from conversation ID to a
     * group flag, and sends one share message for each entry. Each send shows its own toast for
     * success or failure.
     */
    private void handleForwardResult(androidx.activity.result.ActivityResult result, MessageCenterItem item) {
        Intent data = result.getData();
        // Missing data, a missing map or an empty map means nothing was chosen, so nothing is
        // sent.
        if (data == null) return;
        
        @SuppressWarnings("unchecked")
        java.util.HashMap<String, Boolean> conversationMap = 
                (java.util.HashMap<String, Boolean>) data.getSerializableExtra("forward_select_conversation_key");
        
        if (conversationMap == null || conversationMap.isEmpty()) {
            return;
        }
        
        for (java.util.Map.Entry<String, Boolean> entry : conversationMap.entrySet()) {
            String conversationID = entry.getKey();
            Boolean isGroup = entry.getValue();
            
            MomentShareHelper.sendShareMessage(item, conversationID, isGroup, new MomentShareHelper.SendCallback() {
                @Override
                public void onSuccess() {
                    android.widget.Toast.makeText(getContext(), "分享成功", android.widget.Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(int code, String desc) {
                    android.widget.Toast.makeText(getContext(), "分享失败: " + desc, android.widget.Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Applies changes made in the detail screen to the list without reloading it. A deleted result
     * removes the post and may show the empty view. An updated result copies the like count, the
     * liked flag and the comment count onto the matching item, each only when that extra is
     * present.
     */
    private void handleDetailResult(ActivityResult result) {
        Intent data = result.getData();
        if (data == null) return;

        if (result.getResultCode() == MessageDetailActivity.RESULT_DELETED) {
            // Ids of zero or less are ignored; this includes the default 0 when the extra is
            // missing.
            long deletedMessageId = data.getLongExtra("deleted_message_id", 0);
            if (deletedMessageId > 0 && adapter != null) {
                adapter.removeItem(deletedMessageId);
                if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                    showEmpty(true);
                }
            }
        } else if (result.getResultCode() == MessageDetailActivity.RESULT_UPDATED) {
            long messageId = data.getLongExtra("message_id", 0);
            if (messageId > 0 && adapter != null) {
                java.util.List<MessageCenterItem> items = adapter.getItems();
                if (items != null) {
                    // Only the first item with a matching id is updated.
                    for (MessageCenterItem item : items) {
                        if (item != null && item.getMessageId() == messageId) {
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
                            break;
                        }
                    }
                }
            }
        }
    }

    private void showEmpty(boolean isEmpty) {
        if (emptyView != null) {
            // The action text under the empty view is hidden whenever the view exists, whether the
            // empty view is being shown or hidden.
            tvEmptyAction.setVisibility(View.GONE);
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopAllAudio();
        }
    }

    @Override
    public void onDestroyView() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            likeDisposable.dispose();
        }
        pendingDisposables.clear();
        super.onDestroyView();
    }
}
