/*
 * A RecyclerView adapter that lists options as icon-and-name rows and reports the tapped option's
 * type number to a registered listener. setOptions copies the given entries into the adapter's own
 * list and redraws every row. Each bound row reads the listener when clicked, so a listener set
 * after binding still receives clicks.
 */
package com.alrinex.jfim.ui.ai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译选项适配器
 */
public class TranslationAdapter extends RecyclerView.Adapter<TranslationAdapter.ViewHolder> {
    
    /**
     * Never null, because setOptions clears and refills this list rather than replacing it; later
     * changes to the caller's list do not affect it.
     */
    private List<TranslationOption> options = new ArrayList<>();
    private OnTranslationClickListener listener;
    
    public interface OnTranslationClickListener {
        void onTranslationClick(int translationType);
    }
    
    /**
     * 设置翻译选项数据
     */
    public void setOptions(List<TranslationOption> options) {
        this.options.clear();
        // Passing null leaves the adapter empty.
        if (options != null) {
            this.options.addAll(options);
        }
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_translation_option, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TranslationOption option = options.get(position);
        // Only iconRes, nameRes and type are read here; the background and tint fields are stored
        // but not used by this adapter.
        holder.ivIcon.setImageResource(option.iconRes);
        holder.tvName.setText(option.nameRes);
        
        // The listener is read at click time; while it is null, clicks are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTranslationClick(option.type);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return options.size();
    }
    
    /**
     * 设置点击监听器
     */
    public void setOnTranslationClickListener(OnTranslationClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
    
    /**
     * 翻译选项数据类
     */
    public static class TranslationOption {
        int iconRes;
        int nameRes;
        int bgColorRes;
        int iconBgColorRes;
        int iconTintColor;
        /**
         * Passed unchanged to onTranslationClick.
         */
        int type; // 翻译类型标识
        
        public TranslationOption(int iconRes, int nameRes, int bgColorRes, int iconBgColorRes, int iconTintColor, int type) {
            this.iconRes = iconRes;
            this.nameRes = nameRes;
            this.bgColorRes = bgColorRes;
            this.iconBgColorRes = iconBgColorRes;
            this.iconTintColor = iconTintColor;
            this.type = type;
        }
    }
}
