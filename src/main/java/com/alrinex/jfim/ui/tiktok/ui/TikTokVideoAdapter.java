/*
 * Feeds a vertical list of short videos to a RecyclerView. The adapter keeps the item list, and
 * each view holder shows one item's cover, author, text and like/comment counts and drives one
 * embedded GSY video player. Binding fills the views and, unless the same video at the same
 * position is already preparing or playing, rebuilds the player's options from a proxy URL
 * obtained from VideoPreloadManager. Playback is started and paused through the holder's play and
 * pause or by tapping the video, and these events are reported to the OnVideoActionListener along
 * with taps on the author, like, comment, share and add controls. A process-wide set of URLs
 * remembers videos whose ExoPlayer playback failed, so later builds use the system player instead,
 * and recycling resets the cover and drops the holder's player reference.
 */
package com.alrinex.jfim.ui.tiktok.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.TIMCommonService;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.tiktok.manager.TikTokGSYVideoPlayer;
import com.alrinex.jfim.ui.tiktok.manager.VideoPreloadManager;
import com.alrinex.jfim.ui.tiktok.model.TikTokVideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * 抖音视频列表适配器
 * 使用GSYVideoPlayer和ExoPlayer内核
 */
public class TikTokVideoAdapter extends RecyclerView.Adapter<TikTokVideoAdapter.TikTokVideoViewHolder> {
    /**
     * Payload token that updateItem(item) attaches to notifyItemChanged. The payload-aware
     * onBindViewHolder matches it with equals and then refreshes only the like and comment views,
     * leaving the cover and player untouched.
     */
    public static final String PAYLOAD_LIKE_UPDATE = "PAYLOAD_LIKE_UPDATE";
    private static final String TAG = "TikTokVideoAdapter";
    /**
     * URLs whose ExoPlayer playback failed once; initVideoPlayer checks this set to pick the
     * system player instead. It is static and backed by a ConcurrentHashMap, so every adapter
     * instance shares it. Nothing here removes entries, so a URL stays on the system player for as
     * long as the class stays loaded. Keys are the original video URLs, not the proxy URLs.
     */
    private static final Set<String> SYSTEM_PLAYER_FALLBACK_URLS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * The adapter's own list. setData and addData copy the given references into it, so later
     * changes to the caller's list do not affect it.
     */
    private final List<TikTokVideoItem> items = new ArrayList<>();
    /**
     * Read once when the adapter is created, and every description is then taken from
     * getContentText with this value. A language switch afterwards is not reflected by this
     * adapter.
     */
    private final String nowLanguage = TUIThemeManager.getInstance().getNowLanguage();
    private OnVideoActionListener actionListener;
    /**
     * Maps each original video URL to the URL the player actually loads; see initVideoPlayer.
     */
    private VideoPreloadManager preloadManager =
        VideoPreloadManager.getInstance(TIMCommonService.getAppContext());
    
    /**
     * Callbacks for user taps and playback changes. Every method receives the holder's current
     * item and the position stored at its last bind, and is called only while that item is
     * non-null.
     */
    public interface OnVideoActionListener {
        void onUserClick(TikTokVideoItem item, int position);
        void onLikeClick(TikTokVideoItem item, int position);
        void onShareClick(TikTokVideoItem item, int position);
        void onAddClick(TikTokVideoItem item, int position);
        void onCommentClick(TikTokVideoItem item, int position);
        void onVideoPlaybackStarted(TikTokVideoItem item, int position);
        void onVideoPlaybackPaused(TikTokVideoItem item, int position);
    }
    
    /**
     * Replaces the whole list, and a null argument simply empties it. notifyDataSetChanged makes
     * every visible holder rebind, which goes through bind and its same-item check.
     */
    public void setData(List<TikTokVideoItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Appends at the end and reports only the new range. For example, 10 existing items plus 5 new
     * ones calls notifyItemRangeInserted(10, 5). Null or empty input returns before any
     * notification.
     */
    public void addData(List<TikTokVideoItem> newItems) {
        if (newItems == null || newItems.isEmpty()) return;
        int startPos = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(startPos, newItems.size());
    }
    
    public TikTokVideoItem getItem(int position) {
        // Returns null instead of throwing for a position outside 0..size-1.
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    /**
     * Replaces the first item whose message id matches the updated one. When that row has a bound
     * holder in the given RecyclerView, only its like and comment views are refreshed directly and
     * no change is notified, so the player is not touched. Otherwise notifyItemChanged without a
     * payload makes the row rebind fully. If no item matches, the list is unchanged.
     */
    public void updateItem(TikTokVideoItem updatedItem, RecyclerView recyclerView) {
        if (updatedItem == null) {
            return;
        }
        long messageId = updatedItem.getMessageId();
        for (int i = 0; i < items.size(); i++) {
            TikTokVideoItem current = items.get(i);
            if (current != null && current.getMessageId() == messageId) {
                items.set(i, updatedItem);
                if (recyclerView != null) {
                    // findViewHolderForAdapterPosition returns null when the row is not laid out,
                    // which sends the code to the notify branch below.
                    TikTokVideoViewHolder holder = (TikTokVideoViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        holder.updateLikeUI(updatedItem);
                        return;
                    }
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    /** 仅更新数据并局部刷新，不依赖 ViewHolder 可见性 */
    public void updateItem(TikTokVideoItem updatedItem) {
        // A null item does nothing. Only the first item with the same message id is replaced, and
        // the payload limits the rebind to updateLikeUI.
        if (updatedItem == null) {
            return;
        }
        long messageId = updatedItem.getMessageId();
        for (int i = 0; i < items.size(); i++) {
            TikTokVideoItem current = items.get(i);
            if (current != null && current.getMessageId() == messageId) {
                items.set(i, updatedItem);
                Log.d(TAG, "updateItem: calling notifyItemChanged with PAYLOAD_LIKE_UPDATE at position " + i);
                // Use payload to ensure onBindViewHolder is called
                notifyItemChanged(i, PAYLOAD_LIKE_UPDATE);
                break;
            }
        }
    }
    
    @NonNull
    @Override
    public TikTokVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is inflated from item_video_tiktok without being attached; the holder looks up
        // all its views once in its constructor.
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_video_tiktok, parent, false);
        return new TikTokVideoViewHolder(itemView);
    }
    
    @Override
    public void onBindViewHolder(@NonNull TikTokVideoViewHolder holder, int position) {
        TikTokVideoItem item = items.get(position);
        // A null entry is skipped, so the holder keeps showing whatever it was last bound to.
        if (item == null) return;
        holder.bind(item, position);
    }

    @Override
    public void onBindViewHolder(@NonNull TikTokVideoViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads, the base class delegates to the two-argument onBindViewHolder above,
        // which does a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        for (Object payload : payloads) {
            if (PAYLOAD_LIKE_UPDATE.equals(payload)) {
                // The like payload wins as soon as it is found among the payloads, and the holder
                // only refreshes the counts and the like icon.
                holder.updateLikeUI(items.get(position));
                return;
            }
        }
        // Payloads this adapter does not recognise lead to a full bind.
        super.onBindViewHolder(holder, position, payloads);
    }
    
    @Override
    public void onViewRecycled(@NonNull TikTokVideoViewHolder holder) {
        super.onViewRecycled(holder);
        // Glide's cover request is cancelled before release, so a late load cannot land in a
        // holder that will show another item. release then resets the cover and drops the player,
        // the builder and the current item.
        if (holder.coverImageView != null) {
            Glide.with(holder.itemView.getContext()).clear(holder.coverImageView);
        }
        holder.release();
    }
    
    @Override
    public void onViewDetachedFromWindow(@NonNull TikTokVideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // 不在这里释放播放器，播放器的释放在onViewRecycled中处理
    }
    
    
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnVideoActionListener(OnVideoActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Holds one row. currentItem and currentPosition are what every listener callback reports.
     * videoPlayer is the GSY player found in the layout; it may be set to null after a play error
     * or release, and initVideoPlayer then looks it up again by id.
     */
    class TikTokVideoViewHolder extends RecyclerView.ViewHolder {

        private TikTokVideoItem currentItem;
        private int currentPosition;
        
        private FrameLayout videoPlayerContainer;
        private ImageView coverImageView;
        private TikTokGSYVideoPlayer videoPlayer;
        
        private ImageView avatarImageView;
        private TextView usernameText;
        private TextView descriptionText;
        
        private ImageView likeButton;
        private TextView likeCountText;
        private ImageView commentButton;
        private TextView commentCountText;
        private ImageView shareButton;
        private ImageButton addButton;
        /**
         * Options builder reused by each initVideoPlayer call. release sets it to null, and
         * initVideoPlayer then creates a fresh one.
         */
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;

        public TikTokVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            initViews(itemView);
        }
        
        /**
         * Looks up all views and installs the click handlers once per holder. The text views,
         * avatar and buttons are used without null checks, so the layout must contain each of
         * them; only the player container and the player itself are checked for null.
         */
        private void initViews(@NonNull View itemView) {
            videoPlayerContainer = itemView.findViewById(R.id.videoPlayerContainer);
            videoPlayer = itemView.findViewById(R.id.gsy_player);
            if (videoPlayer == null) {
                Log.e(TAG, "Failed to find gsy_player in layout!");
            }
            coverImageView = itemView.findViewById(R.id.coverImageView);
            
            avatarImageView = itemView.findViewById(R.id.avatarImageView);
            usernameText = itemView.findViewById(R.id.usernameText);
            descriptionText = itemView.findViewById(R.id.descriptionText);
            
            likeButton = itemView.findViewById(R.id.likeButton);
            likeCountText = itemView.findViewById(R.id.likeCountText);
            commentButton = itemView.findViewById(R.id.commentButton);
            commentCountText = itemView.findViewById(R.id.commentCountText);
            shareButton = itemView.findViewById(R.id.shareButton);
            addButton = itemView.findViewById(R.id.addButton);
            
            // 点击视频播放器容器切换播放/暂停
            View.OnClickListener videoPlayerClickListener = v -> {
                togglePlayPause();
            };
            
            // Taps toggle play/pause on the player container, or on the whole row when the layout
            // has no container.
            View clickTarget = videoPlayerContainer != null ? videoPlayerContainer : itemView;
            clickTarget.setOnClickListener(videoPlayerClickListener);
            
            // Username, description and avatar taps all report onUserClick. Each handler reads
            // currentItem at tap time, so after a rebind it reports the newly bound item, and
            // between release and the next bind it does nothing.
            usernameText.setOnClickListener(v -> {
                if (actionListener != null && currentItem != null) {
                    actionListener.onUserClick(currentItem, currentPosition);
                }
            });
            
            descriptionText.setOnClickListener(v -> {
                if (actionListener != null && currentItem != null) {
                    actionListener.onUserClick(currentItem, currentPosition);
                }
            });
            
            likeButton.setClickable(true);
            likeButton.setOnClickListener(v -> {
                if (actionListener != null && currentItem != null) {
                    actionListener.onLikeClick(currentItem, currentPosition);
                }
            });
            
            commentButton.setClickable(true);
            commentButton.setOnClickListener(v -> {
                if (actionListener != null && currentItem != null) {
                    actionListener.onCommentClick(currentItem, currentPosition);
                }
            });
            
            shareButton.setClickable(true);
            shareButton.setOnClickListener(v -> {
                if (actionListener != null && currentItem != null) {
                    actionListener.onShareClick(currentItem, currentPosition);
                }
            });
            
            addButton.setClickable(true);
            addButton.setOnClickListener(v -> {
                if (actionListener != null && currentItem != null) {
                    actionListener.onAddClick(currentItem, currentPosition);
                }
            });

            // 创建视频配置对象
            if (gsyVideoOptionBuilder == null) {
                // Created here so initVideoPlayer normally has a builder; initVideoPlayer also
                // recreates it when release has cleared it.
                gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            }

            // 头像点击
            avatarImageView.setOnClickListener(v -> {
                if (actionListener != null && currentItem != null) {
                    actionListener.onUserClick(currentItem, currentPosition);
                }
            });
        }

        /**
         * 绑定视频数据的主方法，由 RecyclerView 的 onBindViewHolder 调用
         */
        public void bind(TikTokVideoItem item, int position) {
            // 检查是否是同一个视频
            boolean isSameItem = currentItem != null && currentItem.getMessageId() == item.getMessageId() && currentPosition == position;

            // 如果播放器正在播放(2)或准备中(1)，只更新UI不重新初始化
            if (videoPlayer != null) {
                // isSameItem needs both the same message id and the same position, so the same
                // video moved to another position counts as new. State 1 is preparing and state 2
                // is playing, following the GSY state numbers used throughout this holder.
                int state = videoPlayer.getCurrentState();
                if ((state == 2 || state == 1) && isSameItem) {
                    Log.d(TAG, "bind: Player active at position " + position + ", only updating UI");
                    currentItem = item;
                    // In that case the cover, texts and player are left alone and only the like
                    // and comment views change, so a rebind from notifyDataSetChanged does not
                    // restart the video.
                    updateLikeUI(item);
                    return;
                }
            }

            currentPosition = position;
            // Cover and texts are refreshed whenever the early return above is not taken, even for
            // the same item.
            bindUI(item);
            // 只有当不是同一个视频时才重新初始化播放器
            if (!isSameItem || videoPlayer == null) {
                // initVideoPlayer only configures the player and does not start it. This branch
                // runs for a new item, or for a holder whose player reference was dropped.
                initVideoPlayer(item, position);
            } else {
                Log.d(TAG, "bind: Same item at same position, skipping video player reinit");
            }
            currentItem = item;
        }

        /**
         * 只更新点赞、评论数与状态，不重新绑定封面/视频
         */
        public void updateLikeUI(TikTokVideoItem item) {
            // Also replaces currentItem, so later like or comment taps send the updated item with
            // its new like state. A null item is ignored.
            if (item == null) return;
            currentItem = item;
            likeCountText.setText(String.valueOf(item.getLikeCount()));
            likeButton.setImageResource(
                item.isLiked() ? R.drawable.ic_like_v : R.drawable.ic_unlike_v
            );
            commentCountText.setText(String.valueOf(item.getCommentCount()));
        }
        
        private void bindUI(TikTokVideoItem item) {
            // 加载封面图
            // 取消可能存在的动画，避免与后续渐隐互相覆盖
            coverImageView.animate().cancel();
            // 确保封面图在加载期间是可见且不透明的
            coverImageView.setVisibility(View.VISIBLE);
            coverImageView.setAlpha(1f);

            // The cover is decoded at most at screen size in RGB_565, at 2 bytes per pixel. On a
            // 1080 x 2400 screen that caps the bitmap at about 5.2 MB instead of about 10.4 MB in
            // ARGB_8888. dontAnimate keeps Glide from fading the cover in, so only the first-frame
            // fade changes its alpha.
            Glide.with(itemView.getContext())
                    .load(item.getCoverUrl())
                    .fitCenter()
                    .dontAnimate()
                    .format(DecodeFormat.PREFER_RGB_565) // 节省内存，RGB_565只需要16bit
                    .override(itemView.getResources().getDisplayMetrics().widthPixels, itemView.getResources().getDisplayMetrics().heightPixels)
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // 启用磁盘缓存
                    .into(coverImageView);

            // 设置用户名
            String rawUsername = item.getUsername();
            // An empty or null username shows nothing; otherwise an at sign is prefixed, so abc
            // becomes @abc.
            usernameText.setText(TextUtils.isEmpty(rawUsername) ? "" : "@" + rawUsername);

            // 设置描述
            String displayText = item.getContentText(nowLanguage);
            descriptionText.setText(displayText);

            // 设置头像
            String userPic = item.getUserPic();
            if (!TextUtils.isEmpty(userPic)) {
                Glide.with(itemView.getContext())
                    .load(userPic)
                    .circleCrop()
                    .into(avatarImageView);
            } else {
                // Without a picture URL, the bundled avatar_3 drawable is shown directly, which
                // also replaces whatever a recycled holder still displayed.
                avatarImageView.setImageDrawable(itemView.getContext().getDrawable(R.drawable.avatar_3));
            }

            // 更新点赞数和评论数
            likeCountText.setText(String.valueOf(item.getLikeCount()));
            // These are the same three updates as updateLikeUI, but without touching currentItem,
            // which bind assigns itself.
            likeButton.setImageResource(item.isLiked() ? R.drawable.ic_like_v : R.drawable.ic_unlike_v);
            commentCountText.setText(String.valueOf(item.getCommentCount()));

            Log.d(TAG, "Loading cover image, coverUrl: " + item.getCoverUrl() + ", messageId: " + item.getMessageId());
        }

        /**
         * Configures the player for one item without starting it. It picks the player kernel, sets
         * the proxied URL and headers, installs the first-frame listener that fades out the cover,
         * and builds the options onto videoPlayer. It returns early when no player view exists,
         * when the same video is already preparing or playing, or when the item has no video URL.
         */
        private void initVideoPlayer(TikTokVideoItem item, int position) {
            // 防御性检查：如果videoPlayer为null，尝试重新从layout查找
            if (videoPlayer == null) {
                Log.w(TAG, "videoPlayer is null, trying to reinitialize from layout");
                // The reference may have been set to null by a play error or by release; looking
                // it up again restores the same layout view.
                videoPlayer = itemView.findViewById(R.id.gsy_player);
                if (videoPlayer == null) {
                    Log.e(TAG, "Failed to find gsy_player in layout, cannot init video player");
                    return;
                }
            }
            
            // 如果正在播放(2)或准备中(1)且是同一个视频，直接返回
            int currentState = videoPlayer.getCurrentState();
            // bind() sets currentItem only after calling here, so on that path this compares against
            // the previously bound item. GSY state 1 is preparing and state 2 is playing; rebuilding in either
            // state would restart the video.
            if ((currentState == 2 || 
                currentState == 1) &&
                currentItem != null && currentItem.getMessageId() == item.getMessageId()) {
                Log.d(TAG, "initVideoPlayer: Player already configured for same video at position " + position + ", skipping reinit. State=" + currentState);
                return;
            }
            
            Log.d(TAG, "initVideoPlayer called at position " + position + " for messageId " + item.getMessageId());
            
            String videoUrl = item.getVideoUrl();
            // With a null or empty URL, nothing is configured: the cover stays visible and any
            // earlier setup on this player view stays as it was.
            if (TextUtils.isEmpty(videoUrl)) {
                Log.w(TAG, "Video URL is empty for position: " + position);
                return;
            }
            
            // 使用代理URL
            String proxyUrl = preloadManager.getProxyUrl(videoUrl);
            // The player loads this proxy URL, while the fallback set below is keyed on the
            // original videoUrl.
            Log.d(TAG, "initVideoPlayer: proxyUrl=" + proxyUrl + ", position=" + position);
            
            // 在设置数据源之前切换内核
            boolean useSystemPlayer = SYSTEM_PLAYER_FALLBACK_URLS.contains(videoUrl);
            // PlayerFactory holds a single static player manager, so it is chosen right before
            // build. The setting applies to whichever player is built next in the app, not only to
            // this holder.
            PlayerFactory.setPlayManager(useSystemPlayer ? SystemPlayerManager.class : Exo2PlayerManager.class);
            Log.d(TAG, "initVideoPlayer: playerManager=" + (useSystemPlayer ? "SystemPlayerManager" : "Exo2PlayerManager") + ", position=" + position + ", url=" + videoUrl);

            // 设置请求头：强制短连接
            Map<String, String> headers = new HashMap<>();
            // These headers go to the player along with the URL through setMapHeadData.
            headers.put("Connection", "close");

            // 监听首帧渲染回调，确保封面在首帧渲染后再淡出
            videoPlayer.setFirstFrameListener(new TikTokGSYVideoPlayer.IFirstFrameListener() {
                @Override
                public void onFirstFrameRendered() {
                    // Fires once the first video frame is drawn. It reports playback start even
                    // when play() was the trigger, because play() itself only reports for a player
                    // already in state 2.
                    Log.d(TAG, "onFirstFrameRendered at position: " + position);
                    // 首帧已渲染，通知外部回调
                    notifyPlaybackStarted();
                    // 平滑隐藏封面图，避免硬切
                    if (coverImageView != null && coverImageView.getVisibility() == View.VISIBLE) {
                        // After an 80 ms delay the cover fades to alpha 0 over 200 ms and is then
                        // set GONE, about 280 ms after the first frame in total. The inner check
                        // compares message ids, so if the holder was rebound to another video
                        // meanwhile, the new cover stays visible. bindUI and release cancel a
                        // running fade and restore full opacity.
                        coverImageView.postDelayed(() -> {
                            if (coverImageView != null && coverImageView.getVisibility() == View.VISIBLE
                                    && currentItem != null && currentItem.getMessageId() == item.getMessageId()) {
                                coverImageView.animate()
                                    .alpha(0f)
                                    .setDuration(200)
                                    .withEndAction(() -> {
                                        if (coverImageView != null) {
                                            coverImageView.setVisibility(View.GONE);
                                        }
                                    })
                                    .start();
                            }
                        }, 80);
                    }
                }
            });

            // 配置视频
            if (gsyVideoOptionBuilder == null) {
                Log.e(TAG, "gsyVideoOptionBuilder is null, creating new instance");
                gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            }
            // Each call overwrites the builder's settings and applies them to the current player
            // view. Looping is on, touch gestures and auto-rotation are off, and
            // setOverrideExtension makes the player treat the stream as MP4 whatever the proxy URL
            // ends with. The play tag and position come from the adapter position; for example,
            // position 3 gives the tag TikTokVideo_3.
            gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl(proxyUrl)
                .setMapHeadData(headers)
                .setOverrideExtension("mp4")
                .setIsTouchWiget(false)// 是否可以滑动界面改变进度，声音等
                .setCacheWithPlay(false) // 不使用边播边缓存
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setLooping(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setPlayTag("TikTokVideo_" + position)// 设置播放tag，用于区分不同的视频
                .setPlayPosition(position)// 设置播放位置
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        Log.d(TAG, "onPrepared: position=" + position + ", url=" + url);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        // A retry happens at most once per URL. It happens only when this build
                        // used ExoPlayer and the URL was not yet in the fallback set, since add
                        // returns false for a URL already present. Any other failure, including
                        // one on the system player, ends with the error toast instead.
                        Log.e(TAG, "Video play error: position=" + position + ", url=" + url);
                        // 播放失败：标记为系统播放器回退并重试，同时丢弃错误状态下的播放器引用
                        boolean shouldRetryWithSystemPlayer = !useSystemPlayer && SYSTEM_PLAYER_FALLBACK_URLS.add(videoUrl);
                        if (videoPlayer != null) {
                            try {
                                videoPlayer.pauseVideo();
                                notifyPlaybackPaused();

                                // 错误回调后重置播放器引用
                                videoPlayer = null;
                                // Dropping the reference makes pause and toggle skip, and makes
                                // play re-find the player, until initVideoPlayer runs again.
                                Log.d(TAG, "Paused and reset video player after error at position: " + position);
                            } catch (Exception e) {
                                Log.e(TAG, "Error pausing video player after error", e);
                                // 即使pauseVideo失败，也要重置播放器
                                videoPlayer = null;
                            }
                        }
                        if (shouldRetryWithSystemPlayer && currentItem != null) {
                            Log.w(TAG, "Retry video with SystemPlayerManager: position=" + position + ", url=" + videoUrl);
                            // Posted so the rebuild runs after the error callback returns.
                            // initVideoPlayer re-finds the player view for the item bound at that
                            // moment, and because the URL is now in the fallback set, it selects
                            // SystemPlayerManager before startPlayLogic.
                            itemView.post(() -> {
                                initVideoPlayer(currentItem, currentPosition);
                                if (videoPlayer != null) {
                                    videoPlayer.startPlayLogic();
                                }
                            });
                        } else {
                            // 安全地显示Toast
                            if (itemView != null && itemView.getContext() != null) {
                                try {
                                    // 在主线程中显示Toast，并添加异常处理
                                    itemView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Runs from the row view's message queue; any
                                                // failure here is only logged.
                                                Toast.makeText(
                                                    itemView.getContext(), 
                                                    itemView.getContext().getString(R.string.video_play_error), 
                                                    Toast.LENGTH_SHORT
                                                ).show();
                                            } catch (Exception e) {
                                                // 即使显示Toast失败，也不影响主流程
                                                Log.e(TAG, "Error showing toast", e);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // 即使post失败，也不影响主流程
                                    Log.e(TAG, "Error posting toast message", e);
                                }
                            }
                        }
                    }
                })
                .build(videoPlayer);
        }

        /**
         * Starts playback for the bound item. With no player reference but a bound item, it
         * reconfigures and starts at once; with no bound item it only logs. If the player is
         * already preparing or playing it does nothing, except that state 2 re-sends
         * onVideoPlaybackStarted so the listener hears of it again. A startPlayLogic exception
         * triggers one reconfigure-and-start retry, and a failure of that retry is only logged.
         */
        public void play() {
            // 防御性检查：如果播放器为null或不存在，尝试重新初始化
            if (videoPlayer == null || currentItem == null) {
                Log.w(TAG, "videoPlayer is null or currentItem is null, cannot play at position: " + currentPosition);
                // 尝试重新初始化播放器
                if (currentItem != null) {
                    initVideoPlayer(currentItem, currentPosition);
                    if (videoPlayer != null) {
                        try {
                            videoPlayer.startPlayLogic();
                            Log.d(TAG, "Started video playback after reinit at position: " + currentPosition);
                        } catch (Exception e) {
                            Log.e(TAG, "Error starting video after reinit", e);
                        }
                    }
                }
                return;
            }

            // 仅在播放器未播放(2)且未准备中(1)时触发播放
            int state = videoPlayer.getCurrentState();
            if (state == 2 || 
                state == 1) {
                Log.d(TAG, "play() skipped: player already active, state=" + state + ", position=" + currentPosition);

                if (state == 2) {
                    notifyPlaybackStarted();
                }
                return;
            }

            // 启动播放逻辑
            try {
                videoPlayer.startPlayLogic();
                Log.d(TAG, "Started video playback at position: " + currentPosition);
            } catch (Exception e) {
                Log.e(TAG, "Error starting video playback at position: " + currentPosition, e);
                // 如果播放失败，尝试重新初始化播放器
                if (currentItem != null) {
                    try {
                        Log.d(TAG, "Retrying playback by reinitializing player at position: " + currentPosition);
                        initVideoPlayer(currentItem, currentPosition);
                        if (videoPlayer != null) {
                            videoPlayer.startPlayLogic();
                            Log.d(TAG, "Successfully started video after retry at position: " + currentPosition);
                        }
                    } catch (Exception retryException) {
                        Log.e(TAG, "Retry playback failed at position: " + currentPosition, retryException);
                    }
                }
            }
        }

        /**
         * Pauses and reports onVideoPlaybackPaused whenever a player reference exists, whatever
         * its state was; without a player, nothing is reported.
         */
        public void pause() {
            if (videoPlayer != null) {
                videoPlayer.pauseVideo();
                notifyPlaybackPaused();
            }
        }
        
        /**
         * Resets the cover to fully visible for the next bind and forgets the player, the builder
         * and the current item. The player view itself stays in the layout and is found again by
         * initVideoPlayer. Exceptions are logged rather than thrown, so recycling continues.
         */
        public void release() {
            try {
                // 重置封面图状态
                if (coverImageView != null) {
                    coverImageView.animate().cancel();
                    coverImageView.setVisibility(View.VISIBLE);
                    coverImageView.setAlpha(1f);
                }

                // 释放后立即置空，防止后续访问
                videoPlayer = null;
                gsyVideoOptionBuilder = null;
                currentItem = null;
                
                // 清理 Glide 请求
                if (coverImageView != null) {
                    Glide.with(coverImageView.getContext()).clear(coverImageView);
                }

                if (avatarImageView != null) {
                    Glide.with(avatarImageView.getContext()).clear(avatarImageView);
                }
                
            } catch (Exception e) {
                Log.e(TAG, "Error in release()", e);
            }
        }
        
        private void togglePlayPause() {
            if (videoPlayer == null) {
                Log.w(TAG, "togglePlayPause: videoPlayer is null, ignore");
                return;
            }
            // The state is read before toggling, because the report depends on the starting state.
            // State 2 means the player is now paused, and state 5, handled here as paused, means
            // it is resuming. Any other state toggles without a report.
            int state = videoPlayer.getCurrentState();
            videoPlayer.togglePlayPause();
            if (state == 2) {
                // 从播放 -> 暂停
                notifyPlaybackPaused();
            } else if (state == 5) {
                // 从暂停 -> 播放
                notifyPlaybackStarted();
            }
        }

        /**
         * Returns 0 both when there is no player and when the query throws.
         */
        public long getCurrentPlaybackPositionMs() {
            if (videoPlayer == null) {
                return 0;
            }
            try {
                return videoPlayer.getCurrentPositionWhenPlaying();
            } catch (Exception e) {
                Log.w(TAG, "getCurrentPlaybackPositionMs failed", e);
                return 0;
            }
        }
        
        /**
         * Falls back to 0 for the duration in the same two cases.
         */
        public long getCurrentVideoDurationMs() {
            if (videoPlayer == null) {
                return 0;
            }
            try {
                return videoPlayer.getDuration();
            } catch (Exception e) {
                Log.w(TAG, "getCurrentVideoDurationMs failed", e);
                return 0;
            }
        }

        /**
         * Returns 0 when no player reference is held; otherwise the GSY state number, for example
         * 1 for preparing or 2 for playing.
         */
        public int getCurrentPlayerState() {
            if (videoPlayer == null) {
                return 0;
            }
            return videoPlayer.getCurrentState();
        }

        /**
         * Both notify helpers stay silent without a listener or a bound item, for example after
         * release.
         */
        private void notifyPlaybackStarted() {
            if (actionListener != null && currentItem != null) {
                actionListener.onVideoPlaybackStarted(currentItem, currentPosition);
            }
        }

        private void notifyPlaybackPaused() {
            if (actionListener != null && currentItem != null) {
                actionListener.onVideoPlaybackPaused(currentItem, currentPosition);
            }
        }

        /**
         * May return null after a play error or release.
         */
        public TikTokGSYVideoPlayer getVideoPlayer() {
            return videoPlayer;
        }
    }
}
