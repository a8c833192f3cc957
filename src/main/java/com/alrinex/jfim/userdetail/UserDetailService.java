/*
 * Fetches a merchant's home-page data from the backend and delivers it to a
 * MerchantProfileCallback on the Android main thread. Three public entry points post to one of two
 * endpoints. Two of them send a user_uuid through getMerchantProfile, and one sends an empty body
 * through getMerchantProfileLine. Both private methods follow the same path: lazy NetworkManager
 * setup, default headers for the "business_detail" event, and a POST. They then check the code of
 * the JSON envelope, map data to MerchantProfileData, and run a second parse of its page_schema
 * string into PageSchema. The returned Disposable lets the caller cancel the request.
 */
package com.alrinex.jfim.userdetail;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuikit.timcommon.network.HeadersUtil;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.userdetail.model.MerchantProfileData;
import com.alrinex.jfim.userdetail.model.PageSchema;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户详情页业务服务
 * 用于从后端 API 获取商户主页的完整数据
 */
public class UserDetailService {

    private static final String TAG = "UserDetailService";
    private static final String URL_MERCHANT_PROFILE = "https://api.merchant.example/app-user/merchant-profile";
    /**
     * This endpoint serves both fetchMerchantProfileMine, which sends a user_uuid, and
     * fetchOwnMerchantProfile, which sends no parameters.
     */
    private static final String URL_MERCHANT_PROFILE_MINE = "https://api.merchant.example/app-user/merchant-profile-by-user-id";

    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still share
     * one instance.
     */
    private static UserDetailService instance;
    /**
     * Null until init runs; each request method calls init itself, so callers need not call it
     * first.
     */
    private NetworkManager networkManager;
    /**
     * One Gson instance is reused for both the data mapping and the nested page_schema parse.
     */
    private final Gson gson = new Gson();

    private UserDetailService() {}

    public static synchronized UserDetailService getInstance() {
        if (instance == null) {
            instance = new UserDetailService();
        }
        return instance;
    }

    /**
     * Calling this more than once is harmless; it only fills networkManager while it is still
     * null.
     */
    public void init() {
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    /**
     * 获取商户主页数据（根据 user_uuid）
     */
    public Disposable fetchMerchantProfile(String user_uuid, MerchantProfileCallback callback) {
        // The event type "business_detail" is passed to HeadersUtil.defaultHeaders to build the
        // request headers.
        return getMerchantProfile(user_uuid, "business_detail", URL_MERCHANT_PROFILE, callback);
    }

    /**
     * 获取商户主页数据（根据 user_uuid，by-user-id 接口）
     */
    public Disposable fetchMerchantProfileMine(String user_uuid, MerchantProfileCallback callback) {
        // The same user_uuid request as fetchMerchantProfile, but sent to the by-user-id endpoint.
        return getMerchantProfile(user_uuid, "business_detail", URL_MERCHANT_PROFILE_MINE, callback);
    }

    /**
     * 获取商户主页数据（by-user-id 接口，不带请求参数）
     */
    public Disposable fetchOwnMerchantProfile(MerchantProfileCallback callback) {
        // No user_uuid is sent and there is no empty check, so this call always starts a request.
        return getMerchantProfileLine("business_detail", URL_MERCHANT_PROFILE_MINE, callback);
    }

    private Disposable getMerchantProfile(String user_uuid, String eventType, String url, MerchantProfileCallback callback) {
        if (networkManager == null) {
            init();
        }

        // A null or empty user_uuid reports the error right away on the caller's thread and
        // returns null, so callers must null-check the result before disposing it.
        if (TextUtils.isEmpty(user_uuid)) {
            if (callback != null) {
                callback.onError("user_uuid不能为空");
            }
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("user_uuid", user_uuid);

        Map<String, String> headers = HeadersUtil.defaultHeaders(eventType);

        Log.d(TAG, "请求商户主页: " + url + ", user_uuid: " + user_uuid);

        // The request runs on the io scheduler and both handlers run on the main thread, so
        // callbacks can touch views directly.
        return networkManager.postSingle(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> {
                            try {
                                // A body that is not a JSON object, or that lacks "code", throws
                                // here. The catch below reports it as "解析失败: " plus the exception
                                // message.
                                JsonObject respObj = JsonParser.parseString(resp).getAsJsonObject();

                                int code = respObj.get("code").getAsInt();
                                // For example, {"code":1001,"errMsg":"busy"} gives
                                // onError("busy"), while {"code":1001} with no errMsg gives
                                // onError("Server error").
                                if (code != 0) {
                                    String errMsg = respObj.has("errMsg") ? respObj.get("errMsg").getAsString() : "Server error";
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                    return;
                                }

                                // 解析 data 字段
                                JsonObject dataObj = respObj.getAsJsonObject("data");
                                // A missing data member yields null here. A data value that is not
                                // an object, such as an array, throws instead and is reported as a
                                // parse failure.
                                if (dataObj == null) {
                                    if (callback != null) {
                                        callback.onError("响应数据为空");
                                    }
                                    return;
                                }

                                // 解析为数据模型
                                MerchantProfileData profileData = gson.fromJson(dataObj, MerchantProfileData.class);

                                // 进一步解析 page_schema（如果非空）
                                PageSchema pageSchema = null;
                                // page_schema arrives as a JSON string inside the profile, so it
                                // needs a second Gson pass.
                                String pageSchemaRaw = profileData.getPageSchema();
                                if (!TextUtils.isEmpty(pageSchemaRaw)) {
                                    // Invalid schema JSON throws here and the whole call fails,
                                    // even though profileData itself parsed.
                                    pageSchema = gson.fromJson(pageSchemaRaw, PageSchema.class);
                                }

                                if (callback != null) {
                                    // pageSchema is null whenever page_schema was null or empty,
                                    // so onSuccess must accept a null second argument.
                                    callback.onSuccess(profileData, pageSchema);
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "解析商户主页失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError("解析失败: " + e.getMessage());
                                }
                            }
                        },
                        error -> {
                            Log.e(TAG, "请求商户主页失败: " + error.getMessage());
                            if (callback != null) {
                                // Transport errors pass the throwable's message through unchanged,
                                // and that message may be null.
                                callback.onError(error.getMessage());
                            }
                        }
                );
    }

    /**
     * Same response handling as getMerchantProfile, but without the user_uuid check. Any change to
     * the envelope parsing has to be made in both methods.
     */
    private Disposable getMerchantProfileLine(String eventType, String url, MerchantProfileCallback callback) {
        if (networkManager == null) {
            init();
        }


        // The body is an empty map; only the URL and headers tell this request apart.
        Map<String, Object> params = new HashMap<>();

        Map<String, String> headers = HeadersUtil.defaultHeaders(eventType);

        Log.d(TAG, "请求商户主页: " + url);

        return networkManager.postSingle(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> {
                            try {
                                JsonObject respObj = JsonParser.parseString(resp).getAsJsonObject();

                                int code = respObj.get("code").getAsInt();
                                if (code != 0) {
                                    String errMsg = respObj.has("errMsg") ? respObj.get("errMsg").getAsString() : "Server error";
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                    return;
                                }

                                // 解析 data 字段
                                JsonObject dataObj = respObj.getAsJsonObject("data");
                                if (dataObj == null) {
                                    if (callback != null) {
                                        callback.onError("响应数据为空");
                                    }
                                    return;
                                }

                                // 解析为数据模型
                                MerchantProfileData profileData = gson.fromJson(dataObj, MerchantProfileData.class);

                                // 进一步解析 page_schema（如果非空）
                                PageSchema pageSchema = null;
                                String pageSchemaRaw = profileData.getPageSchema();
                                if (!TextUtils.isEmpty(pageSchemaRaw)) {
                                    pageSchema = gson.fromJson(pageSchemaRaw, PageSchema.class);
                                }

                                if (callback != null) {
                                    callback.onSuccess(profileData, pageSchema);
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "解析商户主页失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError("解析失败: " + e.getMessage());
                                }
                            }
                        },
                        error -> {
                            Log.e(TAG, "请求商户主页失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );
    }

    /**
     * 回调接口
     */
    public interface MerchantProfileCallback {
        /**
         * Called on the main thread. pageSchema may be null.
         */
        void onSuccess(MerchantProfileData data, PageSchema pageSchema);
        /**
         * Usually called on the main thread. For an empty user_uuid it is called synchronously on
         * the caller's thread.
         */
        void onError(String errMsg);
    }
}
