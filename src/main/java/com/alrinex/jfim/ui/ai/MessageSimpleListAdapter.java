/*
 * Binds MessageSimpleItem entries to rows of a RecyclerView. Each row shows the author, a short
 * time, an optional rerank reason, a rounded image and up to three tags. setItems replaces the
 * whole data set, and row clicks go to a single listener that is read at click time, so it can be
 * set before or after the data.
 */
package com.alrinex.jfim.ui.ai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alrinex.jfim.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息简单列表适配器
 */
public class MessageSimpleListAdapter extends RecyclerView.Adapter<MessageSimpleListAdapter.ViewHolder> {

    /**
     * Never null: setItems swaps a null argument for an empty list, so getItemCount and get are
     * always safe to call.
     */
    private List<MessageSimpleItem> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MessageSimpleItem item);
    }

    /**
     * The caller's list is stored as is, not copied. notifyDataSetChanged rebinds every visible
     * row, since no per-item diff is computed.
     */
    public void setItems(List<MessageSimpleItem> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_simple, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageSimpleItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        TextView tvUsername;
        TextView tvTime;
        TextView tvTags;
        TextView tvRerankReason;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.iv_image);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTags = itemView.findViewById(R.id.tv_tags);
            tvRerankReason = itemView.findViewById(R.id.tv_rerank_reason);

            // getAdapterPosition returns NO_POSITION while the row is being removed or laid out
            // again, so such clicks are dropped instead of indexing out of range.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && itemClickListener != null) {
                    itemClickListener.onItemClick(items.get(position));
                }
            });
        }

        /**
         * Username, time and AI reason are cleared when metadata is null.
         */
        void bind(MessageSimpleItem item) {
            // 用户名（从 metadata.username 取）
            if (item.getMetadata() != null) {
                tvUsername.setText(item.getMetadata().getUsername());

                // 时间（从 metadata.create_time 解析）
                long createTime = item.getMetadata().getCreateTime();
                // createTime of 0 or below shows an empty time, which also covers a missing
                // "create_time" key.
                if (createTime > 0) {
                    tvTime.setText(formatTime(createTime));
                } else {
                    tvTime.setText("");
                }

                // AI推荐理由（从 metadata.rerank_reason 取）
                String rerankReason = item.getMetadata().getRerankReason();
                if (rerankReason != null && !rerankReason.isEmpty()) {
                    tvRerankReason.setVisibility(View.VISIBLE);
                    // Rows are reused, so both branches set the visibility; otherwise a recycled
                    // row could show a previous item's reason.
                    tvRerankReason.setText("AI推荐: " + rerankReason);
                } else {
                    tvRerankReason.setVisibility(View.GONE);
                }
            } else {
                tvUsername.setText("");
                tvTime.setText("");
                tvRerankReason.setVisibility(View.GONE);
            }

            // 图片
            String imageUrl = item.getImageUrl();
            // Both branches apply the same center crop, 16-pixel rounded corners and placeholder,
            // so entries without an image still get a rounded frame. Loading the drawable through
            // Glide also replaces any request still pending for this reused ImageView.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(itemView.getContext())
                        .load(imageUrl)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), new RoundedCorners(16))
                                .placeholder(R.drawable.ic_no_pic))
                        .into(ivImage);
            } else {
                Glide.with(itemView.getContext())
                        .load(R.drawable.ic_no_pic)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), new RoundedCorners(16))
                                .placeholder(R.drawable.ic_no_pic))
                        .into(ivImage);
            }

            // 标签
            List<String> tags = item.getTags();
            if (tags != null && !tags.isEmpty()) {
                StringBuilder tagString = new StringBuilder();
                // At most three tags are joined with " · ". For example, ["a","b","c","d"] becomes
                // "a · b · c".
                for (int i = 0; i < Math.min(tags.size(), 3); i++) {
                    if (i > 0) {
                        tagString.append(" · ");
                    }
                    tagString.append(tags.get(i));
                }
                tvTags.setText(tagString.toString());
                tvTags.setVisibility(View.VISIBLE);
            } else {
                tvTags.setVisibility(View.GONE);
            }
        }

        /**
         * The timestamp is in seconds, so it is scaled to milliseconds for Date. It is formatted
         * as month-day hour:minute in the default locale and time zone, with an empty string if
         * formatting throws.
         */
        private String formatTime(long timestamp) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                return sdf.format(new Date(timestamp * 1000L));
            } catch (Exception e) {
                return "";
            }
        }
    }
}
