/*
 * Shows a bottom sheet that shares an app download page through WeChat, either to a chat or to
 * Moments, with a cancel button and a tappable background. onCreateDialog builds a sheet that
 * ignores outside touches, and onStart forces it fully expanded. onCreateView wires the buttons
 * and slides the content card in. The buttons and background close through the overridden dismiss,
 * which plays a slide-out animation before the real dismissal; a call made while that animation is
 * running dismisses at once.
 */
package com.alrinex.jfim.ui.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alrinex.jfim.R;

/**
 * 统一分享底部弹框
 */
public class AppShareBottomSheetDialog extends DialogFragment {

    private View rootView;
    /**
     * Kept so onStart can reach the sheet's BottomSheetBehavior.
     */
    private BottomSheetDialog dialog;
    /**
     * True while the slide-out animation is running; reset when it ends or when there is no card
     * to animate.
     */
    private boolean isAnimatingDismiss = false;
    private View backgroundOverlay;
    private View contentCard;

    // 分享内容常量
    private static final String SHARE_URL = "https://m.download.example/#/app-download";
    private static final String SHARE_TITLE = "RUSYI";
    private static final String SHARE_DESC = "中俄沟通，从未如此简单\n高效翻译实时中俄互译，沟通无障碍";

    /**
     * Takes no arguments because every shared value comes from the constants above.
     */
    public static AppShareBottomSheetDialog newInstance() {
        return new AppShareBottomSheetDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new BottomSheetDialog(requireContext(), R.style.BottomDialog);
        // Outside touches do not cancel; the background overlay's click handler closes the sheet
        // instead, through the animated dismiss.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            // Together with skipCollapsed and STATE_EXPANDED, the sheet opens at the full height
            // of its content, and dragging it down hides it instead of stopping at a collapsed
            // height.
            behavior.setFitToContents(true);
            // 设置初始状态为完全展开
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_share_bottom_sheet, container, false);

        // 获取背景和内容卡片的引用
        backgroundOverlay = rootView.findViewById(R.id.background_overlay);
        contentCard = rootView.findViewById(R.id.content_card);

        // 设置背景点击监听，点击空白区域关闭弹框
        if (backgroundOverlay != null) {
            // Tapping the dimmed area closes the sheet through the animated dismiss.
            backgroundOverlay.setOnClickListener(v -> dismiss());
        }

        // 从底部向上滑动的入场动画
        if (getContext() != null && contentCard != null) {
            // The entry animation is skipped, not failed, when the context or the card is missing.
            Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom_content);
            contentCard.startAnimation(slideInAnimation);
        }

        // 获取各个按钮 - 使用 LinearLayout 容器
        LinearLayout btnShareToFriend = rootView.findViewById(R.id.btn_share_friend);
        // Unlike the overlay and card, these lookups are not null-checked, so the layout must
        // contain all four ids or setting their listeners throws.
        LinearLayout btnShareToWechat = rootView.findViewById(R.id.btn_share_wechat);
        LinearLayout btnShareToWechatMoments = rootView.findViewById(R.id.btn_share_moments);
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);

        // 隐藏[分享给 IM好友]按钮
        btnShareToFriend.setVisibility(View.GONE);

        // 加载应用图标
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // 分享到微信好友
        btnShareToWechat.setOnClickListener(v -> {
            // The icon is decoded once per view creation and shared by both share buttons; the
            // sheet dismisses right after the share request is handed off.
            WeChatShareHelper.shareWebPage(requireContext(), SHARE_URL, SHARE_TITLE, SHARE_DESC, iconBitmap, WeChatShareHelper.SHARE_TO_FRIEND);
            dismiss();
        });

        // 分享到微信朋友圈
        btnShareToWechatMoments.setOnClickListener(v -> {
            WeChatShareHelper.shareWebPage(requireContext(), SHARE_URL, SHARE_TITLE, SHARE_DESC, iconBitmap, WeChatShareHelper.SHARE_TO_MOMENTS);
            dismiss();
        });

        // 取消按钮
        btnCancel.setOnClickListener(v -> dismiss());

        return rootView;
    }

    @Override
    public void dismiss() {
        // The animated path needs a view, a context and no slide-out already running; any other
        // case, including a second call mid-animation, dismisses immediately.
        if (rootView != null && !isAnimatingDismiss && getContext() != null) {
            isAnimatingDismiss = true;
            Animation slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom_content);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fragment may have been removed during the animation.
                    // dismissAllowingStateLoss also works after state is saved, and any exception
                    // from it is swallowed.
                    if (isAdded()) {
                        try {
                            // Calls the superclass directly so it doesn't re-enter this override.
                            AppShareBottomSheetDialog.super.dismissAllowingStateLoss();
                        } catch (Exception ignored) {
                        }
                    }
                    isAnimatingDismiss = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            if (contentCard != null) {
                contentCard.startAnimation(slideOutAnimation);
            } else {
                // Without a card no animation runs and onAnimationEnd never fires, so the flag is
                // reset here.
                super.dismiss();
                isAnimatingDismiss = false;
            }
        } else {
            // 如果 rootView 或 context 为 null，直接调用父类方法
            super.dismiss();
        }
    }
}
