/*
 * Sends and checks SMS verification codes for a phone number through two JSON POST requests, and
 * reports each outcome to an SmsCallback. Callers get the one shared instance from getInstance and
 * must call init on it before either request, because both request methods fail through the
 * callback until the network manager is set. Each request validates its input, builds a body map
 * and headers, and runs on the RxJava io scheduler with delivery on the main thread. A parse
 * method then turns the server's code field into onSuccess or onError.
 */
package com.alrinex.jfim.api;

import android.util.Log;

import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerificationService {
    private static final String TAG = "SmsVerificationService";

    private static final String SEND_SMS_CODE = "https://api.service.example/app-user/send-sms-code";
    private static final String VERIFY_SMS_CODE = "https://api.service.example/app-user/verify-sms-code";

    /**
     * Created lazily by getInstance; because that method is synchronized, two threads cannot each
     * build an instance.
     */
    private static SmsVerificationService instance;
    /**
     * Stays null until init runs.
     */
    private NetworkManager networkManager;

    /**
     * Exactly one of these is called per request. Input and init failures call onError right away
     * on the caller's thread, while network and response outcomes arrive on the Android main
     * thread.
     */
    public interface SmsCallback {
        void onSuccess(String message);
        void onError(String errorMessage);
    }

    private SmsVerificationService() {
    }

    public static synchronized SmsVerificationService getInstance() {
        if (instance == null) {
            instance = new SmsVerificationService();
        }
        return instance;
    }

    /**
     * Fetches the shared network manager once; later calls keep the first one.
     */
    public void init() {
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    /**
     * Checks run in order: blank phone (only spaces counts as blank), then missing init. Each
     * failed check ends the call after one onError. The phone is sent untrimmed, and pageName goes
     * in the x-page-name header.
     */
    public void sendSmsCode(String pageName, String phone, SmsCallback callback) {
        if (phone == null || phone.trim().isEmpty()) {
            callback.onError("手机号不能为空");
            return;
        }

        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        Log.e(TAG, "发送短信验证码API请求: " + SEND_SMS_CODE + ", phone: " + phone);
        // subscribeOn puts the HTTP call on the io scheduler, and observeOn moves both handlers to
        // the main thread. A transport failure reports the throwable's message behind a fixed
        // prefix.
        networkManager.postSingle(SEND_SMS_CODE, headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    Log.e(TAG, "发送短信验证码API响应成功: " + responseBody);
                    parseSendSmsResponse(responseBody, callback);
                }, throwable -> {
                    Log.e(TAG, "发送短信验证码API请求失败: " + throwable.getMessage());
                    callback.onError("网络请求失败: " + throwable.getMessage());
                });
    }

    /**
     * Follows the same flow as sendSmsCode, with one more blank check for the code after the phone
     * check; the code is sent as sms_code.
     */
    public void verifySmsCode(String pageName, String phone, String code, SmsCallback callback) {
        if (phone == null || phone.trim().isEmpty()) {
            callback.onError("手机号不能为空");
            return;
        }

        if (code == null || code.trim().isEmpty()) {
            callback.onError("验证码不能为空");
            return;
        }

        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("sms_code", code);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        Log.e(TAG, "验证短信验证码API请求: " + VERIFY_SMS_CODE + ", phone: " + phone);
        networkManager.postSingle(VERIFY_SMS_CODE, headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    Log.e(TAG, "验证短信验证码API响应成功: " + responseBody);
                    parseVerifySmsResponse(responseBody, callback);
                }, throwable -> {
                    Log.e(TAG, "验证短信验证码API请求失败: " + throwable.getMessage());
                    callback.onError("网络请求失败: " + throwable.getMessage());
                });
    }

    /**
     * Success is a numeric code of 0 or 200. Any other value reports errMsg, or a default text
     * when errMsg is absent, behind a prefix. A body that is not JSON or has no integer code
     * throws JSONException and is reported as a format error, so each path ends in one callback.
     */
    private void parseSendSmsResponse(String responseBody, SmsCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            int code = jsonObject.getInt("code");

            if (code == 0 || code == 200) {
                Log.e(TAG, "成功发送短信验证码");
                callback.onSuccess("验证码已发送");
            } else {
                String message = jsonObject.optString("errMsg", "未知错误");
                Log.e(TAG, "API返回错误: code=" + code + ", message=" + message);
                callback.onError("发送失败: " + message);
            }

        } catch (JSONException e) {
            Log.e(TAG, "解析响应失败: " + e.getMessage());
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }

    /**
     * Uses the same rules as parseSendSmsResponse, but a failure passes errMsg to onError without
     * a prefix and falls back to its own default text.
     */
    private void parseVerifySmsResponse(String responseBody, SmsCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            int code = jsonObject.getInt("code");

            if (code == 0 || code == 200) {
                Log.e(TAG, "验证码验证成功");
                callback.onSuccess("验证成功");
            } else {
                String message = jsonObject.optString("errMsg", "验证码错误");
                Log.e(TAG, "API返回错误: code=" + code + ", message=" + message);
                callback.onError(message);
            }

        } catch (JSONException e) {
            Log.e(TAG, "解析响应失败: " + e.getMessage());
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }
}
