/*
 * Holds one merchant's profile as seven string fields. Gson fills them from the JSON keys named in
 * the annotations, or callers set them through the setters. Because it is Parcelable, the record
 * can be passed between Android components. The Parcel constructor and writeToParcel move the
 * fields in one fixed order, so the two must change together. Two display getters return an empty
 * string in place of a null contact name or position.
 */
package com.alrinex.jfim.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MerchantInfo implements Parcelable {

    /**
     * Each annotation maps a snake_case JSON key to its field, so renaming a field does not change
     * what Gson reads.
     */
    @SerializedName("uuid")
    private String uuid;

    @SerializedName("company_name")
    private String companyName;

    @SerializedName("company_logo")
    private String companyLogo;

    @SerializedName("business_scope")
    private String businessScope;

    @SerializedName("contact_name")
    private String contactName;

    @SerializedName("contact_position")
    private String contactPosition;

    @SerializedName("company_introduction")
    private String companyIntroduction;

    public MerchantInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If one side is reordered,
     * the values land in the wrong fields.
     */
    protected MerchantInfo(Parcel in) {
        uuid = in.readString();
        companyName = in.readString();
        companyLogo = in.readString();
        businessScope = in.readString();
        contactName = in.readString();
        contactPosition = in.readString();
        companyIntroduction = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MerchantInfo> CREATOR = new Creator<MerchantInfo>() {
        @Override
        public MerchantInfo createFromParcel(Parcel in) {
            return new MerchantInfo(in);
        }

        @Override
        public MerchantInfo[] newArray(int size) {
            return new MerchantInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is uuid, name, logo, scope, contact name, position, introduction, and it
        // must match the Parcel constructor.
        dest.writeString(uuid);
        dest.writeString(companyName);
        dest.writeString(companyLogo);
        dest.writeString(businessScope);
        dest.writeString(contactName);
        dest.writeString(contactPosition);
        dest.writeString(companyIntroduction);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public void setContactPosition(String contactPosition) {
        this.contactPosition = contactPosition;
    }

    public String getCompanyIntroduction() {
        return companyIntroduction;
    }

    public void setCompanyIntroduction(String companyIntroduction) {
        this.companyIntroduction = companyIntroduction;
    }

    /**
     * Returns "" for a null name, unlike the list adapter, which shows "--" for the same missing
     * value.
     */
    public String getDisplayContactName() {
        return contactName == null ? "" : contactName;
    }

    public String getDisplayPosition() {
        return contactPosition == null ? "" : contactPosition;
    }
}
