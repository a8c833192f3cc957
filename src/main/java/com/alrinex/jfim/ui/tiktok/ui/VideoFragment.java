/*
 * A vertical, full-screen short-video feed. A ViewPager2 pages through TikTokVideoAdapter items,
 * plays the page the user lands on, and passes the next two video URLs to VideoPreloadManager.
 * Items come from TikTokVideoService five at a time: cursorId, cursorTime and hasMore carry the
 * paging state, and isLoading stops requests from overlapping. When the user settles near the end
 * of the list the next page is appended, and swipe-to-refresh starts again from cursor zero. An
 * optional MessageCenterItem in the arguments is converted and shown first. The adapter's playback
 * start and pause callbacks drive a watch-time session, which is reported when the page changes,
 * on refresh, pause or view teardown.
 */
package com.alrinex.jfim.ui.tiktok.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.qcloud.tuicore.TUICore;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.VideoViewTrackingService;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.fragments.MessageActionBottomSheetDialog;
import com.alrinex.jfim.ui.mesage.MessageCenterService;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.model.LanguageBean;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;
import com.alrinex.jfim.ui.share.MomentShareHelper;
import com.alrinex.jfim.ui.share.ShareBottomSheetDialog;
import com.alrinex.jfim.ui.tiktok.api.TikTokVideoService;
import com.alrinex.jfim.ui.tiktok.manager.VideoPreloadManager;
import com.alrinex.jfim.ui.tiktok.model.TikTokMediaItem;
import com.alrinex.jfim.ui.tiktok.model.TikTokVideoItem;
import com.alrinex.jfim.ui.tiktok.model.TikTokVideoResponse;
import com.alrinex.jfim.utils.DemoLog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频Fragment（短视频模式）
 */
public class VideoFragment extends Fragment {
    private static final String TAG = "VideoFragment";

    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewPager2 viewPager2;
    private TikTokVideoAdapter adapter;
    /**
     * Obtained in initData. Every preload call, including those from the page callbacks and the
     * initial-item block in onViewCreated, depends on it being set first.
     */
    private VideoPreloadManager preloadManager;

    // 详情页启动器
    private ActivityResultLauncher<Intent> detailActivityLauncher;

    // 分页参数
    private long cursorId = 0;
    /**
     * cursorId and cursorTime form the cursor sent with non-refresh requests. They are seeded from
     * the initial item, replaced by the server's next-cursor values after each successful
     * response, and zeroed on refresh.
     */
    private long cursorTime = 0;
    /**
     * Set just before a feed request and cleared in the success, server-error and failure paths,
     * and in onDestroyView. While it is true, loadData and refresh return early, so only one feed
     * request runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Only checkAndLoadMore reads this flag. A false value stops automatic paging until a refresh
     * or a new view sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Index of the page treated as current. It is updated in handlePageSelected and again when
     * scrolling goes idle. It is compared against newly selected pages to decide whether to close
     * the watch session.
     */
    private int currentPosition = 0;
    /**
     * The page that started the load-more now in flight, or -1 when none is pending. It is reset
     * after a successful response with code 0 and on refresh.
     */
    private int lastLoadMorePosition = -1;
    /**
     * The last selected page, used only to tell OnVideoScrollListener which way the user moved. -1
     * means nothing has been selected yet, so the first selection reports no direction.
     */
    private int previousPosition = -1;

    // 预加载相关
    private int lastPreloadPosition = -1;

    // 初始视频项（从其他Tab传递过来的）
    private MessageCenterItem initialItem;

    // Disposable 管理
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds only the newest like or unlike request. A new click disposes the previous one if it
     * has not finished, and onDestroyView disposes whatever is left.
     */
    private Disposable likeDisposable;

    // 播放时长统计会话
    private TikTokVideoItem viewSessionItem;
    /**
     * The session fields describe one continuous watch of one video. The video is identified by
     * its message id and the media id of its first video, and the session is filled by
     * startVideoViewSession and cleared by resetVideoViewSession.
     */
    private long viewSessionMessageId;
    private long viewSessionMediaId;
    /**
     * SystemClock.elapsedRealtime() at the moment the timer last started while playing, or 0 when
     * it is not running. elapsedRealtime is used so that wall-clock changes cannot distort the
     * measured time.
     */
    private long viewSessionStartElapsedMs;
    /**
     * Milliseconds of playback summed across every pause and resume of the same video. It is
     * converted to whole seconds only when the session is reported.
     */
    private long viewSessionAccumulatedMs;
    /**
     * Adapter position of the session's video, used to find its view holder when reading playback
     * position and duration.
     */
    private int viewSessionPosition = -1;
    /**
     * Progress percentage captured at the last pause. It is used as the fallback when the holder
     * can no longer give a live position.
     */
    private int viewSessionLastProgress;
    /**
     * True while the timer is running. It keeps a repeated start from resetting
     * viewSessionStartElapsedMs and lets settleVideoViewSessionTime add time only once per play
     * span.
     */
    private boolean viewSessionPlaying;

    // 避免重复初始化 TextureView
    private static boolean sTextureViewInitialized = false;

    // 回调监听滚动
    public interface OnVideoScrollListener {
        /**
         * Called from onPageSelected once a previous page exists: onScrollToNext when the new
         * index is greater, onScrollToPrevious when it is smaller, and neither when the index is
         * unchanged.
         */
        void onScrollToNext();
        void onScrollToPrevious();
    }

    /**
     * Set through setOnVideoScrollListener and set to null in onDestroyView, so the host gets no
     * direction events after the view is gone.
     */
    private OnVideoScrollListener onVideoScrollListener;

    // PageChangeCallback
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 从Bundle中获取初始视频项
        if (getArguments() != null) {
            // When the arguments carry no "video_item", initialItem keeps its current value. If
            // that value is null, onViewCreated loads the feed from the start with a refresh.
            initialItem = (MessageCenterItem) getArguments().getSerializable("video_item");
        }

        View view = inflater.inflate(R.layout.fragment_video_tiktok, container, false);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ✅ 1. 初始化 Service (确保服务可用)
        MessageCenterService.getInstance().init();

        // ✅ 2. 初始化 ActivityLauncher
        detailActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            // The result from the detail screen is not used. The launcher only exists so that
            // comment and profile clicks can start MessageDetailActivity through the Activity
            // Result API.
            @Override
            public void onActivityResult(ActivityResult result) {
            }
        });

        // Initialize GSYVideoPlayer with TextureView (only once)
        if (!sTextureViewInitialized) {
            // The render type is a global GSYVideoType setting. The static flag means it is
            // applied only on the first view creation while the class stays loaded, not on every
            // recreation.
            GSYVideoType.setRenderType(GSYVideoType.TEXTURE);
            sTextureViewInitialized = true;
        }

        // initViews must run before the initial-item block below, because that block uses adapter
        // and viewPager2. initData must run first too, because the block calls preloadManager.
        initViews(view);
        initData();

        // With a usable initial item, the first request is a load-more from that item's cursor and
        // its results are appended after it. Without one, the first request is a refresh that
        // replaces the whole list.
        boolean needRefresh = true;
        boolean hasInitialItem = false;

        if (initialItem != null) {
            TikTokVideoItem videoItem = convertMessageCenterToTikTokVideo(initialItem);
            if (videoItem != null) {
                List<TikTokVideoItem> list = new ArrayList<>();
                list.add(videoItem);
                // The list holds just this one converted item until the first response adds more.
                adapter.setData(list);
                currentPosition = 0;

                String videoUrl = videoItem.getVideoUrl();
                if (videoUrl != null && !videoUrl.isEmpty()) {
                    preloadManager.preloadVideo(videoUrl);
                }

                // Posting waits until ViewPager2 has laid out and bound a holder for page 0.
                // playVideoAt also retries on its own if the holder is still missing when the post
                // runs.
                viewPager2.post(() -> {
                    playVideoAt(0);
                    preloadNextVideos(0);
                });

                // The following request is sent with this item's message id and create time as its
                // cursor, so the feed continues from the item that was passed in.
                cursorId = videoItem.getMessageId();
                cursorTime = videoItem.getCreateTime();

                DemoLog.d(TAG, "Initial item loaded, messageId: " + videoItem.getMessageId() + ", hasMore=" + hasMore);

                needRefresh = false;
                hasInitialItem = true;
            } else {
                DemoLog.w(TAG, "Failed to convert initialItem or it does not contain video");
            }
        }
        // Forced to true on every view creation, so load-more checks start enabled whatever value
        // an earlier view left behind.
        hasMore = true;
        DemoLog.d(TAG, "Before loadData: hasMore=" + hasMore + ", hasInitialItem=" + hasInitialItem);

        // Example without an initial item: loadData(true, false) sends cursor 0/0 and replaces the
        // list. With one: loadData(false, true) sends the item's cursor, appends the results, and
        // skips the final first-item preload because the initial video was preloaded above.
        loadData(needRefresh, hasInitialItem);
    }

    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        viewPager2 = view.findViewById(R.id.viewPager2);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // Vertical paging with one offscreen page keeps each neighbouring page attached. That lets
        // getViewHolderAt find the holder of an adjacent page as well as the current one.
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager2.setOffscreenPageLimit(1);

        adapter = new TikTokVideoAdapter();
        // Every action is handed to a method of this fragment. The two playback callbacks are the
        // only place where a watch session starts or pauses.
        adapter.setOnVideoActionListener(new TikTokVideoAdapter.OnVideoActionListener() {
            @Override
            public void onLikeClick(TikTokVideoItem item, int position) {
                handleLikeClick(item, position);
            }

            @Override
            public void onCommentClick(TikTokVideoItem item, int position) {
                handleCommentClick(item, position);
            }

            @Override
            public void onShareClick(TikTokVideoItem item, int position) {
                handleShareClick(item, position);
            }

            @Override
            public void onUserClick(TikTokVideoItem item, int position) {
                handleUserClick(item, position);
            }

            @Override
            public void onAddClick(TikTokVideoItem item, int position) {
                showPublishDialog();
            }

            @Override
            public void onVideoPlaybackStarted(TikTokVideoItem item, int position) {
                startVideoViewSession(item, position);
            }

            @Override
            public void onVideoPlaybackPaused(TikTokVideoItem item, int position) {
                pauseVideoViewSession(item, position);
            }
        });

        viewPager2.setAdapter(adapter);

        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The direction comes from comparing against the previously selected index.
                // previousPosition must be updated before handlePageSelected, so the next
                // selection compares against this one.
                if (previousPosition >= 0 && onVideoScrollListener != null) {
                    if (position > previousPosition) {
                        onVideoScrollListener.onScrollToNext();
                    } else if (position < previousPosition) {
                        onVideoScrollListener.onScrollToPrevious();
                    }
                }
                previousPosition = position;
                handlePageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // When scrolling settles, currentPosition is resynced from ViewPager2 and
                // playback, preloading and the load-more check run again. This is the only caller
                // of checkAndLoadMore, so a new page is requested only once the user stops on a
                // page.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (viewPager2 != null) {
                        currentPosition = viewPager2.getCurrentItem();
                    }
                    playVideoAt(currentPosition);
                    preloadNextVideos(currentPosition);
                    checkAndLoadMore(currentPosition);
                }
            }
        };
        viewPager2.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void initData() {
        preloadManager = VideoPreloadManager.getInstance(requireContext());
    }

    /**
     * The watch session closes only when the selected page differs from currentPosition, so
     * reselecting the same page keeps adding to the same session. Closing it here reports the old
     * video even if the new one never starts playing.
     */
    private void handlePageSelected(int newPosition) {
        DemoLog.d(TAG, "Page selected: " + newPosition);
        if (currentPosition != newPosition) {
            finishCurrentVideoViewSession();
        }
        playVideoAt(newPosition);
        currentPosition = newPosition;
        preloadNextVideos(newPosition);
    }

    // 当滑到倒数2个视频时开始加载
    private void checkAndLoadMore(int position) {
        // Without an adapter or with an empty list there is nothing to page from. Loading an empty
        // feed is left to refresh.
        if (adapter == null) {
            DemoLog.w(TAG, "checkAndLoadMore: adapter is null");
            return;
        }

        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            DemoLog.w(TAG, "checkAndLoadMore: itemCount is 0");
            return;
        }

        // 计算阈值：当滑到倒数2个视频时开始加载
        int threshold = itemCount <= 2 ? 0 : Math.max(0, itemCount - 2);

        // The threshold marks the second-to-last page. For example, 6 items give a threshold of 4,
        // so settling on page 4 or 5 triggers a load. With 1 or 2 items the threshold is 0, so
        // settling on any page triggers one.
        DemoLog.d(TAG, String.format("checkAndLoadMore: position=%d, itemCount=%d, threshold=%d, hasMore=%s, isLoading=%s, lastLoadMorePosition=%d",
                position, itemCount, threshold, hasMore, isLoading, lastLoadMorePosition));

        // 如果已经触发过加载更多，但还在加载中，不重复触发
        if (position == lastLoadMorePosition && isLoading) {
            DemoLog.d(TAG, "Already triggered load more at position: " + position + " and still loading");
            return;
        }

        // All three conditions must hold. lastLoadMorePosition records which page started the
        // request, so settling again on that page while the request is still loading is ignored
        // above.
        if (position >= threshold && hasMore && !isLoading) {
            DemoLog.d(TAG, "Triggering load more: position=" + position + ", threshold=" + threshold);
            lastLoadMorePosition = position;
            loadData(false, false);
        } else {
            if (position < threshold) {
                DemoLog.d(TAG, "Position not reached threshold: " + position + " < " + threshold);
            }
            if (!hasMore) {
                DemoLog.d(TAG, "No more data to load (hasMore=false)");
            }
            if (isLoading) {
                DemoLog.d(TAG, "Already loading (isLoading=true)");
            }
        }
    }

    private void playVideoAt(int position) {
        // Five retries spaced 120 ms apart give the holder roughly 600 ms after the first post to
        // be bound before the attempt is dropped and logged.
        playVideoAtWithRetry(position, 5);
    }

    private void playVideoAtWithRetry(int position, int retry) {
        // Checked both before posting and inside the posted task, because the fragment can be
        // detached, or its view destroyed, between the two moments.
        if (!isAdded() || viewPager2 == null) return;
        viewPager2.post(() -> {
            if (!isAdded() || viewPager2 == null) return;
            TikTokVideoAdapter.TikTokVideoViewHolder holder = getViewHolderAt(position);
            if (holder != null) {
                holder.play();
            } else if (retry > 0) {
                // Each retry posts a new attempt with one fewer try left, so the chain always ends
                // after at most six lookups.
                viewPager2.postDelayed(() -> playVideoAtWithRetry(position, retry - 1), 120);
            } else {
                DemoLog.w(TAG, "playVideoAtWithRetry failed, holder null at position: " + position);
            }
        });
    }

    private void pauseVideoAt(int position) {
        // No retry here. If the page's holder is not bound there is no player to pause, and
        // nothing happens.
        TikTokVideoAdapter.TikTokVideoViewHolder holder = getViewHolderAt(position);
        if (holder != null) {
            holder.pause();
        }
    }

    private void startVideoViewSession(TikTokVideoItem item, int position) {
        if (item == null) {
            return;
        }
        long messageId = item.getMessageId();
        long mediaId = item.getFirstVideoMediaId();
        // Both ids must be positive before a session is created, because the tracking call needs a
        // real message and media to report against.
        if (messageId <= 0 || mediaId <= 0) {
            DemoLog.w(TAG, "startVideoViewSession skipped, invalid ids: messageId=" + messageId + ", mediaId=" + mediaId);
            return;
        }
        // A start for a different video first reports and clears the current session, so two
        // videos never share accumulated time.
        if (viewSessionItem != null
                && (viewSessionMessageId != messageId || viewSessionMediaId != mediaId)) {
            finishCurrentVideoViewSession();
        }
        viewSessionItem = item;
        viewSessionMessageId = messageId;
        viewSessionMediaId = mediaId;
        viewSessionPosition = position;
        // A repeated start for a video that is already playing keeps the original start time.
        // Duplicate callbacks therefore neither restart the timer nor lose elapsed time.
        if (!viewSessionPlaying) {
            viewSessionStartElapsedMs = SystemClock.elapsedRealtime();
            viewSessionPlaying = true;
        }
    }

    private void pauseVideoViewSession(TikTokVideoItem item, int position) {
        if (viewSessionItem == null || item == null) {
            return;
        }
        // A pause that belongs to a different video than the active session is ignored, so a stale
        // callback from a neighbouring page cannot stop the timer.
        if (viewSessionMessageId != item.getMessageId() || viewSessionMediaId != item.getFirstVideoMediaId()) {
            return;
        }
        viewSessionPosition = position;
        // The time is settled first and the progress captured second. The captured value is kept
        // as the fallback in case the holder is recycled before the session ends.
        settleVideoViewSessionTime();
        viewSessionLastProgress = calculateVideoViewProgress();
    }

    private void finishCurrentVideoViewSession() {
        // Even with no active session, the fields are reset so that no partial value is left for
        // the next session.
        if (viewSessionItem == null) {
            resetVideoViewSession();
            return;
        }
        settleVideoViewSessionTime();
        int progress = calculateVideoViewProgress();
        // Whole seconds, truncated. For example, 1800 ms gives 1 and is reported, while 900 ms
        // gives 0 and the view is skipped.
        int playDuration = (int) (viewSessionAccumulatedMs / 1000);
        int userId = UserInfo.getInstance().getMain_id();
        // A view is reported only for a logged-in user who watched at least one second with
        // progress above zero. Every other case is only logged.
        if (viewSessionMessageId > 0
                && viewSessionMediaId > 0
                && userId > 0
                && playDuration >= 1
                && progress > 0) {
            VideoViewTrackingService.getInstance().trackVideoView(
                    viewSessionMessageId,
                    viewSessionMediaId,
                    userId,
                    playDuration,
                    progress
            );
        } else {
            DemoLog.d(TAG, "finishCurrentVideoViewSession skipped: messageId=" + viewSessionMessageId
                    + ", mediaId=" + viewSessionMediaId
                    + ", userId=" + userId
                    + ", playDuration=" + playDuration);
        }
        // Reset on both paths, so each session is reported at most once.
        resetVideoViewSession();
    }

    private void settleVideoViewSessionTime() {
        if (!viewSessionPlaying) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Only a positive span since a real start is added, so a zero start time or a
        // non-advancing clock adds nothing.
        if (viewSessionStartElapsedMs > 0 && now > viewSessionStartElapsedMs) {
            viewSessionAccumulatedMs += now - viewSessionStartElapsedMs;
        }
        viewSessionStartElapsedMs = 0;
        viewSessionPlaying = false;
    }

    private int calculateVideoViewProgress() {
        // The local currentPosition below holds playback milliseconds, not the field of the same
        // name that holds the page index.
        TikTokVideoAdapter.TikTokVideoViewHolder holder = getViewHolderAt(viewSessionPosition);
        long currentPosition = 0;
        long duration = 0;
        if (holder != null) {
            currentPosition = holder.getCurrentPlaybackPositionMs();
            duration = holder.getCurrentVideoDurationMs();
        }
        // When the player does not know the duration yet, the item's first-video duration is used.
        // It is treated as seconds, so 15 becomes 15000 ms.
        if (duration <= 0 && viewSessionItem != null && viewSessionItem.getFirstVideoDuration() > 0) {
            duration = viewSessionItem.getFirstVideoDuration() * 1000L;
        }
        // Example: a position of 4500 ms in a 15000 ms video gives 4500*100/15000 = 30. Without a
        // live position, the progress saved at the last pause is returned instead.
        if (currentPosition > 0 && duration > 0) {
            return clampProgress((int) (currentPosition * 100 / duration));
        }
        return clampProgress(viewSessionLastProgress);
    }

    private int clampProgress(int progress) {
        if (progress < 0) {
            return 0;
        }
        if (progress > 100) {
            return 100;
        }
        return progress;
    }

    private void resetVideoViewSession() {
        viewSessionItem = null;
        viewSessionMessageId = 0;
        viewSessionMediaId = 0;
        viewSessionStartElapsedMs = 0;
        viewSessionAccumulatedMs = 0;
        // RecyclerView.NO_POSITION is -1, the same value the field starts with.
        viewSessionPosition = RecyclerView.NO_POSITION;
        viewSessionLastProgress = 0;
        viewSessionPlaying = false;
    }

    private TikTokVideoAdapter.TikTokVideoViewHolder getViewHolderAt(int position) {
        if (viewPager2 == null || viewPager2.getChildCount() == 0) return null;
        // ViewPager2's first child is its internal RecyclerView. findViewHolderForAdapterPosition
        // returns null for pages that are not laid out, so every caller must handle a null holder.
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        return (TikTokVideoAdapter.TikTokVideoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    private void updateCurrentVideoShareCount() {
        if (viewPager2 == null) return;
        int pos = viewPager2.getCurrentItem();
        getViewHolderAt(pos);
    }

    private void preloadNextVideos(int currentPosition) {
        int count = 2;
        for (int i = 1; i <= count; i++) {
            int nextPosition = currentPosition + i;
            // lastPreloadPosition means each page is preloaded at most once until refresh resets
            // it. For example, at page 3 with lastPreloadPosition 4, only page 5 is requested.
            if (nextPosition <= lastPreloadPosition) {
                continue;
            }
            TikTokVideoItem nextItem = adapter.getItem(nextPosition);
            // Stops at the first position that has no item, so nothing beyond the end of the list
            // is touched.
            if (nextItem == null) break;
            String videoUrl = nextItem.getVideoUrl();
            // An item without a URL does not advance lastPreloadPosition, so the next page can
            // still be preloaded in the same pass.
            if (videoUrl != null && !videoUrl.isEmpty()) {
                preloadManager.preloadVideo(videoUrl);
                lastPreloadPosition = nextPosition;
                DemoLog.d(TAG, "Preloading video at position: " + nextPosition);
            }
        }
    }

    private void refresh() {
        // A request is already running and no new one starts, so the spinner the user pulled is
        // turned off here.
        if (isLoading) {
            DemoLog.d(TAG, "refresh: Already loading, skip");
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        DemoLog.d(TAG, "refresh: Starting refresh");
        // The current watch is reported while its holder still exists, before the player is paused
        // and every player is released.
        finishCurrentVideoViewSession();
        if (currentPosition >= 0) {
            pauseVideoAt(currentPosition);
        }
        // 释放播放器实例，准备重新加载
        GSYVideoManager.releaseAllVideos();

        // Dropping the initial item means the refreshed list comes purely from the server's first
        // page.
        initialItem = null;
        cursorId = 0;
        cursorTime = 0;
        hasMore = true; // 刷新时重置为 true，确保可以加载更多
        // Paging, preload and direction markers go back to their starting values, so the new list
        // is handled like a first load. For example, page 0 is preloaded again and the first
        // selection reports no direction.
        lastLoadMorePosition = -1;
        lastPreloadPosition = -1;
        currentPosition = 0;
        previousPosition = -1;
        loadData(true, false);
    }

    private void loadData(boolean isRefresh, boolean hasInitialItem) {
        // Refresh and load-more share this guard, so whichever request starts first wins and the
        // other call is simply dropped.
        if (isLoading) {
            DemoLog.d(TAG, "loadData: Already loading, skip");
            return;
        }
        DemoLog.d(TAG, String.format("loadData: isRefresh=%s, hasInitialItem=%s, cursorId=%d, cursorTime=%d, hasMore=%s",
                isRefresh, hasInitialItem, cursorId, cursorTime, hasMore));

        isLoading = true;
        int userId = UserInfo.getInstance().getMain_id();
        if (userId <= 0) {
             // 未登录时也继续请求
             userId = 0;
        }

        // A refresh always sends cursor 0/0 and ignores the stored cursor. A load-more sends the
        // stored cursor.
        long finalCursorId = isRefresh ? 0 : cursorId;
        long finalCursorTime = isRefresh ? 0 : cursorTime;
        disposables.add(
                TikTokVideoService.getInstance()
                        .fetchVideoFeed(userId, finalCursorId, finalCursorTime, 1, 5)
                        .subscribe(
                                response -> {
                                    // Cleared before the response is examined, so the server-error
                                    // path below and every later call see the request as finished.
                                    isLoading = false;
                                    if (response.getCode() == 0) {
                                        TikTokVideoResponse.TikTokVideoData data = response.getData();
                                        // A null data object becomes an empty list. data.getList()
                                        // can still return null, which is why the later steps
                                        // check list for null.
                                        List<TikTokVideoItem> list = data != null ? data.getList() : new ArrayList<>();

                                        DemoLog.d(TAG, String.format("loadData response: code=0, data=%s, listSize=%d, hasMore=%s",
                                                data != null ? "not null" : "null",
                                                list != null ? list.size() : 0,
                                                data != null ? data.isHasMore() : "unknown"));

                                        if (isRefresh) {
                                            lastLoadMorePosition = -1;
                                            if (swipeRefreshLayout != null) {
                                                swipeRefreshLayout.setRefreshing(false);
                                            }

                                            // The refresh result replaces the whole list,
                                            // including any initial item that was shown before.
                                            adapter.setData(list);
                                            DemoLog.d(TAG, "Refresh: Set " + (list != null ? list.size() : 0) + " items");

                                            if (list != null && !list.isEmpty()) {
                                                // Jumping back to page 0 is posted so that it runs
                                                // after the adapter change. Playback and preloading
                                                // then start from the first item.
                                                viewPager2.post(() -> {
                                                    currentPosition = 0;
                                                    viewPager2.setCurrentItem(0, false);
                                                    playVideoAt(0);
                                                    preloadNextVideos(0);
                                                });
                                            } else {
                                                currentPosition = 0;
                                                viewPager2.post(() -> {
                                                    viewPager2.setCurrentItem(0, false);
                                                });
                                            }

                                            if (data != null) {
                                                cursorId = data.getNextCursorId();
                                                cursorTime = data.getNextCursorTime();
                                                // Example: the server reports has_more false but
                                                // returns 5 items, so hasMore stays true and one
                                                // more request is made. If that request returns 3
                                                // items with has_more false, hasMore becomes false.
                                                boolean serverHasMore = data.isHasMore();
                                                
                                                // 服务器返回 has_more=false，但列表大小达到 pageSize 时，仍允许继续加载
                                                if (!serverHasMore && list != null && !list.isEmpty() && list.size() >= 5) {
                                                    hasMore = true;
                                                    DemoLog.w(TAG, String.format("Server returned has_more=false but listSize=%d >= pageSize=%d, set hasMore=true to allow retry", 
                                                        list.size(), 5));
                                                } else {
                                                    hasMore = serverHasMore;
                                                }
                                                
                                                DemoLog.d(TAG, String.format("Updated cursor: cursorId=%d, cursorTime=%d, serverHasMore=%s, final hasMore=%s",
                                                        cursorId, cursorTime, serverHasMore, hasMore));
                                            } else {
                                                // With null data, list is the empty list built
                                                // above, so hasMore becomes false here.
                                                hasMore = list != null && !list.isEmpty();
                                                DemoLog.w(TAG, "Refresh: data is null, set hasMore=" + hasMore);
                                            }
                                        } else {
                                            if (list != null && !list.isEmpty()) {
                                                // Load-more results are appended after the existing
                                                // items. An empty page leaves the list unchanged but
                                                // still updates the cursor and hasMore below.
                                                adapter.addData(list);
                                                DemoLog.d(TAG, "Load more: Added " + list.size() + " items");
                                            } else {
                                                DemoLog.d(TAG, "Load more: Empty list");
                                            }

                                            if (data != null) {
                                                cursorId = data.getNextCursorId();
                                                cursorTime = data.getNextCursorTime();
                                                boolean serverHasMore = data.isHasMore();
                                                boolean newHasMore;
                                                // 服务器返回 has_more=false，但列表大小达到 pageSize 时，仍允许继续加载
                                                if (!serverHasMore && list != null && !list.isEmpty() && list.size() >= 5) {
                                                    DemoLog.w(TAG, String.format("Load more: Server returned has_more=false but listSize=%d >= pageSize=%d, set hasMore=true to allow retry", 
                                                        list.size(), 5));
                                                    newHasMore = true;
                                                } else {
                                                    newHasMore = serverHasMore;
                                                }
                                                DemoLog.d(TAG, String.format("Load more: cursorId=%d, cursorTime=%d, serverHasMore=%s, hasMore: %s -> %s",
                                                        cursorId, cursorTime, serverHasMore,
                                                        hasMore, newHasMore));
                                                hasMore = newHasMore;
                                            } else {
                                                // As in the refresh branch, null data means list is
                                                // the empty list built above, so this sets hasMore
                                                // to false.
                                                boolean newHasMore = list != null && !list.isEmpty();
                                                DemoLog.w(TAG, String.format("Load more: data is null, hasMore: %s -> %s (based on list empty)",
                                                        hasMore, newHasMore));
                                                hasMore = newHasMore;
                                            }
                                            // Cleared only on a successful load-more, which allows
                                            // a later settle on the same page to trigger the next
                                            // page.
                                            lastLoadMorePosition = -1;
                                            DemoLog.d(TAG, "Load more completed, reset lastLoadMorePosition to -1");
                                        }

                                        // Preloads the first item of this response, which is the
                                        // first newly appended item for a load-more. It is skipped
                                        // for the request that follows an initial item.
                                        if (!hasInitialItem && list != null && !list.isEmpty()) {
                                            String videoUrl = list.get(0).getVideoUrl();
                                            if (videoUrl != null && !videoUrl.isEmpty()) {
                                                preloadManager.preloadVideo(videoUrl);
                                            }
                                        }
                                    } else {
                                        // A non-zero code keeps the list and cursor unchanged. The
                                        // server's message is shown, or a default text when it is
                                        // missing.
                                        isLoading = false;
                                        if (isRefresh && swipeRefreshLayout != null) {
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                        String errorMsg = response.getErrMsg();
                                        if (errorMsg == null || errorMsg.isEmpty()) {
                                            errorMsg = "加载失败";
                                        }
                                        DemoLog.e(TAG, "loadData error: code=" + response.getCode() + ", errMsg=" + errorMsg);
                                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                },
                                error -> {
                                    // A failed request leaves the list, cursor and hasMore as they
                                    // were, so a later settle or refresh can try again.
                                    isLoading = false;
                                    if (isRefresh && swipeRefreshLayout != null) {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                    DemoLog.e(TAG, "Load error: " + error.getMessage(), error);
                                    Toast.makeText(getContext(), "加载失败: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                        )
        );
    }

    // ✅ 1. 点赞处理
    private void handleLikeClick(TikTokVideoItem item, int position) {
        // Liking requires a logged-in user with a positive main id. Otherwise nothing changes and
        // a toast is shown.
        int userId = UserInfo.getInstance().getMain_id();
        if (userId <= 0) {
            ToastUtil.toastShortMessage("用户ID无效，请重新登录");
            return;
        }

        long targetId = item.getMessageId();
        // originalIsLiked decides which server call is made and how onError rolls back. For
        // example, a liked item with count 10 becomes unliked with 9, unlikeMessage is sent, and
        // an error restores liked with 10.
        boolean originalIsLiked = item.isLiked();

        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            likeDisposable.dispose();
        }

        // 乐观更新UI
        if (originalIsLiked) {
            item.setLiked(false);
            // Math.max keeps the count from going below zero when the stored count is already 0.
            item.setLikeCount(Math.max(0, item.getLikeCount() - 1));
        } else {
            item.setLiked(true);
            item.setLikeCount(item.getLikeCount() + 1);
        }

        // 更新视图
        TikTokVideoAdapter.TikTokVideoViewHolder holder = getViewHolderAt(position);
        // The item object changes even when its holder is not bound. Only a visible page gets its
        // like UI refreshed immediately.
        if (holder != null) {
            holder.updateLikeUI(item);
        }

        // 调用服务端点赞
        MessageCenterService.LikeCallback callback = new MessageCenterService.LikeCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Like success for messageId: " + targetId);
            }

            @Override
            public void onError(String errMsg) {
                // 回滚UI状态
                if (originalIsLiked) {
                    item.setLiked(true);
                    item.setLikeCount(item.getLikeCount() + 1);
                } else {
                    item.setLiked(false);
                    item.setLikeCount(Math.max(0, item.getLikeCount() - 1));
                }

                // 更新视图
                TikTokVideoAdapter.TikTokVideoViewHolder h = getViewHolderAt(position);
                if (h != null) {
                    h.updateLikeUI(item);
                }
                ToastUtil.toastShortMessage(errMsg != null ? errMsg : "操作失败");
            }
        };

        if (originalIsLiked) {
            likeDisposable = MessageCenterService.getInstance()
                    .unlikeMessage("video_list", userId, targetId, callback);
        } else {
            likeDisposable = MessageCenterService.getInstance()
                    .likeMessage("video_list", userId, targetId, callback);
        }
    }

    // ✅ 2. 评论处理
    private void handleCommentClick(TikTokVideoItem item, int position) {
        // Comments and profile open the same detail screen with the same ids. Only the target_tab
        // extra tells them apart.
        Intent intent = new Intent(getContext(), MessageDetailActivity.class);
        intent.putExtra("user_id", item.getUserId());
        intent.putExtra("message_id", item.getMessageId());
        intent.putExtra("target_tab", 0); // 0 表示评论页
        detailActivityLauncher.launch(intent);
    }

    // ✅ 3. 分享处理
    private void handleShareClick(TikTokVideoItem item, int position) {
        // 转换模型: TikTokVideoItem -> MessageCenterItem
        MessageCenterItem shareItem = convertTikTokVideoToMessageCenter(item);
        // Sharing uses the message-centre model, so the video item is converted first. The
        // conversion fails only for a null item.
        if (shareItem == null) {
            ToastUtil.toastShortMessage("分享失败：数据转换错误");
            return;
        }

        // Only sharing to a friend does anything here: it opens the conversation picker through
        // TUICore and passes the result to handleForwardResult. Completing a share calls
        // updateCurrentVideoShareCount.
        MomentShareHelper.showShareDialog(getParentFragmentManager(), shareItem, new ShareBottomSheetDialog.OnShareActionListener() {
            @Override
            public void onShareToFriend(MessageCenterItem item) {
                // 打开会话选择页进行转发
                TUICore.startActivityForResult(VideoFragment.this,
                        "TUIForwardSelectActivity", null,
                        result -> handleForwardResult(result, item));
            }

            @Override
            public void onShareToWechat(MessageCenterItem item) {
            }

            @Override
            public void onShareToMoments(MessageCenterItem item) {
            }

            @Override
            public void onShareCompleted(MessageCenterItem item) {
                updateCurrentVideoShareCount();
            }
        });
    }

    private void handleForwardResult(ActivityResult result, MessageCenterItem item) {
        Intent data = result.getData();
        // A cancelled picker returns no data, and nothing is sent.
        if (data == null) return;
        // One share message is sent for each selected conversation. The key and the boolean value
        // of each entry are passed unchanged to sendShareMessage.
        HashMap<String, Boolean> map = (HashMap<String, Boolean>) data.getSerializableExtra("forward_select_conversation_key");
        if (map != null && !map.isEmpty()) {
            // The sends answer later, maybe after the fragment is detached, so the toasts use the
            // context taken now.
            final Context context = requireContext();
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                MomentShareHelper.sendShareMessage(item, entry.getKey(), entry.getValue(), new MomentShareHelper.SendCallback() {
                    @Override public void onSuccess() { Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show(); }
                    @Override public void onFailed(int code, String desc) { Toast.makeText(context, "分享失败: " + desc, Toast.LENGTH_SHORT).show(); }
                });
            }
        }
    }

    // 模型转换
    private TikTokVideoItem convertMessageCenterToTikTokVideo(MessageCenterItem item) {
        if (item == null) return null;
        if (item.getMediaList() != null) {
            for (MessageMediaItem mediaItem : item.getMediaList()) {
                // Media type 2 is treated as video. The first such entry decides that the item
                // converts, and every media entry, videos or not, is then copied in its original
                // order.
                if (mediaItem != null && mediaItem.getMediaType() == 2) {
                    TikTokVideoItem tikTokItem = new TikTokVideoItem();
                    tikTokItem.setMessageId(item.getMessageId());
                    tikTokItem.setUserId(item.getUserId());
                    tikTokItem.setUsername(item.getUsername());
                    tikTokItem.setUserPic(item.getUserPic());
                    tikTokItem.setLikeCount(item.getLikeCount());
                    tikTokItem.setCommentCount(item.getCommentCount());
                    // ✅ 保留点赞和浏览状态
                    tikTokItem.setLiked(item.isLiked());
                    tikTokItem.setViewCount(item.getViewCount());
                    // The timestamp copied here becomes cursorTime when the converted item is used
                    // as the initial item.
                    tikTokItem.setCreateTime(item.getCreateTimeTimestamp());
                    tikTokItem.setLocationName(item.getLocationName());
                    // Only non-null languages are added, under the keys cn, ru, en and original.
                    // These are the same keys convertTikTokVideoToMessageCenter reads back.
                    if (item.getContentI18n() != null) {
                        Map<String, String> contentsI18n = new HashMap<>();
                        LanguageBean languageBean = item.getContentI18n();
                        if (languageBean.getCn() != null) contentsI18n.put("cn", languageBean.getCn());
                        if (languageBean.getRu() != null) contentsI18n.put("ru", languageBean.getRu());
                        if (languageBean.getEn() != null) contentsI18n.put("en", languageBean.getEn());
                        if (languageBean.getOriginal() != null) contentsI18n.put("original", languageBean.getOriginal());
                        tikTokItem.setContentsI18n(contentsI18n);
                    }
                    if (item.getMediaList() != null) {
                        List<TikTokMediaItem> tikTokMediaList = new ArrayList<>();
                        for (MessageMediaItem media : item.getMediaList()) {
                            TikTokMediaItem tikTokMedia = new TikTokMediaItem();
                            tikTokMedia.setMediaId(media.getMediaId());
                            tikTokMedia.setMediaType(media.getMediaType());
                            tikTokMedia.setUrl(media.getUrl());
                            tikTokMedia.setCoverUrl(media.getCoverUrl());
                            tikTokMedia.setWidth(media.getWidth());
                            tikTokMedia.setHeight(media.getHeight());
                            tikTokMedia.setDuration(media.getDuration());
                            tikTokMedia.setSort(media.getSort());
                            tikTokMediaList.add(tikTokMedia);
                        }
                        tikTokItem.setMediaList(tikTokMediaList);
                    }
                    return tikTokItem;
                }
            }
        }
        // Reached when the media list is null or holds no type-2 entry. The caller then logs the
        // failure and falls back to a normal refresh.
        DemoLog.w(TAG, "convertMessageCenterToTikTokVideo: MessageCenterItem does not contain video");
        return null;
    }

    private MessageCenterItem convertTikTokVideoToMessageCenter(TikTokVideoItem item) {
        if (item == null) return null;
        MessageCenterItem centerItem = new MessageCenterItem();

        centerItem.setMessageId(item.getMessageId());
        centerItem.setUserId(item.getUserId());
        centerItem.setUsername(item.getUsername());
        centerItem.setUserPic(item.getUserPic());
        centerItem.setLikeCount(item.getLikeCount());
        centerItem.setCommentCount(item.getCommentCount());
        centerItem.setLiked(item.isLiked());

        centerItem.setViewCount(item.getViewCount());

        centerItem.setCreateTimeTimestamp(item.getCreateTime());
        centerItem.setLocationName(item.getLocationName());
        centerItem.setType(1); // Video

        // 手动构建 LanguageBean
        if (item.getContentsI18n() != null) {
            LanguageBean langBean = new LanguageBean();
            Map<String, String> map = item.getContentsI18n();
            // containsKey copies only the languages that are present in the map, so missing ones
            // stay unset on the LanguageBean.
            if (map.containsKey("cn")) langBean.setCn(map.get("cn"));
            if (map.containsKey("ru")) langBean.setRu(map.get("ru"));
            if (map.containsKey("en")) langBean.setEn(map.get("en"));
            if (map.containsKey("original")) langBean.setOriginal(map.get("original"));
            centerItem.setContentI18n(langBean);
        }

        // Media is copied field by field in list order, mirroring the copy in
        // convertMessageCenterToTikTokVideo.
        if (item.getMediaList() != null) {
            List<MessageMediaItem> mediaList = new ArrayList<>();
            for (TikTokMediaItem media : item.getMediaList()) {
                MessageMediaItem m = new MessageMediaItem();
                m.setMediaId(media.getMediaId());
                m.setMediaType(media.getMediaType());
                m.setUrl(media.getUrl());
                m.setCoverUrl(media.getCoverUrl());
                m.setWidth(media.getWidth());
                m.setHeight(media.getHeight());
                m.setDuration(media.getDuration());
                m.setSort(media.getSort());
                mediaList.add(m);
            }
            centerItem.setMediaList(mediaList);
        }

        return centerItem;
    }

    private void handleUserClick(TikTokVideoItem item, int position) {
        Intent intent = new Intent(getContext(), MessageDetailActivity.class);
        intent.putExtra("user_id", item.getUserId());
        intent.putExtra("message_id", item.getMessageId());
        intent.putExtra("target_tab", -1); // -1 表示个人主页
        detailActivityLauncher.launch(intent);
    }

    private void showPublishDialog() {
        MessageActionBottomSheetDialog dialog = new MessageActionBottomSheetDialog();
        dialog.setOnActionClickListener(new MessageActionBottomSheetDialog.OnActionClickListener() {
            // Each publish option starts an activity by its registered name through TUICore, with
            // no extra parameters.
            @Override public void onRecordAudioClick() { TUICore.startActivity("PublishAudioActivity", null); }
            @Override public void onAlbumImageClick() { TUICore.startActivity("PublishActivity", null); }
        });
        dialog.show(getParentFragmentManager(), "PublishBottomSheet");
    }

    /**
     * Public entry point for the host. It behaves exactly like a pull-to-refresh, including
     * skipping while a load is running.
     */
    public void refreshVideoList() {
        refresh();
    }

    @Override
    public void onPause() {
        // The watch session is reported before the player pauses. A new session starts only from
        // the adapter's next playback-start callback after resume.
        finishCurrentVideoViewSession();
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroyView() {
        // Reported first, while the view holders still exist to supply playback progress.
        finishCurrentVideoViewSession();
        super.onDestroyView();
        try {
            // 先清理 Adapter 的回调
            if (adapter != null) {
                // Clearing the listener stops late adapter callbacks from reaching this fragment
                // after its view is gone.
                adapter.setOnVideoActionListener(null);
            }

            // 释放播放器
            GSYVideoManager.releaseAllVideos();

            // 取消订阅
            if (disposables != null) disposables.clear();
            // Cleared subscriptions never reach their handlers, so isLoading is reset here.
            // Otherwise a recreated view would find loading blocked.
            isLoading = false;
            if (likeDisposable != null && !likeDisposable.isDisposed()) likeDisposable.dispose();

            // 只停止预加载请求
            if (preloadManager != null) {
                // Only pending preload requests are cancelled. The shared preload manager instance
                // itself stays available for later views.
                preloadManager.cancelPreload();
            }

            // 注销监听
            if (viewPager2 != null && pageChangeCallback != null) {
                viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
            }
            pageChangeCallback = null;
            onVideoScrollListener = null;
        } catch (Exception e) {
            // Errors during teardown are logged and not rethrown. super.onDestroyView has already
            // run before this block.
            DemoLog.e(TAG, "Error in onDestroyView", e);
        }
    }

    /**
     * The listener is held until onDestroyView clears it. It needs to be set again after the view
     * is recreated.
     */
    public void setOnVideoScrollListener(OnVideoScrollListener listener) {
        this.onVideoScrollListener = listener;
    }
}
