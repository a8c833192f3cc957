/*
 * Gson model of one post in the video feed, holding author data, per-language text, counters, a
 * like flag and a list of media entries. The derived getters scan mediaList in list order for
 * type-2 entries. When the post has no video or no text they return null, 0 or an empty string
 * instead of failing.
 */
package com.alrinex.jfim.ui.tiktok.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TikTokVideoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("message_id")
    private long messageId;

    @SerializedName("create_time")
    private long createTime;
    
    @SerializedName("user_id")
    private long userId;

    @SerializedName("username")
    private String username;

    @SerializedName("user_pic")
    private String userPic;

    @SerializedName("location_name")
    private String locationName;

    @SerializedName("contents_i18n")
    private Map<String, String> contentsI18n;

    @SerializedName("like_count")
    private int likeCount;

    @SerializedName("comment_count")
    private int commentCount;

    @SerializedName("view_count")
    private int viewCount;

    @SerializedName("is_liked")
    private boolean isLiked;

    @SerializedName("media_list")
    private List<TikTokMediaItem> mediaList;

    /**
     * Lookup order is the requested language, then "cn", then "en", then the first value in the
     * map's iteration order, and a key mapped to null counts as absent. For example, with only
     * {"en": "Hi"} and language "fr", both the "fr" and "cn" lookups return null, so "Hi" is
     * returned. A null or empty map yields "".
     */
    public String getContentText(String language) {
        if (contentsI18n == null) {
            return "";
        }
        String text = contentsI18n.get(language);
        if (text == null) {
            text = contentsI18n.get("cn");
            if (text == null) {
                text = contentsI18n.get("en");
            }
            if (text == null && !contentsI18n.isEmpty()) {
                text = contentsI18n.values().iterator().next();
            }
        }
        return text != null ? text : "";
    }

    /**
     * Returns the URL of the first type-2 entry that has a non-null URL, skipping video entries
     * whose URL is missing. It returns null when the list is null or no such entry exists.
     */
    public String getVideoUrl() {
        if (mediaList != null) {
            for (TikTokMediaItem media : mediaList) {
                if (media.getMediaType() == 2 && media.getUrl() != null) {
                    return media.getUrl();
                }
            }
        }
        return null;
    }

    /**
     * Unlike getVideoUrl, this stops at the first type-2 entry even when that entry is unusable. A
     * null or empty cover falls back to that entry's own media URL, which may itself be null, and
     * later video entries are not consulted.
     */
    public String getCoverUrl() {
        if (mediaList != null) {
            for (TikTokMediaItem media : mediaList) {
                if (media.getMediaType() == 2) {
                    String cover = media.getCoverUrl();
                    if (cover != null && !cover.isEmpty()) {
                        return cover;
                    }
                    return media.getUrl();
                }
            }
        }
        return null;
    }
    
    /**
     * Returns 0 both when there is no video entry and when the first video's identifier was
     * absent, so a 0 result cannot tell those cases apart.
     */
    public long getFirstVideoMediaId() {
        if (mediaList != null) {
            for (TikTokMediaItem media : mediaList) {
                if (media != null && media.getMediaType() == 2) {
                    return media.getMediaId();
                }
            }
        }
        return 0;
    }
    
    /**
     * Same scan as getFirstVideoMediaId; 0 means either no video entry or a missing duration.
     */
    public int getFirstVideoDuration() {
        if (mediaList != null) {
            for (TikTokMediaItem media : mediaList) {
                if (media != null && media.getMediaType() == 2) {
                    return media.getDuration();
                }
            }
        }
        return 0;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public Map<String, String> getContentsI18n() {
        return contentsI18n;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getLocationName() {
        return locationName;
    }

    public List<TikTokMediaItem> getMediaList() {
        return mediaList;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUsername() {
        return username;
    }

    public int getViewCount() {
        return viewCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContentsI18n(Map<String, String> contentsI18n) {
        this.contentsI18n = contentsI18n;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setMediaList(List<TikTokMediaItem> mediaList) {
        this.mediaList = mediaList;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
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

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
