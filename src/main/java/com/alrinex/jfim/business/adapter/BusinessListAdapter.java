/*
 * Shows a list of merchant records in a RecyclerView, with one inflated card for each
 * MerchantInfo, and passes taps to a listener the caller supplies. setItems replaces the adapter's
 * own copy of the list and redraws everything. onBindViewHolder hands each record to its holder,
 * whose bind fills the text fields with labelled values and loads the logo. It also wires a tap on
 * the card to onMerchantSelected and a tap on the send button to onSendMessage.
 */
package com.alrinex.jfim.business.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.alrinex.jfim.R;
import com.alrinex.jfim.business.model.MerchantInfo;

import java.util.ArrayList;
import java.util.List;

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.BusinessViewHolder> {

    /**
     * Callbacks the host screen implements. Both receive the record bound to the tapped row.
     */
    public interface OnMerchantActionListener {
        void onSendMessage(MerchantInfo merchantInfo);

        void onMerchantSelected(MerchantInfo merchantInfo);
    }

    /**
     * The adapter owns this list, so changes to the caller's list after setItems do not reach it
     * until setItems is called again.
     */
    private final List<MerchantInfo> data = new ArrayList<>();
    private final OnMerchantActionListener listener;

    public BusinessListAdapter(OnMerchantActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clears before copying, so passing null or an empty list leaves an empty adapter rather than
     * keeping the old rows.
     */
    public void setItems(List<MerchantInfo> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Redraws all rows, since no per-item difference is computed between the old and new
        // lists.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_list, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {
        MerchantInfo info = data.get(position);
        holder.bind(info);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner class rather than a static one, so its click handlers can reach the adapter's
     * listener field.
     */
    class BusinessViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvCompanyName;
        private final TextView tvBusinessScope;
        private final TextView tvCompanyIntro;
        private final TextView tvContactInfo;
        private final TextView btnSendMessage;
        private final ImageView ivLogo;

        BusinessViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCompanyName = itemView.findViewById(R.id.tv_company_name);
            tvBusinessScope = itemView.findViewById(R.id.tv_business_scope);
            tvCompanyIntro = itemView.findViewById(R.id.tv_company_intro);
            tvContactInfo = itemView.findViewById(R.id.tv_contact_info);
            btnSendMessage = itemView.findViewById(R.id.btn_send_message);
            ivLogo = itemView.findViewById(R.id.iv_logo);
        }

        void bind(MerchantInfo info) {
            // Missing or empty values show "--", so a recycled row never keeps text from an
            // earlier merchant.
            tvCompanyName.setText(TextUtils.isEmpty(info.getCompanyName()) ? "--" : info.getCompanyName());
            String businessScopeLabel = itemView.getContext().getString(R.string.business_scope_label);
            String businessScope = TextUtils.isEmpty(info.getBusinessScope()) ? "--" : info.getBusinessScope();
            tvBusinessScope.setText(String.format("%s %s", businessScopeLabel, businessScope));
            String companyIntroLabel = itemView.getContext().getString(R.string.business_intro_label);
            String companyIntro = TextUtils.isEmpty(info.getCompanyIntroduction()) ? "--" : info.getCompanyIntroduction();
            tvCompanyIntro.setText(String.format("%s %s", companyIntroLabel, companyIntro));
            String contactName = TextUtils.isEmpty(info.getContactName()) ? "--" : info.getContactName();
            String contactPosition = TextUtils.isEmpty(info.getContactPosition()) ? "--" : info.getContactPosition();
            // The format resource takes two arguments, name then position, each already replaced
            // with "--" when empty.
            String contactInfo = itemView.getContext().getString(R.string.business_contact_format, contactName, contactPosition);
            tvContactInfo.setText(contactInfo);
            // Shows the ic_no_pic drawable as the fallback image for this logo.
            GlideEngine.loadUserIcon(ivLogo, info.getCompanyLogo(), R.drawable.ic_no_pic, 0);

            // Handlers are set again on every bind so that a recycled view reports the record it
            // now shows, not the one it showed before. A null listener makes taps do nothing.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMerchantSelected(info);
                }
            });

            btnSendMessage.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSendMessage(info);
                }
            });
        }
    }
}
