// Stand-in for TUIKit's TUIConfig: the app context (the running Application) and the self nickname.
package com.tencent.qcloud.tuicore;

import android.content.Context;

public class TUIConfig {
    private static String selfNickName;

    /** The running Application, asked of the framework each time (no init needed). */
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static void setSelfNickName(String nickName) { selfNickName = nickName; }

    public static String getSelfNickName() { return selfNickName; }
}
