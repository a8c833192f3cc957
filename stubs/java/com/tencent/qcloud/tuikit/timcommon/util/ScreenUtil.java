// Stand-in for TIMCommon's ScreenUtil: dp to px and the screen width.
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;

import com.tencent.qcloud.tuikit.timcommon.TIMCommonService;

public class ScreenUtil {
    public static int dip2px(float dp) {
        return Math.round(dp * TIMCommonService.getAppContext().getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
