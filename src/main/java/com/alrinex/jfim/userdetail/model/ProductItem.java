/*
 * Gson model of a product. Its name, description, specs and marketing copy arrive as JSON strings,
 * and its images arrive as a list of ProductImage. getFirstImageUrl chooses the image to show by
 * scanning that list for a cover and otherwise taking the first entry.
 */
package com.alrinex.jfim.userdetail.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品项
 */
public class ProductItem {

    @SerializedName("id")
    private int id;

    @SerializedName("merchant_id")
    private int merchantId;

    /**
     * The text fields ending in _json are held as unparsed strings, and reading them is left to
     * callers.
     */
    @SerializedName("name_json")
    private String nameJson;

    @SerializedName("description_json")
    private String descriptionJson;

    @SerializedName("specs_json")
    private String specsJson;

    @SerializedName("marketing_copy_json")
    private String marketingCopyJson;

    @SerializedName("status")
    private int status;

    /**
     * Plain long values with no unit or conversion applied in this class.
     */
    @SerializedName("create_time")
    private long createTime;

    @SerializedName("update_time")
    private long updateTime;

    @SerializedName("images")
    private List<ProductImage> images;

    public int getId() {
        return id;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public String getNameJson() {
        return nameJson;
    }

    public String getDescriptionJson() {
        return descriptionJson;
    }

    public String getSpecsJson() {
        return specsJson;
    }

    public String getMarketingCopyJson() {
        return marketingCopyJson;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<ProductImage> getImages() {
        return images;
    }

    /**
     * 获取封面图片URL，如果没有则返回第一张图片，如果都没有则返回null
     */
    public String getFirstImageUrl() {
        // A null or empty list gives null rather than throwing.
        if (images == null || images.isEmpty()) {
            return null;
        }
        
        // 返回封面图片（is_cover=1）
        for (ProductImage image : images) {
            if (image.isCoverImage()) {
                return image.getImageUrl();
            }
        }
        
        // 如果没有封面图片，返回第一张图片
        return images.get(0).getImageUrl();
    }
}
