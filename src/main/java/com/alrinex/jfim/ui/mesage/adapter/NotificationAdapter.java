/*
 * Shows a list of like and reply notifications. Each row has the sender's avatar and name, an
 * action label, optional content text, a relative time and an unread dot. setItems or appendItems
 * fill the data list, and updateItem and the read-status methods change it in place; each change
 * sends the matching notify call. Content strings may be plain text or a JSON object keyed by
 * language. getI18nText picks the text for the current language and falls back through cn, en and
 * ru before returning the raw string. Row clicks go to one optional listener.
 */
package com.alrinex.jfim.ui.mesage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.model.NotificationItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通知列表适配器 - 支持点赞和回复两种类型
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private static final String TAG = "NotificationAdapter";

    /**
     * Public, so it can be assigned directly and bypass normalizeLanguage. getI18nText uses it as
     * a JSON key exactly as stored.
     */
    public String language = "cn";
    public void setLanguage(String language) {
        this.language = normalizeLanguage(language);
    }

    /**
     * Maps any input to cn, ru or en; empty or unknown codes become cn. Matching is exact and
     * case-sensitive, so "EN" or "fr" both give "cn".
     */
    private String normalizeLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return "cn";
        }
        if (TextUtils.equals(language, "ru") || TextUtils.equals(language, "ru")) {
            return "ru";
        }
        if (TextUtils.equals(language, "en") || TextUtils.equals(language, "en")) {
            return "en";
        }
        return "cn";
    }

    public interface OnItemClickListener {
        void onItemClick(NotificationItem item);
    }

    /**
     * Owned by the adapter but holds the caller's item objects by reference, so read flags set
     * here also change those objects.
     */
    private final List<NotificationItem> data = new ArrayList<>();
    private OnItemClickListener listener;

    public void setItems(List<NotificationItem> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and notifies only the new range. For example, 20 existing rows plus 10
     * new ones inserts positions 20 to 29. Null or empty input does nothing.
     */
    public void appendItems(List<NotificationItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Must be read before addAll; read afterwards, the start would point past the inserted
        // rows.
        int startPosition = data.size();
        data.addAll(items);
        notifyItemRangeInserted(startPosition, items.size());
    }

    /**
     * Replaces the first row with the same notification id and rebinds only that row. A null item
     * or an id not in the list changes nothing.
     */
    public void updateItem(NotificationItem item) {
        if (item == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getNotificationId() == item.getNotificationId()) {
                data.set(i, item);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 更新多个通知的已读状态
     */
    public void updateItemsReadStatus(List<Long> notificationIds) {
        // Marks each row whose id is in the given list as read and rebinds it. The list must not
        // be null, and ids not present in the adapter are ignored.
        for (int i = 0; i < data.size(); i++) {
            NotificationItem item = data.get(i);
            if (notificationIds.contains(item.getNotificationId())) {
                item.setRead(true);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 标记所有通知为已读
     */
    public void markAllAsRead() {
        // Only rows that were unread are changed and rebound, so rows already read cause no
        // rebind.
        for (int i = 0; i < data.size(); i++) {
            NotificationItem item = data.get(i);
            if (!item.isRead()) {
                item.setRead(true);
                notifyItemChanged(i);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationItem item = data.get(position);
        // Null rows are skipped, leaving the recycled view's previous content in place.
        if (item == null) {
            return;
        }

        // 设置头像
        String senderPic = item.getSenderPic();
        // Converts 24 dp to pixels for the avatar request; for example, a density of 3.0 gives 72
        // px.
        int iconSize = (int) (24 * holder.itemView.getResources().getDisplayMetrics().density); // 24dp
        GlideEngine.loadUserIcon(holder.ivAvatar, senderPic, R.drawable.avatar_3, iconSize);

        // 设置名字
        String senderUsername = item.getSenderUsername();
        if (TextUtils.isEmpty(senderUsername)) {
            // Shows a placeholder when the sender has no username.
            senderUsername = "--";
        }
        holder.tvName.setText(senderUsername);

        // 根据类型设置不同的文案和内容
        int type = item.getType();
        // Type 1 takes its content from the message title field and type 2 from the comment
        // content field. Both go through getI18nText, so they may be plain text or JSON keyed by
        // language.
        if (type == 1) {
            // 点赞类型
            String commentContent = getI18nText(item.getMessageTitleI18n()    );
            holder.tvAction.setText(holder.itemView.getContext().getString(R.string.notification_action_liked));
            
            // 显示评论内容（如果有）
            if (!TextUtils.isEmpty(commentContent)) {
                holder.tvCommentContent.setVisibility(View.VISIBLE);
                holder.tvCommentContent.setText(commentContent);
            } else {
                holder.tvCommentContent.setVisibility(View.GONE);
                holder.tvCommentContent.setText(commentContent);
            }
        } else if (type == 2) {
            // 回复类型
            holder.tvAction.setText(holder.itemView.getContext().getString(R.string.notification_action_replied));
            
            // 显示评论内容
            String commentContent = getI18nText(item.getCommentContentsI18n());
            if (!TextUtils.isEmpty(commentContent)) {
                holder.tvCommentContent.setVisibility(View.VISIBLE);
                holder.tvCommentContent.setText(commentContent);
            } else {
                holder.tvCommentContent.setVisibility(View.GONE);
            }
        } else {
            // 其他类型：清空文案并隐藏内容
            holder.tvAction.setText("");
            // For any other type, the content row is hidden and the label cleared, so a recycled
            // row shows no text from its previous binding.
            holder.tvCommentContent.setVisibility(View.GONE);
        }

        // 设置时间
        holder.tvTime.setText(formatRelativeTime(item.getCreateTime(), holder.itemView.getContext()));

        // 设置未读状态
        if (item.isRead()) {
            // 已读状态：隐藏红点
            holder.ivUnreadDot.setVisibility(View.INVISIBLE);
        } else {
            // 未读状态：显示红点
            holder.ivUnreadDot.setVisibility(View.VISIBLE);
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so a listener set after binding still receives
            // clicks. The item passed on is the one captured at bind.
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 获取国际化文本
     * 根据当前语言返回对应的文本内容
     */
    private String getI18nText(String titleI18n    ) {
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(titleI18n)) {
            return "";
        }

        try {
            // 如果已经是纯文本（不是JSON格式），直接返回
            com.google.gson.JsonElement element = com.google.gson.JsonParser.parseString(titleI18n);
            if (!element.isJsonObject()) {
                // 如果不是JSON对象，可能是纯文本，直接返回
                return titleI18n;
            }

            JsonObject jsonObject = element.getAsJsonObject();
            
            // 根据当前语言环境获取对应的文本
            String currentLanguage = language;
            
            // 首先尝试获取当前语言的文本（确保非空）
            String nonEmptyJsonString = getNonEmptyJsonString(jsonObject, currentLanguage);
            if (!TextUtils.isEmpty(nonEmptyJsonString)) {
                return nonEmptyJsonString;
            }
            
            // 如果当前语言没有，优先尝试中文
            nonEmptyJsonString = getNonEmptyJsonString(jsonObject, "cn");
            if (!TextUtils.isEmpty(nonEmptyJsonString)) {
                return nonEmptyJsonString;
            }
            
            // 如果中文也没有，尝试英文
            nonEmptyJsonString = getNonEmptyJsonString(jsonObject, "en");
            if (!TextUtils.isEmpty(nonEmptyJsonString)) {
                return nonEmptyJsonString;
            }
            
            // 如果都没有，尝试俄文
            nonEmptyJsonString = getNonEmptyJsonString(jsonObject, "ru");
            // If no key holds non-empty text, execution falls out of the try block and the JSON
            // string itself is returned.
            if (!TextUtils.isEmpty(nonEmptyJsonString)) {
                return nonEmptyJsonString;
            }
        } catch (Exception e) {
        }

        // 如果都失败了，返回原始字符串
        return titleI18n;
    }

    /**
     * Returns the value as a string. It returns an empty string when the object or key is missing,
     * when the value is JSON null, or when getAsString throws, for example on a nested object.
     */
    private String getNonEmptyJsonString(JsonObject jsonObject, String key) {
        if (jsonObject != null && !TextUtils.isEmpty(key) && jsonObject.has(key)
                && !jsonObject.get(key).isJsonNull()) {
            try {
                String value = jsonObject.get(key).getAsString();
                return TextUtils.isEmpty(value) ? "" : value;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * 格式化相对时间
     */
    private String formatRelativeTime(long timestampSeconds, android.content.Context context) {
        // A zero or negative timestamp shows nothing.
        if (timestampSeconds <= 0) {
            return "";
        }

        // Works in whole seconds. A timestamp slightly in the future gives a negative difference
        // and shows as "just now".
        long now = System.currentTimeMillis() / 1000;
        long diff = now - timestampSeconds;

        // Buckets use truncating division: 59 s is "just now", 3599 s is 59 minutes, 7200 s is 2
        // hours and 86400 s is 1 day. From 604800 s (7 days) on, a month-day date is shown
        // instead.
        if (diff < 60) {
            return context.getString(R.string.notification_time_just_now);
        }
        if (diff < 60 * 60) {
            long minutes = diff / 60;
            return context.getString(R.string.notification_time_minutes_ago, minutes);
        }
        if (diff < 60 * 60 * 24) {
            long hours = diff / (60 * 60);
            return context.getString(R.string.notification_time_hours_ago, hours);
        }
        if (diff < 60 * 60 * 24 * 7) {
            long days = diff / (60 * 60 * 24);
            return context.getString(R.string.notification_time_days_ago, days);
        }

        // Older entries show only month and day, with no year. Seconds are multiplied by 1000
        // because Date takes milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
        return sdf.format(new Date(timestampSeconds * 1000));
    }

    /**
     * Returns the backing list itself, not a copy, so changing it directly bypasses the notify
     * calls.
     */
    public List<NotificationItem> getItems() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the six row views once per inflated item so binding does not search the view tree
     * each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        ImageView ivUnreadDot;
        TextView tvName;
        TextView tvAction;
        TextView tvCommentContent;
        TextView tvTime;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivUnreadDot = itemView.findViewById(R.id.iv_unread_dot);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAction = itemView.findViewById(R.id.tv_action);
            tvCommentContent = itemView.findViewById(R.id.tv_comment_content);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
