/*
 * Wraps a NaviViewDelegate and forwards each call to it unchanged, except onStop, so callers such
 * as NaviPanel need not check whether a delegate exists. When the delegate is null, void methods
 * do nothing and queries return fixed defaults: false for the boolean checks, null for the path
 * and map controller, and DEFAULT_CAMERA_ZOOM for the camera zoom. The delegate is set only by the
 * constructor and cannot be replaced afterwards.
 */
package com.amap.api.navi.custom;

import android.graphics.Rect;
import android.os.Bundle;

import com.amap.api.col._3nsl.MapController;
import com.amap.api.navi.model.AMapNaviPath;

public class NaviViewProxy{
    private NaviViewDelegate delegate;
    /**
     * A null delegate is accepted, and every later call then takes its default branch.
     */
    public NaviViewProxy(NaviViewDelegate delegate){
        this.delegate = delegate;
    }
    public void onCreate(Bundle saveInstanceState) {
        if(delegate != null){
            delegate.onCreate(saveInstanceState);
        }
    }
    public void setSize(int width, int height) {
        if(delegate != null){
            delegate.setSize(width, height);
        }
    }
    public void setNightMode(boolean isNightMode){
        if (delegate != null){
            delegate.setNightMode(isNightMode);
        }
    }
    public void setCompassEnabled(boolean enabled) {
        if(delegate != null){
            delegate.setCompassEnabled(enabled);
        }
    }
    public void setTrafficEnabled(boolean enabled) {
        if(delegate != null){
            delegate.setTrafficEnabled(enabled);
        }
    }

    public void setViewMode(int viewMode) {
        if(delegate != null){
            delegate.setViewMode(viewMode);
        }
    }

    public void setCameraMode(int cameraMode) {
        if(delegate != null){
            delegate.setCameraMode(cameraMode);
        }
    }

    public void setZoomLevel(int zoomLevelFree) {
        if(delegate != null){
            delegate.setZoomLevel(zoomLevelFree);
        }
    }

    /**
     * Returning false here means route overview reads as off whenever no delegate exists.
     */
    public boolean isRouteOverviewOn() {
        if(delegate != null){
            return delegate.isRouteOverviewOn();
        }
        return false;
    }

    public void onResume() {
        if(delegate != null){
            delegate.onResume();
        }
    }

    public void onPause() {
        if(delegate != null){
            delegate.onPause();
        }
    }


    /**
     * Unlike onStart, onPause and onResume, this lifecycle call never reaches the delegate.
     */
    public void onStop() {
        // Nothing to do when stopped.
    }

    public void onStart(){
        if(delegate != null){
            delegate.onStart();
        }
    }

    public void zoomIn() {
        if(delegate != null){
            delegate.zoomIn();
        }
    }

    public void zoomOut() {
        if(delegate != null){
            delegate.zoomOut();
        }
    }

    public void lockMap() {
        if(delegate != null){
            delegate.lockMap();
        }
    }

    public void unlockMap() {
        if(delegate != null){
            delegate.unlockMap();
        }
    }

    public void onDestroy() {
        if(delegate != null){
            delegate.onDestroy();
        }
    }

    public void recenter() {
        if(delegate != null){
            delegate.recenter();
        }
    }

    public void setCameraPitch(float degree) {
        if(delegate != null){
            delegate.setCameraPitch(degree);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if(delegate != null){
            delegate.onSaveInstanceState(outState);
        }
    }

    public void setMapType(int mMapType) {
        if(delegate != null){
            delegate.setMapType(mMapType);
        }
    }

    public void setTrafficStyle(int trafficStyle) {
        if(delegate != null){
            delegate.setTrafficStyle(trafficStyle);
        }
    }

    /**
     * Returns null without a delegate, so callers must check before using the controller.
     */
    public MapController getMapController() {
        if(delegate != null){
            return delegate.getMapController();
        }
        return null;
    }

    /**
     * Without a delegate, traffic always reports as closed.
     */
    public boolean isTrafficOpen() {
        if(delegate != null){
            return delegate.isTrafficOpen();
        }
        return false;
    }

    /**
     * NaviPanel toggles night mode from this value; with no delegate it stays false, so each
     * toggle requests true and the overview button stays unchecked.
     */
    public boolean isNightMode() {
        if(delegate != null){
            return delegate.isNightMode();
        }
        return false;
    }

    public void resetView() {
        if(delegate != null){
            delegate.resetView();
        }
    }

    public void showView() {
        if(delegate != null){
            delegate.showView();
        }
    }

    public void hideView() {
        if(delegate != null){
            delegate.hideView();
        }
    }

    /**
     * A null result here makes NaviPanel.updateProgress return without touching the traffic bar.
     */
    public AMapNaviPath getNaviPath() {
        if(delegate != null){
            return delegate.getNaviPath();
        }
        return null;
    }

    /**
     * The fallback is the constant declared on NaviViewDelegate, not a reading from any live
     * camera.
     */
    public double getCameraZoom() {
        if(delegate != null){
            return delegate.getCameraZoom();
        }
        return NaviViewDelegate.DEFAULT_CAMERA_ZOOM;
    }

    public void setRouteWidth(int width) {
        if(delegate != null){
            delegate.setRouteWidth(width);
        }
    }

    public void setDisplayType(int type) {
        if(delegate != null){
            delegate.setDisplayType(type);
        }
    }

    public void setRouteColor(int color) {
        if(delegate != null){
            delegate.setRouteColor(color);
        }
    }

    public void setRouteCenter(int x, int y) {
        if(delegate != null){
            delegate.setRouteCenter(x, y);
        }
    }

    public void setGpsVisible(boolean visible) {
        if(delegate != null){
            delegate.setGpsVisible(visible);
        }
    }

    public void setRotateEnabled(boolean enabled) {
        if(delegate != null){
            delegate.setRotateEnabled(enabled);
        }
    }

    public void setPadding(Rect rect) {
        if(delegate != null){
            delegate.setPadding(rect);
        }
    }
}
