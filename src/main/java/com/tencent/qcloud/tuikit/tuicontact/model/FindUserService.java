/*
 * Looks up a user's id by phone number with one HTTP POST and reports the outcome through a
 * callback. Callers take the shared instance, call init() once to attach the NetworkManager, then
 * call findUser; without init every lookup fails at once with an error. The request runs on an IO
 * thread, and its result, parsed here, reaches the callback on the Android main thread. A response
 * code of 0 yields data.uuid; other codes or malformed JSON become onError messages.
 */
package com.tencent.qcloud.tuikit.tuicontact.model;

import android.util.Log;

import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找用户服务类
 */
public class FindUserService {
    
    private static final String TAG = "FindUserService";
    
    // 查找用户API接口URL
    private static final String FIND_USER = "https://api.example/app-user/get-user-uuid";
    
    // 单例实例
    private static FindUserService instance;
    
    // 网络管理器
    private NetworkManager networkManager;
    
    /**
     * 私有构造函数
     */
    private FindUserService() {
        // 私有构造函数，防止外部实例化
    }
    
    /**
     * 获取单例实例
     */
    public static synchronized FindUserService getInstance() {
        // Lazy creation under the class lock, so concurrent first calls share one instance.
        if (instance == null) {
            instance = new FindUserService();
        }
        return instance;
    }
    
    /**
     * 初始化服务
     */
    public void init() {
        // Repeated init calls keep the first manager.
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }
    
    /**
     * 查找用户回调接口
     */
    public interface FindUserCallback {
        void onSuccess(String userId);

        void onError(String errorMessage);
    }
    
    /**
     * 根据手机号查找用户
     * @param phone 手机号码
     * @param callback 查找结果回调
     */
    public void findUser(String phone, FindUserCallback callback) {
        // 参数校验
        if (phone == null || phone.trim().isEmpty()) {
            // Null, empty or whitespace-only input (for example "  ", which trims to "") is
            // reported synchronously on the caller's thread, and no request is sent.
            callback.onError("手机号不能为空");
            return;
        }
        
        // 确保网络管理器已初始化
        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }
        
        // 构建POST请求体
        Map<String, String> postData = new HashMap<>();
        // The phone is sent untrimmed, under the key "username".
        postData.put("username", phone);
        
        // 构建请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "add_user");
        
        Log.e(TAG, "发送查找用户API请求: " + FIND_USER + ", phone: " + phone);
        // subscribeOn puts the request on the IO scheduler; observeOn runs both lambdas on the
        // main thread, so callbacks may update UI.
        networkManager.postSingle(FIND_USER, headers, postData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // 成功回调
                        response -> {
                            Log.e(TAG, "查找用户API响应成功: " + response);
                            parseFindUserResponse(response, callback);
                        },
                        // 错误回调
                        throwable -> {
                            Log.e(TAG, "查找用户API请求失败: " + throwable.getMessage());
                            // If the throwable has no message, the text ends in "null".
                            callback.onError("网络请求失败: " + throwable.getMessage());
                        }
                );
    }
    
    /**
     * 解析查找用户的响应数据
     * @param response JSON响应字符串
     * @param callback 回调接口
     */
    private void parseFindUserResponse(String response, FindUserCallback callback) {
        try {
            JSONObject responseJson = new JSONObject(response);
            // 检查状态码
            int code = responseJson.getInt("code");
            // Only code 0 counts as success; a missing "code" throws JSONException and lands in
            // the catch below.
            if (code == 0) {
                // 成功获取用户信息
                JSONObject data = responseJson.getJSONObject("data");
                // A missing "data" or "uuid" also throws, so it is reported as a format error
                // rather than a success.
                String userId = data.getString("uuid");
                Log.e(TAG, "成功获取用户ID: " + userId);
                callback.onSuccess(userId);
            } else {
                // 请求失败
                String errorMsg = responseJson.optString("errMsg", "未知错误");
                Log.e(TAG, "API返回错误: code=" + code + ", message=" + errorMsg);
                callback.onError("服务器错误: " + errorMsg);
            }
        } catch (JSONException e) {
            Log.e(TAG, "解析响应失败: " + e.getMessage());
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }
}
