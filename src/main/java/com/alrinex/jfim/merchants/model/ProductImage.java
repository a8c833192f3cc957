/*
 * Pairs an image record from the server, filled by Gson, with local upload bookkeeping that Gson
 * skips because those fields are transient.
 */
package com.alrinex.jfim.merchants.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class ProductImage {
    @SerializedName("id")
    private int id;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("media_type")
    private int mediaType;

    @SerializedName("is_cover")
    private int isCover;

    @SerializedName("sort_order")
    private int sortOrder;

    /**
     * These four fields are public with no accessors and are never written to or read from JSON;
     * uploadState starts as "idle" on each new instance.
     */
    public transient Uri localUri;
    public transient String uploadState = "idle";
    public transient int uploadProgress;
    public transient String uploadError;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsCover() {
        return isCover;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
