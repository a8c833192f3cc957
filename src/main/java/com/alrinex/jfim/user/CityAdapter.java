/*
 * Shows CityResponse.City names and narrows them by keyword. setNewData keeps the given list as
 * the source and copies it into a separate display list; filter rebuilds only the display list
 * from the source. Both report the resulting row count to an optional listener so the host can
 * toggle an empty state. A row tap hands the bound city to the click listener.
 */
package com.alrinex.jfim.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.VH> {

    /**
     * Kept by reference from setNewData and never modified here; filter reads it as the unfiltered
     * base.
     */
    private List<CityResponse.City> mSourceList = new ArrayList<>();
    /**
     * Always a separate copy, so clearing it in filter never empties the caller's list.
     */
    private List<CityResponse.City> mDisplayList = new ArrayList<>();

    private OnCityClickListener listener;
    // 数据变化监听，用于控制空状态显示
    private OnDataCountChangedListener countListener;

    public interface OnCityClickListener {
        void onClick(CityResponse.City city);
    }

    // 数据变化监听接口
    public interface OnDataCountChangedListener {
        void onChanged(int count);
    }

    public void setNewData(List<CityResponse.City> list) {
        mSourceList = list == null ? new ArrayList<>() : list;
        mDisplayList = new ArrayList<>(mSourceList);
        notifyDataSetChanged();
        notifyCountChanged();
    }

    /**
     * A null or blank keyword restores the full source list. Otherwise the keyword is lowercased
     * and trimmed. It is matched against the Chinese name as given, and against the English and
     * Russian names after lowercasing them; for example "MOS" matches an English name "Moscow".
     */
    public void filter(String keyword) {
        mDisplayList.clear();
        if (keyword == null || keyword.trim().isEmpty()) {
            mDisplayList.addAll(mSourceList);
        } else {
            keyword = keyword.toLowerCase().trim();
            for (CityResponse.City city : mSourceList) {
                if (isMatch(city, keyword)) {
                    mDisplayList.add(city);
                }
            }
        }
        notifyDataSetChanged();
        notifyCountChanged();
    }

    private boolean isMatch(CityResponse.City city, String keyword) {
        // A city with no names object never matches any keyword.
        if (city.names == null) return false;
        if (city.names.cn != null && city.names.cn.contains(keyword)) return true;
        if (city.names.en != null && city.names.en.toLowerCase().contains(keyword)) return true;
        if (city.names.ru != null && city.names.ru.toLowerCase().contains(keyword)) return true;
        return false;
    }

    private void notifyCountChanged() {
        if (countListener != null) {
            countListener.onChanged(mDisplayList.size());
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_list, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        CityResponse.City city = mDisplayList.get(position);
        holder.tvName.setText(city.getDisplayName());
        // The listener is replaced on every bind, so a tap always reports the city currently shown
        // in this holder, even after refiltering.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(city);
        });
    }

    @Override
    public int getItemCount() {
        return mDisplayList.size();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void setOnDataCountChangedListener(OnDataCountChangedListener listener) {
        this.countListener = listener;
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvName;
        VH(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
