/*
 * Shows one category of translation history in a RecyclerView, chosen by a type id from the
 * arguments bundle: 0 for all records, otherwise the records of that type. Records are read from
 * the local database on a new thread whenever the view is created and whenever the fragment
 * resumes. They are copied into the list the adapter holds, and an empty-state text appears when
 * nothing comes back. A tap opens the text or dialog translation screen based on the record's
 * type. A long press asks the hosting TransHistoryActivity for its delete popup, which calls
 * loadTransHistory again after a successful deletion.
 */
package com.alrinex.jfim.trans;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUICore;
import com.alrinex.jfim.R;
import com.alrinex.jfim.data.LocalDbManager;
import com.alrinex.jfim.data.TransHistory;

import java.util.ArrayList;
import java.util.List;

public class TransHistoryListFragment extends Fragment {
    private static final String TAG = "TransHistoryListFragment";
    private static final String ARG_TYPE_ID = "arg_type_id";

    private RecyclerView rvTransHistory;
    private TextView tvEmpty;
    private TransHistoryAdapter historyAdapter;
    private List<TransHistory> historyList;
    private LocalDbManager dbManager;
    private int typeId; // 查询的历史类型：0-全部，1-文本翻译，2-对话翻译

    // 工厂方法，用于创建带参数的Fragment
    public static TransHistoryListFragment newInstance(int typeId) {
        TransHistoryListFragment fragment = new TransHistoryListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no type in the bundle, the id defaults to 0, which loads every record.
            typeId = getArguments().getInt(ARG_TYPE_ID, 0);
        }
        
        // 初始化数据库管理器
        dbManager = new LocalDbManager(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trans_history_list, container, false);
        rvTransHistory = view.findViewById(R.id.rv_trans_history);
        tvEmpty = view.findViewById(R.id.tv_empty);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置RecyclerView
        rvTransHistory.setLayoutManager(new LinearLayoutManager(requireContext()));
        
        // 初始化适配器
        historyList = new ArrayList<>();
        historyAdapter = new TransHistoryAdapter(historyList);
        
        // 设置点击事件
        historyAdapter.setOnItemClickListener(item -> {
            // 根据历史类型跳转到不同的翻译页面
            if (item.getTypeid() == 1) {
                // 文本翻译 - 跳转到 TransTextActivity
                TUICore.startActivity(requireContext(), 
                    "TransTextActivity", 
                    TransTextActivity.createIntentData(item.getOriginal(), item.getTranslate(), item.getFrom(), item.getTo(), item.getId()));
            } else if (item.getTypeid() == 2) {
                // 对话翻译 - 跳转到 TransConvActivity
                Bundle args = new Bundle();
                args.putLong("convid", item.getId());
                TUICore.startActivity(requireContext(), "TransConvActivity", args);
            }
        });
        
        // 设置长按事件
        historyAdapter.setOnItemLongClickListener((view1, item, event) -> {
            // Outside TransHistoryActivity the long press is still consumed by the adapter but
            // shows nothing.
            if (getActivity() instanceof TransHistoryActivity) {
                // 调用Activity的方法显示删除弹出框
                ((TransHistoryActivity) getActivity()).showDeletePopup(view1, item, event);
            }
        });
        
        rvTransHistory.setAdapter(historyAdapter);
        
        // 加载翻译历史
        loadTransHistory();
    }
    
    /**
     * 从数据库加载翻译历史
     */
    public void loadTransHistory() {
        // 在后台线程中执行数据库操作
        new Thread(() -> {
            try {
                List<TransHistory> dataList;
                
                // 根据typeId从数据库查询不同类型的历史记录
                if (typeId == 0) {
                    // 查询全部记录
                    dataList = dbManager.getAllTransHistory();
                } else {
                    // 按类型查询
                    dataList = dbManager.getTransHistoryByType(typeId);
                }
                
                // A null result is treated as empty, so the empty-state text is shown.
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                
                // 在主线程中更新UI
                final List<TransHistory> finalDataList = dataList;
                // If the fragment has been detached, the loaded data is dropped, since views may
                // only be touched on the main thread of a live activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // The list is refilled in place because the adapter holds this same list.
                        historyList.clear();
                        historyList.addAll(finalDataList);
                        historyAdapter.notifyDataSetChanged();
                        
                        // 显示/隐藏空状态视图
                        if (finalDataList.isEmpty()) {
                            tvEmpty.setVisibility(View.VISIBLE);
                            rvTransHistory.setVisibility(View.GONE);
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                            rvTransHistory.setVisibility(View.VISIBLE);
                        }
                        
                        Log.d(TAG, "加载翻译历史完成，类型: " + typeId + ", 共" + finalDataList.size() + "条");
                    });
                }
            } catch (Exception e) {
                // On failure the error is only logged, and the list keeps what it showed before.
                Log.e(TAG, "加载翻译历史失败: " + e.getMessage());
                e.printStackTrace();
            }
        }).start();
    }
    
    /**
     * 当Fragment变为可见时刷新数据
     */
    @Override
    public void onResume() {
        // ViewPager2 resumes only the current page, so switching tabs reloads that page's list. On
        // first display this load runs after the one started in onViewCreated.
        super.onResume();
        // 每次Fragment变为可见时刷新翻译历史
        loadTransHistory();
    }
}
