/*
 * These two files list location choices for a picker. LocationAdapter binds a list of LocationBean
 * rows into RecyclerView items and styles each row by its type and isSelected flag. A tap goes to
 * an optional listener with the bean and its position. The adapter does not change selection
 * itself, so the caller must update isSelected and ask for a rebind.
 */
package com.alrinex.jfim.Location;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so changes to it show only after the
     * caller notifies the adapter.
     */
    private List<LocationBean> mData;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(LocationBean bean, int position);
    }

    public LocationAdapter(List<LocationBean> data, OnItemClickListener listener) {
        this.mData = data;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_location_poi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LocationBean bean = mData.get(position);

        // The title is always set, but the address is set only on the POI branch below, because it
        // is hidden for the other two types.
        holder.tvTitle.setText(bean.title);

        // 样式控制
        if (bean.type == LocationBean.TYPE_HIDE) {
            // 不显示位置
            holder.tvTitle.setTextColor(Color.parseColor("#5B6A91")); // 蓝色文字
            holder.tvAddress.setVisibility(View.GONE);
        } else if (bean.type == LocationBean.TYPE_CITY) {
            // 城市行
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            holder.tvAddress.setVisibility(View.GONE);
        } else {
            // POI 行
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            // VISIBLE must be set again here because holders are reused: a holder last bound to a
            // hide or city row still has its address set to GONE.
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(bean.address);
        }

        // 选中状态
        if (bean.isSelected) {
            // Both branches set the check icon so a reused holder never keeps the icon from an
            // earlier selected row.
            holder.ivCheck.setVisibility(View.VISIBLE);
            // 如果是具体位置被选中，文字变绿
            if (bean.type == LocationBean.TYPE_POI) {
                // This runs after the type colours above, so a selected POI shows green while
                // selected hide and city rows keep their type colour.
                holder.tvTitle.setTextColor(Color.parseColor("#4CAF50"));
            }
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }

        // 点击事件
        holder.itemView.setOnClickListener(v -> {
            // The listener may be null, in which case taps do nothing.
            if (mListener != null) {
                // The position passed is the one used for this bind.
                mListener.onItemClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the three views once per inflated item so each bind can reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
        ImageView ivCheck;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_poi_title);
            tvAddress = itemView.findViewById(R.id.tv_poi_address);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
