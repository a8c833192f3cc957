/*
 * Backs a RecyclerView feed of message-center entries, picking an audio card for items whose type
 * is 2 and a picture/text card for the rest, then filling in avatar, name, relative time,
 * location, content text, media grid or audio controls, and counters. The adapter owns the item
 * list, the two listener fields, the showActions flag and a language code, which both holder
 * classes read while binding. Each audio holder builds its own ExoPlayer when playback starts and
 * releases it on stop. The adapter field currentPlayingViewHolder points at the holder that is
 * playing; startAudio, stopAudio, onViewRecycled, stopAllAudio and checkAndStopIfOutOfView keep it
 * in step so that starting one clip stops the previous one.
 */
package com.alrinex.jfim.ui.mesage.adapter;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.MergedExpandableTextViewV2;
import com.alrinex.jfim.ui.mesage.MessageMediaGridView;
import com.alrinex.jfim.ui.mesage.MockWaveView;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息中心 - 消息列表 Adapter（RecyclerView 版）
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = MessageListAdapter.class.getSimpleName();
    /**
     * getItemViewType maps item type 2 to VIEW_TYPE_AUDIO and every other type to VIEW_TYPE_ITEM;
     * onCreateViewHolder picks a layout and holder class from these values.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_AUDIO = 2;

    /**
     * Backing list for every position-based callback. getItems returns this same list rather than
     * a copy, so a caller that edits it directly must also send the matching notify call itself.
     */
    private final List<MessageCenterItem> data = new ArrayList<>();

    private OnActionClickListener actionClickListener;
    private OnItemClickListener itemClickListener;
    /**
     * Read only inside bind, and setShowActions sends no notify, so a change shows up only on
     * cards bound after it.
     */
    private boolean showActions = true;
    /**
     * Stays null until setCurrentLanguage is called. Each bind passes it to getContentText, and
     * startAudio passes it to getAudioUrlsText, so it picks both the text shown and the clip
     * played.
     */
    private String language;

    // 跟踪当前播放的音频 ViewHolder，确保只有一个在播放
    private AudioViewHolder currentPlayingViewHolder = null;

    /**
     * Called from the share, comment and like rows, which only get handlers when showActions was
     * true at bind time.
     */
    public interface OnActionClickListener {
        void onShareClick(MessageCenterItem item);

        void onCommentClick(MessageCenterItem item);

        void onLikeClick(MessageCenterItem item);
    }

    /**
     * Fired both by a tap on the whole card and by the content view's own click callback.
     */
    public interface OnItemClickListener {
        void onItemClick(MessageCenterItem item);
    }

    /**
     * Replaces the whole list; a null argument just empties it. notifyDataSetChanged then rebinds
     * every visible card.
     */
    public void setItems(List<MessageCenterItem> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一批数据
     *
     * @param items 本页数据
     */
    public void appendItems(List<MessageCenterItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The insert starts at the old size. For example, with 10 items and a page of 5,
        // notifyItemRangeInserted(10, 5) animates positions 10 to 14.
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * 更新单个列表项（按 messageId 匹配并覆盖）
     *
     * @param updated 新的 MessageCenterItem
     */
    public void updateItem(MessageCenterItem updated) {
        if (updated == null) {
            return;
        }
        // Linear search by messageId. Only the first match is replaced, and nothing happens if no
        // id matches. The swapped-in object differs from the bound one, so an audio card showing
        // it stops its playback on rebind (see AudioViewHolder.bind).
        for (int i = 0; i < data.size(); i++) {
            MessageCenterItem item = data.get(i);
            if (item.getMessageId() == updated.getMessageId()) {
                data.set(i, updated);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 删除指定消息
     *
     * @param messageId 要删除的消息 ID
     * @return true 表示删除成功；false 表示未找到
     */
    public boolean removeItem(long messageId) {
        // Removes only the first entry with this id and notifies that one position, so later
        // positions shift down by one.
        for (int i = 0; i < data.size(); i++) {
            MessageCenterItem item = data.get(i);
            if (item.getMessageId() == messageId) {
                data.remove(i);
                notifyItemRemoved(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        MessageCenterItem item = data.get(position);
        return item.getType() == 2 ? VIEW_TYPE_AUDIO : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AUDIO) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_audio, parent, false);
            return new AudioViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_pic, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type, since onCreateViewHolder ties
        // each type to exactly one class.
        MessageCenterItem item = data.get(position);
        if (holder instanceof AudioViewHolder) {
            AudioViewHolder audioHolder = (AudioViewHolder) holder;
            audioHolder.bind(item);
            // 如果这个 holder 正在播放，更新引用
            if (audioHolder.isPlaying()) {
                // A holder rebound to the same item object keeps its player, so if it is still
                // playing it is registered again as the current one.
                currentPlayingViewHolder = audioHolder;
            }
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(item);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Releases the player before the holder is reused for another row, so audio never keeps
        // running behind a card that shows different content.
        super.onViewRecycled(holder);
        // ViewHolder 被回收时，停止音频
        if (holder instanceof AudioViewHolder) {
            AudioViewHolder audioHolder = (AudioViewHolder) holder;
            audioHolder.stopAudio();
            if (currentPlayingViewHolder == audioHolder) {
                currentPlayingViewHolder = null;
            }
        }
    }

    /**
     * 停止所有音频播放
     */
    public void stopAllAudio() {
        // For callers that need all sound stopped at once. stopAudio already clears the field when
        // this holder is current; the assignment also covers a reference left stale.
        if (currentPlayingViewHolder != null) {
            currentPlayingViewHolder.stopAudio();
            currentPlayingViewHolder = null;
        }
    }

    /**
     * 检查并停止不在可见区域的音频
     */
    public void checkAndStopIfOutOfView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        // Meant to be called with the RecyclerView this adapter is attached to. Its layout manager
        // must be a LinearLayoutManager, otherwise the cast below throws ClassCastException.
        if (currentPlayingViewHolder == null) {
            return;
        }
        // NO_POSITION means the holder no longer maps to a list item, for example after removeItem
        // or a full reset, so playback is stopped without checking visibility.
        int position = currentPlayingViewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            // ViewHolder 已不在列表中，停止播放
            currentPlayingViewHolder.stopAudio();
            currentPlayingViewHolder = null;
            return;
        }
        
        androidx.recyclerview.widget.LinearLayoutManager layoutManager = 
            (androidx.recyclerview.widget.LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        
        // These methods count partly visible rows. With rows 3 to 7 on screen, a clip playing at
        // position 9 is stopped, while one at position 7 keeps playing even if only a sliver
        // shows.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        
        if (position < firstVisible || position > lastVisible) {
            // 播放的音频不在可见区域，停止播放
            currentPlayingViewHolder.stopAudio();
            currentPlayingViewHolder = null;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Picture/text card. Views are looked up once per holder; the content view and media grid are
     * null-checked before every use.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivAvatar;
        private final TextView tvUsername;
        private final TextView tvTime;
        private final TextView tvLocation;
        private final MergedExpandableTextViewV2 tvContentMerged;
        private final MessageMediaGridView gridMedia;
        private final LinearLayout llShare;
        private final LinearLayout llComment;
        private final LinearLayout llLike;
        private final TextView tvComment;
        private final TextView tvLike;
        private final ImageView ivLike;
        private final View actionBar;
        /**
         * Kept for the content view's click callback, which is set once in the constructor and
         * must follow whatever item the holder was last bound to.
         */
        private MessageCenterItem currentItem; // 用于点击展开时传递 item

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvContentMerged = itemView.findViewById(R.id.tv_content_merged);
            gridMedia = itemView.findViewById(R.id.grid_media);

            llShare = itemView.findViewById(R.id.ll_share);
            llComment = itemView.findViewById(R.id.ll_comment);
            llLike = itemView.findViewById(R.id.ll_like);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvLike = itemView.findViewById(R.id.tv_like);
            ivLike = itemView.findViewById(R.id.iv_like);

            // 将 actionBar 设置为 llShare 的父容器（用于控制显示/隐藏）
            actionBar = (View) llShare.getParent();

            // 设置内容区域点击展开监听器
            if (tvContentMerged != null) {
                // Reads currentItem at click time instead of capturing an item, because this
                // listener outlives each bind.
                tvContentMerged.setOnItemClickListener(() -> {
                    if (itemClickListener != null && currentItem != null) {
                        itemClickListener.onItemClick(currentItem);
                    }
                });
            }
        }

        void bind(MessageCenterItem item) {
            currentItem = item; // 保存当前 item 用于点击事件
            // 头像：使用 GlideEngine 加载
            int avatarSizePx = (int) (28 * ivAvatar.getContext().getResources().getDisplayMetrics().density);
            GlideEngine.loadUserIcon(ivAvatar, item.getUserPic(), R.drawable.avatar_3, avatarSizePx);

            // 使用名称：优先显示 username，为空时显示 companyName
            String displayName = TextUtils.isEmpty(item.getUsername()) ? item.getCompanyName() : item.getUsername();
            tvUsername.setText(TextUtils.isEmpty(displayName) ? "--" : displayName);
            // 刷新时间：优先使用 refreshTime，没有再回退到 createTime
            long displayTimestamp = (item.getRefreshTime() > 0)
                    ? item.getRefreshTime()
                    : item.getCreateTimeTimestamp();
            tvTime.setText(formatRelativeTime(displayTimestamp));

            // 内容
            tvLocation.setText(TextUtils.isEmpty(item.getLocationName()) ? "" : item.getLocationName());
            if (tvContentMerged != null) {
                // 未翻译文本传空字符串
                tvContentMerged.setContent(item.getContentText(language), "");
            }

            // 媒体网格
            if (gridMedia != null) {
                // 每次绑定前清理旧的子 View
                gridMedia.removeAllViews();
                if (item.getMediaList() != null && !item.getMediaList().isEmpty()) {
                    gridMedia.setVisibility(View.VISIBLE);
                    // 设置两侧边距
                    gridMedia.setMarginHorizontal(28);
                    gridMedia.setShowOverlay(true); // 显示遮罩
                    // 传入媒体列表及所属消息
                    gridMedia.setMediaItems(item.getMediaList(), item);
                } else {
                    gridMedia.setVisibility(View.GONE);
                }
            }

            // 操作按钮
            if (actionBar != null) {
                actionBar.setVisibility(showActions ? View.VISIBLE : View.GONE);
            }
            // Negative counts are clamped, so -1 shows as "0".
            tvComment.setText(String.valueOf(Math.max(0, item.getCommentCount())));
            tvLike.setText(String.valueOf(Math.max(0, item.getLikeCount())));
            ivLike.setImageResource(item.isLiked() ? R.drawable.ic_liked : R.drawable.ic_no_like);

            // 整体卡片点击事件
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            });

            // 绑定事件（仅在显示操作时有效）
            if (showActions) {
                // When showActions is false, listeners from an earlier bind stay attached, but the
                // rows are hidden along with the action bar.
                llShare.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        actionClickListener.onShareClick(item);
                    }
                });
                llComment.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        actionClickListener.onCommentClick(item);
                    }
                });
                llLike.setOnClickListener(v -> {
                    if (actionClickListener != null) {
                        actionClickListener.onLikeClick(item);
                    }
                });
            }
        }
    }

    /**
     * 格式化相对时间显示（时间戳单位为秒）
     */
    private String formatRelativeTime(long timestamp) {
        // Works in whole seconds against the device clock. For example, a diff of 90 gives "1分钟前",
        // 7200 gives "2小时前" and 200000 gives "2天前". A timestamp in the future gives a negative
        // diff and so "刚刚". At seven days or more it falls back to a month-day date in the default
        // locale and time zone.
        if (timestamp <= 0) {
            return "";
        }

        long now = System.currentTimeMillis() / 1000;
        long diff = now - timestamp;

        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            long minutes = diff / 60;
            return minutes + "分钟前";
        } else if (diff < 86400) { // 24 hours
            long hours = diff / 3600;
            return hours + "小时前";
        } else if (diff < 604800) { // 7 days
            long days = diff / 86400;
            return days + "天前";
        } else {
            // A new formatter is built on each call, so nothing is shared between binds.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
            return sdf.format(new Date(timestamp * 1000));
        }
    }

    /**
     * Audio card. Playback state (player, flags, progress runnable) lives in the holder, while the
     * adapter tracks which holder is current. The Handler is tied to the thread that builds the
     * holder, which for RecyclerView is the UI thread, so progress updates touch views there.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivAvatar;
        private final TextView tvUsername;
        private final TextView tvTime;
        private final TextView tvLocation;
        private final MergedExpandableTextViewV2 tvContentMerged;
        private final ImageView ivPlayLeft;
        private final TextView tvAudioDuration;
        private final MockWaveView viewWaveform;

        private final LinearLayout llShare;
        private final LinearLayout llComment;
        private final LinearLayout llLike;
        private final TextView tvComment;
        private final TextView tvLike;
        private final ImageView ivLike;
        private final View actionBar;

        private MessageCenterItem currentItem;
        private ExoPlayer exoPlayer;
        private Handler audioHandler = new Handler();
        private Runnable audioUpdateRunnable;
        private boolean isPlaying = false; // 跟踪播放状态
        private boolean isPlayingCn = false; // 跟踪播放的是哪个音频

        AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvContentMerged = itemView.findViewById(R.id.tv_content_merged);
            ivPlayLeft = itemView.findViewById(R.id.iv_play_left);
            tvAudioDuration = itemView.findViewById(R.id.tv_audio_duration);
            viewWaveform = itemView.findViewById(R.id.view_waveform);

            llShare = itemView.findViewById(R.id.ll_share);
            llComment = itemView.findViewById(R.id.ll_comment);
            llLike = itemView.findViewById(R.id.ll_like);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvLike = itemView.findViewById(R.id.tv_like);
            ivLike = itemView.findViewById(R.id.iv_like);

            // 将 actionBar 设置为 llShare 的父容器（用于控制显示/隐藏）
            actionBar = (View) llShare.getParent();

            // 设置内容区域点击展开监听器
            if (tvContentMerged != null) {
                tvContentMerged.setOnItemClickListener(() -> {
                    if (itemClickListener != null && currentItem != null) {
                        itemClickListener.onItemClick(currentItem);
                    }
                });
            }
        }

        void bind(MessageCenterItem item) {
            // 在更换 item 之前，先停止旧的音频播放，避免沿用上一条内容的播放状态
            if (currentItem != null && currentItem != item) {
                stopAudio();
            }

            currentItem = item;
            // 重置播放状态，确保复用时不会沿用旧状态（同一条内容仍在播放时保留）
            if (exoPlayer == null) {
                isPlaying = false;
                isPlayingCn = false;
                updatePlayButton(false, false);
            }

            // 头像：使用 GlideEngine 加载
            int avatarSizePx = (int) (28 * ivAvatar.getContext().getResources().getDisplayMetrics().density);
            GlideEngine.loadUserIcon(ivAvatar, item.getUserPic(), R.drawable.avatar_3, avatarSizePx);

            // 使用名称：优先显示 username，为空时显示 companyName
            String displayName = TextUtils.isEmpty(item.getUsername()) ? item.getCompanyName() : item.getUsername();
            tvUsername.setText(TextUtils.isEmpty(displayName) ? "--" : displayName);
            // 刷新时间：优先使用 refreshTime，没有再回退到 createTime
            long displayTimestamp = (item.getRefreshTime() > 0)
                    ? item.getRefreshTime()
                    : item.getCreateTimeTimestamp();
            tvTime.setText(formatRelativeTime(displayTimestamp));

            // 内容
            tvLocation.setText(TextUtils.isEmpty(item.getLocationName()) ? "" : item.getLocationName());
            if (tvContentMerged != null) {
                // 未翻译文本传空字符串
                tvContentMerged.setContent(item.getContentText(language), "");
            }

            // 音频时长显示
            int duration = item.getAudioDuration();
            tvAudioDuration.setText(duration > 0 ? formatAudioDuration(duration) : "0:00");

            // 播放音频事件 - 点击左侧按钮播放
            ivPlayLeft.setOnClickListener(v -> toggleAudioPlay(item, true));

            if (actionBar != null) {
                actionBar.setVisibility(showActions ? View.VISIBLE : View.GONE);
            }
            tvComment.setText(String.valueOf(Math.max(0, item.getCommentCount())));
            tvLike.setText(String.valueOf(Math.max(0, item.getLikeCount())));
            ivLike.setImageResource(item.isLiked() ? R.drawable.ic_liked : R.drawable.ic_no_like);

            // 整体卡片点击事件
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            });

            if (showActions) {
                llShare.setOnClickListener(v -> {
                    if (actionClickListener != null) actionClickListener.onShareClick(item);
                });
                llComment.setOnClickListener(v -> {
                    if (actionClickListener != null) actionClickListener.onCommentClick(item);
                });
                llLike.setOnClickListener(v -> {
                    if (actionClickListener != null) actionClickListener.onLikeClick(item);
                });
            }
        }

        /**
         * 切换音频播放状态
         *
         * @param isChinese true 表示中文，false 表示俄语（用于提示文案）
         */
        private void toggleAudioPlay(MessageCenterItem item, boolean isChinese) {
            // 如果当前正在播放，统一停止（不区分语言）
            if (isPlaying) {
                stopAudio();
            } else {
                if (isPlaying) {
                    stopAudio();
                }
                // 开始播放
                startAudio(item, isChinese);
            }
        }

        // 播放音频
        private void startAudio(MessageCenterItem item, boolean isChinese) {
            // The URL is picked by the adapter language. If it is empty, a toast is shown and no
            // player, flag or current-holder reference changes.
            String urlToPlay = item.getAudioUrlsText(language);
            if (TextUtils.isEmpty(urlToPlay)) {
                String langText = isChinese ? "中文" : "俄语";
                Toast.makeText(itemView.getContext(), langText + "音频地址为空", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // 停止其他正在播放的音频
            if (currentPlayingViewHolder != null && currentPlayingViewHolder != this) {
                currentPlayingViewHolder.stopAudio();
            }
            
            // 先停止当前正在播放的音频
            stopAudio();

            // 更新当前播放 holder
            currentPlayingViewHolder = this;

            // 初始化播放器
            exoPlayer = new ExoPlayer.Builder(itemView.getContext()).build();
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(urlToPlay));
            exoPlayer.setMediaItem(mediaItem);

            // 监听播放状态
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onIsPlayingChanged(boolean playing) {
                    // Only the true edge is handled. Pause or buffering (false) changes no flag,
                    // and the end of a clip or an error goes through stopAudio instead.
                    if (playing) {
                        isPlaying = true;
                        isPlayingCn = isChinese;
                        updatePlayButton(true, isChinese);
                        startAudioProgressUpdate();
                        // 启动动态波形动画
                        if (viewWaveform != null) {
                            viewWaveform.start();
                        }
                    }
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // At the end of the clip the player is released and the card returns to its
                    // idle icon and original duration.
                    if (playbackState == Player.STATE_ENDED) {
                        stopAudio();
                    }
                }

                @Override
                public void onPlayerError(@NonNull PlaybackException error) {
                    Log.e(TAG, "音频播放错误: " + error.getMessage());
                    Toast.makeText(itemView.getContext(), "音频播放失败", Toast.LENGTH_SHORT).show();
                    stopAudio();
                }
            });

            // 开始播放
            exoPlayer.prepare();
            exoPlayer.play();
        }

        // 停止播放音频
        void stopAudio() {
            // Captured before the flags are reset and passed to updatePlayButton. Later calls skip
            // the player steps once exoPlayer is null.
            boolean wasChinese = isPlayingCn;
            isPlaying = false;
            if (exoPlayer != null) {
                // An exception from stop or release is only logged; the reference is still dropped
                // so no later call touches that player.
                try {
                    exoPlayer.stop();
                    exoPlayer.release();
                } catch (Exception e) {
                    Log.e(TAG, "停止音频失败: " + e.getMessage());
                }
                exoPlayer = null;
            }
            // 停止波形动画
            if (viewWaveform != null) {
                viewWaveform.stop();
            }
            // 更新按钮状态
            updatePlayButton(false, wasChinese);
            // 停止进度更新
            stopAudioProgressUpdate();
            
            // 如果这是当前播放的 holder，清除引用
            if (currentPlayingViewHolder == this) {
                currentPlayingViewHolder = null;
            }
        }
        
        // 检查是否正在播放
        boolean isPlaying() {
            // All three must hold. A player that is buffering reports false, so onBindViewHolder
            // does not re-register such a holder.
            return isPlaying && exoPlayer != null && exoPlayer.isPlaying();
        }

        // 更新播放按钮状态
        private void updatePlayButton(boolean playing, boolean isChinese) {
            int playIcon = isChinese ? R.drawable.ic_chat_play_icon : R.drawable.ic_chat_play_icon;
            int pauseIcon = isChinese ? R.drawable.ic_chat_pause_icon : R.drawable.ic_chat_pause_icon;
            
            if (playing) {
                ivPlayLeft.setImageResource(pauseIcon);
            } else {
                ivPlayLeft.setImageResource(playIcon);
            }
        }

        // 更新播放进度
        private void startAudioProgressUpdate() {
            // Cancels any earlier loop first, so only one progress runnable is ever posted per
            // holder.
            stopAudioProgressUpdate();
            audioUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    // The loop stops reposting as soon as playback is not active, so it ends by
                    // itself after pause, end or release.
                    if (exoPlayer != null && isPlaying && exoPlayer.isPlaying()) {
                        try {
                            long currentPosition = exoPlayer.getCurrentPosition();
                            long duration = exoPlayer.getDuration();
                            
                            int currentSeconds = (int) (currentPosition / 1000);
                            // For example, 65400 ms of 180000 ms shows "1:05 / 3:00". An unknown
                            // duration is negative, so totalSeconds is not positive and the text
                            // stays as it was.
                            int totalSeconds = (int) (duration / 1000);
                            
                            if (totalSeconds > 0) {
                                tvAudioDuration.setText(formatAudioDuration(currentSeconds) + " / " + formatAudioDuration(totalSeconds));
                            }
                        } catch (Exception e) {
                            // 忽略更新错误
                        }
                        audioHandler.postDelayed(this, 500); // 每500ms更新一次
                    }
                }
            };
            audioHandler.post(audioUpdateRunnable);
        }

        // 停止进度更新
        private void stopAudioProgressUpdate() {
            // Removing the callbacks stops a pending tick, and the label goes back to the item's
            // full length in place of the position/total text.
            if (audioUpdateRunnable != null) {
                audioHandler.removeCallbacks(audioUpdateRunnable);
                audioUpdateRunnable = null;
            }
            // 恢复显示原始时长
            if (currentItem != null) {
                tvAudioDuration.setText(formatAudioDuration(currentItem.getAudioDuration()));
            }
        }

        // 格式化音频时长 (秒 -> m:ss)
        private String formatAudioDuration(int seconds) {
            // Integer division and remainder, for example 125 seconds gives "2:05". String.format
            // here uses the default locale.
            int minutes = seconds / 60;
            int secs = seconds % 60;
            return String.format("%d:%02d", minutes, secs);
        }
    }

    /**
     * 获取当前列表
     *
     * @return 当前消息列表
     */
    public List<MessageCenterItem> getItems() {
        // Returns the live backing list, not a snapshot.
        return data;
    }

    /**
     * 获取是否显示操作按钮
     *
     * @return true 表示显示
     */
    public boolean isShowActions() {
        return showActions;
    }

    /**
     * 设置当前语言
     *
     * @param language 语言代码
     */
    public void setCurrentLanguage(String language) {
        // Affects only later binds and later startAudio calls; no notify is sent, so visible cards
        // keep their current text until rebound.
        this.language = language;
    }

    /**
     * 设置操作按钮点击回调
     *
     * @param listener 回调接口
     */
    public void setOnActionClickListener(OnActionClickListener listener) {
        // Click lambdas read this field at tap time, so a listener set after binding still
        // receives clicks from cards already shown.
        this.actionClickListener = listener;
    }

    /**
     * 设置消息项点击回调
     *
     * @param listener 回调接口
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Read when a card or its content view is tapped, so it may be set or replaced at any
        // time.
        this.itemClickListener = listener;
    }

    /**
     * 设置是否显示底部操作按钮
     *
     * @param show true 显示，false 隐藏
     */
    public void setShowActions(boolean show) {
        // Takes effect on the next bind of each card; call notifyDataSetChanged to apply it to
        // cards already shown.
        this.showActions = show;
    }
}
