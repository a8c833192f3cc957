/*
 * Shows two entry cards for text and conversation translation, plus the five newest translation
 * history records read through LocalDbManager. onCreate wires the views and adapter before
 * creating the database manager and starting the first load. onResume reloads, so the list also
 * refreshes whenever the screen comes back to the foreground. Loading and deleting each run the
 * database call on a new background thread and return results through runOnUiThread, where
 * historyList and the adapter are updated. A long press on a record opens a popup whose delete
 * action removes that record and then reloads the list.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.data.LocalDbManager;
import com.alrinex.jfim.data.TransHistory;

import java.util.ArrayList;
import java.util.List;

public class TransMainActivity extends BaseLightActivity {
    private static final String TAG = "TransMainActivity";
    /**
     * Passed as the limit to getLatestTransHistory, so at most this many records appear here;
     * tvViewAll opens the full list.
     */
    private static final int MAX_HISTORY_COUNT = 5; // 最多显示5个记录
    
    private TitleBarLayout titleBar;
    private View cardTextTranslate;
    private View cardConvTranslate;
    private RecyclerView rvTransHistory;
    private TextView tvViewAll;
    private TextView tvEmptyHistory;
    
    private LocalDbManager dbManager;
    private TransHistoryAdapter historyAdapter;
    /**
     * This list instance is handed to the adapter, so loads clear and refill it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<TransHistory> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_main);
        
        // The order matters: the load callback uses historyList, historyAdapter and the views
        // created in initViews, and the worker thread needs dbManager from initData.
        initViews();
        initListeners();
        initData();
        loadTransHistory();
    }

    private void initViews() {
        titleBar = findViewById(R.id.demo_select_title_bar);
        cardTextTranslate = findViewById(R.id.card_text_translate);
        cardConvTranslate = findViewById(R.id.card_conv_translate);
        tvViewAll = findViewById(R.id.tv_view_all);
        rvTransHistory = findViewById(R.id.rv_trans_history);
        tvEmptyHistory = findViewById(R.id.tv_empty_history);
        
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.translate_tool), ITitleBarLayout.Position.MIDDLE);
            titleBar.setLeftReturnListener(this);
        }
        
        // 设置RecyclerView
        rvTransHistory.setLayoutManager(new LinearLayoutManager(this));
        historyList = new ArrayList<>();
        historyAdapter = new TransHistoryAdapter(historyList);
        // Clicks are routed by typeid. Type 1 reopens the text screen with the stored original,
        // translation, languages and id. Type 2 passes only the id, under the key "convid". Any
        // other value does nothing.
        historyAdapter.setOnItemClickListener(history -> {
            // typeid：1=文本翻译，2=会话翻译
            if (history.getTypeid()==1) {
                TUICore.startActivity(this,
                        "TransTextActivity",
                        TransTextActivity.createIntentData(
                                history.getOriginal(),
                                history.getTranslate(),
                                history.getFrom(),
                                history.getTo(),
                                history.getId()));
            } else if (history.getTypeid() == 2) {
                Bundle bundle = new Bundle();
                bundle.putLong("convid", history.getId());
                TUICore.startActivity(this,"TransConvActivity",bundle);
            }
        });
        historyAdapter.setOnItemLongClickListener((view, history, event) -> {
            showDeletePopup(view, history, event);
        });
        rvTransHistory.setAdapter(historyAdapter);
    }

    private void initListeners() {
        cardTextTranslate.setOnClickListener(v -> {
            // Both cards start their screens with null data, so they open blank, unlike a click on
            // a history item.
            TUICore.startActivity("TransTextActivity",null);
        });
        
        cardConvTranslate.setOnClickListener(v -> {
            TUICore.startActivity("TransConvActivity",null);
        });
        
        tvViewAll.setOnClickListener(v -> {
            TUICore.startActivity("TransHistoryActivity",null);
        });
    }
    
    private void initData() {
        dbManager = new LocalDbManager(this);
    }
    
    /**
     * 加载翻译历史记录
     */
    private void loadTransHistory() {
        // If the query throws, the error is only logged and the list and empty state keep their
        // previous contents.
        new Thread(() -> {
            try {
                List<TransHistory> histories = dbManager.getLatestTransHistory(MAX_HISTORY_COUNT);
                // A null result is treated as no records, which leads to the empty-state text.
                if (histories == null) {
                    histories = new ArrayList<>();
                }
                final List<TransHistory> finalHistories = histories;
                // The database read stays on the worker thread, and only the view and adapter
                // changes are posted to the main thread.
                runOnUiThread(() -> {
                    historyList.clear();
                    historyList.addAll(finalHistories);
                    historyAdapter.notifyDataSetChanged();
                    
                    // 显示/隐藏空状态
                    if (finalHistories.isEmpty()) {
                        tvEmptyHistory.setVisibility(View.VISIBLE);
                        rvTransHistory.setVisibility(View.GONE);
                    } else {
                        tvEmptyHistory.setVisibility(View.GONE);
                        rvTransHistory.setVisibility(View.VISIBLE);
                    }
                    
                    Log.d(TAG, "加载翻译历史完成，共" + finalHistories.size() + "条");
                });
            } catch (Exception e) {
                Log.e(TAG, "加载翻译历史失败: " + e.getMessage());
                e.printStackTrace();
            }
        }).start();
    }
    
    /**
     * 显示删除弹窗
     */
    private void showDeletePopup(View anchorView, TransHistory history, MotionEvent event) {
        View popupView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.dialog_delete_trans_history, null);
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
        // position math below needs.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        
        // Focusable true, together with the background and outside touch, lets a tap outside or
        // the back key dismiss the popup.
        PopupWindow popupWindow = new PopupWindow(popupView, 
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(anchorView.getContext().getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        popupWindow.setOutsideTouchable(true);
        
        View llDelete = popupView.findViewById(R.id.ll_delete);
        llDelete.setOnClickListener(v -> {
            popupWindow.dismiss();
            deleteTransHistory(history);
        });
        
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();
        
        int x;
        int y;
        
        if (event != null) {
            // 使用长按位置，弹窗显示在长按位置上方居中
            x = (int) (location[0] + event.getX() - popupWidth / 2);
            y = (int) (location[1] + event.getY() - popupHeight - 8);
            
            // 确保弹窗不超出屏幕边界
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // A left overflow snaps x to 8 px from the edge. A right overflow pulls x in so there
            // is 8 px of margin.
            if (x < 0) {
                x = 8;
            } else if (x + popupWidth > screenWidth) {
                x = screenWidth - popupWidth - 8;
            }
            if (y < 0) {
                // When there is no room above, the popup drops to 8 px below the touch point
                // instead.
                y = (int) (location[1] + event.getY() + 8); // 如果上方空间不够，显示在下方
            } else if (y + popupHeight > screenHeight) {
                y = screenHeight - popupHeight - 8;
            }
        } else {
            // 兜底方案：显示在锚点视图下方居中
            int anchorWidth = anchorView.getWidth();
            x = location[0] + (anchorWidth - popupWidth) / 2;
            y = location[1] + anchorView.getHeight() + 8;
        }
        
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }
    
    /**
     * 删除翻译历史记录
     */
    private void deleteTransHistory(TransHistory history) {
        new Thread(() -> {
            try {
                // Records are deleted by id. On success, loadTransHistory starts a new thread to
                // refresh the list, so the removed row disappears once that thread finishes.
                boolean success = dbManager.deleteTransHistory(history.getId());
                runOnUiThread(() -> {
                    if (success) {
                        ToastUtil.toastShortMessage(getResources().getString(R.string.trans_delete_succes));
                        // 重新加载列表
                        loadTransHistory();
                    } else {
                        ToastUtil.toastShortMessage(getResources().getString(R.string.trans_delete_fail));
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "删除翻译历史失败: " + e.getMessage());
                e.printStackTrace();
                // The exception message is added to the failure toast so the cause is visible to
                // the user.
                runOnUiThread(() -> {
                    ToastUtil.toastShortMessage(getResources().getString(R.string.trans_delete_fail) + ": " + e.getMessage());
                });
            }
        }).start();
    }
    
    @Override
    protected void onResume() {
        // Because onResume also runs after onCreate, the first start triggers two loads, and the
        // later one fills the list last.
        super.onResume();
        // 每次返回时刷新数据
        loadTransHistory();
    }
}
