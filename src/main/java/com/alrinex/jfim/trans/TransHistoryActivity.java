/*
 * Shows translation history in three tabbed pages (all, text, dialog) inside a ViewPager2 and
 * handles deleting entries. onCreate finds the views, builds three list fragments with type ids 0,
 * 1 and 2, and attaches them through a FragmentStateAdapter. TabLayoutMediator then labels each
 * tab from tabTitles by position. A list fragment's long press calls showDeletePopup, which places
 * a popup near the touch point. Its delete button runs deleteTransHistory on a worker thread and,
 * on success, reloads only the page currently shown. The fragments list and tabTitles are indexed
 * by the same page position, so their order must match.
 */
package com.alrinex.jfim.trans;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.TIMAppService;
import com.alrinex.jfim.data.LocalDbManager;
import com.alrinex.jfim.data.TransHistory;

import java.util.ArrayList;
import java.util.List;

public class TransHistoryActivity extends BaseLightActivity {
    private static final String TAG = "TransHistoryActivity";

    private TitleBarLayout titleBar;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private HistoryPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Read from the application context when the activity instance is constructed, in the same
     * order as the fragments list. The mediator indexes this array by page position, so a page
     * without a matching title would throw ArrayIndexOutOfBoundsException.
     */
    private String[] tabTitles = {TIMAppService.getAppContext().getResources().getString(R.string.trans_history_all_lab),
            TIMAppService.getAppContext().getResources().getString(R.string.trans_txt),
            TIMAppService.getAppContext().getResources().getString(R.string.trans_dialog)};
    
    /**
     * Created in initData and used from the background thread started by deleteTransHistory.
     */
    private LocalDbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_history);

        // The order matters: setupViewPager needs the fragments list built by initData, and
        // TabLayoutMediator.attach throws IllegalStateException if the ViewPager2 has no adapter
        // yet.
        initViews();
        initData();
        setupViewPager();
        setupTabLayout();
    }

    private void initViews() {
        // 初始化标题栏
        titleBar = findViewById(R.id.demo_select_title_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        
        // Only the title bar is null-checked; tabLayout and viewPager are used unchecked later.
        if (titleBar != null) {
            titleBar.setTitle(getResources().getString(R.string.trans_history), ITitleBarLayout.Position.MIDDLE);
            titleBar.setLeftReturnListener(this);
        }
    }

    private void initData() {
        // 初始化数据库管理器
        dbManager = new LocalDbManager(this);
        
        // 创建Fragment列表，传递类型ID参数
        fragments = new ArrayList<>();
        // Each id becomes the fragment's typeId: 0 loads every record, while 1 and 2 query the
        // database by that type.
        fragments.add(TransHistoryListFragment.newInstance(0)); // 全部
        fragments.add(TransHistoryListFragment.newInstance(1)); // 文本翻译
        fragments.add(TransHistoryListFragment.newInstance(2)); // 对话翻译
    }

    private void setupViewPager() {
        pagerAdapter = new HistoryPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page created from any position, so all three
        // lists load once the pager is laid out.
        viewPager.setOffscreenPageLimit(2); // 预加载2个页面
    }

    private void setupTabLayout() {
        // 将TabLayout与ViewPager2关联
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            tab.setText(tabTitles[position]);
        }).attach();
    }

    /**
     * Serves the fragment instances built in initData by position instead of creating new ones per
     * call.
     */
    private static class HistoryPagerAdapter extends FragmentStateAdapter {
        private List<Fragment> fragments;

        public HistoryPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            // Guards a null list with zero pages. The list itself is never re-read into a new
            // instance, so its size fixes the tab count.
            return fragments != null ? fragments.size() : 0;
        }
    }
    
    /**
     * 显示删除确认弹出框
     * @param view 长按的view
     * @param history 要删除的历史记录
     * @param event 触摸事件，用于确定弹出框位置
     */
    public void showDeletePopup(View view, final TransHistory history, MotionEvent event) {
        // 加载弹出框布局
        View popupView = LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_delete_trans_history, null);
        
        // 测量弹出框大小
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        
        // 创建PopupWindow
        final PopupWindow popupWindow = new PopupWindow(
            popupView, 
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            true
        );
        
        // 设置背景和焦点
        popupWindow.setBackgroundDrawable(view.getContext().getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        // The popup is focusable and has a background, so a touch outside dismisses it.
        popupWindow.setOutsideTouchable(true);
        
        // 设置删除按钮点击事件
        popupView.findViewById(R.id.ll_delete).setOnClickListener(v -> {
            // Dismissed first, so the popup closes at once while the deletion runs asynchronously.
            popupWindow.dismiss();
            deleteTransHistory(history);
        });
        
        // 计算弹出位置
        int[] location = new int[2];
        // The event's getX and getY are relative to the row, so adding the row's screen origin
        // gives the touch point on screen.
        view.getLocationOnScreen(location);
        
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();
        
        int xPos,yPos;
        
        if (event != null) {
            // 获取触摸点位置
            xPos = (int)(location[0] + event.getX() - popupWidth / 2);
            // Centres the popup horizontally on the touch and puts its bottom 8 px above it.
            // Example: row at (0, 600), touch at (300, 40), popup 200x100 gives xPos 0+300-100=200
            // and yPos 600+40-100-8=532.
            yPos = (int)(location[1] + event.getY() - popupHeight - 8); // 在触摸点上方显示
            
            // 确保popup不会超出屏幕
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            
            // Clamps to the screen edges with an 8 px margin. Example: screen width 1080, popup
            // 200, xPos 950 overflows (950+200>1080), so xPos becomes 1080-200-8=872.
            if (xPos < 0) {
                xPos = 8;
            } else if (xPos + popupWidth > screenWidth) {
                xPos = screenWidth - popupWidth - 8;
            }
            
            if (yPos < 0) {
                // When there is no room above, the popup moves 8 px below the touch point instead.
                yPos = (int)(location[1] + event.getY() + 8); // 如果上方空间不足，显示在下方
            } else if (yPos + popupHeight > screenHeight) {
                yPos = screenHeight - popupHeight - 8;
            }
        } else {
            // 如果没有触摸事件，回退到居中显示
            int viewWidth = view.getWidth();
            // Without a recorded touch, the popup is centred under the row, 8 px below its bottom
            // edge.
            xPos = location[0] + (viewWidth - popupWidth) / 2;
            yPos = location[1] + view.getHeight() + 8;
        }
        
        // 显示弹出框
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);
    }
    
    /**
     * 删除翻译历史记录
     * @param history 要删除的历史记录
     */
    private void deleteTransHistory(final TransHistory history) {
        // 在后台线程中执行删除操作
        new Thread(() -> {
            // The database call runs off the main thread. The toast and refresh are posted back
            // with runOnUiThread because they touch views.
            try {
                // 从数据库删除记录
                final boolean success = dbManager.deleteTransHistory(history.getId());
                
                // 在主线程中更新UI
                runOnUiThread(() -> {
                    // A false result only shows the failure toast; the list is left unchanged.
                    if (success) {
                        // 显示删除成功提示
                        ToastUtil.toastShortMessage(getResources().getString(R.string.trans_delete_succes));
                        // 刷新当前Fragment
                        refreshCurrentFragment();
                    } else {
                        // 显示删除失败提示
                        ToastUtil.toastShortMessage(getResources().getString(R.string.trans_delete_fail));
                    }
                });
            } catch (Exception e) {
                // Exceptions from the database call are logged and their message is shown in a
                // toast on the main thread.
                Log.e(TAG, "删除翻译历史失败: " + e.getMessage());
                e.printStackTrace();
                
                // 在主线程中显示错误提示
                runOnUiThread(() -> 
                    ToastUtil.toastShortMessage("删除失败: " + e.getMessage())
                );
            }
        }).start();
    }
    
    /**
     * 刷新当前显示的Fragment
     */
    private void refreshCurrentFragment() {
        // The pager tags each attached page "f" + item id, which also finds pages it restored
        // after recreation. The range check covers a list shorter than the page count.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= 0 && currentItem < fragments.size()) {
            Fragment currentFragment = getSupportFragmentManager()
                    .findFragmentByTag("f" + pagerAdapter.getItemId(currentItem));
            // Only the visible page is reloaded here. The other pages pick up the change in their
            // own onResume when they become current.
            if (currentFragment != null && currentFragment instanceof TransHistoryListFragment) {
                ((TransHistoryListFragment) currentFragment).loadTransHistory();
            }
        }
    }
}
