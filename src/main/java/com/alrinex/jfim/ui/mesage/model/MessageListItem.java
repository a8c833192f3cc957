/*
 * Plain mutable holder for one message in a list, with a getter that returns each private field
 * and a setter that stores the passed value unchanged. It has no logic, validation or
 * serialization annotations, so whatever fills it decides which fields are set. Every field uses a
 * reference type (Long, Boolean, String, List or a model class), so any of them can be null when
 * not filled, and callers must check before unboxing or iterating.
 */
package com.alrinex.jfim.ui.mesage.model;

import java.util.List;

public class MessageListItem {
    /**
     * Boxed Long like the other numeric fields here, so an unset value reads as null rather than
     * 0, and unboxing it into a long then throws NullPointerException.
     */
    private Long audioDuration;

    /**
     * Text and audio fields come in pairs with Ru and cn suffixes. Each member of a pair is set
     * and read on its own, and this class never falls back from one to the other.
     */
    private String audiourlRu;

    private String audiourlcn;

    private CategoryItem category;

    private Long commentCount;

    private String companyName;

    private String contentRu;

    private String contentcn;

    private Long createTime;

    /**
     * Boolean rather than boolean, so three states are possible: true, false, and null when never
     * set. getIsLiked returns it as is.
     */
    private Boolean isLiked;

    private Long likeCount;

    private String locationName;

    /**
     * The list reference is stored and returned directly, so changes made through getMediaList are
     * seen by every holder of this item.
     */
    private List<MediaItem> mediaList;

    private Long messageid;

    private Long refreshTime;

    /**
     * Same as mediaList: the list is shared by reference and may be null.
     */
    private List<TagItem> tags;

    private String titleRu;

    private String titlecn;

    /**
     * Numeric type code; nothing in this class gives its values meaning.
     */
    private Long type;

    private String userPic;

    private Long userTypeid;

    private Long userid;

    private String username;

    private Long viewCount;

    public Long getAudioDuration() {
        return this.audioDuration;
    }

    public String getAudiourlRu() {
        return this.audiourlRu;
    }

    public String getAudiourlcn() {
        return this.audiourlcn;
    }

    public CategoryItem getCategory() {
        return this.category;
    }

    public Long getCommentCount() {
        return this.commentCount;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getContentRu() {
        return this.contentRu;
    }

    public String getContentcn() {
        return this.contentcn;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public Boolean getIsLiked() {
        return this.isLiked;
    }

    public Long getLikeCount() {
        return this.likeCount;
    }

    public String getLocationName() {
        return this.locationName;
    }

    public List<MediaItem> getMediaList() {
        return this.mediaList;
    }

    public Long getMessageid() {
        return this.messageid;
    }

    public Long getRefreshTime() {
        return this.refreshTime;
    }

    public List<TagItem> getTags() {
        return this.tags;
    }

    public String getTitleRu() {
        return this.titleRu;
    }

    public String getTitlecn() {
        return this.titlecn;
    }

    public Long getType() {
        return this.type;
    }

    public String getUserPic() {
        return this.userPic;
    }

    public Long getUserTypeid() {
        return this.userTypeid;
    }

    public Long getUserid() {
        return this.userid;
    }

    public String getUsername() {
        return this.username;
    }

    public Long getViewCount() {
        return this.viewCount;
    }

    public void setAudioDuration(Long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setAudiourlRu(String audiourlRu) {
        this.audiourlRu = audiourlRu;
    }

    public void setAudiourlcn(String audiourlcn) {
        this.audiourlcn = audiourlcn;
    }

    public void setCategory(CategoryItem category) {
        this.category = category;
    }

    public void setCommentCount(Long commentCount) {
        this.commentCount = commentCount;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContentRu(String contentRu) {
        this.contentRu = contentRu;
    }

    public void setContentcn(String contentcn) {
        this.contentcn = contentcn;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Stores the caller's list itself, not a copy; passing null makes getMediaList return null.
     */
    public void setMediaList(List<MediaItem> mediaList) {
        this.mediaList = mediaList;
    }

    public void setMessageid(Long messageid) {
        this.messageid = messageid;
    }

    public void setRefreshTime(Long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }

    public void setTitleRu(String titleRu) {
        this.titleRu = titleRu;
    }

    public void setTitlecn(String titlecn) {
        this.titlecn = titlecn;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserTypeid(Long userTypeid) {
        this.userTypeid = userTypeid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setViewCount(Long viewCount) {
        this.viewCount = viewCount;
    }
}
