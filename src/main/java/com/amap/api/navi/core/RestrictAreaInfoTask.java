/*
 * Background task that asks the engine calculator for restricted-area information along one path,
 * with a RestrictAreaInfoCallback wrapping the listener. If the call throws, the Throwable is
 * printed and this task reports nothing to the listener.
 */
package com.amap.api.navi.core;

import com.amap.api.col._3nsl.ThreadTask;
import com.amap.api.navi.AMapNaviRestrictAreaInfoListener;
import com.amap.api.navi.model.AMapNaviPath;

/**
 * 查询限行区域信息
 */
class RestrictAreaInfoTask extends ThreadTask {

    final AMapNaviRestrictAreaInfoListener listener;
    final NaviEngine engine;
    final AMapNaviPath path;

    RestrictAreaInfoTask(NaviEngine engine, AMapNaviPath path, AMapNaviRestrictAreaInfoListener listener) {
        this.engine = engine;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void runTask() {
        try {
            engine.calculator.getRestrictareaInfo(path,
                    new RestrictAreaInfoCallback(engine.context, listener));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
