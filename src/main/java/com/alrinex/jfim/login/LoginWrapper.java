/*
 * Singleton that forwards IM log-in to TUILogin unchanged, giving callers one entry point.
 */
package com.alrinex.jfim.login;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginConfig;

/** Signs the user in to the IM SDK through TUILogin. */
public class LoginWrapper {

    private static final LoginWrapper INSTANCE = new LoginWrapper();

    public static LoginWrapper getInstance() {
        return INSTANCE;
    }

    public void loginIMSDK(Context context, int sdkAppId, String userId, String userSig,
                           TUILoginConfig config, TUICallback callback) {
        // Stores nothing; success or error reaches the caller straight from TUILogin.
        TUILogin.login(context, sdkAppId, userId, userSig, config, callback);
    }
}
