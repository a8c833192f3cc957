/*
 * Shows partners in a RecyclerView, each row with a name, city, optional official tag, avatar and
 * up to five tags, and lets the user toggle selection by tapping a row. Selection is stored on
 * each Partner object, so it survives rebinding. After every toggle the adapter recounts the
 * selected items and reports the count through OnSelectionChangedListener. setData replaces the
 * list wholesale and refreshes all rows.
 */
package com.alrinex.jfim.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.alrinex.jfim.R;

import java.util.ArrayList;
import java.util.List;

public class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setData is called.
     */
    private List<PartnerResponse.Partner> list = new ArrayList<>();
    private Context context;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount);
    }
    private OnSelectionChangedListener listener;

    public PartnerAdapter(Context context, OnSelectionChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<PartnerResponse.Partner> data) {
        // Keeps the caller's list reference instead of copying it, so selection flags are written
        // onto the caller's Partner objects.
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list on each call and returns the selected Partner objects in list order;
     * with none selected, the result is empty.
     */
    public ArrayList<PartnerResponse.Partner> getSelectedUuids() {
        ArrayList<PartnerResponse.Partner> selected = new ArrayList<>();
        for (PartnerResponse.Partner p : list) {
            if (p.isSelected()) {
                selected.add(p);
            }
        }
        return selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_partner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PartnerResponse.Partner item = list.get(position);

        holder.tvName.setText(item.getTitle());
        // The city label gets a pin prefix only when a name is present; otherwise it is cleared,
        // so a recycled row keeps no stale city.
        holder.tvCity.setText(item.getCityName() != null && !TextUtils.isEmpty(item.getCityName()) ? "📍" + item.getCityName() : "");
        // Company
        if (!TextUtils.isEmpty(item.getOfficialTag())) {
            holder.tvCompany.setText(item.getOfficialTag());
            holder.tvCompany.setVisibility(View.VISIBLE);
        } else {
            // Hiding the view in the else branch matters because rows are recycled; without it, a
            // previous item's tag would stay visible.
            holder.tvCompany.setVisibility(View.GONE);
        }

        int avatarRadiusPx = context.getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius);
        GlideEngine.loadUserIcon(holder.ivAvatar, item.getUserPic(), avatarRadiusPx);

        // Tags
        holder.chipGroup.removeAllViews();
        if (item.getTags() != null) {
            // Caps the chips at five: 8 tags show the first 5, and 3 tags show all 3.
            int max = Math.min(item.getTags().size(), 5);
            for (int i = 0; i < max; i++) {
                String sTag = item.getTags().get(i);
                TextView tagView = new TextView(context);
                tagView.setText(sTag);
                tagView.setTextColor(Color.parseColor("#666666"));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tagView.setIncludeFontPadding(false);
                // Padding is 6dp horizontally and 3dp vertically, converted to pixels for the
                // current density; at density 2.0 that is 12px and 6px.
                int pH = (int) dpToPx(6);
                int pV = (int) dpToPx(3);
                tagView.setPadding(pH, pV, pH, pV);
                ChipGroup.LayoutParams params = new ChipGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.chipGroup.addView(tagView, params);
            }
        }

        // Sets the icon from the stored flag on every bind, so a reused holder shows this item's
        // state rather than the last one's.
        updateSelectionUI(holder, item.isSelected());

        // The lambda captures this bind's item and flips the model flag before redrawing. The
        // listener then receives a fresh count from a full scan; for example, 2 already selected
        // plus this tap gives 3.
        holder.itemView.setOnClickListener(v -> {
            item.setSelected(!item.isSelected());
            updateSelectionUI(holder, item.isSelected());

            // 触发回调
            if (listener != null) {
                listener.onSelectionChanged(getSelectedUuids().size());
            }
        });
    }

    /**
     * Selected rows get a check icon on a light green oval, and unselected rows a white plus on a
     * blue oval. A new drawable is built on each call.
     */
    private void updateSelectionUI(ViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.ivActionIcon.setImageResource(R.drawable.ic_check_green);
            GradientDrawable bgGreen = new GradientDrawable();
            bgGreen.setShape(GradientDrawable.OVAL);
            bgGreen.setColor(Color.parseColor("#E8F5E9"));
            holder.ivActionIcon.setBackground(bgGreen);
        } else {
            holder.ivActionIcon.setImageResource(R.drawable.ic_add_white);
            GradientDrawable bgBlue = new GradientDrawable();
            bgBlue.setShape(GradientDrawable.OVAL);
            bgBlue.setColor(Color.parseColor("#2979FF"));
            holder.ivActionIcon.setBackground(bgBlue);
        }
    }

    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName, tvCity, tvCompany;
        ChipGroup chipGroup;
        ImageView ivActionIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCity = itemView.findViewById(R.id.tv_location); // Note: ID mapped to city
            tvCompany = itemView.findViewById(R.id.tv_company);
            chipGroup = itemView.findViewById(R.id.chip_group);
            ivActionIcon = itemView.findViewById(R.id.iv_action_icon);
        }
    }
}
