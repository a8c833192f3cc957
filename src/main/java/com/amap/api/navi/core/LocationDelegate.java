/*
 * Thin facade that owns one InternalLocator built from the given context and passes each call
 * straight to it. startLocation uses a fixed interval of 1000, and destroy ends the locator's
 * client.
 */
package com.amap.api.navi.core;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.ISensorListenerDelegate;

public class LocationDelegate {
    private InternalLocator locator = null;

    public LocationDelegate(Context context) {
        locator = new InternalLocator(context);
    }

    public void setLocationCallback(NavLocationListener callback) {
        locator.setLocationCallback(callback);
    }

    public void destroy() {
        locator.destroy();
    }

    public void startNmeaMonitor() {
        locator.startNmeaMonitor();
    }

    public void stopLocation() {
        locator.stopLocation();
    }

    public void stopNmeaMonitor() {
        locator.stopNmeaMonitor();
    }


    public void setSensorListener(ISensorListenerDelegate sensorListener) {
        // The locator also records the listener so its destroy can remove it.
        locator.addSensorListener(sensorListener);
    }

    public void startLocation() {
        // Same as startLocationWithInterval(1000); the value becomes the client option's interval.
        locator.startLocationWithInterval(1000);
    }

    public void startLocationWithInterval(long time) {
        locator.startLocationWithInterval(time);
    }

    public void setCacheEnabled(boolean enable) {
        locator.setCacheEnabled(enable);
    }

    public float getAngle(double latitude, double longitude) {
        return locator.getAngle(latitude, longitude);
    }

    public AMapLocation getLastKnownLocation() {
        return locator.getLastKnownLocation();
    }

}
