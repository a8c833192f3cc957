package com.alrinex.jfim.network;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.utils.BrandUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides headers for network requests.
 */
public class AppHeaderProvider implements NetworkManager.HeaderProvider {

    private static final String TAG = "AppHeaderProvider";

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call, so a refreshed token is picked up by the next request.
        Map<String, String> headers = new HashMap<>();

        // Add Authorization header with Bearer token
        String accessToken = UserInfo.getInstance().getAccessToken();
        // The header is left out entirely when there is no token, instead of sending a bare
        // "Bearer ".
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("Authorization", "Bearer " + accessToken);
        }

        // Add x-platform header
        String platform = BrandUtil.getBuildBrand();
        headers.put("x-platform", platform);
        // The version is sent as a fixed string.
        headers.put("x-app-version", "1.19.0");

        return headers;
    }

    @Override
    public boolean isTokenExpiringSoon() {
        // Get current time in seconds
        long currentTime = System.currentTimeMillis() / 1000;

        // Get token expiration time from stored value
        long expireAt = UserInfo.getInstance().getAccessTokenExpireAt();
        Log.e(TAG,"isTokenExpiringSoon: expireAt:" + expireAt + " currentTime:" + currentTime);
        if (expireAt == 0) {
            return false; // No expiration time set, assume not expiring
        }

        // Check if token expires within 2 minutes (120 seconds)
        long timeUntilExpiration = expireAt - currentTime;
        Log.e(TAG,"isTokenExpiringSoon: timeUntilExpire:" + timeUntilExpiration);
        return timeUntilExpiration <= 120;
    }
}
