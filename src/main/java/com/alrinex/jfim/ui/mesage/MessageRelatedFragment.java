/*
 * Shows a short list of messages related to a target user, excluding one message, and handles what
 * users do with them. onCreate reads the ids that newInstance stored in the arguments, and
 * onCreateView builds the list and the adapter callbacks. onViewCreated registers the
 * detail-screen launcher that item and comment taps rely on, then starts the load. Likes, shares,
 * reports and profile taps go out from the adapter callbacks, and like and load requests are held
 * as RxJava disposables that onDestroyView releases. When a detail screen reports a deletion, that
 * row is removed and the empty view may appear.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.fragments.MessageItemActionBottomSheetDialog;
import com.alrinex.jfim.ui.mesage.adapter.MessageCenterAdapter;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageCenterPageResult;
import com.alrinex.jfim.ui.share.MomentShareHelper;
import com.alrinex.jfim.ui.share.ShareBottomSheetDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRelatedFragment extends Fragment {
    private static final String TAG = "MessageRelatedFragment";
    private static final String ARG_TARGET_USER_ID = "target_user_id";
    private static final String ARG_EXCLUDE_MESSAGE_ID = "exclude_message_id";
    
    private RecyclerView recyclerView;
    private MessageCenterAdapter adapter;
    private ProgressBar progressBar;
    private View emptyView;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;
    
    /**
     * Holds the latest like request; earlier ones still running are moved into pendingDisposables.
     */
    private Disposable likeDisposable;
    /**
     * Only one load is live at a time; a new load disposes the previous one so a stale result
     * can't overwrite the list.
     */
    private Disposable relatedDisposable;
    /**
     * Cleared, not disposed, in onDestroyView, so it stays usable if the view is created again.
     */
    private final CompositeDisposable pendingDisposables = new CompositeDisposable();
    
    private long targetUserId;
    private long excludeMessageId;
    
    /**
     * Registered in onViewCreated. Item and comment taps launch through it, so they depend on
     * onViewCreated having run.
     */
    private ActivityResultLauncher<Intent> detailActivityLauncher;
    
    /**
     * The ids travel in the arguments bundle so they survive fragment recreation.
     */
    public static MessageRelatedFragment newInstance(long targetUserId, long excludeMessageId) {
        MessageRelatedFragment fragment = new MessageRelatedFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TARGET_USER_ID, targetUserId);
        args.putLong(ARG_EXCLUDE_MESSAGE_ID, excludeMessageId);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys read as 0.
            targetUserId = getArguments().getLong(ARG_TARGET_USER_ID);
            excludeMessageId = getArguments().getLong(ARG_EXCLUDE_MESSAGE_ID);
            Log.e(TAG, "onCreate: targetUserId:" + targetUserId );
            Log.e(TAG, "onCreate: excludeMessageId:" + excludeMessageId );
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_comments, container, false);
        
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.empty_view);
        
        // 调整空数据视图的垂直位置
        ImageView emptyIcon = view.findViewById(R.id.iv_empty_icon);
        // The cast assumes the empty icon sits in a ConstraintLayout in fragment_message_comments.
        // A verticalBias of 0.1 moves it near the top of its vertical constraint range.
        ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams) emptyIcon.getLayoutParams();
        iconParams.verticalBias = 0.1f; // 向上调整一点
        emptyIcon.setLayoutParams(iconParams);
        
        tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
        tvEmptyAction = view.findViewById(R.id.tv_empty_action);
        
        adapter = new MessageCenterAdapter();
        // The language is set once, when the view is built.
        adapter.setCurrentLanguage(TUIThemeManager.getInstance().getNowLanguage());
        
        // 设置点击监听
        adapter.setOnItemClickListener(item -> {
            Intent intent = new Intent(getContext(), MessageDetailActivity.class);
            intent.putExtra("user_id", item.getUserId());
            intent.putExtra("message_id", item.getMessageId());
            // Item taps and comment taps open the same detail screen and differ only in
            // target_tab: -1 here, 0 for comments.
            intent.putExtra("target_tab", -1);
            detailActivityLauncher.launch(intent);
        });
        
        adapter.setOnActionClickListener(new MessageCenterAdapter.OnActionClickListener() {
            @Override
            public void onEditClick(MessageCenterItem item) {
            }

            @Override
            public void onDeleteClick(MessageCenterItem item) {
            }

            @Override
            public void onSettingClick(MessageCenterItem item) {
                if (item == null) {
                    return;
                }
                // The two false flags are passed straight to the dialog. A report opens
                // ReportActivity for the message id with the source "message_detail".
                MessageItemActionBottomSheetDialog.show(getParentFragmentManager(), item, 
                    false, false,
                    new MessageItemActionBottomSheetDialog.OnItemActionListener() {
                        @Override
                        public void onDelete(Object content) {
                        }

                        @Override
                        public void onReport(Object content) {
                            // The dialog hands back an Object; anything other than a
                            // MessageCenterItem is ignored.
                            if (content instanceof MessageCenterItem) {
                                MessageCenterItem message = (MessageCenterItem) content;
                                ReportActivity.startMessage(getContext(), message.getMessageId(), "message_detail");
                            }
                        }

                        @Override
                        public void onReply(Object content) {
                        }
                    });
            }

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
                MomentShareHelper.showShareDialog(getParentFragmentManager(), item, new ShareBottomSheetDialog.OnShareActionListener() {
                    @Override
                    public void onShareToFriend(MessageCenterItem messageItem) {
                        // Opens the forward picker by route name; its result reaches
                        // handleForwardResult together with the item being shared.
                        TUICore.startActivityForResult(getActivity(), "TUIForwardSelectActivity", null, result -> handleForwardResult(result, messageItem));
                    }
                    
                    @Override
                    public void onShareToWechat(MessageCenterItem messageItem) {
                    }
                    
                    @Override
                    public void onShareToMoments(MessageCenterItem messageItem) {
                    }
                    
                    @Override
                    public void onShareCompleted(MessageCenterItem messageItem) {
                        if (adapter != null) {
                            // Replaces the row with the item the dialog returns so its changes are
                            // redrawn.
                            adapter.updateItem(messageItem);
                        }
                    }
                });
            }
            
            @Override
            public void onUserClick(MessageCenterItem item) {
                if (item == null) return;
                String userUuid = item.getUserUuid();
                // Without a uuid nothing opens; the homepage route receives the uuid under
                // "userID".
                if (!TextUtils.isEmpty(userUuid)) {
                    Bundle param = new Bundle();
                    param.putString("userID", userUuid);
                    TUICore.startActivity("UserHomepageActivity", param);
                }
            }
        });
        
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(false);
        
        return view;
    }
    
    /**
     * Runs once per forward-picker result; null data or an empty selection sends nothing.
     */
    private void handleForwardResult(ActivityResult result, MessageCenterItem messageItem) {
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, Boolean> sendResult = (HashMap<String, Boolean>) data.getSerializableExtra("forward_select_conversation_key");
        if (sendResult == null || sendResult.isEmpty()) {
            return;
        }
        // Each selected conversation gets its own share message and its own toast, so three
        // selections yield up to three toasts.
        for (Map.Entry<String, Boolean> entry : sendResult.entrySet()) {
            MomentShareHelper.sendShareMessage(messageItem, entry.getKey(), entry.getValue(), new MomentShareHelper.SendCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.toastShortMessage("分享成功");
                }
                
                @Override
                public void onFailed(int code, String desc) {
                    ToastUtil.toastShortMessage("分享失败: " + desc);
                }
            });
        }
    }
    
    private void handleLikeClick(MessageCenterItem item) {
        // A non-positive main id is treated as an invalid login, and no request is sent.
        final int userId = UserInfo.getInstance().getMain_id();
        if (userId <= 0) {
            ToastUtil.toastShortMessage("用户ID无效，请重新登录");
            return;
        }
        
        long messageId = item.getMessageId();
        // Captured at tap time, so the request type and the callback's toggle both follow the
        // state the user saw.
        boolean isLiked = item.isLiked();
        
        // An earlier like request still held is kept until the view is destroyed, so its reply
        // still updates the row.
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            pendingDisposables.add(likeDisposable);
        }
        
        MessageCenterService.LikeCallback callback = new MessageCenterService.LikeCallback() {
            @Override
            public void onSuccess() {
                if (isLiked) {
                    item.setLiked(false);
                    int count = item.getLikeCount();
                    // Unliking never drives the count below zero: 0 stays 0, and 5 becomes 4.
                    item.setLikeCount(Math.max(0, count - 1));
                } else {
                    item.setLiked(true);
                    int count = item.getLikeCount();
                    item.setLikeCount(count + 1);
                }
                // Redraws the row with the item that was just changed in place.
                adapter.updateItem(item);
            }
            
            @Override
            public void onError(String errorMsg) {
                // Null error text falls back to a generic message, and the item's state is left
                // unchanged.
                ToastUtil.toastShortMessage(errorMsg != null ? errorMsg : "操作失败");
            }
        };
        
        if (isLiked) {
            // The field is overwritten with the new request; an older one that was still live has
            // already been parked above.
            likeDisposable = MessageCenterService.getInstance().unlikeMessage("message_detail", userId, messageId, callback);
        } else {
            likeDisposable = MessageCenterService.getInstance().likeMessage("message_detail", userId, messageId, callback);
        }
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check limits registration to once per fragment instance even when the view is
        // recreated. Registering here still happens before the fragment starts, as the result API
        // requires.
        if (detailActivityLauncher == null) detailActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == MessageDetailActivity.RESULT_DELETED) {
                            Intent data = result.getData();
                            if (data != null) {
                                // A missing id reads as 0 and is ignored; only a positive id
                                // removes a row.
                                long deletedMessageId = data.getLongExtra("deleted_message_id", 0);
                                if (deletedMessageId > 0 && adapter != null) {
                                    adapter.removeItem(deletedMessageId);
                            
                                    // 检查列表是否为空
                                    if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                                        showEmpty(true);
                                    }
                                }
                            }
                        }
                    }
                });
        // The load starts after the launcher exists, so rows can't be tapped before it is
        // registered.
        loadRelatedMessages();
    }
    
    private void loadRelatedMessages() {
        // No context means the fragment is detached, so nothing is requested.
        if (getContext() == null) return;
        
        showLoading(true);
        // The spinner is on and the empty view off while the request runs.
        showEmpty(false);
        
        if (relatedDisposable != null && !relatedDisposable.isDisposed()) {
            // Dropping the previous load means only the latest response reaches the adapter.
            relatedDisposable.dispose();
        }
        
        // Fetches messages for targetUserId and leaves out excludeMessageId.
        relatedDisposable = MessageCenterService.getInstance().fetchRelatedMessages(
                "message_detail",
                targetUserId, 
                excludeMessageId, 
                5,
                new MessageCenterService.MessageListCallback() {
                    @Override
                    public void onSuccess(MessageCenterPageResult result) {
                        showLoading(false);
                        List<MessageCenterItem> items = result.getList();
                        
                        // A null or empty page clears the adapter so rows from an earlier load
                        // disappear.
                        if (items == null || items.isEmpty()) {
                            showEmpty(true);
                            // 清空adapter数据
                            adapter.setItems(new ArrayList<>());
                        } else {
                            showEmpty(false);
                            adapter.setItems(items);
                        }
                    }
                    
                    @Override
                    public void onError(String error) {
                        showLoading(false);
                        // Errors show the given text, or a generic one when it is empty, and then
                        // the same empty state as when there is no data.
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(error) ? "加载失败" : error);
                        showEmpty(true);
                        // 清空adapter数据
                        adapter.setItems(new ArrayList<>());
                    }
                }
        );
    }
    
    private void showLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
    
    private void showEmpty(boolean show) {
        if (emptyView != null) {
            // The text and the action are reset on every call, whether showing or hiding. The null
            // guard covers calls before onCreateView.
            tvEmptyMessage.setText(getResources().getString(R.string.no_data));
            tvEmptyAction.setVisibility(View.GONE);
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Stops any audio the adapter's rows are playing when the fragment leaves the
            // foreground.
            adapter.stopAllAudio();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The load and the current like request are disposed together with the view.
        if (relatedDisposable != null && !relatedDisposable.isDisposed()) {
            relatedDisposable.dispose();
        }
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            likeDisposable.dispose();
        }
        // clear disposes every parked like request but keeps the container reusable, unlike
        // dispose, so likes still work if the view is created again.
        pendingDisposables.clear();
    }
}
