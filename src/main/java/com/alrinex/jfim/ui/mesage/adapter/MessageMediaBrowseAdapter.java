/*
 * Shows a list of message media items, where each item is either a zoomable image that closes the
 * hosting activity when tapped, or a video that shows a cover and a play icon until tapped.
 * setMediaList copies the given list, and onBindViewHolder switches each recycled view between its
 * image layout and its video layout. Video playback goes through playVideo, whose prepared, error
 * and completion listeners move the holder between the playing state and the cover state through
 * resetVideo. A shared Handler posts the cover-hiding step with the holder as its token, so
 * resetVideo can cancel the pending step for that holder without touching any other holder.
 */
package com.alrinex.jfim.ui.mesage.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.photoview.OnPhotoTapListener;
import com.tencent.qcloud.tuikit.timcommon.component.photoview.PhotoView;
import com.tencent.qcloud.tuikit.timcommon.component.videoview.IPlayer;
import com.tencent.qcloud.tuikit.timcommon.component.videoview.VideoView;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息媒体浏览适配器
 * 显示消息中的图片和视频
 */
public class MessageMediaBrowseAdapter extends RecyclerView.Adapter<MessageMediaBrowseAdapter.ViewHolder> {

    private static final String TAG = "MessageMediaBrowse";
    
    /**
     * Always a private copy, so later changes to the caller's list do not reach the adapter until
     * setMediaList is called again.
     */
    private List<MessageMediaItem> mediaList = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first view is
     * created. It is used for toasts and to finish the hosting activity on a photo tap.
     */
    private Context context;
    private Runnable updateSeekBarTime;
    /**
     * Runs the delayed cover hide from playVideo; each message is tagged with its holder as token,
     * so resetVideo can remove one holder's pending step and leave the others alone.
     */
    private Handler durationHandler = new Handler();

    /**
     * 设置媒体列表
     * @param mediaList 媒体项列表
     */
    public void setMediaList(List<MessageMediaItem> mediaList) {
        // A null list is treated as empty, so getItemCount returns 0 instead of failing.
        this.mediaList = mediaList != null ? new ArrayList<>(mediaList) : new ArrayList<>();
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
        // A recycled holder may still be playing the video of the item it showed before, so
        // playback is stopped before the new item is drawn.
        if (holder.videoView != null) {
            holder.videoView.stop();
        }
        String url = null;
        MessageMediaItem mediaItem = mediaList.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (mediaItem == null) {
            return;
        }

        // Items that are neither image nor video fall through both branches and also keep the
        // previous item's views.
        if (mediaItem.isImage()) {
            // 显示图片
            holder.photoViewLayout.setVisibility(View.VISIBLE);
            holder.videoViewLayout.setVisibility(View.GONE);
            
            url = mediaItem.getUrl();
            String displayUrl = mediaItem.getDisplayUrl();
            // An empty display URL skips the load, so the recycled image view keeps its current
            // content.
            if (!TextUtils.isEmpty(displayUrl)) {
                GlideEngine.loadImage(holder.photoView, displayUrl);
            }

            // 设置图片的点击事件，关闭弹窗
            holder.photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // The context is read when the tap happens. Only an Activity context is
                    // finished; with any other context the tap does nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });

        } else if (mediaItem.isVideo()) {
            // 显示视频
            holder.photoViewLayout.setVisibility(View.GONE);
            holder.videoViewLayout.setVisibility(View.VISIBLE);
            holder.videoPlayIcon.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);
            holder.videoCoverImage.setVisibility(View.VISIBLE);
            
            // 加载视频封面
            String coverUrl = mediaItem.getCoverUrl();
            // Uses the video URL itself as the cover source when there is no cover URL. When both
            // are empty, the cover is not reloaded.
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = mediaItem.getUrl();
            }
            if (!TextUtils.isEmpty(coverUrl)) {
                GlideEngine.loadImage(holder.videoCoverImage, coverUrl);
            }
            
            // 重置视频
            resetVideo(holder);
            
            // 设置播放按钮点击事件
            View.OnClickListener playClickListener = v -> {
                // 播放视频
                String videoUrl = mediaItem.getUrl();
                // The URL is read when the user taps, not at bind time, and an empty URL makes the
                // tap do nothing.
                if (!TextUtils.isEmpty(videoUrl)) {
                    playVideo(holder, videoUrl);
                }
            };
            // The play icon and the cover both start playback, so either one works as a tap target
            // while the cover is shown.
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

    /**
     * Holds the two alternative layouts of one item: a zoomable photo view, and a video layout
     * with its cover, play icon and player.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout photoViewLayout;
        PhotoView photoView;
        FrameLayout videoViewLayout;
        ImageView videoCoverImage;
        ImageView videoPlayIcon;
        VideoView videoView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoViewLayout = itemView.findViewById(R.id.photo_view_layout);
            photoView = itemView.findViewById(R.id.photo_view);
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
        // Returns the holder to the cover state. It stops the player, drops this holder's pending
        // cover-hide message, then shows the cover and play icon and hides the player. It is
        // called on bind, on a playback error, on completion and when playback setup throws.
        if (holder.videoView != null) {
            holder.videoView.stop();
        }
        // Uses the holder as token to match the postAtTime in playVideo. Without this step, a
        // message still in the queue could hide the cover after the reset.
        durationHandler.removeCallbacksAndMessages(holder);

        holder.videoPlayIcon.setVisibility(View.VISIBLE);
        holder.videoCoverImage.setVisibility(View.VISIBLE);
        holder.videoView.setVisibility(View.GONE);
    }
    
    /**
     * 播放视频
     */
    private void playVideo(ViewHolder holder, String videoUrl) {
        // Shows the player under the cover, which stays visible, then sets the source and
        // registers the listeners. Playback itself starts only in onPrepared.
        try {
            // 隐藏播放按钮，显示封面
            holder.videoPlayIcon.setVisibility(View.GONE);
            holder.videoCoverImage.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
            
            android.net.Uri videoUri = android.net.Uri.parse(videoUrl);
            holder.videoView.setVideoURI(videoUri);

            // 设置准备完成监听器，隐藏封面并开始播放
            holder.videoView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                // Posts the cover hide for 200 ms of uptime from now and then calls start. The
                // message carries the holder as token, so an error or completion that resets the
                // holder first cancels it.
                @Override
                public void onPrepared(IPlayer player) {
                    // 视频准备完成，隐藏封面，显示视频
                    durationHandler.postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            // 视频开始播放后，隐藏封面
                            holder.videoCoverImage.setVisibility(View.GONE);
                        }
                    }, holder, SystemClock.uptimeMillis() + 200);

                    // 开始播放
                    holder.videoView.start();
                }
            });

            // 设置播放错误监听器
            holder.videoView.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public boolean onError(IPlayer player, int what, int extra) {
                    Log.e(TAG, "视频播放错误: what=" + what + ", extra=" + extra);
                    // Relies on the adapter's context, which is set once any view has been
                    // created.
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
            // Any exception during playback setup is logged with its message only, and the holder
            // goes back to the cover state.
            Log.e(TAG, "播放视频失败: " + e.getMessage());
            Toast.makeText(context, "无法播放视频", Toast.LENGTH_SHORT).show();
            resetVideo(holder);
        }
    }
}
