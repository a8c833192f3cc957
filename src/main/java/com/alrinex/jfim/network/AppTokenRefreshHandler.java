/*
 * Renews the access token by posting the stored refresh token with the current bearer token, then
 * writes the new access token, its expiry and any new refresh token back into the UserInfo
 * singleton. refreshToken is the entry point; a ReentrantLock lets one call talk to the server at
 * a time while later callers wait and then answer from the newly stored expiry. The request goes
 * out on the HTTP client owned by the NetworkManager given at construction, and each failure path
 * shown returns false.
 */
package com.alrinex.jfim.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.bean.UserInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles token refresh when access token is about to expire.
 */
public class AppTokenRefreshHandler implements NetworkManager.TokenRefreshHandler {

    private static final String TAG = "AppTokenRefreshHandler";

    /**
     * Number of seconds before the stored expiry at which the token counts as expiring.
     */
    private static final long REFRESH_THRESHOLD_SECONDS = 120;

    private final NetworkManager networkManager;

    private final ReentrantLock refreshLock = new ReentrantLock();

    private final Gson gson = new Gson();

    private volatile boolean isRefreshing = false;

    public AppTokenRefreshHandler(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    public boolean refreshToken() {
        // Try to acquire lock to avoid concurrent refresh requests
        if (!refreshLock.tryLock()) {
            // Another thread is already refreshing, wait for it
            refreshLock.lock();
            try {
                return !isTokenExpiringSoon();
            } finally {
                refreshLock.unlock();
            }
        }

        try {
            // Check again inside the lock
            if (isRefreshing) {
                return !isTokenExpiringSoon();
            }

            isRefreshing = true;

            String refreshToken = getRefreshToken();
            // An empty refresh or access token ends the attempt with false before any request is
            // built; the finally block still releases the lock.
            if (TextUtils.isEmpty(refreshToken)) {
                Log.e(TAG, "Refresh token is empty");
                return false;
            }

            String accessToken = UserInfo.getInstance().getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                Log.e(TAG, "Access token is empty");
                return false;
            }

            // Create request headers - manually add each header
            Map<String, String> rawHeaders = new HashMap<>();
            rawHeaders.put("Content-Type", "application/json");
            rawHeaders.put("Accept", "application/json");
            rawHeaders.put("Authorization", "Bearer " + accessToken);

            // Create request body
            Map<String, Object> requestBody = new HashMap<>();
            requestBody.put("refresh_token", refreshToken);

            String jsonBody = gson.toJson(requestBody);

            // Build request
            Request.Builder requestBuilder = new Request.Builder()
                    .url("https://auth.example/app-user/refresh-token")
                    .post(RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            jsonBody));

            for (Map.Entry<String, String> entry : rawHeaders.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }

            Request request = requestBuilder.build();

            // Use the OkHttpClient from NetworkManager
            OkHttpClient httpClient = networkManager.getHttpClient();

            // try-with-resources closes the response on every path; an HTTP error status or a
            // missing body yields false.
            try (Response response = httpClient.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    String responseBody = response.body().string();
                    Log.d(TAG, "Token refresh response received");

                    // Parse response using JSON
                    JSONObject json = new JSONObject(responseBody);
                    int code = json.getInt("code");

                    if (code == 0) {
                        // Success - extract data
                        JSONObject data = json.getJSONObject("data");
                        String newAccessToken = data.getString("access_token");
                        // getString and getLong throw JSONException when a field is missing, which
                        // lands in the parse-error branch and returns false before anything is
                        // stored.
                        long expireAt = data.getLong("access_token_expire_at");
                        // A response without refresh_token keeps the old one, so the refresh token
                        // is rewritten either way unless the result is empty.
                        String newRefreshToken = data.optString("refresh_token", refreshToken);

                        // Update user info
                        UserInfo.getInstance().setAccessToken(newAccessToken);
                        UserInfo.getInstance().setAccessTokenExpireAt(expireAt);
                        if (!TextUtils.isEmpty(newRefreshToken)) {
                            UserInfo.getInstance().setRefreshToken(newRefreshToken);
                        }

                        Log.d(TAG, "Token refreshed successfully");
                        return true;
                    } else {
                        String message = json.optString("errMsg", "Token refresh failed");
                        Log.e(TAG, "Token refresh failed: code=" + code + ", message=" + message);
                        return false;
                    }
                } else {
                    Log.e(TAG, "Token refresh HTTP error: " + response.code());
                    return false;
                }
            } catch (IOException e) {
                Log.e(TAG, "Token refresh network error", e);
                return false;
            } catch (JSONException e) {
                Log.e(TAG, "Token refresh parse error", e);
                return false;
            }
        } finally {
            // Always clear the flag so later calls can refresh again
            isRefreshing = false;
            refreshLock.unlock();
        }
    }

    @Override
    public String getRefreshToken() {
        return UserInfo.getInstance().getRefreshToken();
    }

    /**
     * Compares against whole epoch seconds, so the stored expiry must be in seconds too. Example:
     * expiry 1000 and now 900 leaves 100, within 120, so it is expiring; an expiry of 0 counts as
     * never expiring.
     */
    private boolean isTokenExpiringSoon() {
        long currentTime = System.currentTimeMillis() / 1000;
        long expireAt = UserInfo.getInstance().getAccessTokenExpireAt();
        if (expireAt == 0) {
            return false;
        }
        long timeUntilExpiration = expireAt - currentTime;
        return timeUntilExpiration <= REFRESH_THRESHOLD_SECONDS;
    }
}
