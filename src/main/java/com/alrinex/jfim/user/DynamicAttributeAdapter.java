/*
 * Binds a list of Models.Attribute to rows, styles each one as selected or normal from isSelected,
 * and forwards taps to a listener. The list is kept by reference, so callers change attributes in
 * place and then call the notify methods; the adapter itself never changes selection.
 */
package com.alrinex.jfim.user;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import java.util.List;

public class DynamicAttributeAdapter extends RecyclerView.Adapter<DynamicAttributeAdapter.ViewHolder> {

    private List<Models.Attribute> items;
    private Context context;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Models.Attribute item, int position);
    }

    public DynamicAttributeAdapter(Context context, List<Models.Attribute> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_attribute, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Models.Attribute item = items.get(position);

        // --- 自定义项显示逻辑 ---
        if (item.isCustomEntry) {
            // The custom entry shows its stored text plus a custom marker only when it is both
            // selected and has a value; otherwise it shows the add prompt in the normal style.
            if (item.isSelected && item.customValueMap != null) {
                // 已添加状态：显示内容 + 自定义标识
                holder.tvTitle.setText(item.getDisplayText() + holder.itemView.getContext().getString(R.string.show_custom));
                setSelectedStyle(holder);
            } else {
                // 未添加状态：显示添加提示
                holder.tvTitle.setText(holder.itemView.getContext().getString(R.string.add_custom_with_add));
                setNormalStyle(holder);
            }
        }
        // --- 普通项显示逻辑 ---
        else {
            holder.tvTitle.setText(item.getDisplayText());
            // 确保更新选中状态的样式
            if (item.isSelected) {
                setSelectedStyle(holder);
            } else {
                setNormalStyle(holder);
            }
        }

        // The position captured at bind time is passed back, and callers use it for
        // notifyItemChanged; the listener given to the constructor must be non-null.
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClick(item, position);
        });
    }

    private void setSelectedStyle(ViewHolder holder) {
        // 即使是自定义项，只要被选中，就显示选中样式
        holder.root.setBackgroundResource(R.drawable.bg_item_selected);
        holder.tvTitle.setTextColor(Color.WHITE);
        holder.ivCheck.setVisibility(View.VISIBLE);
    }

    /**
     * Unselected look: normal background, dark grey text and the check icon hidden.
     */
    private void setNormalStyle(ViewHolder holder) {
        holder.root.setBackgroundResource(R.drawable.bg_item_normal);
        holder.tvTitle.setTextColor(Color.parseColor("#333333"));
        holder.ivCheck.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView tvTitle;
        View ivCheck;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ll_item_root);
            tvTitle = itemView.findViewById(R.id.tv_item_title);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
