/*
 * Wraps a RecyclerView and its adapter in one view, so a screen can show a vertical list of
 * MessageSimpleItem entries with only setMessageData. All three constructors run the same init,
 * which inflates the layout, attaches a vertical LinearLayoutManager and the adapter, and relays
 * the adapter's row clicks to this view's own listener.
 */
package com.alrinex.jfim.ui.ai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import java.util.List;

/**
 * 消息简单列表组件
 */
public class MessageSimpleListView extends FrameLayout {

    private RecyclerView recyclerView;
    private MessageSimpleListAdapter adapter;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MessageSimpleItem item);
    }

    public MessageSimpleListView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MessageSimpleListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageSimpleListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_message_simple_list, this, true);

        recyclerView = findViewById(R.id.rv_simple_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new MessageSimpleListAdapter();
        recyclerView.setAdapter(adapter);

        // The adapter's listener is installed once and reads itemClickListener on each click, so
        // setOnItemClickListener can be called at any time, and passing null silences clicks.
        adapter.setOnItemClickListener(item -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    /**
     * 设置消息数据
     *
     * @param items 消息项列表 (MessageSimpleItem)
     */
    public void setMessageData(@Nullable List<MessageSimpleItem> items) {
        // Null is accepted and shows an empty list; the list passed in is held by the adapter, not
        // copied.
        adapter.setItems(items);
    }

    /**
     * 获取内部的 RecyclerView
     *
     * @return RecyclerView 实例
     */
    public RecyclerView getRecyclerView() {
        // Exposed so callers can add decorations, scroll listeners or another layout manager
        // without this view wrapping each option.
        return recyclerView;
    }

    /**
     * 设置点击监听器
     *
     * @param listener 点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
