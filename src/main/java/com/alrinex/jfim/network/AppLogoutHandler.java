package com.alrinex.jfim.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.login.LoginForDevActivity;

/**
 * Handles logout when authentication fails.
 */
public class AppLogoutHandler implements NetworkManager.LogoutHandler {

    private static final String TAG = "AppLogoutHandler";

    private final Context context;

    public AppLogoutHandler(Context context) {
        // The application context is kept so this handler does not hold an Activity. Starting an
        // activity from it requires FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    /**
     * Local user info is cleared before the IM logout begins, so it is gone however the SDK call
     * ends. Both callbacks lead to the login screen.
     */
    @Override
    public void handleLogout() {
        Log.d(TAG, "Handling logout");

        // Clean up user info
        UserInfo.getInstance().cleanUserInfo();

        // Logout from IM SDK
        TUILogin.logout(new TUICallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "IM SDK logout success");
                navigateToLogin();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e(TAG, "IM SDK logout error: " + errorCode + ", " + errorMessage);
                // Still navigate to login even if IM logout fails
                navigateToLogin();
            }
        });
    }

    /**
     * Navigate to login activity.
     */
    private void navigateToLogin() {
        Intent intent = new Intent(context, LoginForDevActivity.class);
        // Clear task stack so user can't go back to protected activities
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
