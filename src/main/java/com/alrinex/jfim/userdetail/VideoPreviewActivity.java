/*
 * A full-screen activity that pages through a list of videos with a ViewPager2, each page holding
 * a looping TikTokGSYVideoPlayer. createIntent packs the URLs, optional titles and start index,
 * and onCreate closes the screen when there are no URLs. On each page change, the activity pauses
 * the previous player, updates the "n/total" counter and the title, and starts the new player. The
 * adapter reaches players only through view holders found in ViewPager2's inner RecyclerView, so
 * play, pause and release act only on pages that are currently laid out. onPause pauses the
 * current video and onDestroy releases the players it can find.
 */
package com.alrinex.jfim.userdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.tiktok.manager.TikTokGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频预览页 - 全屏展示多个视频，滑动切换
 */
public class VideoPreviewActivity extends BaseLightActivity {

    private static final String EXTRA_VIDEO_URLS = "extra_video_urls";
    private static final String EXTRA_TITLES = "extra_titles";
    private static final String EXTRA_CURRENT_INDEX = "extra_current_index";

    private ViewPager2 viewPager;
    private TextView tvIndex;
    private TextView tvTitle;
    private ArrayList<String> videoUrls;
    private ArrayList<String> titles;
    /**
     * The page whose video is treated as playing. The page callback reads the old value to pause
     * it before moving on.
     */
    private int currentIndex;

    private VideoPreviewAdapter adapter;

    /**
     * 创建打开视频预览的 Intent
     */
    public static Intent createIntent(Context context, ArrayList<String> videoUrls, ArrayList<String> titles, int startIndex) {
        // titles may be null or shorter than videoUrls; updateMeta hides the title for any
        // position without a non-empty entry.
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_VIDEO_URLS, videoUrls);
        intent.putStringArrayListExtra(EXTRA_TITLES, titles);
        intent.putExtra(EXTRA_CURRENT_INDEX, startIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_preview);

        SystemBarHelper.setFullscreen(this);

        Intent intent = getIntent();
        videoUrls = intent != null ? intent.getStringArrayListExtra(EXTRA_VIDEO_URLS) : null;
        titles = intent != null ? intent.getStringArrayListExtra(EXTRA_TITLES) : null;
        currentIndex = intent != null ? intent.getIntExtra(EXTRA_CURRENT_INDEX, 0) : 0;

        // Finishing here skips initViews, so adapter stays null; onPause and onDestroy check for
        // that.
        if (videoUrls == null || videoUrls.isEmpty()) {
            finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        tvIndex = findViewById(R.id.tv_index);
        tvTitle = findViewById(R.id.tv_title);

        adapter = new VideoPreviewAdapter(videoUrls);
        viewPager.setAdapter(adapter);
        // Keeping one neighbour on each side bound means the next video's holder usually exists
        // before the user swipes.
        viewPager.setOffscreenPageLimit(1);

        if (currentIndex >= 0 && currentIndex < videoUrls.size()) {
            // smoothScroll false jumps straight to the start page without animating through the
            // pages before it.
            viewPager.setCurrentItem(currentIndex, false);
        }

        updateMeta(currentIndex);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The guard skips a selection of the page already tracked, so pause and play run
                // only on a real change of page.
                if (currentIndex != position) {
                    // 暂停之前的视频
                    adapter.pauseVideo(currentIndex);
                    currentIndex = position;
                    updateMeta(position);
                    // 播放新视频
                    adapter.playVideo(position);
                }
            }
        });

        // 播放初始项
        viewPager.post(() -> adapter.playVideo(currentIndex));
    }

    private void updateMeta(int position) {
        // The counter is 1-based: position 0 of three URLs shows "1/3".
        tvIndex.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, videoUrls.size()));
        // For example, with two titles and position 2 the title view is hidden, and the same
        // happens for an empty string.
        if (titles != null && position >= 0 && position < titles.size() && !TextUtils.isEmpty(titles.get(position))) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titles.get(position));
        } else {
            tvTitle.setVisibility(View.GONE);
            tvTitle.setText("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseVideo(currentIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseAllVideos();
        }
    }

    /**
     * ViewPager2 适配器 - 管理多个 TikTokGSYVideoPlayer 实例
     */
    private class VideoPreviewAdapter extends RecyclerView.Adapter<VideoPreviewAdapter.VH> {

        /**
         * This holds the activity's own list, not a copy.
         */
        private final List<String> urls;

        VideoPreviewAdapter(List<String> urls) {
            this.urls = urls;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_preview, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            String url = urls.get(position);
            // The source is set on every bind, so a recycled holder switches to its new URL;
            // looping is turned on so a short clip keeps playing.
            holder.videoPlayer.setUp(url, false, "");
            holder.videoPlayer.setLooping(true);
            // 点击视频区域关闭预览
            holder.videoPlayer.setOnClickListener(v -> finish());
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty pager instead of throwing.
            return urls == null ? 0 : urls.size();
        }

        /**
         * 播放指定位置的视频
         */
        void playVideo(int position) {
            // Returns null for a position that is not laid out, and the call is then a silent
            // no-op.
            RecyclerView.ViewHolder vh = getViewHolderAtPosition(position);
            if (vh instanceof VH) {
                ((VH) vh).videoPlayer.startPlayLogic();
            }
        }

        /**
         * 暂停指定位置的视频
         */
        void pauseVideo(int position) {
            RecyclerView.ViewHolder vh = getViewHolderAtPosition(position);
            if (vh instanceof VH) {
                ((VH) vh).videoPlayer.onVideoPause();
            }
        }

        /**
         * 释放所有视频资源
         */
        void releaseAllVideos() {
            // Only holders still attached to the RecyclerView are found; holders that were already
            // recycled are skipped here.
            for (int i = 0; i < getItemCount(); i++) {
                RecyclerView.ViewHolder vh = getViewHolderAtPosition(i);
                if (vh instanceof VH) {
                    ((VH) vh).videoPlayer.release();
                }
            }
        }

        private RecyclerView.ViewHolder getViewHolderAtPosition(int position) {
            if (viewPager == null) return null;
            // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child;
            // the cast depends on that layout.
            RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
            if (recyclerView == null) return null;
            return recyclerView.findViewHolderForAdapterPosition(position);
        }

        /**
         * 视频项 ViewHolder
         */
        class VH extends RecyclerView.ViewHolder {
            final TikTokGSYVideoPlayer videoPlayer;

            VH(@NonNull View itemView) {
                super(itemView);
                // The item layout must contain a TikTokGSYVideoPlayer with the id video_player,
                // because every method above uses this field without a null check.
                videoPlayer = itemView.findViewById(R.id.video_player);
            }
        }
    }
}
