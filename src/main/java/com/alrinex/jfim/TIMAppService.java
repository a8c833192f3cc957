package com.alrinex.jfim;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.Location.GmapHelper;
import com.alrinex.jfim.network.AppHeaderProvider;
import com.alrinex.jfim.network.AppLogoutHandler;
import com.alrinex.jfim.network.AppTokenRefreshHandler;
import com.alrinex.jfim.ui.share.WeChatShareHelper;
import com.alrinex.jfim.utils.ThirdPartySDKManager;

/** The Application: wires the network handlers and the SDKs that wait for privacy consent. */
public class TIMAppService extends Application {

    private static final String TAG = "TIMAppService";
    private static TIMAppService instance;

    public static TIMAppService getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NetworkManager networkManager = NetworkManager.getInstance();
        networkManager.setHeaderProvider(new AppHeaderProvider());
        networkManager.setTokenRefreshHandler(new AppTokenRefreshHandler(networkManager));
        networkManager.setLogoutHandler(new AppLogoutHandler(this));
        ThirdPartySDKManager.getInstance().init(this);
        com.alrinex.jfim.api.ShareTrackingService.getInstance().init();
        // Consent is "install_shown" in "app_install", stored by the consent dialog.
        if (getSharedPreferences("app_install", MODE_PRIVATE).getBoolean("install_shown", false)) {
            initBeforeLogin(0);
        }
    }

    /**
     * Starts the SDKs that may only run after the user agreed to the privacy policy, which log-in
     * requires. The argument is not used (callers pass 0).
     */
    public void initBeforeLogin(int unused) {
        GmapHelper.initAMapPrivacy();
        WeChatShareHelper.init(this, null);
    }

    /** Offline push (TIMPush) is not part of this build: messages arrive while the app runs. */
    public void registerPushManually() {
        Log.i(TAG, "registerPushManually: no offline push service in this build");
    }

    /** Clears the user, signs out of IM and opens the log-in screen as a new task. */
    public void logout() {
        new AppLogoutHandler(this).handleLogout();
    }
}
