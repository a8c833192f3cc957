/*
 * Binds a moment share message to a card that shows a title, optional content text and a cover
 * image, and makes the card open a detail screen. layoutVariableViews first checks the message
 * type, then fills each view, then loads the image with Glide or falls back to a default icon.
 * Views found in the constructor are reused across binds, so each branch sets visibility and image
 * explicitly.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.MomentShareMessageBean;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

/**
 * Moment Share Message Holder
 * Displays moment share cards with image, title and content
 */
public class MomentShareMessageHolder extends MessageContentHolder {

    private static final String TAG = "MomentShareMessageHolder";

    private ImageView ivMomentImage;
    private TextView tvMomentTitle;
    private TextView tvMomentContent;
    private TextView tvMomentTag;

    public MomentShareMessageHolder(View itemView) {
        super(itemView);
        ivMomentImage = itemView.findViewById(R.id.iv_moment_image);
        tvMomentTitle = itemView.findViewById(R.id.tv_moment_title);
        tvMomentContent = itemView.findViewById(R.id.tv_moment_content);
        tvMomentTag = itemView.findViewById(R.id.tv_moment_tag);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.moment_share_message_layout;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // A message of another type is logged and skipped, and the views keep whatever a previous
        // bind set.
        if (!(msg instanceof MomentShareMessageBean)) {
            TUIChatLog.e(TAG, "layoutVariableViews: msg is not MomentShareMessageBean");
            return;
        }

        MomentShareMessageBean momentMsg = (MomentShareMessageBean) msg;

        // Set title
        String title = momentMsg.getTitle();
        // The title falls back to the username, and then to a fixed default label if both are
        // empty.
        if (TextUtils.isEmpty(title)) {
            title = momentMsg.getUsername();
        }
        tvMomentTitle.setText(TextUtils.isEmpty(title) ? "朋友圈分享" : title);


        // Set content
        String content = momentMsg.getContent();
        // Empty content hides the text view so the card does not keep a blank row.
        if (TextUtils.isEmpty(content)) {
            tvMomentContent.setVisibility(View.GONE);
        } else {
            tvMomentContent.setVisibility(View.VISIBLE);
            tvMomentContent.setText(content);
        }

        // Load cover image
        String imageUrl = momentMsg.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            ivMomentImage.setVisibility(View.VISIBLE);
            // Loads the image with 4dp rounded corners and no placeholder.
            GlideEngine.loadCornerImageWithoutPlaceHolder(ivMomentImage, imageUrl,
                    new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target target, boolean isFirstResource) {
                            // On failure it shows the default icon; returning false leaves Glide's
                            // own failure handling in place.
                            TUIChatLog.e(TAG, "onLoadFailed e=" + e);
                            ivMomentImage.setImageResource(com.tencent.qcloud.tuikit.timcommon.R.drawable.core_default_user_icon_light);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model,
                                                       Target target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            // Returning false lets Glide put the loaded image into the view as
                            // usual.
                            return false;
                        }
                    },
                    ScreenUtil.dip2px(4));
        } else {
            ivMomentImage.setVisibility(View.VISIBLE);
            // Clearing cancels any load started for this view by an earlier bind, so a late result
            // cannot replace the default icon.
            Glide.with(ivMomentImage).clear(ivMomentImage);
            ivMomentImage.setImageResource(com.tencent.qcloud.tuikit.timcommon.R.drawable.core_default_user_icon_light);
        }
        // Make the card clickable
        msgContentFrame.setClickable(true);

        // The IDs are read into locals so the click listener captures plain values rather than the
        // bean.
        long momentMessageId = momentMsg.getMomentMessageId();
        long momentUserId = momentMsg.getMomentUserId();
        msgContentFrame.setOnClickListener(v -> {
            // Open message detail page
            Bundle bundle = new Bundle();
            bundle.putLong("user_id", momentUserId);
            bundle.putLong("message_id", momentMessageId);
            // The target activity is resolved by its name string through TUICore, with both IDs
            // and a target_tab of -1 as extras.
            bundle.putInt("target_tab", -1);
            TUICore.startActivity("MessageDetailActivity", bundle);
        });
    }
}
