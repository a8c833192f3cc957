/*
 * LocationBean holds one row of location choices, a fixed type code and its text, plus optional
 * city fields, coordinates and a selection flag. It is Parcelable so it can be passed between
 * Android components. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.alrinex.jfim.Location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationBean implements Parcelable {
    // 类型：0-不显示位置, 1-城市行, 2-POI兴趣点
    public static final int TYPE_HIDE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_POI = 2;

    public int type;
    public String title;    // 主标题
    public String address;  // 副标题
    public String cityCode; // 城市编码
    public String cityName; // 城市名称
    public String poiId;    // Poi ID
    public boolean isSelected; // 是否选中

    /**
     * Coordinates are not set by the public constructor and stay 0.0 until assigned.
     */
    public double lat;
    public double lon;

    /**
     * Only type, title, address and poiId are set here; cityCode and cityName stay null and
     * isSelected stays false.
     */
    public LocationBean(int type, String title, String address, String poiId) {
        this.type = type;
        this.title = title;
        this.address = address;
        this.poiId = poiId;
    }

    @Override
    public String toString() {
        return "LocationBean{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", address='" + address + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", poiId='" + poiId + '\'' +
                ", isSelected=" + isSelected +
                ", lat=" + lat +
                ", lon=" + lon +
                '}';
    }

    protected LocationBean(Parcel in) {
        type = in.readInt();
        title = in.readString();
        address = in.readString();
        poiId = in.readString();
        // The boolean is stored as a byte, written as 1 or 0; any nonzero byte reads as true.
        isSelected = in.readByte() != 0;
        lat = in.readDouble();
        lon = in.readDouble();
        // The city fields come last, after lat and lon, to match the write order rather than the
        // field order.
        cityCode = in.readString();
        cityName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(poiId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        // The write order must stay the same as the read order in the Parcel constructor; a
        // mismatch silently shifts values into the wrong fields.
        dest.writeString(cityCode);
        dest.writeString(cityName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild LocationBean objects and arrays from a Parcel.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
