/*
 * Shows the user's selected images and videos. Each is a MediaItem with a numeric media_type, a
 * source Uri and an optional thumbnail Uri. Every bind stops old playback and shows either the
 * photo layout or the video layout. Videos play through listeners that switch the holder between
 * the cover and the player. An AI notice overlay appears on at most one image, chosen by
 * setAiNoticeConfig. The pending cover-hiding step is a runnable posted on the cover view and
 * stored in the holder, so resetVideo can remove that exact runnable.
 */
package com.alrinex.jfim.ui.mesage.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.photoview.OnPhotoTapListener;
import com.tencent.qcloud.tuikit.timcommon.component.photoview.PhotoView;
import com.tencent.qcloud.tuikit.timcommon.component.videoview.IPlayer;
import com.tencent.qcloud.tuikit.timcommon.component.videoview.VideoView;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布媒体浏览适配器
 * 显示已选择的图片和视频
 */
public class PublishMediaBrowseAdapter extends RecyclerView.Adapter<PublishMediaBrowseAdapter.ViewHolder> {

    private static final String TAG = "PublishMediaBrowse";
    
    private List<MediaItem> mediaList = new ArrayList<>();
    private Context context;
    /**
     * Together with aiNoticePosition, this decides which image row gets the overlay; both must
     * match in onBindViewHolder.
     */
    private boolean showAiNotice = false;
    /**
     * The default of -1 matches no adapter position, so no overlay is shown until a real position
     * is set.
     */
    private int aiNoticePosition = -1;

    /**
     * 设置媒体列表
     * @param mediaList 媒体项列表
     */
    public void setMediaList(List<MediaItem> mediaList) {
        // A null list is treated as empty, and the caller's list is copied so later changes to it
        // do not affect the adapter.
        this.mediaList = mediaList != null ? new ArrayList<>(mediaList) : new ArrayList<>();
        notifyDataSetChanged();
    }
    
    /**
     * 设置AI提示显示状态
     * @param show 是否显示
     * @param position 显示AI提示的位置
     */
    public void setAiNoticeConfig(boolean show, int position) {
        // Stores an adapter position, which setMediaList does not move. notifyDataSetChanged
        // rebinds every row, so the previously chosen row loses its overlay.
        this.showAiNotice = show;
        this.aiNoticePosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_media_browse, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A recycled holder may still be playing an earlier video, so it is stopped before
        // rebinding.
        if (holder.videoView != null) {
            holder.videoView.stop();
        }
        MediaItem mediaItem = mediaList.get(position);
        // A null entry leaves the holder as it was last bound.
        if (mediaItem == null) {
            return;
        }

        // 1 为图片
        if (mediaItem.media_type == 1) {
            // 显示图片
            holder.photoViewLayout.setVisibility(View.VISIBLE);
            holder.videoViewLayout.setVisibility(View.GONE);
            
            // 设置AI提示文本
            holder.tvAiNoticeOverlay.setText(R.string.ai_notice);
            
            // 控制AI提示在选中图片上的显示/隐藏
            boolean shouldShowAiNotice = showAiNotice && position == aiNoticePosition;
            // For example, show set to true with position 2 puts the overlay on row 2 only if that
            // row is an image. Videos always hide it, and types other than 1 and 2 leave it as
            // last bound.
            holder.tvAiNoticeOverlay.setVisibility(shouldShowAiNotice ? View.VISIBLE : View.GONE);
            
            // 优先使用缩略图显示
            Uri displayUri = mediaItem.thumbnailUri != null ? mediaItem.thumbnailUri : mediaItem.uri;
            if (displayUri != null) {
                GlideEngine.loadImage(holder.photoView, displayUri.toString());
            }

            // 设置图片的点击事件，关闭弹窗
            holder.photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // The context is read at tap time; only an Activity context is finished, and
                    // any other context makes the tap do nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });

        // 2 为视频
        } else if (mediaItem.media_type == 2) {
            // 显示视频
            holder.photoViewLayout.setVisibility(View.GONE);
            holder.videoViewLayout.setVisibility(View.VISIBLE);
            
            // 视频不显示AI提示文本覆盖层
            holder.tvAiNoticeOverlay.setVisibility(View.GONE);
            
            // Starts every video bind in the cover state, with the play icon shown and the player
            // hidden.
            holder.videoPlayIcon.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);
            holder.videoCoverImage.setVisibility(View.VISIBLE);
            
            // 加载视频封面（优先使用缩略图）
            Uri displayUri = mediaItem.thumbnailUri != null ? mediaItem.thumbnailUri : mediaItem.uri;
            // The cover uses the thumbnail when there is one, otherwise the original uri. If both
            // are null, the cover is not reloaded.
            if (displayUri != null) {
                GlideEngine.loadImage(holder.videoCoverImage, displayUri.toString());
            }
            
            // 重置视频
            resetVideo(holder);
            
            // 设置播放按钮点击事件
            View.OnClickListener playClickListener = v -> {
                // 播放视频（使用原文件URI）
                if (mediaItem.uri != null) {
                    // Playback always uses the original uri, never the thumbnail. With no uri, the
                    // tap does nothing.
                    playVideo(holder, mediaItem.uri);
                }
            };
            holder.videoPlayIcon.setOnClickListener(playClickListener);
            holder.videoCoverImage.setOnClickListener(playClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // 释放视频资源
        if (holder.videoView != null) {
            // Stops playback when the view is recycled, so a video that has scrolled away does not
            // keep playing.
            holder.videoView.stop();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout photoViewLayout;
        PhotoView photoView;
        TextView tvAiNoticeOverlay;
        FrameLayout videoViewLayout;
        ImageView videoCoverImage;
        ImageView videoPlayIcon;
        VideoView videoView;
        /**
         * Set in onPrepared and kept so resetVideo can remove the same instance; it stays null
         * until the first prepared callback.
         */
        Runnable hideCoverRunnable;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoViewLayout = itemView.findViewById(R.id.photo_view_layout);
            photoView = itemView.findViewById(R.id.photo_view);
            tvAiNoticeOverlay = itemView.findViewById(R.id.tv_ai_notice_overlay);
            videoViewLayout = itemView.findViewById(R.id.video_view_layout);
            videoCoverImage = itemView.findViewById(R.id.video_cover_image);
            videoPlayIcon = itemView.findViewById(R.id.video_play_icon);
            videoView = itemView.findViewById(R.id.video_play_view);
        }
    }

    /**
     * 重置视频播放器（恢复封面状态）
     */
    private void resetVideo(ViewHolder holder) {
        if (holder.videoView != null) {
            holder.videoView.stop();
        }
        // Cancels the pending cover hide, so it cannot run after the reset and hide the cover
        // again.
        holder.videoCoverImage.removeCallbacks(holder.hideCoverRunnable);

        holder.videoPlayIcon.setVisibility(View.VISIBLE);
        holder.videoCoverImage.setVisibility(View.VISIBLE);
        holder.videoView.setVisibility(View.GONE);
    }
    
    /**
     * 播放视频
     */
    private void playVideo(ViewHolder holder, Uri videoUri) {
        // Shows the player under the cover, which stays visible, then sets the source and
        // registers the listeners. start is called only once the player reports it is prepared.
        try {
            // 隐藏播放按钮，显示封面
            holder.videoPlayIcon.setVisibility(View.GONE);
            holder.videoCoverImage.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
            
            holder.videoView.setVideoURI(videoUri);

            // 设置准备完成监听器，隐藏封面并开始播放
            holder.videoView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IPlayer player) {
                    // 视频准备完成，延迟隐藏封面，显示视频
                    holder.hideCoverRunnable = new Runnable() {
                        @Override
                        public void run() {
                            holder.videoCoverImage.setVisibility(View.GONE);
                        }
                    };
                    // Posted on the cover view, so it runs on that view's UI thread 200 ms after
                    // posting, after start below has been called.
                    holder.videoCoverImage.postDelayed(holder.hideCoverRunnable, 200);

                    // 开始播放
                    holder.videoView.start();
                }
            });

            // 设置播放错误监听器
            holder.videoView.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public boolean onError(IPlayer player, int what, int extra) {
                    Log.e(TAG, "视频播放错误: what=" + what + ", extra=" + extra);
                    Toast.makeText(context, "视频播放失败", Toast.LENGTH_SHORT).show();
                    resetVideo(holder);
                    return true;
                }
            });

            // 设置播放完成监听器
            holder.videoView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IPlayer player) {
                    // 播放完成，重置到封面状态
                    resetVideo(holder);
                }
            });

        } catch (Exception e) {
            // Unlike the error listener, setup exceptions are logged together with their stack
            // trace.
            Log.e(TAG, "播放视频失败: " + e.getMessage(), e);
            Toast.makeText(context, "无法播放视频", Toast.LENGTH_SHORT).show();
            resetVideo(holder);
        }
    }
}
