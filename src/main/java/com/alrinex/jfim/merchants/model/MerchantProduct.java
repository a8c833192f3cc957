/*
 * Carries the product fields the merchant list needs, filled by Gson from JSON keys; the name
 * arrives as a still-encoded JSON string rather than parsed text.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;

public class MerchantProduct {
    @SerializedName("id")
    private int id;

    @SerializedName("name_json")
    private String nameJson;

    @SerializedName("first_image_media_type")
    private int firstImageMediaType;

    /**
     * MerchantListItem.getCoverImage reads this and treats null or empty as no image, moving on to
     * the next product.
     */
    @SerializedName("first_image")
    private String firstImage;

    public int getId() {
        return id;
    }

    public String getNameJson() {
        return nameJson;
    }

    public int getFirstImageMediaType() {
        return firstImageMediaType;
    }

    public String getFirstImage() {
        return firstImage;
    }

    @Override
    public String toString() {
        return "MerchantProduct{" +
                "id=" + id +
                ", nameJson='" + nameJson + '\'' +
                ", firstImage='" + firstImage + '\'' +
                ", firstImageMediaType=" + firstImageMediaType +
                '}';
    }
}
