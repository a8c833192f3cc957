/*
 * Gson target for one merchant profile record. Each field maps a snake_case JSON key and is
 * exposed only through getters. The page and draft layouts arrive as raw strings and are not
 * parsed here.
 */
package com.alrinex.jfim.userdetail.model;

import com.google.gson.annotations.SerializedName;

/**
 * 商家档案数据
 */
public class MerchantProfileData {

    /**
     * Numeric ids are primitives, so a missing key leaves them at 0 rather than null.
     */
    @SerializedName("merchant_id")
    private int merchantId;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("user_uuid")
    private String userUuid;

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("company_introduction")
    private String companyIntroduction;

    @SerializedName("company_logo")
    private String companyLogo;

    @SerializedName("business_scope")
    private String businessScope;

    @SerializedName("contact_name")
    private String contactName;

    @SerializedName("contact_position")
    private String contactPosition;

    /**
     * Kept as a string, not a PageSchema, so any parsing of the published layout happens outside
     * this class.
     */
    @SerializedName("page_schema")
    private String pageSchema;

    /**
     * The draft layout is stored separately from page_schema and is also left unparsed.
     */
    @SerializedName("draft_schema")
    private String draftSchema;

    /**
     * A primitive int, so an absent status reads as 0. Its values are not interpreted in this
     * class.
     */
    @SerializedName("status")
    private int status;

    /**
     * Can stay null when the JSON has no reject_reason key.
     */
    @SerializedName("reject_reason")
    private String rejectReason;

    /**
     * Latitude and longitude are boxed Double, so an absent coordinate stays null and can be told
     * apart from 0.0.
     */
    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    /**
     * The city and place names are plain strings with no parsing or validation here.
     */
    @SerializedName("city_name")
    private String cityName;

    @SerializedName("location_name")
    private String locationName;

    public int getMerchantId() {
        return merchantId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyIntroduction() {
        return companyIntroduction;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public String getPageSchema() {
        return pageSchema;
    }

    public String getDraftSchema() {
        return draftSchema;
    }

    public int getStatus() {
        return status;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLocationName() {
        return locationName;
    }
}
