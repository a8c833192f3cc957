// Stand-in for TUIKit's tuicore ToastUtil: shows Toasts on the main thread, replacing the last one.
package com.tencent.qcloud.tuicore.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUIConfig;

public class ToastUtil {
    private static Toast last;

    public static void toastShortMessage(String message) { show(message, Toast.LENGTH_SHORT, false); }

    public static void toastLongMessage(String message) { show(message, Toast.LENGTH_LONG, false); }

    public static void toastShortMessageCenter(String message) { show(message, Toast.LENGTH_SHORT, true); }

    private static void show(final String message, final int duration, final boolean center) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (last != null) last.cancel();
            last = Toast.makeText(TUIConfig.getAppContext(), message, duration);
            if (center) last.setGravity(Gravity.CENTER, 0, 0);
            last.show();
        });
    }
}
