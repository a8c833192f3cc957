/*
 * Maps one comment record from JSON through Gson SerializedName keys and exposes it through
 * getters and setters. Display text is picked per language from a LanguageBean, while
 * contentOrigin keeps the raw content. Replies are CommentItem objects themselves, so comments
 * nest through the replies list, with parentId pointing at the parent comment.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 评论项 JavaBean 模板。
 * 实现了 Serializable 接口以便在 Intent 或 Bundle 中传递。
 */
public class CommentItem implements Serializable {

    // 序列化ID，用于Serializable接口
    private static final long serialVersionUID = 1L;
    /**
     * The annotations map snake_case JSON keys to these fields. A Java field can be renamed
     * without affecting parsing, but each annotation value must match its server key.
     */
    @SerializedName("comment_id")
    private long commentId; // 评论记录的唯一 ID
    @SerializedName("content_origin")
    private String contentOrigin; // 评论的原始内容
    // 对应 contents_i18n
    @SerializedName("contents_i18n")
    private LanguageBean contents_i18n;
    // 对应 create_time
    @SerializedName("create_time")
    private long createTime;
    // 消息ID
    @SerializedName("message_id")
    private long messageId;
    // 对应 parent_id
    @SerializedName("parent_id")
    private long parentId; // 父评论的 ID
    // 对应 replies
    @SerializedName("replies")
    private List<CommentItem> replies; // 嵌套回复列表
    // 对应 reply_to_user_id
    @SerializedName("reply_to_user_id")
    private long replyToUserId; // 被回复用户的 ID
    // 对应 reply_to_username
    @SerializedName("reply_to_username")
    private String replyToUsername;
    // 对应 user_id
    @SerializedName("user_id")
    private long userId;
    // 对应 user_pic
    @SerializedName("user_pic")
    private String userPic;
    // 对应 username
    @SerializedName("username")
    private String username;

    /**
     * Returns "" rather than null when no contents_i18n was received; otherwise it delegates to
     * LanguageBean, which also gives "" for an unknown code or an empty entry. lang must not be
     * null, because the switch there throws NullPointerException on a null String.
     */
    public String getContentText(String lang) {
        // 根据当前语言 lang 从 contents_i18n 获取文本。
        if (contents_i18n == null) return "";
        return contents_i18n.getStringText(lang);
    }

    /**
     * 获取评论记录的唯一 ID。
     */
    public long getCommentId() {
        return commentId;
    }

    /**
     * 获取评论的原始内容。
     */
    public String getContentOrigin() {
        return contentOrigin;
    }

    /**
     * 获取评论创建时间戳。
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 获取该评论所属消息的 ID。
     */
    public long getMessageId() {
        return messageId;
    }

    /**
     * 获取父评论 ID。
     */
    public long getParentId() {
        // parentId is a primitive long, so it reads as 0 when the JSON has no parent_id key.
        return parentId;
    }

    /**
     * 获取嵌套回复列表。
     */
    public List<CommentItem> getReplies() {
        // Null when the JSON carries no replies key, so check for null before iterating.
        return replies;
    }

    /**
     * 获取被回复的用户 ID。
     */
    public long getReplyToUserId() {
        return replyToUserId;
    }

    /**
     * 获取被回复者的用户名。
     */
    public String getReplyToUsername() {
        return replyToUsername;
    }

    /**
     * 获取评论作者的用户 ID。
     */
    public long getUserId() {
        return userId;
    }

    /**
     * 获取评论作者的头像。
     */
    public String getUserPic() {
        return userPic;
    }

    /**
     * 获取评论作者的用户名。
     */
    public String getUsername() {
        return username;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setContentOrigin(String contentOrigin) {
        this.contentOrigin = contentOrigin;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * Stores the given list itself, so later changes to that list show up through getReplies.
     */
    public void setReplies(List<CommentItem> replies) {
        this.replies = replies;
    }

    public void setReplyToUserId(long replyToUserId) {
        this.replyToUserId = replyToUserId;
    }

    public void setReplyToUsername(String replyToUsername) {
        this.replyToUsername = replyToUsername;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
