/*
 * Static logging wrappers that forward each level to IMLog with the tag prefixed by PRE, so a tag
 * "Chat" is logged as "TUIKitDemo-Chat".
 */
package com.alrinex.jfim.utils;

import com.tencent.imsdk.common.IMLog;

public class DemoLog extends IMLog {

    private static final String PRE = "TUIKitDemo-";

    private static String mixTag(String tag) {
        return PRE + tag;
    }

    public static void v(String tag, String msg) {
        IMLog.v(mixTag(tag), msg);
    }

    public static void d(String tag, String msg) {
        IMLog.d(mixTag(tag), msg);
    }

    public static void i(String tag, String msg) {
        IMLog.i(mixTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        IMLog.w(mixTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        IMLog.e(mixTag(tag), msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // Only the throwable's message is appended, directly after msg with no separator, and the
        // stack trace is not logged.
        IMLog.e(mixTag(tag), msg + throwable.getMessage());
    }

}
