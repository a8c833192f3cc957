/*
 * Holds one merchant entry as Gson maps it from snake_case JSON keys onto private fields, exposed
 * read-only through getters. Besides the raw fields it derives a single cover image: the company
 * logo when present, otherwise the first usable product image. Keys missing from the JSON leave
 * the int ids at 0 and every other field null, including the product list.
 */
package com.alrinex.jfim.merchants.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MerchantListItem {
    @SerializedName("merchant_id")
    private int merchantId;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("user_uuid")
    private String userUuid;

    @SerializedName("user_pic")
    private String userPic;

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("contact_name")
    private String contactName;

    @SerializedName("business_scope")
    private String businessScope;

    @SerializedName("company_introduction")
    private String companyIntroduction;

    @SerializedName("company_logo")
    private String companyLogo;

    /**
     * Each element is a MerchantProduct, and both the list and its entries may be null, which
     * getCoverImage tolerates.
     */
    @SerializedName("products")
    private List<MerchantProduct> products;

    public int getMerchantId() {
        return merchantId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getCompanyIntroduction() {
        return companyIntroduction;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public List<MerchantProduct> getProducts() {
        return products;
    }

    /**
     * Never returns null. It falls back to the first product in list order whose first image is
     * non-null and non-empty, skipping null entries, and returns an empty string when none
     * qualifies. Example: logo "" and products [null, image "", image "b.jpg"] gives "b.jpg".
     */
    public String getCoverImage() {
        if (companyLogo != null && !TextUtils.isEmpty(companyLogo)) {
            return companyLogo;
        }
        if (products == null) {
            return "";
        }
        for (MerchantProduct product : products) {
            if (product != null && product.getFirstImage() != null && product.getFirstImage().length() > 0) {
                return product.getFirstImage();
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return "MerchantListItem{" +
                "merchantId=" + merchantId +
                ", userId=" + userId +
                ", userUuid='" + userUuid + '\'' +
                ", userPic='" + userPic + '\'' +
                ", companyName='" + companyName + '\'' +
                ", contactName='" + contactName + '\'' +
                ", businessScope='" + businessScope + '\'' +
                ", companyIntroduction='" + companyIntroduction + '\'' +
                ", companyLogo='" + companyLogo + '\'' +
                ", products=" + products +
                '}';
    }
}
