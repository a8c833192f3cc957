// Stand-in for TIMCommon's TIMCommonService: hands out the application context (written from its callers).
package com.tencent.qcloud.tuikit.timcommon;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUIConfig;

public class TIMCommonService {
    public static Context getAppContext() {
        return TUIConfig.getAppContext();
    }
}
