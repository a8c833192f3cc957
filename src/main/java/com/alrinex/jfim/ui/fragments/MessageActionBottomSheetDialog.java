/*
 * Shows a bottom sheet with two actions (record audio, album image) and a cancel button, reporting
 * taps through an optional listener. onCreate sets the style, onCreateDialog builds the
 * BottomSheetDialog and keeps it in a field, and onCreateView inflates the layout and slides the
 * content card in. onStart then forces the sheet fully expanded. The overlay and all three buttons
 * call the overridden dismiss, which plays a slide-out on the card and only closes the fragment
 * when that animation ends, with isAnimatingDismiss shared between the click path and the
 * animation callback.
 */
package com.alrinex.jfim.ui.fragments;

import android.app.Dialog;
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
 * 消息操作底部弹出菜单
 */
public class MessageActionBottomSheetDialog extends DialogFragment {

    /**
     * May stay null; the buttons still close the sheet without reporting anything.
     */
    private OnActionClickListener listener;
    private View rootView;
    private View backgroundOverlay;
    private View contentCard;
    /**
     * True from the start of the slide-out until its end callback runs, so later dismiss calls can
     * tell an animation is in progress.
     */
    private boolean isAnimatingDismiss = false;
    private BottomSheetDialog dialog;

    public interface OnActionClickListener {
        void onRecordAudioClick();
        void onAlbumImageClick();
    }

    /**
     * Read at click time, so it only has to be set before the user taps an action.
     */
    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 创建BottomSheetDialog
        dialog = new BottomSheetDialog(requireContext(), R.style.BottomDialog);
        // Outside touches do not close the dialog; the layout's background overlay handles taps
        // instead, so closing goes through the animated dismiss.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 在onStart中配置BottomSheetBehavior，确保内容完全展开
        if (dialog != null) {
            // The dialog exists by onStart, so its behavior can be configured here rather than in
            // onCreateDialog.
            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            behavior.setFitToContents(true);
            // With collapsed skipped and the state set to expanded, the sheet opens at its full
            // content height and never rests at a peek height.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_message_action_bottom_sheet_new, container, false);
        backgroundOverlay = rootView.findViewById(R.id.background_overlay);
        contentCard = rootView.findViewById(R.id.content_card);

        // 设置背景遮罩点击事件
        if (backgroundOverlay != null) {
            backgroundOverlay.setOnClickListener(v -> dismiss());
        }

        // 设置内容区域从底部上滑动画
        if (getContext() != null && contentCard != null) {
            // Runs each time the view is created, so a recreated view slides in again.
            Animation slideInBottomContent = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom_content);
            contentCard.startAnimation(slideInBottomContent);
        }

        LinearLayout btnRecordAudio = rootView.findViewById(R.id.btn_record_audio);
        LinearLayout btnAlbumImage = rootView.findViewById(R.id.btn_album_image);
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);

        // The listener runs before dismiss, while the fragment is still added.
        btnRecordAudio.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecordAudioClick();
            }
            dismiss();
        });

        btnAlbumImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAlbumImageClick();
            }
            dismiss();
        });

        btnCancel.setOnClickListener(v -> dismiss());

        return rootView;
    }

    @Override
    public void dismiss() {
        // 防止重复执行下移动画
        if (rootView != null && !isAnimatingDismiss && getContext() != null) {
            // Set before the animation starts so a call made during it takes the else branch.
            isAnimatingDismiss = true;

            // 设置动画结束监听
            Animation slideOutBottomContent = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom_content);
            slideOutBottomContent.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画完成后再真正dismiss
                    if (isAdded()) {
                        try {
                            // The qualified super reaches DialogFragment from inside the anonymous
                            // listener and bypasses this override, so there is no recursion; it
                            // also tolerates state that has already been saved.
                            MessageActionBottomSheetDialog.super.dismissAllowingStateLoss();
                        } catch (Exception e) {
                            // 如果调用失败，忽略错误
                        }
                    }
                    // Cleared so a later dismiss can animate again.
                    isAnimatingDismiss = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            if (contentCard != null) {
                contentCard.startAnimation(slideOutBottomContent);
            } else {
                // 如果contentCard为null，直接dismiss
                super.dismiss();
                // No card to animate, so the sheet closes at once and the flag is cleared straight
                // away.
                isAnimatingDismiss = false;
            }
        } else {
            // 如果rootView或Context为null，或者正在执行动画，直接dismiss
            super.dismiss();
        }
    }
}
