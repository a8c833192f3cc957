/*
 * Shows a bottom sheet for sharing a web page to WeChat friends or Moments, or cancelling.
 * newInstance packs the link, title, description and thumbnail URL into arguments, and onCreate
 * reads them back into fields. onCreateDialog and onStart build a sheet that opens fully expanded,
 * and onCreateView wires its buttons. A share click starts the close animation and then calls
 * shareToWechat, which picks a thumbnail (the launcher icon, or an image downloaded on a worker
 * thread) before handing everything to WeChatShareHelper.shareWebPage. dismiss is overridden so
 * closes requested through it play a slide-out animation first, guarded by the isAnimatingDismiss
 * flag.
 */
package com.alrinex.jfim.userdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.share.WeChatShareHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享底部弹窗
 * 支持分享到微信好友、朋友圈
 */
public class MerchantShareBottomSheetDialog extends DialogFragment {

    /**
     * Argument keys shared by newInstance (writer) and onCreate (reader); both sides must use the
     * same strings.
     */
    private static final String TAG = "MerchantShare";
    private static final String ARG_URL = "share_url";
    private static final String ARG_TITLE = "share_title";
    private static final String ARG_DESC = "share_desc";
    private static final String ARG_THUMB_URL = "share_thumb_url";

    /**
     * Kept so onStart can reach the sheet's BottomSheetBehavior; set in onCreateDialog.
     */
    private BottomSheetDialog dialog;
    private View rootView;
    private View backgroundOverlay;
    private View contentCard;
    /**
     * True while the slide-out animation runs, so a second dismiss during it closes at once
     * instead of starting another animation.
     */
    private boolean isAnimatingDismiss = false;

    /**
     * Stay null if the fragment has no arguments, because onCreate only fills them when
     * getArguments() is not null.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String thumbUrl;

    /**
     * Creates the fragment through arguments so the values are restored if the system recreates
     * it.
     */
    public static MerchantShareBottomSheetDialog newInstance(String url, String title, String desc, String thumbUrl) {
        MerchantShareBottomSheetDialog dialog = new MerchantShareBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESC, desc);
        args.putString(ARG_THUMB_URL, thumbUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString with a default returns "" both for an absent key and for a stored
            // null, so newInstance(null, ...) leaves shareUrl as "".
            shareUrl = getArguments().getString(ARG_URL, "");
            shareTitle = getArguments().getString(ARG_TITLE, "");
            shareDesc = getArguments().getString(ARG_DESC, "");
            thumbUrl = getArguments().getString(ARG_THUMB_URL, "");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        dialog = new BottomSheetDialog(context, R.style.BottomDialog);
        // Touches outside the sheet do not cancel it; the overlay view and the cancel button route
        // closing through the animated dismiss instead.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            // Done in onStart because the behavior belongs to the dialog created in
            // onCreateDialog, which exists by now.
            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            behavior.setFitToContents(true);
            // Skipping the collapsed state means dragging down hides the sheet rather than
            // stopping at a peek height.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater,
                             @Nullable android.view.ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_share_bottom_sheet, container, false);

        backgroundOverlay = rootView.findViewById(R.id.background_overlay);
        contentCard = rootView.findViewById(R.id.content_card);

        if (backgroundOverlay != null) {
            // Tapping the dimmed overlay inside the layout closes via the animated dismiss.
            backgroundOverlay.setOnClickListener(v -> dismiss());
        }

        // Plays the slide-in each time the view is created; skipped if the fragment is detached or
        // the layout lacks content_card.
        if (getContext() != null && contentCard != null) {
            Animation slideInAnimation = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom_content);
            contentCard.startAnimation(slideInAnimation);
        }

        // 点击事件
        LinearLayout btnShareFriend = rootView.findViewById(R.id.btn_share_friend);
        LinearLayout btnShareWechat = rootView.findViewById(R.id.btn_share_wechat);
        LinearLayout btnShareMoments = rootView.findViewById(R.id.btn_share_moments);
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);

        // The friend entry is hidden; sharing to friends goes through btn_share_wechat below.
        if (btnShareFriend != null) {
            btnShareFriend.setVisibility(View.GONE);
        }

        btnShareWechat.setOnClickListener(v -> {
            Log.e(TAG, "onCreateView: ddddddddddddddddddd" );
            FragmentActivity activity = getActivity();
            Log.d(TAG, "btnShareWechat clicked, activity=" + activity + ", url=" + shareUrl);
            // The activity is read before dismiss, and shareToWechat runs right after it while the
            // slide-out is still playing, not after it ends.
            dismiss();
            // 0：微信好友
            shareToWechat(activity, WeChatShareHelper.SHARE_TO_FRIEND);
        });

        btnShareMoments.setOnClickListener(v -> {
            Log.e(TAG, "onCreateView: cccccccccccccccccccccccc");
            FragmentActivity activity = getActivity();
            Log.d(TAG, "btnShareMoments clicked, activity=" + activity + ", url=" + shareUrl);
            dismiss();
            // 1：朋友圈
            shareToWechat(activity, WeChatShareHelper.SHARE_TO_MOMENTS);
        });

        btnCancel.setOnClickListener(v -> dismiss());

        return rootView;
    }

    /**
     * 执行分享到微信
     */
    private void shareToWechat(Activity activity, int scene) {
        if (activity == null) {
            Log.e(TAG, "shareToWechat: activity is null, abort");
            return;
        }

        Log.d(TAG, "shareToWechat: shareType=" + scene + ", thumbUrl=" + thumbUrl + ", wxInstalled=" + WeChatShareHelper.isWeChatInstalled());

        // With an empty thumbnail URL the launcher icon is decoded and shared at once on the
        // calling thread; any other value goes to the network branch.
        if (TextUtils.isEmpty(thumbUrl)) {
            // 使用默认APP图标
            Bitmap defaultThumb = BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.ic_launcher);
            WeChatShareHelper.shareWebPage(activity, shareUrl, shareTitle, shareDesc, defaultThumb, scene);
        } else {
            // 后台线程下载缩略图后分享
            final String finalUrl = shareUrl;
            final String finalTitle = shareTitle;
            final String finalDesc = shareDesc;
            final String finalThumbUrl = thumbUrl;

            // The download blocks for up to about 16 seconds (8 s connect plus 8 s read), so it
            // runs off the UI thread, using copies of the fields taken before starting.
            new Thread(() -> {
                Bitmap thumbBitmap = downloadBitmap(finalThumbUrl);
                if (thumbBitmap == null) {
                    // 下载失败，使用默认图标
                    thumbBitmap = BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.ic_launcher);
                }
                final Bitmap finalThumb = thumbBitmap;

                // Sharing is posted back to the UI thread once a bitmap exists, either the
                // downloaded one or the launcher-icon fallback.
                activity.runOnUiThread(() -> {
                    WeChatShareHelper.shareWebPage(activity, finalUrl, finalTitle, finalDesc, finalThumb, scene);
                });
            }).start();
        }
    }

    /**
     * 同步下载图片
     */
    private static Bitmap downloadBitmap(String urlString) {
        // Opens the URL, decodes the body into a Bitmap and returns it; returns null on any
        // exception or when the data cannot be decoded.
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            // Timeouts are in milliseconds: 8000 means 8 seconds each for connecting and for
            // reading.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            // Every failure, including a malformed URL, collapses to null, which the caller
            // replaces with the launcher icon.
            return null;
        } finally {
            // Runs on both the success and error paths, so the stream and connection are closed
            // even when decoding throws.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                    // ignore
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Replaces the immediate close with a slide-out animation of the content card, closing the
     * fragment when the animation ends.
     */
    @Override
    public void dismiss() {
        // Without a view, with an animation already running, or when detached, it falls back to
        // the plain close.
        if (rootView == null || isAnimatingDismiss || getContext() == null) {
            super.dismiss();
            return;
        }

        // Set before the animation starts so any dismiss call made during it takes the immediate
        // branch above.
        isAnimatingDismiss = true;
        Animation slideOutAnimation = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom_content);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped if the fragment was already removed while animating; the
                // allowing-state-loss variant still works after state has been saved.
                if (isAdded()) {
                    try {
                        MerchantShareBottomSheetDialog.super.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        // ignore
                    }
                }
                // Reset in every case so a later dismiss can animate again.
                isAnimatingDismiss = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        if (contentCard != null) {
            contentCard.startAnimation(slideOutAnimation);
        } else {
            // Without a content card there is nothing to animate, so it closes at once and clears
            // the flag set just above.
            super.dismiss();
            isAnimatingDismiss = false;
        }
    }
}
