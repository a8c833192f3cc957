/*
 * Wraps a location client and the platform LocationManager and feeds position fixes and NMEA
 * sentences into the LocationDispatcher set as callback. The constructor sets up the client in
 * high-accuracy mode with sensors and offset on, and builds an NMEA listener of the type the
 * running API level supports. startNmeaMonitor and stopNmeaMonitor register and remove that same
 * listener object. Successful fixes update the shared altitude and are forwarded with code 2;
 * fixes of location type 1 are also kept so getAngle can reuse their bearing for nearby points.
 * Most client calls check for null because a failure to build the client is only logged.
 */
package com.amap.api.navi.core;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.col._3nsl.ExceptionUtil;
import com.amap.api.col._3nsl.NaviUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.ISensorListenerDelegate;
import com.amap.api.navi.model.NaviLatLng;

import java.lang.reflect.Method;

public class InternalLocator implements AMapLocationListener {
    /**
     * Stays null if the constructor threw.
     */
    private AMapLocationClient client = null;
    private AMapLocationClientOption clientOption;
    private NavLocationListener callback;
    private LocationManager locationManager;
    private ISensorListenerDelegate sensorListener;

    /**
     * Typed as Object because it holds an OnNmeaMessageListener on API 24 and later and a
     * GpsStatus.NmeaListener below. The monitor methods cast it back after the same version check.
     */
    private Object nmeaListener;

    private AMapLocation lastLocation = null;

    public InternalLocator(Context context) {
        try {
            this.client = new AMapLocationClient(context);
            this.client.setLocationListener(this);
        } catch (Throwable e) {
            NaviLog.logError("InternalLocation init ## Throwable getError : " + ExceptionUtil.getStackTraceString(e));
            e.printStackTrace();
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setNeedAddress(false);
        clientOption.setSensorEnable(true);
        clientOption.setOffset(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            logInfo("InternalLocation init Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT );
            // The newer callback passes the sentence first, so the arguments are swapped to match
            // handleNmea's timestamp-then-sentence order.
            nmeaListener = new OnNmeaMessageListener() {
                @Override
                public void onNmeaMessage(String s, long l) {
                    if(callback != null){
                        ((LocationDispatcher) callback).handleNmea(l, s);
                    }
                }
            };
        } else {
            logInfo("InternalLocation init Build.VERSION.SDK_INT < Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT );
            nmeaListener = new GpsStatus.NmeaListener() {
                @Override
                public void onNmeaReceived(long l, String s) {
                    if (callback != null) {
                        ((LocationDispatcher) callback).handleNmea(l, s);
                    }
                }
            };
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 marks a successful fix; failures are logged and not forwarded.
        if (location.getErrorCode() == 0) {
            logInfo("onLocationChanged ## latitude=" + location.getLatitude() + " , longitude=" + location.getLongitude());
            // Altitude is stored for every successful fix, not only for type 1.
            NaviLocationUtil.setAltitude(location.getAltitude());
            location.toString();
            if (location.getLocationType() == 1) {
                lastLocation = location;
            }
            // Source code 2 marks a fix from this client; the callback must be a
            // LocationDispatcher for the cast.
            if (callback != null) {
                ((LocationDispatcher) callback).handleCallback(2, location);
            }
        } else {
            String loggerError = "onLocationChanged 定位失败, "
                    + location.getErrorCode()
                    + ": " + location.getErrorInfo();
            logInfo("action:onLocationChanged ## " + loggerError);
        }
    }


    /**
     * Removes the sensor listener and this listener before destroying the client. The NMEA
     * listener is left registered, so stopNmeaMonitor must be called separately.
     */
    public void destroy() {
        if (this.client != null) {
            logInfo("action:onDestroy");
            this.client.removeSensorListener(sensorListener);
            this.client.unRegisterLocationListener(this);
            this.client.onDestroy();
        }
    }

    public void stopLocation() {
        if (this.client != null) {
            logInfo("action:stopLocation");
            this.client.stopLocation();
        }
    }

    public void startNmeaMonitor()  {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (locationManager != null) {
                    logInfo("startNmeaMonitor ## Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
                    // NMEA callbacks are delivered on the main looper.
                    locationManager.addNmeaListener((OnNmeaMessageListener) nmeaListener, new Handler(Looper.getMainLooper()));
                }
            } else {
                logInfo("startNmeaMonitor ## Build.VERSION.SDK_INT < Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
                // Below API 24, addNmeaListener is found by reflection with the
                // GpsStatus.NmeaListener signature. Any failure, such as a missing method, is
                // caught and logged.
                Method method = locationManager.getClass().getDeclaredMethod("addNmeaListener", GpsStatus.NmeaListener.class);
                method.invoke(locationManager, (GpsStatus.NmeaListener) nmeaListener);
            }
        } catch (Throwable e) {
            NaviLog.logError("InternalLocation startNmeaMonitor ## Throwable getError : " + ExceptionUtil.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    public void stopNmeaMonitor()  {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (locationManager != null) {
                    logInfo("stopNmeaMonitor ## Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
                    locationManager.removeNmeaListener((OnNmeaMessageListener) nmeaListener);
                }
            } else {
                logInfo("stopNmeaMonitor ## Build.VERSION.SDK_INT < Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
                Method method = locationManager.getClass().getDeclaredMethod("removeNmeaListener", GpsStatus.NmeaListener.class);
                method.invoke(locationManager, (GpsStatus.NmeaListener) nmeaListener);
            }
        } catch (Throwable e) {
            NaviLog.logError("InternalLocation stopNmeaMonitor ## Throwable getError : " + ExceptionUtil.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    public void addSensorListener(ISensorListenerDelegate sensorListener) {
        // Kept so destroy can remove the same delegate.
        this.sensorListener = sensorListener;
        this.client.addSensorListener(sensorListener);
    }

    public AMapLocation getLastKnownLocation() {
        if (this.client != null) {
            return this.client.getLastKnownLocation();
        }
        return null;
    }

    public void startLocationWithInterval(long time) {
        if (this.client != null) {
            logInfo("action:startLocation ## time="+ time);
            // The interval is stored in the shared option, so later setCacheEnabled calls, which
            // resend the whole option, keep it.
            clientOption.setInterval(time);
            this.client.setLocationOption(clientOption);
            this.client.startLocation();
        }
    }

    public void setCacheEnabled(boolean enable) {
        if (this.client != null) {
            logInfo("action:setLocationCacheEnable ## enable="+ enable);
            clientOption.setLocationCacheEnable(enable);
            this.client.setLocationOption(clientOption);
        }
    }

    /**
     * Returns the kept fix's bearing only when the query point is under 50 from it by
     * NaviUtil.calculateDistance. For example, a point 30 away gets that bearing; one 80 away, or
     * any query with no kept fix, gets 0.1111f.
     */
    public float getAngle(double latitude, double longitude) {
        if (lastLocation == null) {
            logInfo("action:getAngle ## lastLocation is null");
            return 0.1111f;
        } else {
            logInfo("action:getAngle ## lastLocation is not null , latitude="+ latitude +" , longitude="+ longitude);
            if (NaviUtil.calculateDistance(new NaviLatLng(latitude, longitude), new NaviLatLng(lastLocation.getLatitude(), lastLocation.getLongitude())) < 50.0f) {
                return lastLocation.getBearing();
            } else {
                return 0.1111f;
            }
        }
    }

    private void logInfo(String text) {
        NaviLog.log("InternalLocation", text);
    }

    public void setLocationCallback(NavLocationListener callback) {
        this.callback = callback;
    }
}
