// Stand-in for TUIKit's ErrorMessageConverter: the text shown for an IM error code.
package com.tencent.qcloud.tuicore.util;

import android.text.TextUtils;

public class ErrorMessageConverter {
    public static String convertIMError(int code, String msg) {
        if (code == 6014) return "not logged in";
        return TextUtils.isEmpty(msg) ? "error " + code : msg;
    }
}
