/*
 * Notification record filled by Gson from snake_case JSON keys. The message title and the comment
 * content are kept as raw JsonElement values, so each may arrive as a plain string, a number, an
 * object or an array, and both public getters turn them into text through getJsonText. Primitive
 * fields default to 0 or false when their key is missing.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class NotificationItem {
    /**
     * Held as JsonElement so any JSON shape parses without a type error; read it through
     * getCommentContentsI18n.
     */
    @SerializedName("comment_contents_i18n")
    private JsonElement commentContentsI18n;

    @SerializedName("comment_id")
    private long commentId;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("is_read")
    private boolean isRead;

    @SerializedName("message_cover")
    private String messageCover;

    @SerializedName("message_id")
    private long messageId;

    @SerializedName("message_titles_i18n")
    private JsonElement messageTitleI18n;

    @SerializedName("notification_id")
    private long notificationId;

    @SerializedName("sender_id")
    private long senderId;

    @SerializedName("sender_pic")
    private String senderPic;

    @SerializedName("sender_username")
    private String senderUsername;

    @SerializedName("type")
    private int type;

    public String getMessageTitleI18n() {
        return getJsonText(this.messageTitleI18n);
    }

    public String getCommentContentsI18n() {
        return getJsonText(this.commentContentsI18n);
    }

    /**
     * Converts the element to text in three cases. Java null or JSON null gives "". A primitive
     * gives its value as a string, so "hi" gives hi, 42 gives 42 and true gives true. An object or
     * array gives its JSON text, so {"cn":"x"} comes back as that literal JSON rather than one
     * language's string. The try returns "" if a primitive conversion fails instead of letting the
     * exception reach the caller.
     */
    private String getJsonText(JsonElement jsonElement) {
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return "";
        }
        if (jsonElement.isJsonPrimitive()) {
            try {
                return jsonElement.getAsString();
            } catch (Exception e) {
                return "";
            }
        }
        return jsonElement.toString();
    }

    public long getCommentId() {
        return this.commentId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getMessageCover() {
        return this.messageCover;
    }

    public long getMessageId() {
        return this.messageId;
    }

    public long getNotificationId() {
        return this.notificationId;
    }

    public long getSenderId() {
        return this.senderId;
    }

    public String getSenderPic() {
        return this.senderPic;
    }

    public String getSenderUsername() {
        return this.senderUsername;
    }

    public int getType() {
        return this.type;
    }

    public boolean isRead() {
        return this.isRead;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMessageCover(String messageCover) {
        this.messageCover = messageCover;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Named setRead to pair with isRead. Gson fills the field directly from its is_read key and
     * does not go through this setter.
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setSenderPic(String senderPic) {
        this.senderPic = senderPic;
    }

    public void setSenderUsername(String senderUsername) {
        this.senderUsername = senderUsername;
    }

    public void setType(int type) {
        this.type = type;
    }
}
