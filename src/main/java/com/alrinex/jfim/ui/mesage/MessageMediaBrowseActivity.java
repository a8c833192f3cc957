/*
 * Shows a full-screen, swipeable pager over a list of media items passed in the launching intent
 * as a serializable extra under media_list, opening at current_index. A missing or empty list
 * closes the activity at once, and an index outside the list leaves the pager on its first page.
 * currentIndex then follows each page the user selects.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.adapter.MessageMediaBrowseAdapter;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;

import java.util.List;

/**
 * 消息中心媒体浏览Activity
 * 支持左右滑动浏览媒体
 */
public class MessageMediaBrowseActivity extends BaseLightActivity {
	private static final String TAG = "MessageMediaBrowse";
	
	private ViewPager2 viewPager;
	private MessageMediaBrowseAdapter adapter;
	private List<MessageMediaItem> mediaList;
	private int currentIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_media_browse);
		
		// 全屏显示
		SystemBarHelper.setFullscreen(this);
		
		// 获取传递的数据
		Intent intent = getIntent();
		if (intent != null) {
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
		
		adapter = new MessageMediaBrowseAdapter();
		adapter.setMediaList(mediaList);
		viewPager.setAdapter(adapter);
		
		// 设置当前页
		if (currentIndex >= 0 && currentIndex < mediaList.size()) {
			// Passing false jumps straight to the chosen page without a scroll animation.
			viewPager.setCurrentItem(currentIndex, false);
		}
		
		// 监听页面切换
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				currentIndex = position;
			}
		});
	}
}
