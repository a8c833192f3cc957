/*
 * Binds each MessageMediaItem to a page that is either a zoomable photo or a video player with a
 * cover, play and replay icons, a loading spinner and a control bar. A video page moves from cover
 * with play icon, to loading, to playing with the control bar, to finished with the replay icon.
 * resetVideoState returns it to the cover, and releasePlayer stops the player and the progress
 * poller. Playback starts from a tap or from autoPlayVideo, which the host activity calls after a
 * page is selected. One main-looper Handler runs each holder's poller, which refreshes the seek
 * bar and time every 500 ms while playing.
 */
package com.tencent.qcloud.tuikit.timcommon.preview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.MessageMediaItem;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.photoview.PhotoView;
import com.tencent.qcloud.tuikit.timcommon.component.videoview.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoMediaBrowseAdapter extends RecyclerView.Adapter<VideoMediaBrowseAdapter.ViewHolder> {
    private static final String TAG = "VideoMediaBrowse";
    private static final int UPDATE_INTERVAL = 500; // 进度更新间隔（毫秒）

    private List<MessageMediaItem> mediaList = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder and used for toasts and for finishing the host
     * on a photo tap; null until the first holder is created.
     */
    private Context context;
    /**
     * Shared by all holders; each holder tracks only its own runnable, so removing one leaves the
     * others scheduled.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setMediaList(List<MessageMediaItem> list) {
        // Copying the list means later changes to the caller's list do not reach the pager; a null
        // list gives an empty pager.
        this.mediaList = list != null ? new ArrayList<>(list) : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_media_browse, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A reused holder may still have a player running or a poller scheduled from its previous
     * item, so both are stopped before rebinding.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 先重置当前页面的视频状态
        releasePlayer(holder);

        MessageMediaItem mediaItem = mediaList.get(position);
        // A null item, or one that is neither image nor video, leaves the holder showing whatever
        // layout it had before.
        if (mediaItem == null) return;

        if (mediaItem.isImage()) {
            bindImage(holder, mediaItem);
        } else if (mediaItem.isVideo()) {
            bindVideo(holder, mediaItem);
        }
    }

    private void bindImage(ViewHolder holder, MessageMediaItem mediaItem) {
        holder.photoViewLayout.setVisibility(View.VISIBLE);
        holder.videoViewLayout.setVisibility(View.GONE);

        String displayUrl = mediaItem.getDisplayUrl();
        if (!TextUtils.isEmpty(displayUrl)) {
            GlideEngine.loadImage(holder.photoView, displayUrl);
        }

        // 点击关闭页面
        holder.photoView.setOnPhotoTapListener((view, x, y) -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }

    private void bindVideo(ViewHolder holder, MessageMediaItem mediaItem) {
        holder.photoViewLayout.setVisibility(View.GONE);
        holder.videoViewLayout.setVisibility(View.VISIBLE);

        // Clears any state left by a previous video, so the page opens on its cover with the play
        // icon.
        resetVideoState(holder);

        String coverUrl = mediaItem.getCoverUrl();
        // Without a cover URL, the video URL itself is given to Glide as the cover.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = mediaItem.getUrl();
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            GlideEngine.loadImage(holder.videoCoverImage, coverUrl);
        }

        String videoUrl = mediaItem.getUrl();
        View.OnClickListener playClickListener = v -> {
            Log.e(TAG, "bindVideo: " + videoUrl);
            if (!TextUtils.isEmpty(videoUrl)) {
                startVideoPlayback(holder, videoUrl);
            }
        };

        holder.videoPlayIcon.setOnClickListener(playClickListener);
        holder.videoCoverImage.setOnClickListener(playClickListener);
        // Replay runs the full start sequence again: a new URI, then the loading spinner, then the
        // prepared callback.
        holder.videoReplayIcon.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(videoUrl)) {
                startVideoPlayback(holder, videoUrl);
            }
        });

        holder.btnPlayPause.setOnClickListener(v -> togglePlayPause(holder));

        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && holder.videoView != null) {
                    // The bar uses a 0–100 scale, so progress 25 on a 200,000 ms video seeks to
                    // 50,000 ms.
                    int newPosition = (int) (progress / 100.0 * holder.videoView.getDuration());
                    holder.videoView.seekTo(newPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling pauses while the thumb is dragged so it doesn't jump back, and resumes
                // only if the video is still playing.
                stopProgressUpdate(holder);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (holder.videoView != null && holder.videoView.isPlaying()) {
                    startProgressUpdate(holder);
                }
            }
        });

        holder.videoView.setOnClickListener(v -> togglePlayPause(holder));
    }

    private void startVideoPlayback(ViewHolder holder, String videoUrl) {
        holder.videoPlayIcon.setVisibility(View.GONE);
        holder.videoReplayIcon.setVisibility(View.GONE);
        holder.loadingProgress.setVisibility(View.VISIBLE);
        holder.videoView.setVisibility(View.VISIBLE);

        try {
            Uri uri = Uri.parse(videoUrl);
            holder.videoView.setVideoURI(uri);

            // Once prepared, the cover and spinner are hidden, the control bar is shown, and the
            // bar's max is fixed at 100 so progress works as a percentage.
            holder.videoView.setOnPreparedListener((mp) -> {
                holder.loadingProgress.setVisibility(View.GONE);
                holder.videoCoverImage.setVisibility(View.GONE);
                holder.videoControlBar.setVisibility(View.VISIBLE);
                holder.btnPlayPause.setImageResource(R.drawable.ic_video_pause);

                int duration = mp.getDuration();
                holder.tvTotalTime.setText(formatTime(duration));
                holder.seekBar.setMax(100);

                holder.videoView.start();
                startProgressUpdate(holder);
            });

            // At the end of a video the control bar is hidden and the replay icon shown; the
            // player is not stopped, so a replay reloads the URI.
            holder.videoView.setOnCompletionListener((mp) -> {
                stopProgressUpdate(holder);
                holder.btnPlayPause.setImageResource(R.drawable.ic_video_play);
                holder.videoControlBar.setVisibility(View.GONE);
                holder.videoReplayIcon.setVisibility(View.VISIBLE);
            });

            // On an error the page goes back to its cover with the play icon, so the user can try
            // again.
            holder.videoView.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "视频播放错误: what=" + what + ", extra=" + extra);
                Toast.makeText(context, "视频播放失败", Toast.LENGTH_SHORT).show();
                resetVideoState(holder);
                return true;
            });

        } catch (Exception e) {
            Log.e(TAG, "播放视频失败: " + e.getMessage());
            Toast.makeText(context, "无法播放视频", Toast.LENGTH_SHORT).show();
            resetVideoState(holder);
        }
    }

    /**
     * Does the same job for taps on the video and on the control-bar button, and keeps the icon
     * and the poller in step with the player.
     */
    private void togglePlayPause(ViewHolder holder) {
        if (holder.videoView == null) return;

        if (holder.videoView.isPlaying()) {
            holder.videoView.pause();
            holder.btnPlayPause.setImageResource(R.drawable.ic_video_play);
            stopProgressUpdate(holder);
        } else {
            holder.videoView.start();
            holder.btnPlayPause.setImageResource(R.drawable.ic_video_pause);
            startProgressUpdate(holder);
        }
    }

    // 开始进度条更新
    private void startProgressUpdate(ViewHolder holder) {
        // Each call replaces the holder's runnable. It reschedules itself only while the player
        // reports playing, so after pause or completion it stops on its own.
        holder.updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (holder.videoView != null && holder.videoView.isPlaying()) {
                    int current = holder.videoView.getCurrentPosition();
                    int total = holder.videoView.getDuration();

                    holder.tvCurrentTime.setText(formatTime(current));
                    if (total > 0) {
                        // For example, 30,000 ms of a 120,000 ms video gives progress 25; a
                        // duration of zero or less skips this to avoid dividing by zero.
                        holder.seekBar.setProgress((int) (current * 100.0 / total));
                    }

                    handler.postDelayed(this, UPDATE_INTERVAL);
                }
            }
        };
        handler.post(holder.updateRunnable);
    }

    private void stopProgressUpdate(ViewHolder holder) {
        // Removal is by reference, so only the runnable the holder currently points to is
        // cancelled.
        if (holder.updateRunnable != null) {
            handler.removeCallbacks(holder.updateRunnable);
            holder.updateRunnable = null;
        }
    }

    /**
     * Stops playback, then shows the cover and play icon and zeroes the progress and elapsed time;
     * the total-time label is left as is.
     */
    private void resetVideoState(ViewHolder holder) {
        releasePlayer(holder);
        holder.videoPlayIcon.setVisibility(View.VISIBLE);
        holder.videoReplayIcon.setVisibility(View.GONE);
        holder.videoCoverImage.setVisibility(View.VISIBLE);
        holder.videoView.setVisibility(View.GONE);
        holder.videoControlBar.setVisibility(View.GONE);
        holder.loadingProgress.setVisibility(View.GONE);
        holder.seekBar.setProgress(0);
        holder.tvCurrentTime.setText("00:00");
    }

    private void releasePlayer(ViewHolder holder) {
        stopProgressUpdate(holder);
        if (holder.videoView != null) {
            holder.videoView.stop();
        }
    }

    /**
     * Seconds are truncated and minutes have no upper limit: 125,999 ms shows "02:05" and
     * 3,600,000 ms shows "60:00".
     */
    private String formatTime(int milliseconds) {
        int totalSeconds = milliseconds / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format(java.util.Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Does nothing for an out-of-range position, a non-video item, or a page whose holder is not
     * laid out yet.
     */
    public void autoPlayVideo(RecyclerView recyclerView, int position) {
        if (position < 0 || position >= mediaList.size()) return;

        MessageMediaItem mediaItem = mediaList.get(position);
        if (mediaItem == null || !mediaItem.isVideo()) return;

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            String videoUrl = mediaItem.getUrl();
            // The video view is visible only from startVideoPlayback until the next reset, so this
            // check keeps a page that is already loading or playing from restarting.
            if (!TextUtils.isEmpty(videoUrl) && viewHolder.videoView.getVisibility() != View.VISIBLE) {
                startVideoPlayback(viewHolder, videoUrl);
            }
        }
    }


    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Recycling only stops the player; onBindViewHolder resets the visibilities on the next
        // bind.
        super.onViewRecycled(holder);
        // 回收视图时释放播放器资源
        releasePlayer(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A page swiped away stays bound in the pager's cache without being recycled, so its
        // video is stopped and shows its cover again; autoPlayVideo restarts it when the page is
        // selected again.
        resetVideoState(holder);
    }

    /**
     * Looks up every child view once per holder; updateRunnable is the poller now scheduled for
     * this page, or null when none is.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout photoViewLayout;
        PhotoView photoView;
        FrameLayout videoViewLayout;
        ImageView videoCoverImage;
        ImageView videoPlayIcon;
        ImageView videoReplayIcon;
        VideoView videoView;
        ProgressBar loadingProgress;

        // 手动控制组件
        LinearLayout videoControlBar;
        ImageView btnPlayPause;
        TextView tvCurrentTime;
        TextView tvTotalTime;
        SeekBar seekBar;

        // 进度更新任务
        Runnable updateRunnable;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoViewLayout = itemView.findViewById(R.id.photo_view_layout);
            photoView = itemView.findViewById(R.id.photo_view);
            videoViewLayout = itemView.findViewById(R.id.video_view_layout);
            videoCoverImage = itemView.findViewById(R.id.video_cover_image);
            videoPlayIcon = itemView.findViewById(R.id.video_play_icon);
            videoReplayIcon = itemView.findViewById(R.id.video_replay_icon);
            videoView = itemView.findViewById(R.id.video_view);
            loadingProgress = itemView.findViewById(R.id.loading_progress);
            videoControlBar = itemView.findViewById(R.id.video_control_bar);
            btnPlayPause = itemView.findViewById(R.id.btn_play_pause);
            tvCurrentTime = itemView.findViewById(R.id.tv_current_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);
            seekBar = itemView.findViewById(R.id.seek_bar);
        }
    }
}
