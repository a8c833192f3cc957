// Stand-in for TUIKit common's ToastUtil: shows Toasts on the main thread, replacing the last one.
package com.trtc.tuikit.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUIConfig;

public class ToastUtil {
    private static Toast last;

    public static void toastShortMessage(String message) { show(message, Toast.LENGTH_SHORT); }

    public static void toastLongMessage(String message) { show(message, Toast.LENGTH_LONG); }

    private static void show(final String message, final int duration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (last != null) last.cancel();
            last = Toast.makeText(TUIConfig.getAppContext(), message, duration);
            last.show();
        });
    }
}
