/*
 * Shows a full-screen, swipeable pager of image and video items passed in through the launching
 * intent, with a "current/total" counter. onCreate reads the serialized list under "media_list"
 * and the start position under "current_index", and finishes at once if the list is missing or
 * empty. initView then hands the list to VideoMediaBrowseAdapter, jumps to the start page, and
 * asks the adapter to auto-play each page once it is selected. Removing the adapter in onDestroy
 * is what stops any running playback.
 */
package com.tencent.qcloud.tuikit.timcommon.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.MessageMediaItem;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;

import java.util.List;
import java.util.Locale;

/*
 * 视频和图片浏览页面
 * 支持视频和图片的混合浏览，左右滑动切换
 */
public class VideoMediaBrowseActivity extends BaseLightActivity {
    private ViewPager2 viewPager;
    private TextView tvIndex;
    private VideoMediaBrowseAdapter adapter;
    private List<MessageMediaItem> mediaList;
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_media_browse);

        SystemBarHelper.setFullscreen(this);

        Intent intent = getIntent();
        if (intent != null) {
            // The cast is unchecked; if the extra is absent, mediaList stays null and the check
            // below ends the activity.
            mediaList = (List<MessageMediaItem>) intent.getSerializableExtra("media_list");
            currentIndex = intent.getIntExtra("current_index", 0);
        }

        if (mediaList == null || mediaList.isEmpty()) {
            finish();
            return;
        }

        initView();
    }

    private void initView() {
        viewPager = findViewById(R.id.view_pager);
        tvIndex = findViewById(R.id.tv_index);

        // 初始化适配器
        adapter = new VideoMediaBrowseAdapter();
        adapter.setMediaList(mediaList);
        viewPager.setAdapter(adapter);

        // 设置初始位置
        if (currentIndex >= 0 && currentIndex < mediaList.size()) {
            viewPager.setCurrentItem(currentIndex, false);
        }

        // 初始化索引显示
        updateIndexText(currentIndex);

        // 监听页面切换
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                updateIndexText(position);

                // 页面切换后，自动播放当前页面的视频
                viewPager.post(() -> {
                    adapter.autoPlayVideo((RecyclerView) viewPager.getChildAt(0), position);
                });
            }
        });

        // 布局完成后自动播放初始页面的视频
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
        // Positions are zero-based, so the first of five items reads "1/5".
        tvIndex.setText(String.format(java.util.Locale.getDefault(), "%d/%d", position + 1, mediaList.size()));
    }
}
