/*
 * Binds comments into rows that show an avatar, a name, text in the chosen language, a time, and a
 * nested list of the comment's replies. Each row holder owns its own ReplyAdapter and hands it the
 * parent comment. That way a reply tap can report both the top-level comment and the reply that
 * was tapped. Comment taps and reply taps both go to the single listener set on the outer adapter.
 * Rows with more than two replies show only the first two, plus a toggle that expands or collapses
 * the full list.
 */
package com.alrinex.jfim.ui.mesage.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.model.CommentItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 评论列表适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Rows with more replies than this show a preview and an expand toggle.
     */
    private static final int MAX_VISIBLE_REPLIES = 2;

    private List<CommentItem> comments = new ArrayList<>();
    private String language;

    public void setComments(List<CommentItem> comments) {
        // A null list is replaced with an empty one. The caller's list is kept by reference, and
        // every row is rebound.
        this.comments = comments != null ? comments : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * This does not trigger a rebind, so the new language only appears on rows bound after the
     * call.
     */
    public void setCurrentLanguage(String language) {
        this.language = language;
    }

    /**
     * onCommentClick reports a tap on a top-level row. onReplyClick reports the top-level comment
     * together with the reply that was tapped inside it.
     */
    public interface OnCommentClickListener {
        void onCommentClick(CommentItem comment);
        void onReplyClick(CommentItem parentComment, CommentItem replyTo);
    }

    private OnCommentClickListener commentClickListener;

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvUsername;
        private TextView tvContent;
        private TextView tvTime;
        private TextView tvLocation;
        private LinearLayout llRepliesContainer;
        private RecyclerView recyclerReplies;
        private TextView tvExpandReplies;
        /**
         * Holders are recycled, so this nested adapter is reused for whichever comment the holder
         * shows next.
         */
        private ReplyAdapter replyAdapter;
        /**
         * This is reset on every bind, so a recycled holder does not carry over the expanded state
         * of another comment.
         */
        private boolean isRepliesExpanded = false; // 回复是否展开
        
        CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvUsername = itemView.findViewById(R.id.tv_username);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLocation = itemView.findViewById(R.id.tv_location);
            
            llRepliesContainer = itemView.findViewById(R.id.ll_replies_container);
            recyclerReplies = itemView.findViewById(R.id.recycler_replies);
            tvExpandReplies = itemView.findViewById(R.id.tv_expand_replies);
            
            // 初始化回复 RecyclerView
            recyclerReplies.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            replyAdapter = new ReplyAdapter();
            recyclerReplies.setAdapter(replyAdapter);
        }

        void bind(CommentItem item) {
            // 设置头像
            int avatarSizePx = (int) (20 * itemView.getContext().getResources().getDisplayMetrics().density);
            // The size is 20dp converted to pixels and truncated. For example, density 2.75 gives
            // 55px.
            GlideEngine.loadUserIcon(ivAvatar, item.getUserPic(), R.drawable.avatar_3, avatarSizePx);

            // 设置用户名
            tvUsername.setText(TextUtils.isEmpty(item.getUsername()) ? "--" : item.getUsername());

            // 设置评论内容，处理多语言
            String contentText = buildContent(item);
            tvContent.setText(contentText);

            // 设置时间
            String formattedTime = formatTime(item.getCreateTime());
            tvTime.setText(formattedTime);

            // 隐藏地址
            tvLocation.setVisibility(View.GONE);

            // 处理主评论点击
            itemView.setOnClickListener(v -> {
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(item);
                }
            });

            // 处理回复区域
            List<CommentItem> replies = item.getReplies();
            // A null or empty reply list hides the whole replies area.
            if (replies != null && !replies.isEmpty()) {
                llRepliesContainer.setVisibility(View.VISIBLE);
                isRepliesExpanded = false; // 重置展开状态
                
                // 设置父评论到 ReplyAdapter
                replyAdapter.setParentComment(item);
                
                // For example, with 5 replies the first 2 are shown and the toggle reads "共5条回复
                // >". Tapping the toggle swaps between all 5 replies and the preview.
                if (replies.size() > MAX_VISIBLE_REPLIES) {
                    // 只显示前两条，显示"共X条回复"
                    List<CommentItem> previewReplies = new ArrayList<>(replies.subList(0, MAX_VISIBLE_REPLIES));
                    // The preview is copied into its own list. The click handler captures both
                    // this list and the full list, so toggling swaps between them without
                    // rebuilding anything.
                    replyAdapter.setReplies(previewReplies);
                    
                    tvExpandReplies.setVisibility(View.VISIBLE);
                    tvExpandReplies.setText("共" + replies.size() + "条回复 >");
                    tvExpandReplies.setOnClickListener(v -> {
                        isRepliesExpanded = !isRepliesExpanded;
                        if (isRepliesExpanded) {
                            // 展开，显示所有回复
                            replyAdapter.setReplies(replies);
                            tvExpandReplies.setText("收起");
                        } else {
                            // 收起，只显示前两条
                            replyAdapter.setReplies(previewReplies);
                            tvExpandReplies.setText("共" + replies.size() + "条回复 >");
                        }
                    });
                } else {
                    // 回复数量小于等于2条，全部显示
                    replyAdapter.setReplies(replies);
                    // With two or fewer replies all of them are shown, and the toggle is hidden.
                    tvExpandReplies.setVisibility(View.GONE);
                }
            } else {
                llRepliesContainer.setVisibility(View.GONE);
            }
        }

        private String buildContent(CommentItem item) {
            StringBuilder builder = new StringBuilder();
            // The text for the current language is preferred. When it is null or empty, the
            // original content is used instead.
            String textContent = item.getContentText(language);
            if (!TextUtils.isEmpty(textContent)) {
                builder.append(textContent);
            } else {
                builder.append(item.getContentOrigin());
            }

            // 如果是回复，显示回复对象
            if (item.getParentId() > 0 && !TextUtils.isEmpty(item.getReplyToUsername())) {
                return "回复@" + item.getReplyToUsername() + ": " + builder.toString();
            }
            return builder.toString();
        }

        private String formatTime(long timestamp) {
            // A zero or negative timestamp shows no time at all.
            if (timestamp <= 0) {
                return "";
            }
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            // The timestamp is in seconds, so it is scaled to milliseconds in long arithmetic. For
            // example, 60 becomes 60000.
            return format.format(new Date(timestamp * 1000));
        }
    }

    /**
     * 回复列表适配器
     */
    class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
        private List<CommentItem> replies = new ArrayList<>();
        /**
         * The outer holder sets this on each bind of a row that has replies.
         */
        private CommentItem parentComment; // 父评论，用于回复二级评论

        void setReplies(List<CommentItem> replies) {
            this.replies = replies != null ? replies : new ArrayList<>();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_comment_reply, parent, false);
            return new ReplyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
            holder.bind(replies.get(position));
        }

        @Override
        public int getItemCount() {
            return replies.size();
        }

        void setParentComment(CommentItem parentComment) {
            this.parentComment = parentComment;
        }

        class ReplyViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivAvatar;
            private TextView tvUsername;
            private TextView tvContent;
            private TextView tvTime;
            private TextView tvLocation;

            ReplyViewHolder(@NonNull View itemView) {
                super(itemView);
                ivAvatar = itemView.findViewById(R.id.iv_avatar);
                tvUsername = itemView.findViewById(R.id.tv_username);
                tvContent = itemView.findViewById(R.id.tv_content);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvLocation = itemView.findViewById(R.id.tv_location);
            }

            void bind(CommentItem item) {
                // 设置头像（比主评论小一些）
                int avatarSizePx = (int) (16 * itemView.getContext().getResources().getDisplayMetrics().density);
                GlideEngine.loadUserIcon(ivAvatar, item.getUserPic(), R.drawable.avatar_3, avatarSizePx);

                // 设置用户名
                tvUsername.setText(TextUtils.isEmpty(item.getUsername()) ? "--" : item.getUsername());

                // 设置回复内容
                String contentText = buildContent(item);
                tvContent.setText(contentText);

                // 设置时间
                String formattedTime = formatTime(item.getCreateTime());
                tvTime.setText(formattedTime);

                // 隐藏地址
                tvLocation.setVisibility(View.GONE);

                // 回复区域的回复按钮，回复当前二级评论（item），父评论是 parentComment
                itemView.setOnClickListener(v -> {
                    // Taps are ignored until a listener and a parent comment are both set.
                    if (commentClickListener != null && parentComment != null) {
                        Log.e("12222222", "bind: "+parentComment.getCommentId());
                        Log.e("12222222", "bind: "+item.getCommentId());
                        // 回复当前二级评论，所以传入 parentComment 作为父评论，item 作为 replyTo
                        commentClickListener.onReplyClick(parentComment, item);
                    }
                });
            }

            /**
             * Unlike the row version, reply text never gets the reply-to prefix.
             */
            private String buildContent(CommentItem item) {
                StringBuilder builder = new StringBuilder();
                String textContent = item.getContentText(language);
                if (!TextUtils.isEmpty(textContent)) {
                    builder.append(textContent);
                } else {
                    builder.append(item.getContentOrigin());
                }
                return builder.toString();
            }

            private String formatTime(long timestamp) {
                if (timestamp <= 0) {
                    return "";
                }
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                return format.format(new Date(timestamp * 1000));
            }
        }
    }
}
