/*
 * Asks the server for the newest app version and hands the result to a caller's callback on the
 * Android main thread. One shared instance comes from getInstance, and init must run before
 * checkNewVersion. Without it, the check reports an error instead of sending. checkNewVersion
 * sends a bodyless POST on the IO scheduler. parseVersionResponse then turns the JSON reply into a
 * VersionInfo, or into an error message.
 */
package com.alrinex.jfim.update;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.utils.DemoLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查服务
 * 实现服务端版本检查API调用业务逻辑，使用NetworkManager获取版本信息
 */
public class VersionCheckService {

    private static final String TAG = "VersionCheckService";

    // 版本检查API完整URL
    private static final String VERSION_CHECK_URL = "https://api.service.example/app-android-spt/getAppNewVersion";

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls build
     * only one service.
     */
    private static VersionCheckService instance;
    private Gson gson;
    /**
     * Stays null until init runs, and checkNewVersion tests it to refuse requests made before
     * initialization.
     */
    private NetworkManager networkManager;

    private VersionCheckService() {
        gson = new Gson();
    }

    public static synchronized VersionCheckService getInstance() {
        if (instance == null) {
            instance = new VersionCheckService();
        }
        return instance;
    }

    /**
     * 初始化网络管理器
     * 必须在使用前调用，确保NetworkManager已初始化
     */
    public void init() {
        // Repeated init calls keep the first NetworkManager reference.
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    /**
     * 执行版本检查
     * @param x_page_name 页面名称
     * @param callback 结果回调
     */
    public void checkNewVersion(String x_page_name, VersionCheckCallback callback) {
        // This error is delivered synchronously on the calling thread, unlike the later results,
        // which arrive on the main thread.
        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        // 准备请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // The caller's page name travels in a custom header. No request body is sent, since
        // postSingle receives null.
        headers.put("x-page-name", x_page_name);

        DemoLog.i(TAG, "发送版本检查API请求: " + VERSION_CHECK_URL);

        // 使用NetworkManager执行请求
        networkManager.postSingle(VERSION_CHECK_URL, headers, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        responseBody -> {
                            DemoLog.e(TAG, "版本检查API响应成功: " + responseBody);
                            // Parsing and the callback run on the main thread because observeOn
                            // comes before subscribe.
                            parseVersionResponse(responseBody, callback);
                        },
                        throwable -> {
                            DemoLog.e(TAG, "版本检查API请求失败: " + throwable.getMessage());
                            // Transport failures pass on the raw throwable message, which can be
                            // null.
                            callback.onError(throwable.getMessage());
                        }
                );
    }

    /**
     * 解析版本检查响应
     * @param responseBody 响应JSON字符串
     * @param callback 结果回调
     */
    private void parseVersionResponse(String responseBody, VersionCheckCallback callback) {
        try {
            JsonObject responseJson = JsonParser.parseString(responseBody).getAsJsonObject();

            // A missing "code" key makes get return null, so this line throws and the catch below
            // reports it as a format error.
            int code = responseJson.get("code").getAsInt();

            if (code == 0) {
                // 成功获取版本信息
                JsonObject dataJson = responseJson.getAsJsonObject("data");

                if (dataJson != null) {
                    VersionInfo versionInfo = gson.fromJson(dataJson, VersionInfo.class);
                    DemoLog.i(TAG, "成功获取版本信息: server_version=" + versionInfo.getServer_version());
                    callback.onSuccess(versionInfo);
                } else {
                    DemoLog.e(TAG, "响应数据为空");
                    callback.onError("响应数据为空");
                }
            } else {
                // API返回错误
                String msg = responseJson.has("msg") ? responseJson.get("msg").getAsString() : "未知错误";
                DemoLog.e(TAG, "API返回错误: code=" + code + ", message=" + msg);
                callback.onError("服务器错误: " + msg);
            }
        } catch (Exception e) {
            // Any parse failure, including a non-object body or a value of the wrong type, goes to
            // onError with the exception message.
            DemoLog.e(TAG, "解析响应失败: " + e.getMessage());
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }

    /**
     * 版本检查回调接口
     */
    public interface VersionCheckCallback {
        /**
         * onSuccess receives a VersionInfo filled from the "data" object, and onError receives a
         * readable message.
         */
        void onSuccess(VersionInfo versionInfo);
        void onError(String errorMessage);
    }
}
