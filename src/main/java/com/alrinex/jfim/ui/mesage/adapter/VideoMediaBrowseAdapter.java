/*
 * Shows a list of message media items as pages, each either a zoomable image or a video with a
 * cover, play and replay icons, a loading spinner and a control bar. A video page starts idle on
 * its cover; tapping the cover or play icon, or calling autoPlayVideo, runs startVideoPlayback.
 * That method loads the URI and installs listeners, and once the video is prepared it starts
 * playback and a progress task that repeats on the shared main-thread handler. Each holder keeps
 * its own progress task in updateRunnable. Binding, recycling and detaching a page all stop its
 * player first. The context captured when holders are created is used for toasts and for closing
 * the host Activity.
 */
package com.alrinex.jfim.ui.mesage.adapter;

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

import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.photoview.PhotoView;
import com.tencent.qcloud.tuikit.timcommon.component.videoview.VideoView;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频类型媒体浏览 Adapter
 * 支持图片和视频混合浏览，自动播放视频
 */
public class VideoMediaBrowseAdapter extends RecyclerView.Adapter<VideoMediaBrowseAdapter.ViewHolder> {

    /**
     * Log tag for the error paths in startVideoPlayback.
     */
    private static final String TAG = "VideoMediaBrowse";
    /**
     * Null until onCreateViewHolder runs, then the parent's context; toasts and the image-tap
     * finish depend on it.
     */
    private Context context;
    private List<MessageMediaItem> mediaList = new ArrayList<>();
    /**
     * Bound to the main looper so progress tasks update views on the UI thread; all holders share
     * it, so each task is removed by its own reference.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /** 进度更新间隔 ms */
    private static final int UPDATE_INTERVAL = 500;

    public void setMediaList(List<MessageMediaItem> mediaList) {
        // The adapter keeps its own copy, so later edits to the caller's list have no effect until
        // this is called again; null becomes an empty list.
        this.mediaList = mediaList != null ? new ArrayList<>(mediaList) : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for toasts in startVideoPlayback and for finishing the Activity in bindImage.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_media_browse, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A reused holder may still have a playing video and a scheduled progress task from its
     * previous position, so these are stopped before the new item is bound.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 释放上一个视频播放器
        releasePlayer(holder);

        MessageMediaItem mediaItem = mediaList.get(position);
        if (mediaItem == null) {
            return;
        }

        // isImage is checked first, so an item that reports both kinds is shown as an image.
        if (mediaItem.isImage()) {
            bindImage(holder, mediaItem);
        } else if (mediaItem.isVideo()) {
            bindVideo(holder, mediaItem);
        }
    }

    /**
     * 绑定图片
     */
    private void bindImage(ViewHolder holder, MessageMediaItem mediaItem) {
        // The two layouts share one holder, so each bind shows one layout and hides the other.
        holder.photoViewLayout.setVisibility(View.VISIBLE);
        holder.videoViewLayout.setVisibility(View.GONE);

        String imageUrl = mediaItem.getDisplayUrl();
        // With an empty URL no load is started.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideEngine.loadImage(holder.photoView, imageUrl);
        }

        // 图片点击关闭
        holder.photoView.setOnPhotoTapListener((view, x, y) -> {
            // The tap closes the screen only when the context is an Activity; otherwise it does
            // nothing.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 绑定视频
     */
    private void bindVideo(ViewHolder holder, MessageMediaItem mediaItem) {
        // Mirrors bindImage: the video layout is shown and the photo layout is hidden.
        holder.photoViewLayout.setVisibility(View.GONE);
        holder.videoViewLayout.setVisibility(View.VISIBLE);

        // 重置视频状态：显示封面 + 播放按钮，隐藏播放器和控制栏
        resetVideoState(holder);

        // 加载封面
        String coverUrl = mediaItem.getCoverUrl();
        // With no cover URL, the video URL itself is passed to the image loader.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = mediaItem.getUrl();
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            GlideEngine.loadImage(holder.videoCoverImage, coverUrl);
        }

        // Captured by the click lambdas below, so each listener plays the URL of the item bound
        // when it was set.
        String videoUrl = mediaItem.getUrl();

        // 点击播放
        View.OnClickListener playClickListener = v -> {
            Log.e("VideoMediaBrowse", "bindVideo: "+videoUrl );
            if (!TextUtils.isEmpty(videoUrl)) {
                startVideoPlayback(holder, videoUrl);
            }
        };
        // The play icon and the cover image share one listener, so tapping either one starts
        // playback.
        holder.videoPlayIcon.setOnClickListener(playClickListener);
        holder.videoCoverImage.setOnClickListener(playClickListener);

        // 重新播放
        holder.videoReplayIcon.setOnClickListener(v -> {
            // Replay calls startVideoPlayback again and loads the URI from scratch rather than
            // seeking to zero.
            if (!TextUtils.isEmpty(videoUrl)) {
                startVideoPlayback(holder, videoUrl);
            }
        });

        // 播放/暂停
        holder.btnPlayPause.setOnClickListener(v -> togglePlayPause(holder));

        // 进度条拖拽
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress is a percentage because the prepared listener sets the max to 100. For
            // example, a 200000 ms video dragged to 25 seeks to 50000 ms. The fromUser check stops
            // the progress task's own setProgress calls from causing seeks.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && holder.videoView != null) {
                    int duration = holder.videoView.getDuration();
                    int seekPos = (int) (duration * (progress / 100.0));
                    holder.videoView.seekTo(seekPos);
                }
            }

            // Updates pause while dragging so the task does not move the thumb back under the
            // finger.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopProgressUpdate(holder);
            }

            // Updates resume only if the video is still playing, so a paused video keeps them off.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (holder.videoView != null && holder.videoView.isPlaying()) {
                    startProgressUpdate(holder);
                }
            }
        });

        // 点击视频区域切换播放/暂停
        holder.videoView.setOnClickListener(v -> togglePlayPause(holder));
    }

    /**
     * 开始视频播放
     */
    private void startVideoPlayback(ViewHolder holder, String videoUrl) {
        // 隐藏封面和播放按钮，显示 loading
        holder.videoPlayIcon.setVisibility(View.GONE);
        // The cover stays visible under the loading spinner until the prepared listener hides it.
        holder.videoReplayIcon.setVisibility(View.GONE);
        holder.loadingProgress.setVisibility(View.VISIBLE);
        holder.videoView.setVisibility(View.VISIBLE);

        // If parsing the URI or setting it throws, the catch below puts the page back on its
        // cover.
        try {
            Uri uri = Uri.parse(videoUrl);
            holder.videoView.setVideoURI(uri);

            // Runs once the video is ready: it shows the controls, starts playback and starts the
            // progress task.
            holder.videoView.setOnPreparedListener(player -> {
                // 隐藏 loading，显示控制栏
                holder.loadingProgress.setVisibility(View.GONE);
                holder.videoCoverImage.setVisibility(View.GONE);
                holder.videoControlBar.setVisibility(View.VISIBLE);
                // The pause icon is set here because start() follows right after.
                holder.btnPlayPause.setImageResource(R.drawable.ic_video_pause);

                // 设置总时长
                int duration = player.getDuration();
                holder.tvTotalTime.setText(formatTime(duration));
                // A max of 100 makes seek bar progress a percentage of the duration, which both
                // onProgressChanged and the progress task rely on.
                holder.seekBar.setMax(100);

                // 自动播放
                holder.videoView.start();

                // 开始进度更新
                startProgressUpdate(holder);
            });

            // On completion the control bar gives way to the replay icon, and the progress task is
            // cancelled.
            holder.videoView.setOnCompletionListener(player -> {
                stopProgressUpdate(holder);
                holder.btnPlayPause.setImageResource(R.drawable.ic_video_play);
                holder.videoControlBar.setVisibility(View.GONE);
                holder.videoReplayIcon.setVisibility(View.VISIBLE);
            });

            // A playback error puts the page back on its cover with the play icon, so the user can
            // try again.
            holder.videoView.setOnErrorListener((player, what, extra) -> {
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
     * 切换播放/暂停状态
     */
    private void togglePlayPause(ViewHolder holder) {
        // The button and a tap on the video both call this; the current isPlaying state decides
        // whether to pause or start.
        if (holder.videoView == null) return;
        if (holder.videoView.isPlaying()) {
            // Pausing also cancels the progress task, so the time label and seek bar stop where
            // they are.
            holder.videoView.pause();
            holder.btnPlayPause.setImageResource(R.drawable.ic_video_play);
            stopProgressUpdate(holder);
        } else {
            holder.videoView.start();
            holder.btnPlayPause.setImageResource(R.drawable.ic_video_pause);
            startProgressUpdate(holder);
        }
    }

    /**
     * 开始进度实时更新
     */
    private void startProgressUpdate(ViewHolder holder) {
        // The task reschedules itself every UPDATE_INTERVAL ms while the video plays. Once
        // playback stops it returns without reposting, so the loop ends on its own.
        holder.updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (holder.videoView == null || !holder.videoView.isPlaying()) {
                    return;
                }
                int current = holder.videoView.getCurrentPosition();
                int duration = holder.videoView.getDuration();
                holder.tvCurrentTime.setText(formatTime(current));
                if (duration > 0) {
                    // For example, 30000 ms into a 120000 ms video gives progress 25. The duration
                    // check avoids dividing by zero before the duration is known.
                    holder.seekBar.setProgress((int) (current * 100.0 / duration));
                }
                handler.postDelayed(this, UPDATE_INTERVAL);
            }
        };
        // post runs the first update at once, without waiting a full interval.
        handler.post(holder.updateRunnable);
    }

    /**
     * 停止进度更新
     */
    private void stopProgressUpdate(ViewHolder holder) {
        // removeCallbacks matches by reference, so only the task stored in the holder is
        // cancelled.
        if (holder.updateRunnable != null) {
            handler.removeCallbacks(holder.updateRunnable);
            holder.updateRunnable = null;
        }
    }

    /**
     * 重置视频状态
     */
    private void resetVideoState(ViewHolder holder) {
        // Returns a video page to its idle look. It is used on bind, on errors and on detach. The
        // total-time label is left as is and is rewritten on the next prepare.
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

    /**
     * 释放播放器资源
     */
    private void releasePlayer(ViewHolder holder) {
        // Only the progress task and the player are stopped; visibility is left to the caller.
        stopProgressUpdate(holder);
        if (holder.videoView != null) {
            holder.videoView.stop();
        }
    }

    /**
     * 格式化时间 ms -> mm:ss
     */
    private String formatTime(int milliseconds) {
        // For example, 125400 ms gives 125 s, shown as "02:05". Minutes are not wrapped into
        // hours, so 3725000 ms gives "62:05".
        int seconds = milliseconds / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * 自动播放指定位置的视频
     */
    public void autoPlayVideo(RecyclerView recyclerView, int position) {
        // Out-of-range positions and image items are ignored.
        if (position < 0 || position >= mediaList.size()) return;

        MessageMediaItem mediaItem = mediaList.get(position);
        if (mediaItem == null || !mediaItem.isVideo()) return;

        // This returns null when the page is not laid out yet, and then nothing is played.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof ViewHolder) {
            ViewHolder videoHolder = (ViewHolder) holder;
            String videoUrl = mediaItem.getUrl();
            // A visible VideoView means playback is loading or running, so it is not restarted.
            // resetVideoState hides it again.
            if (!TextUtils.isEmpty(videoUrl) && videoHolder.videoView.getVisibility() != View.VISIBLE) {
                startVideoPlayback(videoHolder, videoUrl);
            }
        }
    }

    /**
     * A recycled page may be rebound to another item, so its player and progress task are stopped
     * first.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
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
     * Looks up every view once per holder. updateRunnable holds this page's progress task, or null
     * when no task is scheduled.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        // 图片区域
        FrameLayout photoViewLayout;
        PhotoView photoView;

        // 视频区域
        FrameLayout videoViewLayout;
        ImageView videoCoverImage;
        ImageView videoPlayIcon;
        ImageView videoReplayIcon;
        VideoView videoView;
        ProgressBar loadingProgress;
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
