package com.alrinex.jfim.utils;

import android.os.Bundle;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUILoginConfig;

public class TUIUtils {

    /** Starts the activity of that simple class name (as declared in the manifest). */
    public static void startActivity(String activityName, Bundle param) {
        TUICore.startActivity(activityName, param);
    }

    public static TUILoginConfig getLoginConfig() {
        return new TUILoginConfig();
    }
}
