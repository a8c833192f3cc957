/*
 * Maps one message entry from JSON through Gson SerializedName keys and adds display helpers on
 * top of the raw fields. The localized title, content and audio URL are each held in a
 * LanguageBean and read by language code, with "" returned when the bean is absent. Share, like
 * and comment counts are formatted through NumberUtils. The creation time arrives in seconds and
 * is formatted as a local date-time string. shareUrl and read carry no annotation and keep plain
 * setters.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;
import com.alrinex.jfim.utils.NumberUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageCenterItem implements Serializable {
    @SerializedName("audio_duration")
    private int audioDuration;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("contents_i18n")
    private LanguageBean contentI18n;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("is_liked")
    private boolean isLiked;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("location_name")
    private String locationName;
    @SerializedName("media_list")
    private List<MessageMediaItem> mediaList;
    @SerializedName("message_id")
    private long messageId;
    @SerializedName("refresh_time")
    private long refreshTime;
    @SerializedName("share_count")
    private int shareCount;
    /**
     * Has no SerializedName, unlike the fields around it, so under Gson's default naming its JSON
     * key is the field name itself.
     */
    private String shareUrl;
    @SerializedName("status")
    private int status;
    @SerializedName("tags")
    private List<MessageTagItem> tags;
    @SerializedName("titles_i18n")
    private LanguageBean titlesI18n;
    @SerializedName("type")
    private int type;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("user_pic")
    private String userPic;
    @SerializedName("user_type_id")
    private int userTypeId;

    @SerializedName("user_uuid")
    private String userUuid;
    @SerializedName("username")
    private String username;
    @SerializedName("view_count")
    private int viewCount;
    @SerializedName("audio_urls_i18n")
    private LanguageBean audio_urls_i18n;
    // 是否已读，默认未读
    private boolean read = false;

    @SerializedName("reject_reason")
    private String reject_reason;

    /**
     * 获取字符串形式的消息ID。
     *
     * @return 消息ID字符串。
     */
    public String getId() {
        // Decimal text of messageId; for example, 1024 gives "1024", and an unset id gives "0".
        return String.valueOf(messageId);
    }

    /**
     * 格式化创建时间为 "yyyy-MM-dd HH:mm:ss" 格式。
     * 如果 createTime 无效，则返回空字符串。
     */
    public String getCreateTime() {
        // Zero or negative values, including an unset field, give "" instead of a time near the
        // epoch.
        if (createTime <= 0) return "";
        try {
            // A fresh SimpleDateFormat is made on each call, because instances of that class must
            // not be shared across threads without locking. It uses the device's default locale
            // and time zone. For example, createTime 60 becomes 60000 ms after the multiplication
            // below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // 后台给的是秒，转换为Date对象需要毫秒
            return sdf.format(new Date(createTime * 1000L));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取格式化后的分享数字。
     */
    public String getShareNumber() {
        // The raw number is still available through getShareCount for arithmetic or comparisons.
        return NumberUtils.formatNumber(shareCount);
    }

    /**
     * 获取当前语言的标题文本。
     */
    public String getTitleText(String lang) {
        // Returns "" when no titles_i18n was received; otherwise the LanguageBean rules apply,
        // giving "" for unknown codes or empty entries and throwing on a null lang.
        return titlesI18n == null ? "" : titlesI18n.getStringText(lang);
    }

    /**
     * 获取当前语言的内容文本。
     */
    public String getContentText(String lang) {
        // Follows the same rules as getTitleText, but reads the contents_i18n bean.
        return contentI18n == null ? "" : contentI18n.getStringText(lang);
    }

    /**
     * 获取当前语言的音频 URL。
     */
    public String getAudioUrlsText(String lang) {
        // Returns the URL for one language code from audio_urls_i18n, or "" when that bean or its
        // entry is missing.
        return audio_urls_i18n == null ? "" : audio_urls_i18n.getStringText(lang);
    }

    /**
     * 获取格式化后的点赞数字。
     */
    public String getLikeNumber() {
        // Uses the same NumberUtils formatting as getShareNumber, applied to likeCount.
        return NumberUtils.formatNumber(likeCount);
    }

    /**
     * 获取格式化后的评论数字。
     */
    public String getCommentNumber() {
        // Uses the same formatting, applied to commentCount.
        return NumberUtils.formatNumber(commentCount);
    }

    /**
     * 获取音频时长。
     *
     * @return 音频时长（秒）。
     */
    public int getAudioDuration() {
        return audioDuration;
    }

    /**
     * 获取评论数量。
     *
     * @return 评论数量。
     */
    public int getCommentCount() {
        return commentCount;
    }

    public String getCompanyName() {
        return companyName;
    }

    public LanguageBean getContentI18n() {
        return contentI18n;
    }

    /**
     * 获取原始创建时间戳（秒）。
     *
     * @return 创建时间戳。
     */
    public long getCreateTimeTimestamp() {
        // Returns the raw seconds, unlike getCreateTime, which returns formatted text;
        // setCreateTimeTimestamp is the matching setter.
        return createTime;
    }

    /**
     * 获取点赞数量。
     *
     * @return 点赞数量。
     */
    public int getLikeCount() {
        return likeCount;
    }

    public String getLocationName() {
        return locationName;
    }

    /**
     * 获取媒体列表。
     *
     * @return 媒体项列表。
     */
    public List<MessageMediaItem> getMediaList() {
        return mediaList;
    }

    /**
     * 获取消息ID。
     *
     * @return 消息ID。
     */
    public long getMessageId() {
        return messageId;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    /**
     * 获取拒绝原因。
     *
     * @return 拒绝原因。
     */
    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public int getShareCount() {
        return shareCount;
    }

    /**
     * 获取分享链接。
     *
     * @return 分享链接。
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * 获取状态。
     *
     * @return 状态。
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取标签列表。
     *
     * @return 标签项列表。
     */
    public List<MessageTagItem> getTags() {
        return tags;
    }

    /**
     * 获取类型。
     *
     * @return 类型。
     */
    public int getType() {
        return type;
    }

    /**
     * 获取用户ID。
     *
     * @return 用户ID。
     */
    public long getUserId() {
        return userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    /**
     * 获取用户UUID。
     *
     * @return 用户UUID。
     */
    public String getUserUuid() {
        return userUuid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * 获取浏览数量。
     *
     * @return 浏览数量。
     */
    public int getViewCount() {
        return viewCount;
    }

    /**
     * 检查是否已点赞。
     *
     * @return 如果已点赞返回true，否则返回false。
     */
    public boolean isLiked() {
        return isLiked;
    }

    /**
     * 检查消息是否已读。
     *
     * @return 如果已读返回true，否则返回false。
     */
    public boolean isRead() {
        return read;
    }

    /**
     * 设置音频时长。
     *
     * @param audioDuration 音频时长（秒）。
     */
    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    /**
     * 设置评论数量。
     *
     * @param commentCount 评论数量。
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * 设置公司名称。
     *
     * @param companyName 公司名称。
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * 设置内容文本。
     *
     * @param contentI18n 内容文本。
     */
    public void setContentI18n(LanguageBean contentI18n) {
        this.contentI18n = contentI18n;
    }

    /**
     * 设置创建时间戳。
     *
     * @param createTime 创建时间戳（秒）。
     */
    public void setCreateTimeTimestamp(long createTime) {
        // Takes seconds, the unit that getCreateTime multiplies by 1000 before formatting.
        this.createTime = createTime;
    }

    /**
     * 设置点赞数量。
     *
     * @param likeCount 点赞数量。
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * 设置是否已点赞。
     *
     * @param liked 是否已点赞。
     */
    public void setLiked(boolean liked) {
        // Changes only the local flag; likeCount has to be updated separately through
        // setLikeCount.
        isLiked = liked;
    }

    /**
     * 设置位置名称。
     *
     * @param locationName 位置名称。
     */
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * 设置媒体列表。
     *
     * @param mediaList 媒体项列表。
     */
    public void setMediaList(List<MessageMediaItem> mediaList) {
        // Stores the list reference as passed, without making a copy.
        this.mediaList = mediaList;
    }

    /**
     * 设置消息ID。
     *
     * @param messageId 消息ID。
     */
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    /**
     * 设置消息是否已读。
     */
    public void setRead(boolean read) {
        // The field initializer defaults read to false, and with no SerializedName it is filled
        // only from a JSON key named exactly read.
        this.read = read;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * 设置分享数量。
     *
     * @param shareCount 分享数量。
     */
    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * 设置分享链接。
     *
     * @param shareUrl 分享链接。
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 设置状态。
     *
     * @param status 状态。
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置标签列表。
     *
     * @param tags 标签项列表。
     */
    public void setTags(List<MessageTagItem> tags) {
        // Keeps the given tag list reference, so changes to that list are visible through getTags.
        this.tags = tags;
    }

    /**
     * 设置类型。
     *
     * @param type 类型。
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置用户ID。
     *
     * @param userId 用户ID。
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserTypeId(int userTypeId) {
        this.userTypeId = userTypeId;
    }

    /**
     * 设置用户UUID。
     *
     * @param userUuid 用户UUID。
     */
    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    /**
     * 设置用户名。
     *
     * @param username 用户名。
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 设置浏览数量。
     *
     * @param viewCount 浏览数量。
     */
    public void setViewCount(int viewCount) {
        // Stores the value as given; views have no formatted helper, unlike shares, likes and
        // comments.
        this.viewCount = viewCount;
    }
}
