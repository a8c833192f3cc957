// Stand-in for TUIKit's TUILogin: log-in state on top of the IM stand-in (V2TIMManager); tells the
// event bus "eventLoginStateChanged" / "eventSubKeyUserLoginSuccess" (or ...LogoutSuccess).
package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginConfig;

import java.util.Collections;
import java.util.List;

public class TUILogin {
    private static int sdkAppId;
    private static String userSig, faceUrl;

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUILoginConfig config,
                             final TUICallback callback) {
        // context and config are not used, and sdkAppId is only stored; the real TUILogin uses
        // them to initialize the IM SDK before it logs in.
        TUILogin.sdkAppId = sdkAppId;
        TUILogin.userSig = userSig;
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                loadFaceUrl();
                TUICore.notifyEvent("eventLoginStateChanged", "eventSubKeyUserLoginSuccess", null);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        login(context, sdkAppId, userId, userSig, null, callback);
    }

    public static void logout(final TUICallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                userSig = null;
                faceUrl = null;
                TUICore.notifyEvent("eventLoginStateChanged", "eventSubKeyUserLogoutSuccess", null);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    public static String getLoginUser() { return V2TIMManager.getInstance().getLoginUser(); }

    public static String getUserId() { return getLoginUser(); }

    public static String getUserSig() { return userSig; }

    public static int getSdkAppId() { return sdkAppId; }

    public static boolean isUserLogined() { return getLoginUser() != null; }

    /** The login user's avatar URL as last read from the profile. */
    public static String getFaceUrl() {
        loadFaceUrl();
        return faceUrl;
    }

    private static void loadFaceUrl() {
        String id = getLoginUser();
        if (id == null) return;
        List<String> ids = Collections.singletonList(id);
        V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> list) {
                if (!list.isEmpty()) faceUrl = list.get(0).getFaceUrl();
            }

            @Override
            public void onError(int code, String desc) {}
        });
    }
}
