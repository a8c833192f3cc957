/*
 * ShareTrackingService reports a message share to the server and records who shared it, from which
 * page and over which channel. Like PhoneCodeService, it is one shared instance whose
 * NetworkManager must be set by init first. Each request is sent once and never reports back to
 * the caller. Success and failure are only logged.
 */
package com.alrinex.jfim.api;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享追踪服务
 * 用于在分享消息后调用 /message/share 接口记录分享来源
 *
 * API: POST /message/share
 * 参数:
 *   - message_id: 消息ID
 *   - user_id: 分享者用户ID
 *   - client_id: 设备标识
 *   - channel: 分享渠道
 *   - source: 分享来源页面
 */
public class ShareTrackingService {
    private static final String TAG = "ShareTrackingService";
    private static final String URL_MESSAGE_SHARE = "https://app.example/message/share";

    /**
     * 分享渠道常量
     */
    public static class Channel {
        /**
         * The channel values differ in case, with APP upper case and the others lower case, and
         * are sent as given.
         */
        public static final String APP = "APP";           // 应用内分享
        public static final String WECHAT = "wechat";     // 微信分享
        public static final String WX_FRIEND = "wx_friend"; // 微信好友
    }

    private static ShareTrackingService instance;
    private NetworkManager networkManager;

    private ShareTrackingService() {}

    /**
     * Lazy creation is synchronized so every caller shares one instance and its manager.
     */
    public static synchronized ShareTrackingService getInstance() {
        if (instance == null) {
            instance = new ShareTrackingService();
        }
        return instance;
    }

    /**
     * 初始化服务
     * 必须在使用前调用
     */
    public void init() {
        // Repeat calls keep the first manager.
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    /**
     * 追踪分享行为
     * @param messageId 消息ID
     * @param userId 分享者用户ID
     * @param channel 分享渠道 (wechat/wx_friend/APP)
     * @param source 分享来源页面
     */
    @SuppressLint("CheckResult")
    public void trackShare(long messageId, int userId, String channel, String source) {
        // Before init, a share is dropped with only a warning in the log.
        if (networkManager == null) {
            Log.w(TAG, "NetworkManager未初始化，跳过分享追踪");
            return;
        }

        // 使用设备型号作为标识
        String clientId = Build.MODEL;
        if (clientId == null || clientId.isEmpty()) {
            clientId = "unknown";
        }

        // 构建请求参数
        Map<String, Object> params = new HashMap<>();
        // message_id is sent as a number, while user_id is turned into a string first.
        params.put("message_id", messageId);
        params.put("user_id", String.valueOf(userId));
        params.put("client_id", clientId);
        params.put("channel", channel);
        params.put("source", source);

        // 构建请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // source is sent twice, as a body field and as the x-page-name header.
        headers.put("x-page-name", source);

        Log.d(TAG, "追踪分享: messageId=" + messageId + ", userId=" + userId +
              ", channel=" + channel + ", source=" + source + ", clientId=" + clientId);

        // The request runs on the io thread and its result is logged on the main thread. The
        // Disposable is not kept, so the request cannot be cancelled.
        networkManager.postSingle(URL_MESSAGE_SHARE, headers, params)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    Log.d(TAG, "分享追踪成功: " + response);
                },
                error -> {
                    // 分享追踪失败不影响分享功能，只打印日志
                    Log.w(TAG, "分享追踪失败（不影响分享）: " + error.getMessage());
                }
            );
    }

    /**
     * 追踪分享行为（简化版，使用当前登录用户）
     * @param messageId 消息ID
     * @param channel 分享渠道
     * @param source 分享来源页面
     */
    public void trackShare(long messageId, String channel, String source) {
        // The user id comes from the UserInfo singleton; a null instance or a main id of zero or
        // less counts as logged out and skips the report.
        UserInfo userInfo = UserInfo.getInstance();
        if (userInfo != null && userInfo.getMain_id() > 0) {
            trackShare(messageId, userInfo.getMain_id(), channel, source);
        } else {
            Log.w(TAG, "用户未登录，跳过分享追踪");
        }
    }
}
