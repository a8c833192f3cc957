/*
 * One image of a product as delivered by Gson. isCoverImage turns the integer is_cover flag into a
 * boolean.
 */
package com.alrinex.jfim.userdetail.model;

import com.google.gson.annotations.SerializedName;

/**
 * 商品图片
 */
public class ProductImage {

    @SerializedName("id")
    private int id;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Stored as an int flag rather than a boolean, matching the JSON.
     */
    @SerializedName("is_cover")
    private int isCover;

    @SerializedName("sort_order")
    private int sortOrder;

    @SerializedName("media_type")
    private int mediaType;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsCover() {
        return isCover;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isCoverImage() {
        // Only exactly 1 counts as a cover, so 0, 2 or a missing key (0) are all non-cover.
        return isCover == 1;
    }
}
