/*
 * Shows a swipeable, full-screen pager of video messages that are passed in through the launching
 * intent. It starts at a requested position and auto-plays whichever page is in view. The intent
 * supplies a serializable list under "media_list" and a start index under "current_index". A
 * missing or empty list closes the screen at once. Each page change updates an "n/total" counter
 * and asks the adapter to play the new page after the pager has laid out. Destroying the activity
 * detaches the adapter.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.adapter.VideoMediaBrowseAdapter;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;

import java.util.List;
import java.util.Locale;

/**
 * 视频媒体浏览Activity
 * 支持全屏播放视频、左右滑动切换、进入自动播放
 */
public class VideoMediaBrowseActivity extends BaseLightActivity {

    private ViewPager2 viewPager;
    private TextView tvIndex;
    private VideoMediaBrowseAdapter adapter;
    private List<MessageMediaItem> mediaList;
    private int currentIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this call
        // has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_media_browse);
        SystemBarHelper.setFullscreen(this);

        Intent intent = getIntent();
        if (intent != null) {
            mediaList = (List<MessageMediaItem>) intent.getSerializableExtra("media_list");
            currentIndex = intent.getIntExtra("current_index", 0);
        }

        // Finishing and returning here keeps initView from running, because both it and
        // updateIndexText dereference mediaList.
        if (mediaList == null || mediaList.isEmpty()) {
            finish();
            return;
        }

        initView();
    }

    private void initView() {
        viewPager = findViewById(R.id.view_pager);
        tvIndex = findViewById(R.id.tv_index);

        adapter = new VideoMediaBrowseAdapter();
        adapter.setMediaList(mediaList);
        viewPager.setAdapter(adapter);

        // 设置当前索引
        if (currentIndex >= 0 && currentIndex < mediaList.size()) {
            // Passing false jumps straight to the page without a smooth-scroll animation. An
            // out-of-range index is ignored, which leaves the pager on its first page.
            viewPager.setCurrentItem(currentIndex, false);
        }
        // The counter is filled in before the page callback is registered, so it shows a value
        // from the start.
        updateIndexText(currentIndex);

        // 监听页面切换
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentIndex follows the visible page from here on.
                currentIndex = position;
                // The posted call below defers playback until the pager has laid out, so that the
                // holder for this position is attached to the pager's inner RecyclerView.
                // ViewPager2 keeps that RecyclerView as its first child.
                updateIndexText(position);

                // 自动播放当前视频
                viewPager.post(() -> adapter.autoPlayVideo((RecyclerView) viewPager.getChildAt(0), position));
            }
        });

        // 初始化后自动播放当前视频
        viewPager.post(() -> adapter.autoPlayVideo((RecyclerView) viewPager.getChildAt(0), currentIndex));
    }

    @Override
    protected void onDestroy() {
        // Removing the adapter recycles every page, which releases its player and progress
        // updates.
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        super.onDestroy();
    }

    private void updateIndexText(int position) {
        // The position is shown one-based. For example, position 0 in a list of 4 reads "1/4".
        tvIndex.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, mediaList.size()));
    }
}
