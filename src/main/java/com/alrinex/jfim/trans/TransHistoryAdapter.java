/*
 * Binds translation-history records to rows of a RecyclerView, with an optional footer view
 * appended after the last record. Each row shows a language direction, a type label, the source
 * and translated text, and a formatted time. Taps and long presses are forwarded to listeners set
 * by the owner. A touch listener stores a copy of the ACTION_DOWN event in the row's tag, so the
 * long-press callback can pass the touch position on for placing a popup. The adapter keeps the
 * caller's list reference, so the caller edits that list and then notifies the adapter.
 */
package com.alrinex.jfim.trans;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.TIMAppService;
import com.alrinex.jfim.data.TransHistory;

import java.util.Date;
import java.util.List;

public class TransHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The footer type is used only at the position just past the last record, and only while a
     * footer view is set.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    /**
     * Held by reference, not copied, so changes the owner makes to this list show up after a
     * notify call.
     */
    private List<TransHistory> dataList;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private View footerView;

    public interface OnItemClickListener {
        void onItemClick(TransHistory item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, TransHistory item, MotionEvent event);
    }

    public TransHistoryAdapter(List<TransHistory> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the single footer view.
            // Every footer holder shares that same view.
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trans_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not this adapter's ViewHolder, so they skip binding entirely.
        if (holder instanceof ViewHolder) {
            final TransHistory item = dataList.get(position);
            // A null record clears the row's texts and click listeners.
            if (item == null) {
                ViewHolder emptyHolder = (ViewHolder) holder;
                emptyHolder.tvLangDirection.setText("");
                emptyHolder.tvTransType.setText("");
                emptyHolder.tvOriginal.setText("");
                emptyHolder.tvTranslate.setText("");
                emptyHolder.tvTransTime.setText("");
                // Rows are recycled, so clearing the listeners stops a reused row from acting on a
                // previous record.
                emptyHolder.itemView.setOnClickListener(null);
                emptyHolder.itemView.setOnLongClickListener(null);
                return;
            }

            ViewHolder viewHolder = (ViewHolder) holder;

            //语言方向 cn -> ru       en -> cn
            String direction = getLanguageName(viewHolder.itemView.getContext(),item.getFrom()) + " -> " +
                    getLanguageName(viewHolder.itemView.getContext(),item.getTo());
            // Example: from "zh" and to "ru" shows the two localized language names joined by " ->
            // ". An unknown code such as "ja" appears unchanged, and a null code appears as "null"
            // through string concatenation.
            viewHolder.tvLangDirection.setText(direction);
            //记录类型
            int type = item.getTypeid();
            String typeStr;
            // Type 1 shows the text label; any other value, including 0 and 2, shows the dialog
            // label.
            if (type == 1) {
                typeStr = TIMAppService.getAppContext().getResources().getString(R.string.trans_txt);
            } else {
                typeStr = TIMAppService.getAppContext().getResources().getString(R.string.trans_dialog);
            }
            viewHolder.tvTransType.setText(typeStr);

            //设置原文
            viewHolder.tvOriginal.setText(item.getOriginal() != null ? item.getOriginal() : "");

            //设置译文
            viewHolder.tvTranslate.setText(item.getTranslate() != null ? item.getTranslate() : "");

            //时间戳添加
            String timeStr = item.getTranstime();
            try {
                // The stored time is seconds since the epoch, so it is scaled to milliseconds
                // (e.g. "60" becomes 60000 ms). A null or non-numeric string throws
                // NumberFormatException and leaves the time blank.
                Date date = new Date(Long.valueOf(timeStr) * 1000);
                String newStr = DateTimeUtil.getTimeFormatText(date);
                Log.e("111111111", "getTextTranslateHistoryList: "+newStr);
                viewHolder.tvTransTime.setText(newStr);
            }catch (Exception e) {
                Log.e("TransHistoryAdapter", "onBindViewHolder: "+e.getMessage() );
                viewHolder.tvTransTime.setText("");
            }

            // 设置点击事件
            viewHolder.itemView.setOnClickListener(v -> {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            });
            
            // 设置长按事件
            viewHolder.itemView.setOnLongClickListener(v -> {
                if (onItemLongClickListener != null) {
                    // 取出按下时记录的触摸事件
                    MotionEvent event = null;
                    // The tag holds the copy made on the last ACTION_DOWN. If none was recorded,
                    // null is passed and the receiver falls back to positioning relative to the
                    // view.
                    if (v.getTag() instanceof MotionEvent) {
                        event = (MotionEvent) v.getTag();
                    }
                    onItemLongClickListener.onItemLongClick(v, item, event);
                }
                // Returning true consumes the long press, so a click is not also delivered.
                return true;
            });
            
            // 添加触摸监听来记录触摸位置
            viewHolder.itemView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // MotionEvent.obtain makes a copy because the framework recycles the original
                    // event after dispatch.
                    v.setTag(MotionEvent.obtain(event));
                }
                // Returning false leaves the event to the view, so click and long-click detection
                // still work.
                return false; // 返回false让事件继续传递
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three records plus a footer gives a count of 4, with position 3 as the footer.
        if (footerView != null && position == (dataList != null ? dataList.size() : 0)) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = dataList != null ? dataList.size() : 0;
        if (footerView != null) {
            count++;
        }
        return count;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLangDirection;
        TextView tvTransType;
        TextView tvOriginal;
        TextView tvTranslate;
        TextView tvTransTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLangDirection = itemView.findViewById(R.id.tv_lang_direction);
            tvTransType = itemView.findViewById(R.id.tv_trans_type);
            tvOriginal = itemView.findViewById(R.id.tv_original);
            tvTranslate = itemView.findViewById(R.id.tv_translate);
            tvTransTime = itemView.findViewById(R.id.tv_trans_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    private String getLanguageName(Context context,String langCode) {
        // 未知语言代码原样返回
        if (langCode == null) {
            // A null code returns null.
            return null;
        }
        // 将语言代码转换为语言名称
        switch (langCode) {
        // "cn" and "zh" both map to the same Chinese name.
        case "cn":
        case "zh":
            return context.getResources().getString(R.string.trans_chinese);
        case "ru":
            return context.getResources().getString(R.string.trans_ru);
        case "en":
            return context.getResources().getString(R.string.trans_english);
        default:
            return langCode;
        }
    }
}
