/*
 * Reports one video view to the backend as a JSON POST through the shared NetworkManager, without
 * waiting for the result. Callers get the lazily created singleton from getInstance and call one
 * of the two trackVideoView overloads. The short overload fills in a device-based client id from
 * getClientId and the video_feed source. The request runs on the io scheduler, and its outcome is
 * only logged on the main thread, so callers get no result or error back.
 */
package com.alrinex.jfim.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放跟踪服务
 * 用于记录用户观看视频的行为数据，上报到后端 /message/media/view
 */
public class VideoViewTrackingService {
    private static final String TAG = "VideoViewTrackingService";
    public static final String SOURCE_VIDEO_FEED = "video_feed";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile VideoViewTrackingService instance;

    private final NetworkManager networkManager;

    private VideoViewTrackingService() {
        networkManager = NetworkManager.getInstance();
    }

    public static VideoViewTrackingService getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (VideoViewTrackingService.class) {
                if (instance == null) {
                    instance = new VideoViewTrackingService();
                }
            }
        }
        return instance;
    }

    public void trackVideoView(long messageId, long mediaId, int userId, int playDuration, int progress) {
        trackVideoView(messageId, mediaId, userId, getClientId(), SOURCE_VIDEO_FEED, playDuration, progress);
    }

    public void trackVideoView(long messageId, long mediaId, int userId, String clientId, String source,
                               int playDuration, int progress) {
        // Stops before any request is built if an id is not positive or the play duration is under
        // one. Progress is not checked here because it is clamped later, so 150 is sent as 100.
        if (messageId <= 0 || mediaId <= 0 || userId <= 0 || playDuration < 1) {
            Log.w(TAG, "Skip video view tracking, invalid params: messageId=" + messageId
                    + ", mediaId=" + mediaId
                    + ", userId=" + userId
                    + ", playDuration=" + playDuration);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("message_id", messageId);
        params.put("media_id", mediaId);
        params.put("user_id", userId);
        // A null or empty client id is sent as "unknown", and an empty source falls back to
        // video_feed, so both fields always carry a value.
        params.put("client_id", TextUtils.isEmpty(clientId) ? "unknown" : clientId);
        params.put("source", TextUtils.isEmpty(source) ? SOURCE_VIDEO_FEED : source);
        params.put("play_duration", playDuration);
        params.put("progress", clampProgress(progress));

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "video_list");

        Log.d(TAG, "Track video view: " + params);

        String url = "https://app.example/message/media/view";
        networkManager.postSingle(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                JsonObject obj = JsonParser.parseString(response).getAsJsonObject();
                                // A missing code field counts as -1, so only an explicit code of 0
                                // is a success; a malformed or non-object body throws and is
                                // caught below.
                                int code = obj.has("code") ? obj.get("code").getAsInt() : -1;
                                if (code == 0) {
                                    Log.d(TAG, "Track video view success: " + response);
                                } else {
                                    String errMsg = obj.has("errMsg") ? obj.get("errMsg").getAsString() : "unknown";
                                    Log.w(TAG, "Track video view failed: code=" + code + ", errMsg=" + errMsg);
                                }
                            } catch (Exception e) {
                                Log.w(TAG, "Parse video view response failed: " + e.getMessage());
                            }
                        },
                        throwable -> Log.w(TAG, "Track video view request failed: " + throwable.getMessage())
                );
    }

    /**
     * Trims the manufacturer, the model and then the joined string, so an empty manufacturer with
     * model "M1" gives "M1" with no leading space. If both are empty it returns "unknown".
     */
    public static String getClientId() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
        String model = Build.MODEL == null ? "" : Build.MODEL.trim();
        String combined = (manufacturer + " " + model).trim();
        return TextUtils.isEmpty(combined) ? "unknown" : combined;
    }

    /**
     * Keeps progress within 0 to 100 inclusive: -5 becomes 0 and 120 becomes 100.
     */
    private int clampProgress(int progress) {
        if (progress < 0) {
            return 0;
        }
        if (progress > 100) {
            return 100;
        }
        return progress;
    }
}
