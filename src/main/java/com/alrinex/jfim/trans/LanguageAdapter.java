/*
 * Backs the language picker's list: it shows one row per LanguageModel plus a trailing cancel row.
 * It highlights the row whose code matches the language passed in. A tap reports the chosen model,
 * or the cancel, to the OnItemActionListener, which in LangSelectorView applies the choice and
 * dismisses the dialog.
 */
package com.alrinex.jfim.trans;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {
    private List<LanguageModel> list;
    /**
     * An index into list, or -1 when no entry matched.
     */
    private int selectedPos = -1; // -1 表示未选中任何语言

    public interface OnItemActionListener {
        void onLanguageSelected(LanguageModel model);

        void onCancel();
    }

    private OnItemActionListener actionListener;

    /**
     * list must not be null. The current model is matched by code, not identity, so an equal-coded
     * model from elsewhere still gets highlighted.
     */
    public LanguageAdapter(List<LanguageModel> list, LanguageModel current) {
        this.list = list;
        if (current != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).code.equals(current.code)) {
                    selectedPos = i;
                    break;
                }
            }
        }
    }

    private static final int TYPE_LANGUAGE = 0;
    private static final int TYPE_CANCEL = 1;

    @Override
    public int getItemViewType(int position) {
        // 如果位置等于列表长度，则是取消按钮
        return position == list.size() ? TYPE_CANCEL : TYPE_LANGUAGE;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both row types share one layout; onBindViewHolder tells them apart by position.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        int viewType = getItemViewType(position);

        // 处理取消按钮
        if (viewType == TYPE_CANCEL) {
            // Background and color are reset on each bind because holders are recycled and may
            // arrive styled as a selected language row.
            holder.tv.setText("取消");
            holder.tv.setBackgroundResource(R.drawable.bg_item_language_normal);
            holder.tv.setTextColor(Color.parseColor("#999999"));
            holder.itemView.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            });
            return;
        }

        // 语言项
        LanguageModel model = list.get(position);
        holder.tv.setText(model.name);

        // 根据选中状态设置样式
        if (selectedPos == position) {
            holder.tv.setBackgroundResource(R.drawable.bg_item_language_selected);
            holder.tv.setTextColor(Color.parseColor("#295dff"));
        } else {
            holder.tv.setBackgroundResource(R.drawable.bg_item_language_normal);
            holder.tv.setTextColor(Color.parseColor("#000000"));
        }

        // 点击事件
        holder.itemView.setOnClickListener(v -> {
            int old = selectedPos;
            // Reads the holder's live position rather than the captured one, which can be stale
            // after the list changes. Both the old row and the new row are redrawn so only one
            // stays highlighted.
            selectedPos = holder.getAdapterPosition();
            notifyItemChanged(old);
            notifyItemChanged(selectedPos);

            if (actionListener != null) {
                actionListener.onLanguageSelected(list.get(selectedPos));
            }
        });
    }

    @Override
    public int getItemCount() {
        // 语言列表数量 + 1（取消按钮）
        return list.size() + 1;
    }

    public LanguageModel getSelected() {
        return selectedPos != -1 ? list.get(selectedPos) : null;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView tv;

        Holder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tvLangName);
        }
    }
}
