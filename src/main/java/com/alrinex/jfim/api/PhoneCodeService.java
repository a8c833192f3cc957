/*
 * PhoneCodeService fetches the list of phone area codes from the server and hands them to a
 * callback. A single shared instance holds a NetworkManager that init must set first.
 * fetchPhoneCodes runs the POST on the RxJava io scheduler, then parses on the main thread. The
 * parser builds PhoneCode objects and picks a default. Each path ends in exactly one call to
 * onSuccess or onError.
 */
package com.alrinex.jfim.api;

import android.annotation.SuppressLint;
import android.util.Log;

import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区号列表API服务
 */
public class PhoneCodeService {
    private static final String TAG = "PhoneCodeService";

    // API 基础路径
    private static final String URL_PHONE_CODE = "https://app.example/app-user/list-phone-codes";

    private static PhoneCodeService instance;
    /**
     * Stays null until init runs; fetchPhoneCodes checks it before each request.
     */
    private NetworkManager networkManager;

    private PhoneCodeService() {}

    /**
     * Lazy creation is synchronized so threads that call it at once all get the same instance.
     */
    public static synchronized PhoneCodeService getInstance() {
        if (instance == null) {
            instance = new PhoneCodeService();
        }
        return instance;
    }

    /**
     * 初始化服务（必须在使用前调用）
     */
    public void init() {
        // Calling init more than once is harmless; only the first call sets the manager.
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    /**
     * 获取区号列表
     * @param pageName 页面名称
     * @param callback 回调接口
     */
    @SuppressLint("CheckResult")
    public void fetchPhoneCodes(String pageName, PhoneCodeCallback callback) {
        if (networkManager == null) {
            // In this case onError runs at once on the caller's thread, not on the main thread
            // through Rx.
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        // 构建请求参数
        Map<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        Log.d(TAG, "请求区号列表: " + URL_PHONE_CODE);

        // The request runs on the io thread and the result comes back on the main thread, so the
        // parse and both callbacks run on the main thread. The Disposable is not kept, so the
        // request cannot be cancelled.
        networkManager.postSingle(URL_PHONE_CODE, headers, params)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    Log.d(TAG, "区号列表响应: " + response);
                    parsePhoneCodesResponse(response, callback);
                },
                error -> {
                    Log.e(TAG, "区号列表请求失败: " + error.getMessage());
                    callback.onError("网络请求失败: " + error.getMessage());
                }
            );
    }

    /**
     * 解析响应内容
     */
    private void parsePhoneCodesResponse(String response, PhoneCodeCallback callback) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // A missing or non-numeric code becomes -1, so it is treated as a failure and the
            // errMsg branch runs.
            int code = jsonResponse.optInt("code", -1);

            if (code == 0) {
                // 成功
                JSONObject data = jsonResponse.optJSONObject("data");
                if (data == null) {
                    callback.onError("响应数据为空");
                    return;
                }

                JSONArray phoneCodesArray = data.optJSONArray("phone_codes");
                if (phoneCodesArray == null) {
                    callback.onError("区号列表为空");
                    return;
                }

                List<PhoneCode> phoneCodes = new ArrayList<>();
                PhoneCode defaultCode = null;

                for (int i = 0; i < phoneCodesArray.length(); i++) {
                    JSONObject codeObj = phoneCodesArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped without an error.
                    if (codeObj == null) continue;

                    PhoneCode phoneCode = new PhoneCode();
                    phoneCode.id = codeObj.optInt("id");
                    phoneCode.code = codeObj.optString("code");
                    phoneCode.isDefault = codeObj.optBoolean("is_default", false);
                    phoneCode.sortOrder = codeObj.optInt("sort_order", 0);
                    // Only the exact value 1 turns needsSmsCode on; a missing field or any other
                    // number leaves it false.
                    phoneCode.needsSmsCode = codeObj.optInt("is_need_send_code", 0) == 1;

                    phoneCodes.add(phoneCode);

                    // The first entry flagged as default wins; for entries +1, +44 (default) and
                    // +86 (default), defaultCode is +44.
                    if (phoneCode.isDefault && defaultCode == null) {
                        defaultCode = phoneCode;
                    }
                }

                // 如果没有默认区号，使用第一个
                if (defaultCode == null && !phoneCodes.isEmpty()) {
                    defaultCode = phoneCodes.get(0);
                }

                callback.onSuccess(phoneCodes, defaultCode);
            } else {
                // The server's errMsg goes to onError, or a fixed message if the key is missing.
                String errMsg = jsonResponse.optString("errMsg", "未知错误");
                callback.onError(errMsg);
            }
        } catch (JSONException e) {
            Log.e(TAG, "解析区号列表失败: " + e.getMessage());
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }

    /**
     * 区号列表回调
     */
    public interface PhoneCodeCallback {
        void onSuccess(List<PhoneCode> phoneCodes, PhoneCode defaultCode);
        void onError(String errorMessage);
    }

    /**
     * 区号数据类
     */
    public static class PhoneCode {
        public int id;
        public String code;
        public boolean isDefault;
        public int sortOrder;
        public boolean needsSmsCode;

        @Override
        public String toString() {
            // String conversion gives only the code text.
            return code;
        }
    }
}
