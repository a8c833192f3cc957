/*
 * Receives route results from the engine observer and turns them into listener callbacks on the
 * main thread, plus one usage statistic per outcome. On drive and travel success, each engine
 * route is converted into a NaviPath and the paths are delivered as one path group. On failure, an
 * AMapCalcRouteResult is built with a normalized error code and a detail text. Listener calls are
 * posted to the main-thread handler. Statistics are built and uploaded on the calling thread, and
 * an exception there is printed and swallowed after delivery was already posted.
 */
package com.amap.api.navi.core;

import android.content.Context;

import com.amap.api.col._3nsl.CommonUtil;
import com.amap.api.col._3nsl.NaviUtil;
import com.amap.api.col._3nsl.StatRecord;
import com.amap.api.col._3nsl.StatUploader;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.R;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.CalcRouteInfo;
import com.autonavi.ae.guide.ServerErrorInfo;
import com.autonavi.ae.route.Route;
import com.autonavi.ae.route.TravelRoute;
import com.autonavi.amap.navicore.IndependentRouteObserver;

import org.json.JSONObject;

public class IndependentRouteCallback implements IndependentRouteObserver {

    /**
     * Used both to build each statistic record and to upload it.
     */
    private Context context;
    private AMapNaviIndependentRouteListener listener;

    public IndependentRouteCallback(Context context, AMapNaviIndependentRouteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onNewDriveRouteSuccess(Route[] routes, long routeId, int routeType) {
        // A null or empty result produces neither a callback nor a statistic.
        if (routes == null || routes.length == 0) {
            return;
        }
        final NaviPath[] paths = new NaviPath[routes.length];
        for (int i = 0; i < routes.length; i++) {
            paths[i] = new NaviPath();
            RouteConverter.convertDriveRoute(routes[i], paths[i], i);
        }

        // Conversion finishes before posting, so the main thread only wraps the array. The
        // listener is null-checked when the runnable runs.
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIndependentCalculateSuccess(new AMapNaviPathGroup(paths, routeId, routeType));
                }
            }
        });


        try {

            // Drive success statistic: calculation flag 1, navi type 0, calculation type 1.
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("amap_navi_calculation", "1");
            jsonobject.put("amap_navi_type", "0");
            jsonobject.put("amap_navi_calculation_type", String.valueOf(1));
            StatRecord aMapStat = new StatRecord(context, "navi", "11.1.200", "O006");
            aMapStat.setContent(jsonobject.toString());
            StatUploader.upload(aMapStat, context);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onNewRouteError(CalcRouteInfo calcRouteInfo) {
        int error_code = 0;
        ServerErrorInfo errorinfo = calcRouteInfo.errorInfo;

        // Server errors convert the numeric infoCode through CommonUtil.convertErrorCode.
        // Otherwise the engine state is used, with 13 remapped to 19 and 19 to 20, so an engine 19
        // is reported as 20 and does not clash with a remapped 13.
        if (errorinfo.isRestServerError) {
            error_code = CommonUtil.convertErrorCode(Integer.parseInt(errorinfo.infoCode));
        } else {
            error_code = calcRouteInfo.state;

            if (error_code == 13)// 错误码兼容
            {
                error_code = 19;
            } else if (error_code == 19) {
                error_code = 20;
            }
        }

        final AMapCalcRouteResult result2Listener = new AMapCalcRouteResult();

        result2Listener.setCalcRouteType(NaviUtil.toCalcRouteType(calcRouteInfo.type));
        result2Listener.setRouteRequestId(calcRouteInfo.routeRequestId);
        result2Listener.setErrorCode(error_code);
        result2Listener.setErrorDescription(calcRouteInfo.stateText);
        // Joins localized labels with the route type, the raw engine error code and the state. The
        // server infoCode is appended only for server errors.
        result2Listener.setErrorDetail(DynamicStringManager.getString2(R.string.O105487_306) + calcRouteInfo.type + DynamicStringManager.getString2(R.string.O105487_307) + calcRouteInfo.errorCode + DynamicStringManager.getString2(R.string.O105487_308) + calcRouteInfo.state + (calcRouteInfo.errorInfo.isRestServerError ? DynamicStringManager.getString2(R.string.O105487_309) + calcRouteInfo.errorInfo.infoCode : ""));

        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIndependentCalculateFail(result2Listener);
                }
            }
        });

        try {

            // Failure category: 2 for server errors, 1 when the normalized code is 19 or 2,
            // otherwise 3. For example, engine state 13 becomes 19 and counts as category 1.
            int navi_fail_type = 0;

            if (errorinfo.isRestServerError) {
                navi_fail_type = 2;
            } else if (error_code != 19
                    && error_code != 2) {
                navi_fail_type = 3;
            } else {
                navi_fail_type = 1;
            }

            // Engine modes 2, 3 and 4 become statistic types "2", "1" and "3"; any other mode
            // stays "0".
            int mode = calcRouteInfo.mode;
            String type = "0";

            if (mode == 2) {
                type = "2";
            } else if (mode == 3) {
                type = "1";
            } else if (mode == 4) {
                type = "3";
            }

            JSONObject jsonobject = new JSONObject();
            jsonobject.put("amap_navi_calculation", "0");
            jsonobject.put("amap_navi_type", type);
            jsonobject.put("amap_navi_calculation_fail_type", String.valueOf(navi_fail_type));

            jsonobject.put("amap_navi_calculation_fail_code", String.valueOf(error_code));
            jsonobject.put("amap_navi_calculation_type", String.valueOf(calcRouteInfo.type));

            StatRecord aMapStat = new StatRecord(context, "navi", "11.1.200", "O006");
            aMapStat.setContent(jsonobject.toString());
            StatUploader.upload(aMapStat, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewTravelRouteSuccess(TravelRoute[] routes, long routeId, int routeType) {
        if (routes == null || routes.length == 0) {
            return;
        }

        final NaviPath[] paths = new NaviPath[routes.length];
        for (int i = 0; i < routes.length; i++) {
            paths[i] = new NaviPath();
            // Unlike drive routes, travel routes are converted without their index.
            RouteConverter.convertTravelRoute(routes[i], paths[i]);
        }

        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIndependentCalculateSuccess(new AMapNaviPathGroup(paths, routeId, routeType));
                }
            }
        });

        try {

            int type = 0;

            // The type comes from the first route only: route types 3, 2 and 4 give 1, 2 and 3,
            // anything else 0. This mapping differs from the mode mapping on the failure path.
            if (routes[0].getRouteType() == 3) {
                type = 1;
            } else if (routes[0].getRouteType() == 2) {
                type = 2;
            } else if (routes[0].getRouteType() == 4) {
                type = 3;
            }

            JSONObject jsonobject = new JSONObject();
            jsonobject.put("amap_navi_calculation", "1");
            jsonobject.put("amap_navi_type", String.valueOf(type));
            jsonobject.put("amap_navi_calculation_type", String.valueOf(1));

            StatRecord aMapStat = new StatRecord(context, "navi", "11.1.200", "O006");
            aMapStat.setContent(jsonobject.toString());
            StatUploader.upload(aMapStat, context);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
