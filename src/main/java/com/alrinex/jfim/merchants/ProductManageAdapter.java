/*
 * Binds product rows for the management list, showing image, localised name, update date and a
 * publish/unpublish button, and turns taps into listener calls. Names arrive as JSON objects keyed
 * by language. The constructor reduces the app language to ru, en or cn once, and getI18nText
 * looks up that key with fixed fallbacks. The adapter owns its row list: setItems replaces it for
 * a refresh, and addItems appends a page with a range insert so existing rows are not rebound.
 */
package com.alrinex.jfim.merchants;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.ProductItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProductManageAdapter extends RecyclerView.Adapter<ProductManageAdapter.VH> {
    public interface OnProductActionListener {
        void onClick(ProductItem item);

        void onEdit(ProductItem item);

        void onPublish(ProductItem item);

        void onUnpublish(ProductItem item);

        void onDelete(ProductItem item);
    }

    /**
     * Rows are copied into this list; the caller's list object itself is not kept.
     */
    private final List<ProductItem> items = new ArrayList<>();
    private final String language;
    private final OnProductActionListener listener;
    /**
     * Formats only the date part of the update time; the fixed locale keeps the output the same
     * whatever the device locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public ProductManageAdapter(String language, OnProductActionListener listener) {
        this.language = normalizeLanguage(language);
        this.listener = listener;
    }

    /**
     * A null list clears all rows. The whole list is rebound because its contents may change
     * entirely.
     */
    public void setItems(List<ProductItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty pages are ignored; otherwise only the appended range is announced. For
     * example, 10 rows plus 10 new ones inserts positions 10 to 19.
     */
    public void addItems(List<ProductItem> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_manage, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ProductItem item = items.get(position);
        String imageUrl = item.getFirstImageUrl();
        // For rows without an image, any pending load on the recycled view is cleared before the
        // placeholder is set, so an older image can't appear later.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(holder.itemView.getContext())
                    .load(imageUrl)
                    .centerCrop()
                    .into(holder.ivImage);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.bg_product_card);
        }

        holder.tvName.setText(getI18nText(item.getNameJson()));
        holder.tvUpdateTime.setText(formatUpdateTime(item.getUpdateTime()));
        // The button text names the available action: status 1 offers unpublishing, any other
        // status offers publishing.
        holder.btnStatus.setText(item.getStatus() == 1
                ? holder.itemView.getResources().getString(R.string.to_unpublished)
                : holder.itemView.getResources().getString(R.string.to_published));

        // Listeners capture this row's item and are set again on every bind, so recycled views
        // never act on a previous row.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(item);
            }
        });
        holder.ivEdit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEdit(item);
            }
        });
        holder.btnStatus.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // Uses the same status test as the label, so the button does what its text says.
            if (item.getStatus() == 1) {
                listener.onUnpublish(item);
            } else {
                listener.onPublish(item);
            }
        });
        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the normalised language key, then falls back through cn, zh, en and ru, skipping
     * JSON nulls. For example, {"en":"Tea"} with language cn returns Tea. Empty input, text that
     * isn't a JSON object, or a value that is an object or array all give an empty name.
     */
    private String getI18nText(String i18nJson) {
        if (TextUtils.isEmpty(i18nJson)) {
            return "";
        }
        try {
            JsonObject obj = JsonParser.parseString(i18nJson).getAsJsonObject();
            if (obj.has(language) && !obj.get(language).isJsonNull()) {
                return obj.get(language).getAsString();
            }
            if (obj.has("cn") && !obj.get("cn").isJsonNull()) {
                return obj.get("cn").getAsString();
            }
            if (obj.has("zh") && !obj.get("zh").isJsonNull()) {
                return obj.get("zh").getAsString();
            }
            if (obj.has("en") && !obj.get("en").isJsonNull()) {
                return obj.get("en").getAsString();
            }
            if (obj.has("ru") && !obj.get("ru").isJsonNull()) {
                return obj.get("ru").getAsString();
            }
        } catch (Exception ignored) {
            return "";
        }
        return "";
    }

    /**
     * Maps any language tag to one of the three keys used above: tags starting with ru or en map
     * by prefix, and everything else, including empty, maps to cn. For example, en-US gives en and
     * zh-CN gives cn.
     */
    private String normalizeLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return "cn";
        }
        String lower = language.toLowerCase(Locale.US);
        if (lower.startsWith("ru")) {
            return "ru";
        }
        if (lower.startsWith("en")) {
            return "en";
        }
        return "cn";
    }

    /**
     * Zero or a negative value means the time is unknown, so a placeholder is shown.
     */
    private String formatUpdateTime(long updateTime) {
        if (updateTime <= 0) {
            return "更新于 --";
        }
        // Values below 1e11 are taken as seconds and converted to milliseconds.
        long ts = updateTime < 100000000000L ? updateTime * 1000L : updateTime;
        // For example, 1700000000 is below the cut-off and becomes 1700000000000 ms, while a value
        // already in milliseconds passes through unchanged.
        return "更新于 " + dateFormat.format(new Date(ts));
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    static class VH extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivEdit;
        ImageView ivDelete;
        TextView tvName;
        TextView tvUpdateTime;
        TextView btnStatus;

        VH(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_product_image);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvName = itemView.findViewById(R.id.tv_product_name);
            tvUpdateTime = itemView.findViewById(R.id.tv_update_time);
            btnStatus = itemView.findViewById(R.id.btn_status);
        }
    }
}
