/*
 * Keeps the user's identity, IM credentials and API tokens as keys in one private preferences
 * file. The file is read afresh in every getter and written with apply, so writes are persisted
 * asynchronously. It reaches the file through TIMAppService.getAppContext, so it can only be used
 * after the Application's onCreate has set that instance.
 */
package com.alrinex.jfim.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qcloud.tuicore.TUILogin;
import com.alrinex.jfim.TIMAppService;

/**
 * The logged-in user, kept in SharedPreferences "user_info" so it survives restarts.
 * Token expiry is in epoch seconds.
 */
public class UserInfo {

    private static final UserInfo INSTANCE = new UserInfo();

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call rather than cached; the framework returns the same preferences
     * object for the same name.
     */
    private SharedPreferences sp() {
        return TIMAppService.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * Missing keys read as an empty string, 0 or false, which SplashActivity treats as not logged
     * in.
     */
    public String getUserId() {
        return sp().getString("user_id", "");
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public String getUserSig() {
        return sp().getString("user_sig", "");
    }

    public void setUserSig(String userSig) {
        put("user_sig", userSig);
    }

    public String getPhone() {
        return sp().getString("phone", "");
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public String getName() {
        return sp().getString("name", "");
    }

    public void setName(String name) {
        put("name", name);
    }

    /** The avatar of the IM profile of the logged-in user. */
    public String getAvatar() {
        // Read from TUILogin rather than stored in user_info, so cleanUserInfo leaves it
        // untouched.
        return TUILogin.getFaceUrl();
    }

    public int getMain_id() {
        return sp().getInt("main_id", 0);
    }

    public void setMain_id(int mainId) {
        sp().edit().putInt("main_id", mainId).apply();
    }

    public void setUser_type_id(int userTypeId) {
        sp().edit().putInt("user_type_id", userTypeId).apply();
    }

    public boolean isAutoLogin() {
        return sp().getBoolean("auto_login", false);
    }

    public void setAutoLogin(boolean autoLogin) {
        sp().edit().putBoolean("auto_login", autoLogin).apply();
    }

    public void setDebugLogin(boolean debugLogin) {
        sp().edit().putBoolean("debug_login", debugLogin).apply();
    }

    public String getAccessToken() {
        return sp().getString("access_token", "");
    }

    public void setAccessToken(String token) {
        put("access_token", token);
    }

    public String getRefreshToken() {
        return sp().getString("refresh_token", "");
    }

    public void setRefreshToken(String token) {
        put("refresh_token", token);
    }

    public long getAccessTokenExpireAt() {
        return sp().getLong("access_token_expire_at", 0L);
    }

    public void setAccessTokenExpireAt(long expireAt) {
        sp().edit().putLong("access_token_expire_at", expireAt).apply();
    }

    public void cleanUserInfo() {
        // Removes every key, auto_login included, so the next launch goes to the log-in screen.
        sp().edit().clear().apply();
    }
}
