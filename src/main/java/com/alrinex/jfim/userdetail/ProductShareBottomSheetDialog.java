/*
 * A bottom sheet that shares a web page to WeChat, either to a chat or to Moments. newInstance
 * packs the link, title, description and thumbnail URL into the fragment arguments, and onCreate
 * reads them back. onCreateView wires each share button to dismiss the sheet first and then call
 * shareToWechat. shareToWechat uses the launcher icon as the thumbnail when no thumbnail URL is
 * set. Otherwise it downloads the image on a worker thread and calls the share helper back on the
 * UI thread. dismiss is overridden to slide the content card out before the fragment is removed,
 * and isAnimatingDismiss keeps that animation from restarting.
 */
package com.alrinex.jfim.userdetail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.alrinex.jfim.ui.share.WeChatShareHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 商品分享 BottomSheetDialog
 */
public class ProductShareBottomSheetDialog extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreate, so the two must stay in step.
     */
    private static final String ARG_URL = "share_url";
    private static final String ARG_TITLE = "share_title";
    private static final String ARG_DESC = "share_desc";
    private static final String ARG_THUMB_URL = "share_thumb_url";

    /**
     * These stay null when the fragment has no arguments bundle, and hold "" for any value that
     * was passed as null.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String thumbUrl;
    private BottomSheetDialog dialog;
    private View rootView;
    private View backgroundOverlay;
    private View contentCard;
    /**
     * True from the start of the slide-out animation until it ends; while it is set, a second
     * dismiss call closes the sheet at once.
     */
    private boolean isAnimatingDismiss = false;

    public static ProductShareBottomSheetDialog newInstance(String url, String title, String desc, String thumbUrl) {
        ProductShareBottomSheetDialog fragment = new ProductShareBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESC, desc);
        args.putString(ARG_THUMB_URL, thumbUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString with a default also returns "" when null was stored, so a null
            // thumbnail URL later takes the TextUtils.isEmpty branch.
            shareUrl = getArguments().getString(ARG_URL, "");
            shareTitle = getArguments().getString(ARG_TITLE, "");
            shareDesc = getArguments().getString(ARG_DESC, "");
            thumbUrl = getArguments().getString(ARG_THUMB_URL, "");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new BottomSheetDialog(requireContext(), R.style.BottomDialog);
        // Outside taps do not cancel the dialog; the full-screen background overlay handles them
        // through the animated dismiss instead.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            // Skipping the collapsed state means a downward drag hides the sheet rather than
            // leaving it half open, and the sheet is forced fully expanded each time it starts.
            behavior.setFitToContents(true);
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_share_bottom_sheet, container, false);
        backgroundOverlay = rootView.findViewById(R.id.background_overlay);
        contentCard = rootView.findViewById(R.id.content_card);

        // 背景点击关闭
        if (backgroundOverlay != null) {
            // This goes through the overridden dismiss, so a background tap also plays the
            // slide-out animation.
            backgroundOverlay.setOnClickListener(v -> dismiss());
        }

        // 内容区出场动画
        if (getContext() != null && contentCard != null) {
            Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom_content);
            contentCard.startAnimation(slideIn);
        }

        // 好友
        LinearLayout btnFriend = rootView.findViewById(R.id.btn_share_friend);
        // 微信
        LinearLayout btnWechat = rootView.findViewById(R.id.btn_share_wechat);
        // 朋友圈
        LinearLayout btnMoments = rootView.findViewById(R.id.btn_share_moments);
        // 取消按钮
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);

        // 隐藏好友分享入口
        if (btnFriend != null) {
            // The friend entry stays in the layout but is hidden. The WeChat button below takes
            // over the SHARE_TO_FRIEND scene.
            btnFriend.setVisibility(View.GONE);
        }


        btnWechat.setOnClickListener(v -> {
            // dismiss runs first. On the animated path the fragment stays attached until the
            // animation ends, so shareToWechat can still get the activity.
            dismiss();
            shareToWechat(WeChatShareHelper.SHARE_TO_FRIEND);
        });

        btnMoments.setOnClickListener(v -> {
            dismiss();
            shareToWechat(WeChatShareHelper.SHARE_TO_MOMENTS);
        });

        btnCancel.setOnClickListener(v -> {
            dismiss();
        });

        return rootView;
    }

    /**
     * 分享到微信
     *
     * @param scene 分享场景：0 微信会话 / 1 朋友圈
     */

    private void shareToWechat(int scene) {
        android.app.Activity activity = getActivity();
        // With no host activity there is nothing to share from, so the call is dropped without
        // feedback.
        if (activity == null) return;

        if (TextUtils.isEmpty(thumbUrl)) {
            // An empty thumbnail URL skips the network: the launcher icon is decoded on the
            // calling thread and the share starts at once.
            Bitmap defaultThumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
            WeChatShareHelper.shareWebPage(activity, shareUrl, shareTitle, shareDesc, defaultThumb, scene);
        } else {
            // The fields are copied into locals so the worker thread captures fixed values instead
            // of reading the fragment.
            String localUrl = shareUrl;
            String localTitle = shareTitle;
            String localDesc = shareDesc;
            String localThumbUrl = thumbUrl;

            // 异步下载缩略图，将 scene 带入，且 bitmap 下载在后台完成，回到主线程再调用 API
            new Thread(() -> {
                Bitmap thumbBitmap = downloadBitmap(localThumbUrl);
                if (thumbBitmap == null) {
                    // If the download fails or the bytes do not decode, the launcher icon is used,
                    // so a share is always sent.
                    thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                }
                final Bitmap finalBitmap = thumbBitmap;
                // The activity captured above is used rather than the fragment, so the share still
                // runs after the sheet has been removed.
                activity.runOnUiThread(() -> {
                    WeChatShareHelper.shareWebPage(activity, localUrl, localTitle, localDesc, finalBitmap, scene);
                });
            }).start();

        }
    }


    /**
     * 下载缩略图
     */
    private static Bitmap downloadBitmap(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each have their own 8-second limit, so a stalled server can
            // hold the worker thread for up to about 16 seconds.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            try {
                conn.connect();
                try (InputStream is = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(is);
                }
            } finally {
                // The connection is disconnected even when decoding throws. The try-with-resources
                // block closes the stream first.
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void dismiss() {
        // 无法播放动画或已在动画中时直接关闭
        if (rootView == null || isAnimatingDismiss || getContext() == null) {
            // A null rootView means the view was never created, so there is no card to animate.
            super.dismiss();
            return;
        }

        // The flag is set before the animation starts so that a re-entrant dismiss, such as a
        // double tap, falls into the direct branch above.
        isAnimatingDismiss = true;

        // 使用内容区域下滑消失动画
        Animation slideOutBottomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom_content);

        // The real removal happens in onAnimationEnd; dismissAllowingStateLoss there avoids the
        // exception a plain dismiss would raise if state was saved during the animation.
        slideOutBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 确保Fragment仍然附加到Activity
                if (isAdded()) {
                    try {
                        // The qualified super call goes to DialogFragment.dismissAllowingStateLoss
                        // and bypasses this override's animation path.
                        ProductShareBottomSheetDialog.super.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        // 忽略可能的异常
                    }
                }
                // The flag is cleared even when the fragment is already detached, leaving the
                // object ready for a later dismiss.
                isAnimatingDismiss = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (contentCard != null) {
            contentCard.startAnimation(slideOutBottomAnimation);
        } else {
            // 如果contentCard为null，直接关闭
            super.dismiss();
            // The direct close is synchronous here, so the flag can be cleared straight away
            // instead of waiting for an animation callback.
            isAnimatingDismiss = false;
        }
    }
}
