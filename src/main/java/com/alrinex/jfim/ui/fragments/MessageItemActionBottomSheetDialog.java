/*
 * Shows a bottom sheet with reply, delete and report actions for one message, and passes the
 * caller's payload back through a listener. The static show helpers build an instance, set the
 * payload, flags and listener through setters, then show it. onCreateDialog makes a sheet that
 * ignores outside touches, onStart opens it fully expanded, and onCreateView hides the reply or
 * delete rows by flag and wires the clicks. The overlay and every button go through the overridden
 * dismiss, which slides the content card out before the real dismissal. Payload, listener and
 * flags are held only in fields, not in fragment arguments.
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
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alrinex.jfim.R;

/**
 * 描述：消息项操作底部弹窗（回复/删除/举报）
 * 支持 showReply、showDelete 控制是否显示回复、删除
 */
public class MessageItemActionBottomSheetDialog extends DialogFragment {
    private static final String TAG = "MessageItemActionSheet";

    /**
     * Each callback gets the payload given to show and runs only when both the listener and the
     * payload are non-null; the sheet closes after the click either way.
     */
    public interface OnItemActionListener {
        void onReply(Object payload);
        void onDelete(Object payload);
        void onReport(Object payload);
    }

    /**
     * Shows both the reply and the delete rows.
     */
    public static void show(FragmentManager fragmentManager, Object payload, OnItemActionListener listener) {
        show(fragmentManager, payload, true, true, listener);
    }

    /**
     * Delete stays visible; only reply is optional.
     */
    public static void show(FragmentManager fragmentManager, Object payload, boolean showReply, OnItemActionListener listener) {
        show(fragmentManager, payload, showReply, true, listener);
    }

    /**
     * The flags are read once, when onCreateView builds the layout, so they must be set before the
     * view is created.
     */
    public static void show(FragmentManager fragmentManager, Object payload, boolean showReply, boolean showDelete, OnItemActionListener listener) {
        MessageItemActionBottomSheetDialog dialog = new MessageItemActionBottomSheetDialog();
        dialog.setPayload(payload);
        dialog.setShowReply(showReply);
        dialog.setShowDelete(showDelete);
        dialog.setOnItemActionListener(listener);
        dialog.show(fragmentManager, TAG);
    }

    /**
     * Kept so that onStart can reach the sheet behavior; it is null until onCreateDialog runs.
     */
    private BottomSheetDialog dialog;
    private View rootView;
    private View backgroundOverlay;
    private View contentCard;
    private OnItemActionListener listener;
    private Object payload;
    private boolean showReply = true;
    private boolean showDelete = true;
    /**
     * Set while the slide-out runs; a second dismiss call in that time goes straight to
     * super.dismiss instead of starting another animation.
     */
    private boolean isAnimatingDismiss = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new BottomSheetDialog(requireContext(), R.style.BottomDialog);
        // Outside touches on the window do nothing; closing from outside goes through the layout's
        // overlay view, so it gets the exit animation.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            // Fit-to-contents, skip-collapsed and the expanded state make the sheet open at its
            // full content height with no half-open step.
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
        rootView = inflater.inflate(R.layout.dialog_message_item_action_bottom_sheet, container, false);
        backgroundOverlay = rootView.findViewById(R.id.background_overlay);
        contentCard = rootView.findViewById(R.id.content_card);

        // 点击外部区域关闭弹窗
        if (backgroundOverlay != null) {
            // Goes through the overridden dismiss, so the card animates out.
            backgroundOverlay.setOnClickListener(v -> dismiss());
        }

        // 启动进入动画
        if (getContext() != null && contentCard != null) {
            // Only the card slides in; the overlay appears at once.
            Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom_content);
            contentCard.startAnimation(slideIn);
        }

        View lineReply = rootView.findViewById(R.id.line_reply);
        LinearLayout btnReply = rootView.findViewById(R.id.btn_reply);
        LinearLayout btnDelete = rootView.findViewById(R.id.btn_delete);
        View lineDelete = rootView.findViewById(R.id.line_delete);
        LinearLayout btnReport = rootView.findViewById(R.id.btn_report);
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);

        // 根据 showReply 控制回复按钮可见性
        if (!showReply && btnReply != null) {
            btnReply.setVisibility(View.GONE);
            if (lineReply != null) {
                lineReply.setVisibility(View.GONE);
            }
        }
        // 根据 showDelete 控制删除按钮可见性
        if (!showDelete && btnDelete != null) {
            btnDelete.setVisibility(View.GONE);
            if (lineDelete != null) {
                lineDelete.setVisibility(View.GONE);
            }
        }

        if (btnReply != null) {
            btnReply.setOnClickListener(v -> {
                // With no payload the action is skipped, but the sheet still closes.
                if (listener != null && payload != null) {
                    listener.onReply(payload);
                }
                dismiss();
            });
        }
        if (btnDelete != null) {
            btnDelete.setOnClickListener(v -> {
                if (listener != null && payload != null) {
                    listener.onDelete(payload);
                }
                dismiss();
            });
        }
        // Report and cancel are used without a null check, so the layout must contain both ids,
        // unlike reply and delete.
        btnReport.setOnClickListener(v -> {
            if (listener != null && payload != null) {
                listener.onReport(payload);
            }
            dismiss();
        });
        btnCancel.setOnClickListener(v -> dismiss());
        return rootView;
    }

    @Override
    public void dismiss() {
        // Dismisses at once when there is no view to animate, when an exit animation is already
        // running, or when there is no context.
        if (rootView == null || isAnimatingDismiss || getContext() == null) {
            super.dismiss();
            return;
        }
        isAnimatingDismiss = true;
        Animation slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom_content);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The isAdded check skips fragments that were removed meanwhile. The state-loss
                // variant lets the close go through even if the animation ends after the host
                // saved its state, and any exception is swallowed.
                if (isAdded()) {
                    try {
                        MessageItemActionBottomSheetDialog.super.dismissAllowingStateLoss();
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
            // With no card, no animation end will clear the flag, so it is cleared here.
            super.dismiss();
            isAnimatingDismiss = false;
        }
    }

    /**
     * The listener and payload are read at click time, so unlike the flags they may be set at any
     * point before a click.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setShowReply(boolean showReply) {
        this.showReply = showReply;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
