/*
 * Client for the backend's user-account endpoints: login, three registration variants, adding a
 * user, fetching a user's detail, recording an invitation, and resetting or changing a password.
 * Each public method builds a JSON body map and a header map, posts them through the shared
 * NetworkManager on the RxJava io scheduler, and delivers the outcome on the Android main thread
 * through a small callback interface for that operation. Responses share one envelope: an integer
 * code where 0 means success, an optional errMsg, and a data object. A private parser for each
 * operation turns that envelope into onSuccess or onError. Call init() once on the singleton
 * before any request; until then every request fails at once through its callback. Password fields
 * are sent only as MD5Utils digests.
 */
package com.alrinex.jfim.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.utils.DemoLog;
import com.alrinex.jfim.utils.MD5Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户管理服务类
 */
public class UserManagementService {
    private static final String TAG = "UserManagementService";
    /**
     * Every endpoint is an absolute URL called with POST through postSingle. The three register
     * methods share URL_REGISTER and differ only in the body they send.
     */
    private static final String ADD_USER = "https://backend.example/app-user/add-user";
    private static final String GET_USER_DETAIL = "https://backend.example/app-user/get-user-detail";
    private static final String ADD_INVITE_RECORD = "https://backend.example/app-user/add-invite-record";
    private static final String URL_REGISTER = "https://backend.example/app-user/register";
    private static final String LOGIN = "https://backend.example/app-user/login";
    private static final String RESET_PASSWORD = "https://backend.example/app-user/reset-password";
    private static final String CHANGE_PASSWORD = "https://backend.example/app-user/change-password";

    /**
     * Created on the first getInstance() call and reused after that.
     */
    private static UserManagementService instance;
    /**
     * Stays null until init() runs. Every request method checks it first and reports an error
     * through the callback instead of throwing, so a missing init() shows up as an error message,
     * not a crash.
     */
    private NetworkManager networkManager;
    /**
     * Only parseUserDetailResponse uses this, to map the data object onto UserInfoModel.
     */
    private final Gson gson = new Gson();

    // 回调接口
    public interface UserManagementCallback {
        /**
         * Because of observeOn, all callbacks run on the main thread. onError receives a server
         * errMsg, a parse message, or a Throwable's message, and that last one can be null.
         */
        void onSuccess(String uuid, String username);
        void onError(String message);
    }

    public interface UserRegisterCallback {
        void onSuccess();
        void onError(String message);
    }

    /**
     * userTypeId comes from the response's user_type_id, programTypeId from its user_id, and
     * userSig from user_sig, passed through unchanged.
     */
    public interface UserLoginCallback {
        void onSuccess(String userId, String userNickName, String phoneNumber, int userTypeId, int programTypeId, String userSig);
        void onError(String message);
    }

    /**
     * UserInfoModel is built by Gson from the response's data object.
     */
    public interface UserDetailCallback {
        void onSuccess(UserInfoModel userInfo);
        void onError(String message);
    }

    public interface InviteRecordCallback {
        void onSuccess();
        void onError(String message);
    }

    public interface ResetPasswordCallback {
        void onSuccess();
        void onError(String message);
    }

    public interface ChangePasswordCallback {
        void onSuccess();
        void onError(String message);
    }

    /**
     * Private, so getInstance() is the only way to obtain the service.
     */
    private UserManagementService() {
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls still
     * share a single instance.
     */
    public static synchronized UserManagementService getInstance() {
        if (instance == null) {
            instance = new UserManagementService();
        }
        return instance;
    }

    /**
     * 初始化网络管理器
     */
    public void init() {
        // Once the manager is set, calling init() again has no effect.
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    /**
     * 用户登录
     */
    public void login(String phoneNumber, String password, String language, UserLoginCallback callback) {
        // The callback must not be null: this guard and both response handlers call it without a
        // null check, unlike getUserDetail and addInviteRecord.
        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        // The body map is handed to postSingle, which sends it as the JSON request body declared
        // by the Content-Type header below.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("phone", phoneNumber);
        requestBody.put("language", language);
        requestBody.put("password", MD5Utils.generateMD5(password)); // 对密码进行MD5哈希

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // x-page-name names the calling screen. Each method sends a fixed value, except
        // getUserDetail, which takes it from its caller, and addUser, which sends none.
        headers.put("x-page-name", "login");

        DemoLog.i(TAG, "发送用户管理API请求: " + LOGIN + ", phone: " + phoneNumber);
        
        // The request runs on the io scheduler and both handlers run on the main thread. The
        // Disposable from subscribe is not returned, so callers cannot cancel this request.
        networkManager.postSingle(LOGIN, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // 响应中含有令牌和签名，不写入日志
                            DemoLog.i(TAG, "用户管理API响应成功");
                            parseLoginResponse(response, callback);
                        },
                        error -> {
                            DemoLog.e(TAG, "用户管理API请求失败: " + error.getMessage());
                            // Any error the Single emits reaches the callback only as its message
                            // text.
                            callback.onError(error.getMessage());
                        }
                );
    }

    /**
     * 解析登录响应
     */
    private void parseLoginResponse(String response, UserLoginCallback callback) {
        try {
            // A body that is not a JSON object, or has no integer code, throws JSONException and
            // ends in the catch below.
            JSONObject jsonResponse = new JSONObject(response);
            int code = jsonResponse.getInt("code");

            // Only code 0 is success. Any other value, for example 1001, is reported with errMsg,
            // or with 未知错误 when errMsg is absent.
            if (code == 0) {
                // 成功响应，根据响应结构解析数据
                JSONObject data = jsonResponse.getJSONObject("data");
                // getString and getInt make uuid, username, phone, user_sig, user_type_id and
                // user_id mandatory. If any is missing, the exception fires before the tokens
                // below are stored, so UserInfo keeps its previous tokens and the caller gets
                // 响应格式错误.
                String userId = data.getString("uuid"); // 使用uuid字段作为用户ID
                String userNickName = data.getString("username"); // 使用username字段作为用户昵称
                String phoneNumber = data.getString("phone"); // 使用phone字段作为手机号
                String userSig = data.getString("user_sig"); // 获取user_sig字段
                int userTypeId = data.getInt("user_type_id");
                int programTypeId = data.getInt("user_id"); // 将user_id映射到programTypeId
                // The token fields are optional: an absent access or refresh token is stored as an
                // empty string, and an absent expiry as 0L.
                final String token = data.optString("access_token", "");
                final String refreshToken = data.optString("refresh_token", "");
                final long accessTokenExpireAt = data.optLong("access_token_expire_at", 0L);
                // The tokens are written to the UserInfo singleton before onSuccess, so they are
                // already set when the callback runs.
                UserInfo.getInstance().setAccessToken(token);
                UserInfo.getInstance().setRefreshToken(refreshToken);
                UserInfo.getInstance().setAccessTokenExpireAt(accessTokenExpireAt);

                DemoLog.i(TAG, "成功获取用户ID: " + userId);
                callback.onSuccess(userId, userNickName, phoneNumber, userTypeId, programTypeId, userSig);
            } else {
                // 服务器返回错误
                String errorMsg = jsonResponse.optString("errMsg", "未知错误");
                DemoLog.e(TAG, "API返回错误: code=" + code + ", message=" + errorMsg);
                callback.onError(errorMsg);
            }
        } catch (JSONException e) {
            DemoLog.e(TAG, "解析响应失败: " + e.getMessage());
            // The 响应格式错误 prefix separates parse failures from messages the server supplied.
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }

    /**
     * 用户注册
     */
    public void register(String userNickName, String phoneNumber, String password, int userTypeId, String language, UserRegisterCallback callback) {
        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        // This variant sends user_type_id in snake_case. registerWithPhoneCode posts userTypeId
        // and phoneCode to the same URL instead.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("username", userNickName);
        requestBody.put("phone", phoneNumber);
        requestBody.put("password", MD5Utils.generateMD5(password)); // 对密码进行MD5哈希
        requestBody.put("user_type_id", userTypeId);
        requestBody.put("language", language);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "register");

        DemoLog.i(TAG, "发送用户管理API请求: " + URL_REGISTER + ", username: " + userNickName);

        networkManager.postSingle(URL_REGISTER, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            DemoLog.i(TAG, "用户管理API响应成功: " + response);
                            // All three registration variants share parseRegisterResponse, which
                            // looks only at code and errMsg and ignores any data in the response.
                            parseRegisterResponse(response, callback);
                        },
                        error -> {
                            DemoLog.e(TAG, "用户管理API请求失败: " + error.getMessage());
                            callback.onError(error.getMessage());
                        }
                );
    }

    /**
     * 注册接口 - 使用区号ID
     * @param userNickName 用户名
     * @param phoneNumber 手机号码
     * @param phoneCodeId 国家区号ID
     * @param password 密码
     * @param userTypeId 用户类型
     * @param language 语言
     * @param callback 注册回调
     */
    public void registerWithPhoneCode(String userNickName, String phoneNumber, int phoneCodeId, String password, int userTypeId, String language, UserRegisterCallback callback) {
        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("username", userNickName);
        requestBody.put("phone", phoneNumber);
        // The area-code id is sent as its decimal string, so 7 becomes "7", while userTypeId stays
        // a JSON number.
        requestBody.put("phoneCode", String.valueOf(phoneCodeId)); // 区号ID
        requestBody.put("password", MD5Utils.generateMD5(password));
        requestBody.put("userTypeId", userTypeId);
        requestBody.put("language", language);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "register");

        DemoLog.i(TAG, "发送带区号ID的注册请求: " + URL_REGISTER + ", username: " + userNickName + ", phoneCodeId: " + phoneCodeId);

        networkManager.postSingle(URL_REGISTER, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            DemoLog.i(TAG, "带区号ID的注册响应: " + response);
                            parseRegisterResponse(response, callback);
                        },
                        error -> {
                            DemoLog.e(TAG, "带区号ID的注册请求失败: " + error.getMessage());
                            callback.onError(error.getMessage());
                        }
                );
    }

    /**
     * 商家注册API
     */
    public void registerWithMerchant(String userNickName, String phoneNumber, String password, int userTypeId, 
                                   String language, String companyName, String businessScope, String companyIntro,
                                   String contactPerson, String contactPosition, String companyLogoFile, UserRegisterCallback callback) {
        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        // The top-level fields match plain register(); merchant details are added as a nested
        // object below.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("username", userNickName);
        requestBody.put("phone", phoneNumber);
        requestBody.put("password", MD5Utils.generateMD5(password)); // 对密码进行MD5哈希
        requestBody.put("user_type_id", userTypeId);
        requestBody.put("language", language);

        // 添加商家信息
        Map<String, Object> merchantInfo = new HashMap<>();
        // companyName and contactPerson are stored as given, even when null. The four optional
        // fields are replaced by an empty string when null, so they are always present as strings.
        merchantInfo.put("company_name", companyName);
        merchantInfo.put("business_scope", businessScope != null ? businessScope : "");
        merchantInfo.put("contact_name", contactPerson);
        merchantInfo.put("contact_position", contactPosition != null ? contactPosition : "");
        merchantInfo.put("company_introduction", companyIntro != null ? companyIntro : "");
        merchantInfo.put("company_logo_file", companyLogoFile != null ? companyLogoFile : "");

        // The merchant details go as one nested object under merchant_info, beside the ordinary
        // registration fields.
        requestBody.put("merchant_info", merchantInfo);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "register");

        DemoLog.i(TAG, "发送商家注册API请求: " + URL_REGISTER + ", username: " + userNickName);

        networkManager.postSingle(URL_REGISTER, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            DemoLog.i(TAG, "商家注册API响应成功: " + response);
                            parseRegisterResponse(response, callback);
                        },
                        error -> {
                            DemoLog.e(TAG, "商家注册API请求失败: " + error.getMessage());
                            callback.onError(error.getMessage());
                        }
                );
    }

    /**
     * Success depends only on code being 0. When errMsg is absent the fallback is 未知错误, and
     * malformed JSON or a missing code gives the 响应格式错误 message.
     */
    private void parseRegisterResponse(String response, UserRegisterCallback callback) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            int code = jsonResponse.getInt("code");

            if (code == 0) {
                // 注册成功，只需要确认成功状态
                callback.onSuccess();
            } else {
                // 服务器返回错误
                String errorMsg = jsonResponse.optString("errMsg", "未知错误");
                DemoLog.e(TAG, "API返回错误: code=" + code + ", message=" + errorMsg);
                callback.onError(errorMsg);
            }
        } catch (JSONException e) {
            DemoLog.e(TAG, "解析响应失败: " + e.getMessage());
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }

    /**
     * 添加用户（简单API）
     */
    public void addUser(String username, String language, UserManagementCallback callback) {
        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        // Sends only a username and language, with no password and no x-page-name header. The
        // server's uuid for the new user comes back through the callback.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("username", username);
        requestBody.put("language", language);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        DemoLog.i(TAG, "发送用户管理API请求: " + ADD_USER + ", username: " + username);

        networkManager.postSingle(ADD_USER, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            DemoLog.i(TAG, "用户管理API响应成功: " + response);
                            // parseAddUserResponse requires uuid and username inside data.
                            parseAddUserResponse(response, callback);
                        },
                        error -> {
                            DemoLog.e(TAG, "用户管理API请求失败: " + error.getMessage());
                            callback.onError(error.getMessage());
                        }
                );
    }

    /**
     * 商家详情接口
     */
    public Disposable getUserDetail(String pageName, String uuid, UserDetailCallback callback) {
        // Unlike the void methods, this one accepts a null callback and returns null instead of a
        // Disposable when it cannot start, so callers must null-check the result before disposing
        // it.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        // TextUtils.isEmpty rejects both null and "" before any request is built.
        if (TextUtils.isEmpty(uuid)) {
            if (callback != null) {
                callback.onError("uuid不能为空");
            }
            return null;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("uuid", uuid);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        DemoLog.i(TAG, "请求商户详情: " + GET_USER_DETAIL + ", uuid: " + uuid);
        // Disposing the returned Disposable stops either handler from being invoked for this
        // request.
        return networkManager.postSingle(GET_USER_DETAIL, headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        // parseUserDetailResponse reports every failure, server errors included,
                        // as an IllegalStateException. It is caught here and forwarded as its
                        // message.
                        UserInfoModel userInfo = parseUserDetailResponse(response);
                        Log.e(TAG, "getUserDetail: "+userInfo.toString() );
                        if (callback != null) {
                            callback.onSuccess(userInfo);
                        }
                    } catch (Exception e) {
                        DemoLog.e(TAG, "详情解析失败: " + e.getMessage());
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                }, throwable -> {
                    DemoLog.e(TAG, "详情请求失败: " + throwable.getMessage());
                    if (callback != null) {
                        callback.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Posts the two numeric ids and a free-text comment with page name main. The callback may be
     * null, and null is returned instead of a Disposable when the manager is missing.
     */
    public Disposable addInviteRecord(int inviterId, int inviteeId, String comments, InviteRecordCallback callback) {
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager not initialized");
            }
            return null;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("inviter_id", inviterId);
        body.put("invitee_id", inviteeId);
        body.put("comments", comments);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "main");

        DemoLog.i(TAG, "add invite record request: " + ADD_INVITE_RECORD + ", inviter_id: " + inviterId + ", invitee_id: " + inviteeId);
        return networkManager.postSingle(ADD_INVITE_RECORD, headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // With optInt and a default of -1, a missing or non-numeric code counts as
                        // a failure rather than a JSONException, and errMsg or Server error is
                        // reported.
                        int code = jsonResponse.optInt("code", -1);
                        if (code == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            String errorMsg = jsonResponse.optString("errMsg", "Server error");
                            if (callback != null) {
                                callback.onError(errorMsg);
                            }
                        }
                    } catch (JSONException e) {
                        // Only a body that is not a JSON object reaches this catch, because code
                        // and errMsg are both read with defaults.
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Every failure path ends in an IllegalStateException prefixed with 解析商户详情失败, so a server
     * errMsg X reaches the callback as "解析商户详情失败: X".
     */
    private UserInfoModel parseUserDetailResponse(String response) {
        try {
            JsonObject jsonResponse = JsonParser.parseString(response).getAsJsonObject();
            // A missing code makes get return null and getAsInt throw. The catch below turns that
            // into the same prefixed error.
            if (jsonResponse.get("code").getAsInt() != 0) {
                String errorMsg = jsonResponse.has("errMsg") ? jsonResponse.get("errMsg").getAsString() : "Server error";
                throw new IllegalStateException(errorMsg);
            }
            // getAsJsonObject returns null when data is absent, so the explicit check is needed to
            // report an empty response.
            JsonObject data = jsonResponse.getAsJsonObject("data");
            if (data == null) {
                throw new IllegalStateException("响应数据为空");
            }
            // Gson fills UserInfoModel from the matching keys in data. Keys that have no matching
            // field are ignored.
            return gson.fromJson(data, UserInfoModel.class);
        } catch (Exception e) {
            throw new IllegalStateException("解析商户详情失败: " + e.getMessage());
        }
    }

    /**
     * Unlike the other parsers, this one adds the 服务器错误 prefix to server errors before calling
     * onError.
     */
    private void parseAddUserResponse(String response, UserManagementCallback callback) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            int code = jsonResponse.getInt("code");

            if (code == 0) {
                // 成功响应，解析用户信息
                JSONObject data = jsonResponse.getJSONObject("data");
                // Both fields are mandatory. A missing one throws JSONException, and the caller
                // gets 响应格式错误.
                String uuid = data.getString("uuid");
                String username = data.getString("username");

                DemoLog.i(TAG, "成功获取用户ID: " + uuid);
                callback.onSuccess(uuid, username);
            } else {
                // 服务器返回错误
                String errorMsg = jsonResponse.optString("errMsg", "未知错误");
                DemoLog.e(TAG, "API返回错误: code=" + code + ", message=" + errorMsg);
                callback.onError("服务器错误: " + errorMsg);
            }
        } catch (JSONException e) {
            DemoLog.e(TAG, "解析响应失败: " + e.getMessage());
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }

    /**
     * 重置密码
     */
    public void resetPassword(String phoneNumber, String newPassword, UserManagementService.ResetPasswordCallback callback) {
        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("phone", phoneNumber);
        // Only the phone number identifies the account here. The new password goes under
        // new_password as its MD5 digest.
        requestBody.put("new_password", MD5Utils.generateMD5(newPassword));

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "forget_password");

        DemoLog.i(TAG, "发送重置密码API请求: " + RESET_PASSWORD + ", phone: " + phoneNumber);

        // As in login, the subscription is not kept, and the result comes only through the
        // callback on the main thread.
        networkManager.postSingle(RESET_PASSWORD, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            DemoLog.i(TAG, "重置密码API响应成功: " + response);
                            parseResetPasswordResponse(response, callback);
                        },
                        error -> {
                            DemoLog.e(TAG, "重置密码API请求失败: " + error.getMessage());
                            callback.onError(error.getMessage());
                        }
                );
    }

    /**
     * 解析重置密码响应
     */
    private void parseResetPasswordResponse(String response, UserManagementService.ResetPasswordCallback callback) {
        // Handles the envelope the same way as registration, but the fallback message when errMsg
        // is absent is 重置密码失败.
        try {
            JSONObject jsonResponse = new JSONObject(response);
            int code = jsonResponse.getInt("code");

            if (code == 0) {
                DemoLog.i(TAG, "重置密码成功");
                callback.onSuccess();
            } else {
                String errorMsg = jsonResponse.optString("errMsg", "重置密码失败");
                DemoLog.e(TAG, "API返回错误: code=" + code + ", message=" + errorMsg);
                callback.onError(errorMsg);
            }
        } catch (JSONException e) {
            DemoLog.e(TAG, "解析响应失败: " + e.getMessage());
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }

    /**
     * 修改密码
     */
    public void changePassword(String uuid, String oldPassword, String newPassword,
                               UserManagementService.ChangePasswordCallback callback) {
        if (networkManager == null) {
            callback.onError("NetworkManager未初始化，请先调用init()方法");
            return;
        }

        Map<String, Object> requestBody = new HashMap<>();
        // The account is identified by uuid. The old password is hashed exactly as at login and
        // registration, and the new one the same way.
        requestBody.put("uuid", uuid);
        requestBody.put("old_password", MD5Utils.generateMD5(oldPassword));
        requestBody.put("new_password", MD5Utils.generateMD5(newPassword));

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "edit_password");

        DemoLog.i(TAG, "发送修改密码API请求: " + CHANGE_PASSWORD + ", uuid: " + uuid);

        // The subscription is not returned, so the change cannot be cancelled once it is sent.
        networkManager.postSingle(CHANGE_PASSWORD, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            DemoLog.i(TAG, "修改密码API响应成功: " + response);
                            parseChangePasswordResponse(response, callback);
                        },
                        error -> {
                            DemoLog.e(TAG, "修改密码API请求失败: " + error.getMessage());
                            callback.onError(error.getMessage());
                        }
                );
    }

    /**
     * 解析修改密码响应
     */
    private void parseChangePasswordResponse(String response, UserManagementService.ChangePasswordCallback callback) {
        // The fallback message is 修改密码失败. As in the other parsers, a missing code or a body that
        // is not JSON ends in 响应格式错误.
        try {
            JSONObject jsonResponse = new JSONObject(response);
            int code = jsonResponse.getInt("code");

            if (code == 0) {
                DemoLog.i(TAG, "修改密码成功");
                callback.onSuccess();
            } else {
                String errorMsg = jsonResponse.optString("errMsg", "修改密码失败");
                DemoLog.e(TAG, "API返回错误: code=" + code + ", message=" + errorMsg);
                callback.onError(errorMsg);
            }
        } catch (JSONException e) {
            DemoLog.e(TAG, "解析响应失败: " + e.getMessage());
            callback.onError("响应格式错误: " + e.getMessage());
        }
    }

}
