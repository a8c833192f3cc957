/*
 * Holds navigation state shared across the process in static fields: the last navigation location,
 * the altitude of the latest fix and the route strategy. getLatLng prefers the stored navigation
 * location. Otherwise it asks a short-lived LocationDelegate for the client's last known fix, and
 * it returns null when neither gives usable coordinates.
 */
package com.amap.api.navi.core;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

public class NaviLocationUtil {
    private static volatile AMapNaviLocation lastLocation;
    /**
     * Set by IndependentRouteTask before each independent calculation.
     */
    private static int strategy = 0;
    private static volatile double altitude = 0;

    public static NaviLatLng getLatLng(Context context) {
        // Coordinates below 1 count as unusable, so a stored latitude of 0.5 falls through to the
        // client lookup.
        if (lastLocation != null && !(lastLocation.getCoord().getLatitude() < 1) && !(lastLocation.getCoord().getLongitude() < 1)) {
            return new NaviLatLng(lastLocation.getCoord().getLatitude(), lastLocation.getCoord().getLongitude());
        }
        try {
            LocationDelegate location = new LocationDelegate(context);
            // 使用最后得到的定位点定位
            AMapLocation last;
            try {
                last = location.getLastKnownLocation();
            } finally {
                // The temporary delegate is destroyed even if the lookup throws.
                location.destroy();
            }
            if (last != null && last.getLatitude() > 0 && last.getLongitude() > 0) {
                // 定位成功返回坐标
                return new NaviLatLng(last.getLatitude(),
                        last.getLongitude());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static double getAltitude() {
        return altitude;
    }

    /**
     * 设置定位时的海拔
     */
    public static void setAltitude(final double paramAltitude) {
        altitude = paramAltitude;
    }

    public static void setLastLocation(final AMapNaviLocation naviLocation) {
        lastLocation = naviLocation;
    }

    /**
     * 设置算路策略
     */
    public static void setStrategy(int strategy) {
        NaviLocationUtil.strategy = strategy;
    }

    public static int getStrategy() {
        return strategy;
    }
}
