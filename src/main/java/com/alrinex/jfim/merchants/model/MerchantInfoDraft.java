/*
 * Holds the editable merchant details, each a string that starts empty. The setters pass values
 * through safe, so anything assigned through them is never null. Gson fills the fields directly by
 * reflection, so that guarantee covers only the setters and the starting values. company_name is
 * the key behind the default required path merchant_info.company_name in EditableMerchantProfile.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;

public class MerchantInfoDraft {

    @SerializedName("company_name")
    private String companyName = "";

    @SerializedName("business_scope")
    private String businessScope = "";

    @SerializedName("contact_name")
    private String contactName = "";

    @SerializedName("contact_position")
    private String contactPosition = "";

    @SerializedName("company_introduction")
    private String companyIntroduction = "";

    @SerializedName("city_name")
    private String cityName = "";

    @SerializedName("location_name")
    private String locationName = "";

    @SerializedName("company_logo")
    private String companyLogo = "";

    public String getBusinessScope() {
        return businessScope;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompanyIntroduction() {
        return companyIntroduction;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = safe(businessScope);
    }

    public void setCityName(String cityName) {
        this.cityName = safe(cityName);
    }

    public void setCompanyIntroduction(String companyIntroduction) {
        this.companyIntroduction = safe(companyIntroduction);
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = safe(companyLogo);
    }

    public void setCompanyName(String companyName) {
        this.companyName = safe(companyName);
    }

    public void setContactName(String contactName) {
        this.contactName = safe(contactName);
    }

    public void setContactPosition(String contactPosition) {
        this.contactPosition = safe(contactPosition);
    }

    public void setLocationName(String locationName) {
        this.locationName = safe(locationName);
    }

    /**
     * Turns null into an empty string and returns any other value unchanged, including
     * whitespace-only text.
     */
    private String safe(String value) {
        return value == null ? "" : value;
    }
}
