/*
 * Serializable media entry that Gson fills from the JSON keys named in the annotations, with
 * getDisplayUrl choosing which URL to show. Media type 1 counts as image and 2 as video; any other
 * value makes both isImage and isVideo false.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageMediaItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gson reads this from either "media_id" or "id", and writes it back out only under
     * "media_id".
     */
    @SerializedName(alternate = {"id"}, value = "media_id")
    private long mediaId;

    @SerializedName("url")
    private String url;

    @SerializedName("cover_url")
    private String coverUrl;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("duration")
    private int duration;

    @SerializedName("sort")
    private int sort;

    @SerializedName("media_type")
    private int mediaType;

    /**
     * Returns coverUrl only for a video whose cover is non-null and non-empty, otherwise url.
     * Example: mediaType 2, url "a", coverUrl "b" gives "b"; the same item with coverUrl "" gives
     * "a"; mediaType 1 always gives url, which may itself be null.
     */
    public String getDisplayUrl() {
        if (isVideo() && coverUrl != null && !coverUrl.isEmpty()) {
            return coverUrl;
        }
        return url;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getHeight() {
        return this.height;
    }

    public long getMediaId() {
        return this.mediaId;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public int getSort() {
        return this.sort;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isImage() {
        return this.mediaType == 1;
    }

    public boolean isVideo() {
        return this.mediaType == 2;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
