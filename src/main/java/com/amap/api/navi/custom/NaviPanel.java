/*
 * Keeps references to the navigation overlay widgets and updates them from guidance data, camera
 * changes and button clicks, sending map actions through a NaviViewProxy. Views, the proxy and the
 * traffic config arrive through setters, and every setter except setViewProxy ignores null. Click
 * listeners are attached when the buttons are set, and they read the proxy only when clicked, so
 * the proxy may be supplied later. setNaviInfo stores the latest guidance and redraws the traffic
 * bar from it. Before any guidance arrives, the bar uses the whole path length instead. release
 * drops the views and proxy, after which proxy-backed actions do nothing.
 */
package com.amap.api.navi.custom;

import android.view.View;

import com.amap.api.col._3nsl.ErrorLogger;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.DirectionView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.api.navi.view.TrafficButtonView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomButtonView;

import java.util.List;

public class NaviPanel implements View.OnClickListener {

    private DirectionView directionView;
    // 全览按钮
    private OverviewButtonView overviewButton;
    // 路况按钮
    private TrafficButtonView trafficButton;

    private ZoomButtonView zoomButtonView;
    // 车道线显示
    private DriveWayView driveWayView;

    //下一转弯指示

    private NextTurnTipView nextTurnTipView;
    // 路况长条
    private TrafficProgressBar trafficProgressBar;

    /**
     * Latest guidance snapshot from setNaviInfo; while it is null, updateProgress uses the path's
     * total length for both the full and the remaining distance.
     */
    private InnerNaviInfo naviInfo;
    /**
     * Supplies the current path and receives map actions; every use checks for null, so the panel
     * keeps working without it but map-backed actions do nothing.
     */
    private NaviViewProxy proxy;
    /**
     * Remembered so that a traffic button attached after setTrafficConfig still receives the
     * stored on/off state.
     */
    private TrafficConfig trafficConfig;

    public TrafficButtonView getTrafficButtonView() {
        return trafficButton;
    }
    /**
     * 隐藏车道线
     */
    public void hideLaneInfo() {
        try {
            if (driveWayView != null) {
                driveWayView.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.report(e, "NaviView", "hideLaneInfo");
        }

    }


    /**
     * 显示车道线
     *
     * @param laneInfo
     */
    public void showLaneInfo(AMapLaneInfo laneInfo) {
        // A null lane info returns before the try, leaving the lane view in whatever visibility it
        // already had.
        if (laneInfo == null) {
            return;
        }
        // Any throwable from loading or showing the lanes is caught, printed and reported, so it
        // does not propagate to the caller.
        try {
            if (driveWayView != null) {
                driveWayView.loadDriveWayBitmap(laneInfo);
                driveWayView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.report(e, "NaviView", "showLaneInfo");
        }

    }


    /**
     * 更新进度条
     *
     * @param status
     */
    public void updateProgress(boolean status) {

        // Without a proxy or a path there is nothing to measure against, so the bar is left
        // unchanged.
        AMapNaviPath path = null;
        if (proxy != null) {
            path = proxy.getNaviPath();
        }
        if (path == null) {
            return;
        }
        List<AMapTrafficStatus> list = path.getTrafficStatuses();
        int allLength = 0;
        if (naviInfo != null) {
            allLength = naviInfo.getTravelRealPathLength();
        } else {
            allLength = path.getAllLength();
        }
        int leftLength = 0;
        if (naviInfo != null) {
            leftLength = naviInfo.getPathRetainDistance();
        } else {
            leftLength = path.getAllLength();
        }
        // A true status forces the remaining distance to zero, so totals of 5000 with 1200
        // remaining become 5000 and 0; with no guidance yet, both values are the path length, for
        // example 5000 and 5000.
        leftLength = status ? 0 : leftLength;
        if (trafficProgressBar != null) {
            trafficProgressBar.update(allLength, leftLength, list);
        }
    }

    /**
     * 更新路况条文字颜色
     */
    public void setTmcTextColor(boolean isTBT) {
        if (trafficProgressBar != null) {
            trafficProgressBar.updateTmcBarTxtColor(isTBT);
        }
    }

    public void setTrafficConfig(TrafficConfig config) {
        if (config == null) {
            return;
        }
        this.trafficConfig = config;

        if (trafficButton != null) {
            trafficButton.setIsTrafficOpen(config.trafficOpen);
        }
    }

    @Override
    public void onClick(View v) {
        // The overview button toggles night mode on the proxy and then takes its checked state
        // from what the proxy reports, so it matches what the delegate applied; without a proxy
        // nothing changes.
        if(overviewButton == v) {
            if(proxy != null){
                proxy.setNightMode(!proxy.isNightMode());
                overviewButton.setChecked(proxy.isNightMode());
            }
        }  else if(trafficButton == v) {
            if(proxy != null){
                proxy.setTrafficEnabled(!trafficButton.getIsTrafficOpen());
            }
            trafficButton.setIsTrafficOpen(!trafficButton.getIsTrafficOpen());
        }
    }

    public void setTrafficButton(TrafficButtonView trafficButton) {
        if (trafficButton == null) {
            return;
        }
        this.trafficButton = trafficButton;
        // Applying the stored config here and in setTrafficConfig makes the button state correct
        // whichever of the two is called first.
        if (trafficConfig != null) {
            trafficButton.setIsTrafficOpen(trafficConfig.trafficOpen);
        }
        trafficButton.setOnClickListener(this);
    }

    /**
     * Clears the proxy and every view reference but keeps naviInfo and trafficConfig; clicks on
     * buttons attached earlier then match no field or find no proxy, and do nothing.
     */
    public void release(){
        try {
            this.proxy = null;
            this.overviewButton = null;
            this.trafficButton = null;
            this.trafficProgressBar = null;
            this.directionView = null;
            this.driveWayView = null;
            this.nextTurnTipView = null;
            this.zoomButtonView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setZoomButtonView2(ZoomButtonView zoomButtonView) {
        if (zoomButtonView == null) {
            return;
        }
        try {
            this.zoomButtonView = zoomButtonView;
            // These listeners look up proxy at click time, so zooming starts working once
            // setViewProxy is called, even if that call comes after this one.
            this.zoomButtonView.getZoomInBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(proxy != null){
                        proxy.zoomIn();
                    }
                }
            });

            this.zoomButtonView.getZoomOutBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(proxy != null){
                        proxy.zoomOut();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.report(e, "NaviView", "setZoomButtonView(ZoomButtonView zoomButtonView)");
        }

    }

    public void setOverviewButton(OverviewButtonView overviewButton) {
        if (overviewButton == null) {
            return;
        }
        try {
            this.overviewButton = overviewButton;
            this.overviewButton.setOnClickListener(this);
            // The checked state is synced here only if the proxy is already set; otherwise it is
            // first updated on a click.
            if(proxy != null){
                overviewButton.setChecked(proxy.isNightMode());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.report(e, "NaviView", "setLazyOverviewButtonView");
        }
    }

    public void onCameraChange(CameraPosition vcp){
        if (directionView != null) {
            // The compass turns opposite to the camera bearing, so a bearing of 90 gives a
            // rotation of 270.
            float current = 360 - vcp.bearing;
            directionView.setRotate(current);
        }

        if (zoomButtonView != null) {
            // Only the exact levels 20 and 3 disable a button; any other zoom re-enables both, so
            // a disabled button becomes usable again once the camera leaves that limit.
            if (vcp.zoom == 20f) {// 最大缩放级别
                zoomButtonView.getZoomInBtn().setEnabled(false);
            } else if (vcp.zoom == 3f) {// 最小比例尺3
                zoomButtonView.getZoomOutBtn().setEnabled(false);
            } else {
                zoomButtonView.getZoomInBtn().setEnabled(true);
                zoomButtonView.getZoomOutBtn().setEnabled(true);
            }
        }
    }

    public void setNaviInfo(InnerNaviInfo naviInfo){
        // Stored before updateProgress so the bar uses the new guidance distances; a custom icon
        // bitmap takes precedence over the icon type.
        this.naviInfo = naviInfo;
        updateProgress(false);
        if (nextTurnTipView != null) {
            if (naviInfo.getIconBitmap() != null) {//自定义图片
                nextTurnTipView.setIconBitmap(
                        naviInfo.getIconBitmap());
            } else {
                nextTurnTipView.setIconType(naviInfo.getIconType());
            }
        }
    }

    public DirectionView getDirectionView() {
        return directionView;
    }

    public void setViewProxy(NaviViewProxy proxy){
        this.proxy = proxy;
    }

    public void setDirectionView(DirectionView directionView) {
        if (directionView == null) {
            return;
        }
        this.directionView = directionView;
    }

    public void setDriveWayView(DriveWayView driveWayView) {
        if (driveWayView == null) {
            return;
        }
        this.driveWayView = driveWayView;
    }

    public void setNextTurnTipView(NextTurnTipView nextTurnTipView) {
        if (nextTurnTipView == null) {
            return;
        }
        this.nextTurnTipView = nextTurnTipView;
    }

    public void setTrafficProgressBar(TrafficProgressBar trafficProgressBar) {
        if (trafficProgressBar == null) {
            return;
        }
        this.trafficProgressBar = trafficProgressBar;
    }

    public DriveWayView getDriveWayView() {
        return driveWayView;
    }

    public NextTurnTipView getNextTurnTipView() {
        return nextTurnTipView;
    }
}
