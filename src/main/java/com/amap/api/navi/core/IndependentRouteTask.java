/*
 * Runs one independent route request in the background: resolves the start, end and via points and
 * passes them to the engine calculator. runTask first calls NaviEngine.calcRoute, and a non-null
 * result is reused as the failure result. An unresolved end, or an unresolved start when no
 * default start is allowed, ends in a failure passed to handleCalcRouteFailResult and then the
 * listener. Otherwise the points become CorePoiInfo values and independentCalculateRoute gets an
 * IndependentRouteCallback, which delivers the route later.
 */
package com.amap.api.navi.core;

import com.amap.api.col._3nsl.ErrorReporter;
import com.amap.api.col._3nsl.ThreadTask;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.R;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.model.search.PoiItem;
import com.autonavi.ae.route.CorePoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算独立路线
 */
class IndependentRouteTask extends ThreadTask {
    final NaviEngine core;
    final NaviPoi startPoi;
    final NaviPoi endPoi;
    /**
     * Raw list of via points; NaviEngine.findViaItems turns it into PoiItem values.
     */
    final List viaPoints;
    final AMapNaviIndependentRouteListener listener;
    /**
     * When true, an unresolved start does not stop the request; the null start is passed on with
     * heading 0.1111f.
     */
    final boolean allowDefaultStart;
    final int strategy;
    final RouteProgressListener progressListener;
    final int mode;

    IndependentRouteTask(NaviEngine core, NaviPoi startPoi, NaviPoi endPoi, List viaPoints, AMapNaviIndependentRouteListener listener, boolean allowDefaultStart, int strategy, RouteProgressListener progressListener, int mode) {
        this.core = core;
        this.startPoi = startPoi;
        this.endPoi = endPoi;
        this.viaPoints = viaPoints;
        this.listener = listener;
        this.allowDefaultStart = allowDefaultStart;
        this.strategy = strategy;
        this.progressListener = progressListener;
        this.mode = mode;
    }

    @Override
    public void runTask() {
        try {
            AMapCalcRouteResult result2Listener = null;
            AMapCalcRouteResult result = NaviEngine.calcRoute(core, startPoi, endPoi, viaPoints);
            final PoiItem endPoint = NaviEngine.findPoi(core, endPoi);
            if (null != endPoint) {
                // Stays 0.1111f unless a start POI is found. In that case the heading comes from
                // the start coordinates and the requested direction.
                float startHeading = 0.1111f;
                PoiItem startPoint = NaviEngine.findStartPoi(core, startPoi);
                if (null != startPoint) {
                    startHeading = NaviEngine.getPOIHeadingDirection(core, new NaviLatLng(startPoint.getLatLonPoint().getLatitude(), startPoint.getLatLonPoint().getLongitude()), startPoi.getDirection());
                } else if (!allowDefaultStart) {
                    if (result != null) {
                        result2Listener = result;
                    } else {
                        // Used only when calcRoute returned nothing: code 3, request id 0.
                        result2Listener = new AMapCalcRouteResult(3);
                        result2Listener.setErrorDescription("起点错误");
                        result2Listener.setRouteRequestId(0);
                    }
                    NaviEngine.handleCalcRouteFailResult(core, result2Listener);
                    if (listener != null) {
                        listener.onIndependentCalculateFail(result2Listener);
                    }
                    return;
                }
                List<PoiItem> viaItems = NaviEngine.findViaItems(core, viaPoints);
                // Writes shared static state, so later NaviLocationUtil.getStrategy calls return
                // this request's strategy.
                NaviLocationUtil.setStrategy(strategy);
                CorePoiInfo from = null;
                CorePoiInfo to = null;
                ArrayList<CorePoiInfo> viaindoors = new ArrayList<>();
                from = NaviEngine.getCorePoiInfoFromPoi(core, startPoint, startHeading);
                to = NaviEngine.getCorePoiInfoFromPoi(core, endPoint, 0.1111f);
                for (PoiItem pi : viaItems) {
                    CorePoiInfo via = NaviEngine.getCorePoiInfoFromPoi(core, pi, 0.1111f);
                    viaindoors.add(via);
                }
                // beforeCalculate and afterCalculate wrap the synchronous engine call; the
                // listener is cast to RouteProgressHandler for them.
                if (progressListener != null) {
                    ((RouteProgressHandler) progressListener).beforeCalculate();
                }
                int ret = core.calculator.independentCalculateRoute(from, to, viaindoors, strategy, mode, new IndependentRouteCallback(core.context, listener));
                if (progressListener != null) {
                    ((RouteProgressHandler) progressListener).afterCalculate();
                }
                if (listener != null) {
                    // Passes on the engine's immediate return code; the route arrives later
                    // through IndependentRouteCallback.
                    listener.onIndependentCalculateInvoke(ret);
                }
                return;
            } else {
                if (result != null) {
                    result2Listener = result;
                } else {
                    // An unresolved end with no calcRoute result falls back to code 6 with a
                    // localized description.
                    result2Listener = new AMapCalcRouteResult(6);
                    result2Listener.setErrorDescription(DynamicStringManager.getString2(R.string.O105487_314));
                    result2Listener.setRouteRequestId(0);
                }
            }
            NaviEngine.handleCalcRouteFailResult(core, result2Listener);
            if (listener != null) {
                listener.onIndependentCalculateFail(result2Listener);
            }
        } catch (Throwable t) {
            // Any Throwable becomes code 19 and still goes through handleCalcRouteFailResult and
            // the listener, so the caller always hears about the failure.
            t.printStackTrace();
            ErrorReporter.reportException(t, "A8C", "independentCalculateRoute");
            AMapCalcRouteResult errResult = new AMapCalcRouteResult(19);
            errResult.setErrorDescription("引擎返回失败");
            errResult.setRouteRequestId(0);
            NaviEngine.handleCalcRouteFailResult(core, errResult);
            if (listener != null) {
                listener.onIndependentCalculateFail(errResult);
            }
        }
    }

}
