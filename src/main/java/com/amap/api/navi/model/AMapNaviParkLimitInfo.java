/*
 * Holds a custom speed limit and a custom over-speed spoken prompt text, and passes them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must use the same
 * order, string first and then int, or values would be read into the wrong fields. CREATOR is the
 * entry point Android uses to rebuild instances from a Parcel.
 */
package com.amap.api.navi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AMapNaviParkLimitInfo implements Parcelable, Cloneable {
    public static final String DEFAULT_CUSTOM_TTS_TEXT = "您已超速，请减速慢行";
    /**
     * Required by the Parcelable contract: createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<AMapNaviParkLimitInfo> CREATOR = new Creator<AMapNaviParkLimitInfo>() {
        public AMapNaviParkLimitInfo createFromParcel(Parcel source) {
            return new AMapNaviParkLimitInfo(source);
        }

        public AMapNaviParkLimitInfo[] newArray(int size) {
            return new AMapNaviParkLimitInfo[size];
        }
    };
    private String customOverSpeedTTSText;
    /**
     * Zero until set, and the setter applies no range check.
     */
    private int customLimitSpeed;

    public AMapNaviParkLimitInfo() {
        this.customOverSpeedTTSText = null;
        this.customLimitSpeed = 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.customOverSpeedTTSText);
        dest.writeInt(this.customLimitSpeed);
    }

    /**
     * Builds a new instance through the setters instead of Object.clone, copying the int value and
     * the String reference.
     */
    public AMapNaviParkLimitInfo clone() {
        try {
            AMapNaviParkLimitInfo info = new AMapNaviParkLimitInfo();
            info.setCustomLimitSpeed(this.customLimitSpeed);
            info.setCustomOverSpeedTTSText(this.customOverSpeedTTSText);
            return info;
        } catch (Throwable e) {
            return null;
        }
    }

    protected AMapNaviParkLimitInfo(Parcel in) {
        this.customOverSpeedTTSText = null;
        this.customLimitSpeed = 0;
        this.customOverSpeedTTSText = in.readString();
        this.customLimitSpeed = in.readInt();
    }

    public int getCustomLimitSpeed() {
        return this.customLimitSpeed;
    }

    public String getCustomOverSpeedTTSText() {
        return this.customOverSpeedTTSText;
    }

    public void setCustomLimitSpeed(int customLimitSpeed) {
        this.customLimitSpeed = customLimitSpeed;
    }

    public void setCustomOverSpeedTTSText(String customOverSpeedTTSText) {
        this.customOverSpeedTTSText = customOverSpeedTTSText;
    }
}
