/*
 * Shows a bottom-sheet share menu for one message item passed in through the arguments bundle,
 * with friend, WeChat, Moments and cancel buttons. Each share button hands the item to the
 * listener or the WeChat helper, records a tracking event, raises the item's local share count,
 * reports completion to the listener and then dismisses. Dismissal is routed through the
 * overridden dismiss(), which slides the content card out before closing. The listener and page
 * name live only in fields, not in the arguments, so they must be set by the caller after
 * creation.
 */
package com.alrinex.jfim.ui.share;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.ShareTrackingService;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;

/**
 * 分享底部弹窗
 * 包含分享通道：发给好友、微信好友、朋友圈
 */
public class ShareBottomSheetDialog extends DialogFragment {
    
    /**
     * Key under which newInstance stores the item and onCreate reads it back.
     */
    private static final String ARG_ITEM = "message_center_item";
    
    /**
     * Kept from onCreateDialog so onStart can reach the sheet's behavior.
     */
    private BottomSheetDialog dialog;
    /**
     * Null when no item was passed; then every button skips tracking, counting and notification
     * and only dismisses.
     */
    private MessageCenterItem item;
    private OnShareActionListener listener;
    /**
     * Sent with every tracking event; stays "detail" unless setPageName is called.
     */
    private String pageName = "detail"; // 页面名称
    private View rootView;
    private View backgroundOverlay;
    private View contentCard;
    /**
     * While true, a further dismiss() call skips the animation and closes at once through the else
     * branch.
     */
    private boolean isAnimatingDismiss = false; // 标记是否正在播放退出动画
    
    public interface OnShareActionListener {
        void onShareToFriend(MessageCenterItem item);
        void onShareToWechat(MessageCenterItem item);
        void onShareToMoments(MessageCenterItem item);
        
        /**
         * 分享完成后的回调
         * @param item 更新后的消息Item（分享次数已+1）
         */
        default void onShareCompleted(MessageCenterItem item) {
            // 默认空实现
        }
    }
    
    /**
     * The item travels as a Serializable in the arguments, so it is restored with the fragment.
     */
    public static ShareBottomSheetDialog newInstance(MessageCenterItem item) {
        ShareBottomSheetDialog fragment = new ShareBottomSheetDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = (MessageCenterItem) getArguments().getSerializable(ARG_ITEM);
        }
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 先创建dialog，后续在onStart中设置展开状态
        dialog = new BottomSheetDialog(requireContext(), R.style.BottomDialog);
        // 禁止点击外部关闭
        dialog.setCanceledOnTouchOutside(false);
        // Outside taps are disabled so closing goes through the overlay listener, which uses the
        // animated dismiss().
        return dialog;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // 在onStart中设置展开模式，此时behavior已创建
        if (dialog != null) {
            // With fit-to-contents, skip-collapsed and the expanded state, the sheet opens at full
            // content height and never rests half open.
            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            behavior.setFitToContents(true);
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_share_bottom_sheet, container, false);
        
        // 获取背景遮罩和内容卡片
        backgroundOverlay = rootView.findViewById(R.id.background_overlay);
        contentCard = rootView.findViewById(R.id.content_card);
        
        // 点击背景遮罩关闭
        if (backgroundOverlay != null) {
            // Calls the overridden dismiss() so the slide-out animation plays.
            backgroundOverlay.setOnClickListener(v -> dismiss());
        }
        
        // 应用进入动画：从底部弹出
        if (getContext() != null && contentCard != null) {
            android.view.animation.Animation animIn = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom_content);
            contentCard.startAnimation(animIn);
        }
        
        LinearLayout btnShareFriend = rootView.findViewById(R.id.btn_share_friend);
        LinearLayout btnShareWechat = rootView.findViewById(R.id.btn_share_wechat);
        LinearLayout btnShareMoments = rootView.findViewById(R.id.btn_share_moments);
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
        
        // The order matters: the count is raised before notifyShareCompleted, so a count of 4
        // reaches onShareCompleted as 5.
        btnShareFriend.setOnClickListener(v -> {
            if (listener != null && item != null) {
                listener.onShareToFriend(item);
            }
            // 添加分享事件
            trackShare("APP");
            // 先更新分享次数（不调用notify，避免提前更新UI）
            incrementShareCount();
            // 然后通知外部（此时会读取到+1后的正确值）
            notifyShareCompleted();
            dismiss();
        });
        
        // shareToWeChat returns before the share is sent, because it finishes on a background
        // thread, so the count is raised as soon as the tap is handled.
        btnShareWechat.setOnClickListener(v -> {
            if (item != null) {
                // 分享到微信好友（SCENE_SESSION = 0）
                WeChatShareHelper.shareToWeChat(requireContext(), item, WeChatShareHelper.SHARE_TO_FRIEND);
                if (listener != null) {
                    listener.onShareToWechat(item);
                }
            }
            // 添加分享事件
            trackShare("wechat");
            incrementShareCount();
            notifyShareCompleted();
            dismiss();
        });
        
        // Same flow as the WeChat button, but with the Moments scene and the tracking type
        // "wx_friend".
        btnShareMoments.setOnClickListener(v -> {
            if (item != null) {
                // 分享到朋友圈（SCENE_TIMELINE = 1）
                WeChatShareHelper.shareToWeChat(requireContext(), item, WeChatShareHelper.SHARE_TO_MOMENTS);
                if (listener != null) {
                    listener.onShareToMoments(item);
                }
            }
            // 添加分享事件
            trackShare("wx_friend");
            incrementShareCount();
            notifyShareCompleted();
            dismiss();
        });
        
        // Cancel only closes; nothing is tracked or counted.
        btnCancel.setOnClickListener(v -> dismiss());
        
        return rootView;
    }
    
    @Override
    public void dismiss() {
        // The animated path runs only when the view exists, no exit animation is running and the
        // fragment still has a context.
        if (rootView != null && !isAnimatingDismiss && getContext() != null) {
            isAnimatingDismiss = true;
            
            // 应用退出动画：向下移出屏幕
            android.view.animation.Animation animOut = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom_content);
            animOut.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                @Override
                public void onAnimationStart(android.view.animation.Animation animation) {
                }
                
                @Override
                public void onAnimationEnd(android.view.animation.Animation animation) {
                    // 确保Fragment仍然附加
                    if (ShareBottomSheetDialog.this.isAdded()) {
                        try {
                            // State loss is allowed because the animation can end after the host
                            // has saved its state; exceptions here are swallowed.
                            ShareBottomSheetDialog.super.dismissAllowingStateLoss();
                        } catch (Exception e) {
                            // 忽略因状态已保存或非法导致的异常，避免崩溃
                        }
                    }
                    // Cleared after the close, so a later dismiss() on a reused instance can
                    // animate again.
                    isAnimatingDismiss = false;
                }
                
                @Override
                public void onAnimationRepeat(android.view.animation.Animation animation) {
                }
            });
            
            if (contentCard != null) {
                contentCard.startAnimation(animOut);
            } else {
                // Without a content card there is nothing to animate, so the dialog closes at
                // once.
                super.dismiss();
                isAnimatingDismiss = false;
            }
        } else {
            super.dismiss();
        }
    }
    
    /**
     * 追踪分享事件
     */
    private void trackShare(String shareType) {
        // Without an item there is no message id to report.
        if (item == null) {
            return;
        }
        
        // Tracking errors are logged and never interrupt the share flow.
        try {
            ShareTrackingService service = ShareTrackingService.getInstance();
            service.trackShare(item.getMessageId(), shareType, pageName);
        } catch (Exception e) {
            // 追踪失败不影响分享功能，仅记录日志
            android.util.Log.w("ShareBottomSheetDialog", "分享追踪失败: " + e.getMessage());
        }
    }
    
    /**
     * 增加本地分享次数
     */
    private void incrementShareCount() {
        if (item != null) {
            // Only the in-memory item changes; the listener receives this same object in
            // onShareCompleted.
            item.setShareCount(item.getShareCount() + 1);
        }
    }
    
    /**
     * 通知分享完成，用于更新UI
     */
    private void notifyShareCompleted() {
        if (listener != null && item != null) {
            listener.onShareCompleted(item);
        }
    }
    
    /**
     * Must be set before the user taps a button; a null listener makes every callback a no-op.
     */
    public void setOnShareActionListener(OnShareActionListener listener) {
        this.listener = listener;
    }
    
    /**
     * 设置页面名称，用于分享追踪
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
