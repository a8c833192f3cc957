/*
 * Hosts three MyMessageFragment pages, created with the indices 0, 1 and 2, in a ViewPager2 whose
 * tabs take their titles from string resources. The screen opens on the tab given by
 * EXTRA_INITIAL_TAB. onCreate must run its setup steps in this order: the fragment list is needed
 * by the pager adapter, and the tab mediator needs the pager's adapter already set. finish always
 * reports RESULT_OK to the caller.
 */
package com.alrinex.jfim.ui.my;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.TIMAppService;
import com.alrinex.jfim.data.LocalDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息Activity
 * 使用ViewPager2 + TabLayout实现标签页切换
 */
public class MyMessageActivity extends BaseLightActivity {

    private static final String TAG = "MyMessageActivity";
    /**
     * Intent key for the tab to open first. Values outside 0 to 2 fall back to the first tab.
     */
    public static final String EXTRA_INITIAL_TAB = "extra_initial_tab";

    private TitleBarLayout titleBar;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private PagerAdapter pagerAdapter;
    private LocalDbManager dbManager;
    private List<Fragment> fragments;
    private int initialTab = 0;

    // Fragment标签
    private String[] tabTitles = {
            TIMAppService.getAppContext().getResources().getString(R.string.my_message_check),
            TIMAppService.getAppContext().getResources().getString(R.string.my_message_normal),
            TIMAppService.getAppContext().getResources().getString(R.string.my_message_no_passed)
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initialTab = getIntent().getIntExtra(EXTRA_INITIAL_TAB, 0);

        initViews();
        initData();
        setupViewPager();
        setupTabLayout();
    }

    private void initViews() {
        // 初始化标题栏
        titleBar = findViewById(R.id.title_bar);

        // 初始化Tab布局
        tabLayout = findViewById(R.id.tab_layout);

        // 初始化ViewPager2
        viewPager = findViewById(R.id.view_pager);

        // 设置标题
        if (titleBar != null) {
            titleBar.setTitle(getResources().getString(R.string.my_message), ITitleBarLayout.Position.MIDDLE);
            titleBar.setLeftReturnListener(this);
        }
    }

    private void initData() {
        // 初始化数据库管理器
        dbManager = new LocalDbManager(this);

        // 初始化Fragment列表
        fragments = new ArrayList<>();
        // Fragment order must match tabTitles, because the mediator labels position n with
        // tabTitles[n].
        fragments.add(MyMessageFragment.newInstance(0));
        fragments.add(MyMessageFragment.newInstance(1));
        fragments.add(MyMessageFragment.newInstance(2));
    }

    private void setupViewPager() {
        // 初始化ViewPager2适配器
        pagerAdapter = new PagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With three pages and a limit of 3, every fragment stays created while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3); // 预加载所有页面
        // For example, an initial tab of 5 or -1 is reset to 0 before it is applied.
        if (initialTab < 0 || initialTab >= tabTitles.length) {
            initialTab = 0;
        }
        // Passing false jumps to the page without a scroll animation.
        viewPager.setCurrentItem(initialTab, false);
    }

    private void setupTabLayout() {
        // 使用TabLayoutMediator将TabLayout和ViewPager2连接起来
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(tabTitles[position])
        ).attach();
    }

    @Override
    public void finish() {
        // The result is set before super.finish so that it is the one delivered, whatever path
        // closes the screen through finish.
        setResult(RESULT_OK);
        super.finish();
    }
}
