/*
 * Demonstrates calls on NetworkManager: HTTP GET, JSON-style POST, form POST and file upload, plus
 * a WebSocket session whose callbacks log text messages, PCM byte arrays, close codes and errors.
 * Each HTTP example builds its own header and body maps, makes one NetworkManager call and
 * returns. Results come back only through the NetworkCallback or UploadCallback passed in, and
 * every callback here only writes a log line. The WebSocket examples rely on state kept inside
 * NetworkManager between calls: exampleWebSocketConnection opens the socket, exampleSendPcmData
 * sends only while isWebSocketConnected reports true, and exampleCloseWebSocket ends it.
 */
package com.alrinex.jfim.network;

import android.content.Context;
import android.util.Log;

import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求示例类
 * 演示如何使用NetworkManager进行各种类型的网络请求
 */
public class NetworkExample {

    private static final String TAG = "NetworkExample";
    private Context context;
    /**
     * Obtained from NetworkManager.getInstance rather than constructed here, so the WebSocket
     * examples depend on whatever connection state that instance keeps between calls.
     */
    private NetworkManager networkManager;

    public NetworkExample(Context context) {
        this.context = context;
        this.networkManager = NetworkManager.getInstance();
    }

    /**
     * 示例1: GET请求
     */
    public void exampleGetRequest() {
        // 准备请求头
        Map<String, String> headers = new HashMap<>();
        // The Authorization value follows the Bearer scheme: the word Bearer, one space, then the
        // token.
        headers.put("Authorization", "Bearer your_token_here");
        headers.put("Content-Type", "application/json");

        // 执行GET请求
        networkManager.get("https://api.example.com/users", headers,
                new NetworkManager.NetworkCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "GET请求成功: " + response);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "GET请求失败: " + error);
                    }
                });
    }

    /**
     * 示例2: POST请求（JSON数据）
     */
    public void examplePostRequest() {
        // 准备请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer your_token_here");
        headers.put("Content-Type", "application/json");

        // 准备请求体数据
        Map<String, Object> body = new HashMap<>();
        body.put("name", "张三");
        body.put("email", "zhangsan@example.com");
        // The body map is typed Object so it can mix the String values with the Integer 25; how
        // the map becomes the request body is decided inside NetworkManager.post.
        body.put("age", 25);

        // 执行POST请求
        networkManager.post("https://api.example.com/users", headers, body,
                new NetworkManager.NetworkCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "POST请求成功: " + response);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "POST请求失败: " + error);
                    }
                });
    }

    /**
     * 示例3: POST请求（表单数据）
     */
    public void examplePostFormRequest() {
        // 准备请求头
        Map<String, String> headers = new HashMap<>();
        // Parameters go as a form rather than a JSON body, so the Content-Type matches the
        // URL-encoded form type used with postForm.
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        // 准备表单参数
        Map<String, String> formParams = new HashMap<>();
        formParams.put("username", "zhangsan");
        formParams.put("password", "123456");

        // 执行POST表单请求
        networkManager.postForm("https://api.example.com/login", headers, formParams,
                new NetworkManager.NetworkCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "POST表单请求成功: " + response);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "POST表单请求失败: " + error);
                    }
                });
    }

    /**
     * 示例4: 文件上传
     */
    public void exampleFileUpload() {
        // 准备文件
        File file = new File("/path/to/your/file.jpg");

        // 准备请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer your_token_here");

        // 准备额外参数
        Map<String, String> formParams = new HashMap<>();
        formParams.put("description", "用户头像");
        // These text fields are sent alongside the file; the "file" argument passed to uploadFile
        // below is the field name given to the file itself.
        formParams.put("category", "avatar");

        // 执行文件上传
        networkManager.uploadFile("https://api.example.com/upload", headers, file, "file", formParams,
                new NetworkManager.UploadCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "文件上传成功: " + response);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "文件上传失败: " + error);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The value is logged with a percent sign appended, so a progress of 40
                        // appears as 40%.
                        Log.d(TAG, "上传进度: " + progress + "%");
                    }
                });
    }

    /**
     * 示例5: WebSocket连接
     */
    public void exampleWebSocketConnection() {
        // 准备请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer your_token_here");
        // These headers go with the WebSocket opening request; the wss scheme in the URL means the
        // connection runs over TLS.
        headers.put("User-Agent", "JFIM-Android");

        // 连接WebSocket
        networkManager.connectWebSocket("wss://api.example.com/audio-stream", headers,
                new NetworkManager.WebSocketCallback() {
                    @Override
                    public void onOpen() {
                        Log.d(TAG, "WebSocket连接已建立");
                    }

                    @Override
                    public void onMessage(String message) {
                        Log.d(TAG, "收到WebSocket消息: " + message);
                    }

                    @Override
                    public void onPcmData(byte[] pcmData) {
                        // Audio comes back through this callback as a byte array, separate from
                        // the string messages passed to onMessage; only its length is logged, so a
                        // 3200-byte chunk logs 3200.
                        Log.d(TAG, "收到PCM数据，长度: " + pcmData.length);
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        // The close code and the reason text are logged together, separated by a
                        // space.
                        Log.d(TAG, "WebSocket连接关闭: " + code + " " + reason);
                    }

                    @Override
                    public void onError(Exception ex) {
                        Log.e(TAG, "WebSocket错误: " + ex.getMessage());
                    }
                });
    }

    /**
     * 示例6: 发送PCM数据
     */
    public void exampleSendPcmData(byte[] pcmData) {
        // 检查WebSocket连接状态
        if (networkManager.isWebSocketConnected()) {
            // 发送PCM数据
            networkManager.sendPcmData(pcmData);
            // This log is written as soon as sendPcmData returns, so it records that the bytes
            // were handed to NetworkManager, not that the server received them.
            Log.d(TAG, "PCM数据发送成功，长度: " + pcmData.length);
        } else {
            Log.w(TAG, "WebSocket未连接，无法发送PCM数据");
        }
    }

    /**
     * 示例7: 关闭WebSocket连接
     */
    public void exampleCloseWebSocket() {
        networkManager.closeWebSocket();
        Log.d(TAG, "WebSocket连接已关闭");
    }

    /**
     * 示例8: 检查网络状态
     */
    public void exampleCheckNetworkStatus() {
        // Only the WebSocket state is checked here; the HTTP examples do not consult it.
        if (networkManager.isWebSocketConnected()) {
            Log.d(TAG, "WebSocket已连接");
        } else {
            Log.d(TAG, "WebSocket未连接");
        }
    }

    /**
     * 示例9: 批量请求示例
     */
    public void exampleBatchRequests() {
        // 同时发送多个请求
        exampleGetRequest();
        // The three requests are started one after another in this order, and each logs its own
        // outcome through its own callback, independent of the others.
        examplePostRequest();
        examplePostFormRequest();

        // Written once the three start calls have returned.
        Log.d(TAG, "批量请求已启动");
    }

    /**
     * 示例10: 错误重试示例
     */
    public void exampleRequestWithRetry() {
        // Passes null for the headers, so this example supplies no Authorization or Content-Type.
        networkManager.get("https://api.example.com/data", null,
                new NetworkManager.NetworkCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "请求成功: " + response);
                    }

                    @Override
                    public void onFailure(String error) {
                        // The checks below match substrings of the error text, so they depend on
                        // the exact wording of NetworkManager's failure messages. Neither branch
                        // retries; each only logs, and any other error gets just the line above.
                        Log.e(TAG, "请求失败: " + error);

                        // 根据错误类型判断是否适合稍后重试
                        if (error.contains("网络连接不可用")) {
                            Log.d(TAG, "网络不可用，稍后重试");
                        } else if (error.contains("HTTP错误: 500")) {
                            Log.d(TAG, "服务器错误，稍后重试");
                        }
                    }
                });
    }
}
