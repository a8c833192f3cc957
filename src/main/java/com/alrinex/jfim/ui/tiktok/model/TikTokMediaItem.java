/*
 * Gson-mapped description of one media entry inside a feed post: its type code, media and cover
 * addresses, pixel size, duration, ordering value and identifier. It is Serializable so whole
 * posts can travel in Intent extras or Bundles, and isVideo gives the same type check that
 * TikTokVideoItem repeats inline.
 */
package com.alrinex.jfim.ui.tiktok.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TikTokMediaItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A missing key leaves primitive fields at 0, so an entry without "media_type" is never
     * treated as a video.
     */
    @SerializedName("media_type")
    private int mediaType; // 2: Video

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

    /**
     * Gson reads the identifier from either "media_id" or "id", but always writes it back as
     * "media_id".
     */
    @SerializedName(value = "media_id", alternate = "id")
    private long mediaId;
    
    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public long getMediaId() {
        return mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getSort() {
        return sort;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public boolean isVideo() {
        return mediaType == 2;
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
