/*
 * Holds a single shared client for the merchant endpoints: fetching the merchant list, fetching
 * one merchant's detail, and posting profile updates. init() must run first, because every request
 * method checks the shared NetworkManager field and reports an error instead of sending when it is
 * unset. Each request posts JSON headers plus a per-screen "x-page-name" value, runs the network
 * call on the RxJava IO scheduler, and switches back to the Android main thread. The response is
 * then parsed and delivered to exactly one of the caller's onSuccess or onError methods. The
 * returned Disposable lets the caller cancel that delivery.
 */
package com.alrinex.jfim.business;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.business.model.MerchantInfo;
import com.alrinex.jfim.utils.DemoLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户列表数据服务
 */
public class MerchantService {
    private static final String TAG = "MerchantService";
    /**
     * Created lazily by getInstance() and kept for the life of the process, so the list URL
     * override and network manager set on it are seen by every caller.
     */
    private static MerchantService instance;
    
    private final Gson gson = new Gson();
    /**
     * Stays null until init() runs; all three request methods test it first.
     */
    private NetworkManager networkManager;
    /**
     * Optional override for the list endpoint only. It is read at request time, so a change
     * affects the next fetchMerchantList call.
     */
    private String customMerchantListUrl;

    private MerchantService() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized MerchantService getInstance() {
        if (instance == null) {
            instance = new MerchantService();
        }
        return instance;
    }

    /**
     * Idempotent: later calls keep the manager obtained on the first call.
     */
    public void init() {
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    /**
     * 请求商户列表（POST请求）
     *
     * @param callback 回调接口
     * @return Disposable用于管理请求生命周期
     */
    public Disposable fetchMerchantList(MerchantListCallback callback) {
        // Without init() the callback gets an error synchronously and the method returns null, so
        // callers must null-check the Disposable before disposing it.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        String url;
        // Both null and "" count as unset, so setting either restores the built-in endpoint.
        if (TextUtils.isEmpty(customMerchantListUrl)) {
            url = "https://api.demo-im.example/app-user/merchants-list";
        } else {
            url = customMerchantListUrl;
        }
        
        // 请求体为空的JSON对象
        Map<String, Object> requestBody = new HashMap<>();
        
        // 请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "business_list");
        
        DemoLog.i(TAG, "请求商户列表: " + url);
        
        // Because of observeOn, both callback branches run on the main thread and may touch views
        // directly.
        return networkManager.postSingle(url, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    // Parsing happens inside the success branch, so a malformed body or a non-zero
                    // server code reaches the caller through onError rather than as an uncaught
                    // exception.
                    try {
                        List<MerchantInfo> merchantList = parseMerchantList(response);
                        if (callback != null) {
                            callback.onSuccess(merchantList);
                        }
                    } catch (Exception e) {
                        DemoLog.e(TAG, "商户列表解析失败: " + e.getMessage());
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                },
                throwable -> {
                    DemoLog.e(TAG, "商户列表请求失败: " + throwable.getMessage());
                    if (callback != null) {
                        callback.onError(throwable.getMessage());
                    }
                }
            );
    }

    /**
     * 解析商户列表响应
     * 根据服务端API返回的data字段为数组结构
     */
    private List<MerchantInfo> parseMerchantList(String jsonResponse) {
        List<MerchantInfo> merchantList = new ArrayList<>();
        try {
            // Throws if the body is not a JSON object; the outer catch turns this into
            // IllegalStateException carrying the parser's message.
            JsonObject rootObject = JsonParser.parseString(jsonResponse).getAsJsonObject();
            
            // 检查响应码
            int code = rootObject.get("code").getAsInt();
            // A missing "code" field makes get() return null and getAsInt() throw, which also ends
            // in the outer catch. A non-zero code uses the server's errMsg, or "Server error" when
            // errMsg is absent.
            if (code != 0) {
                String errMsg = rootObject.has("errMsg") ? rootObject.get("errMsg").getAsString() : "Server error";
                throw new IllegalStateException(errMsg);
            }
            
            // 解析data数组
            JsonArray dataArray = rootObject.getAsJsonArray("data");
            // An absent "data" key yields an empty list instead of an error; an empty array also
            // maps to an empty list through Gson.
            if (dataArray == null) {
                return merchantList;
            }
            
            // 将JsonArray转换为MerchantInfo列表
            Type listType = new TypeToken<List<MerchantInfo>>(){}.getType();
            merchantList = gson.fromJson(dataArray, listType);
            
        } catch (Exception e) {
            // Rewraps every failure, including the code check above, keeping only the message
            // text, so onError receives the server's errMsg unchanged.
            throw new IllegalStateException(e.getMessage());
        }
        return merchantList;
    }

    /**
     * 请求商户详情信息
     *
     * @param uuid 商户UUID
     * @param callback 回调接口
     * @return Disposable用于管理请求生命周期
     */
    public Disposable fetchMerchantDetail(String uuid, MerchantDetailCallback callback) {
        // Same two guards as the list call. Each failure reports through the callback and returns
        // null without sending a request.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        if (TextUtils.isEmpty(uuid)) {
            if (callback != null) {
                callback.onError("商户UUID不能为空");
            }
            return null;
        }

        String url = "https://api.demo-im.example/app-user/get-user-detail";
        
        // 请求体
        Map<String, Object> requestBody = new HashMap<>();
        // The UUID is the only body field; the server selects the merchant by it.
        requestBody.put("uuid", uuid);
        
        // 请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "business_detail");

        DemoLog.i(TAG, "请求商户详情: " + url + ", uuid: " + uuid);

        return networkManager.postSingle(url, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                // A successful parse always yields a non-null MerchantInfo, since
                                // a missing data object throws instead.
                                MerchantInfo merchantInfo = parseMerchantDetail(response);
                                if (callback != null) {
                                    callback.onSuccess(merchantInfo);
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "商户详情解析失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        },
                        throwable -> {
                            DemoLog.e(TAG, "商户详情请求失败: " + throwable.getMessage());
                            if (callback != null) {
                                callback.onError(throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * 解析商户详情响应
     */
    private MerchantInfo parseMerchantDetail(String jsonResponse) {
        try {
            // Unlike the list parser, every failure here is reported with the prefix "解析商户详情失败: ".
            // For example, a server errMsg "not found" reaches onError as "解析商户详情失败: not found".
            JsonObject rootObject = JsonParser.parseString(jsonResponse).getAsJsonObject();
            
            // 检查响应码
            int code = rootObject.get("code").getAsInt();
            if (code != 0) {
                String errMsg = rootObject.has("errMsg") ? rootObject.get("errMsg").getAsString() : "Server error";
                throw new IllegalStateException(errMsg);
            }
            
            // 解析data对象
            JsonObject dataObject = rootObject.getAsJsonObject("data");
            // A missing "data" key is an error here, whereas the list parser treats it as empty.
            if (dataObject == null) {
                throw new IllegalStateException("响应数据为空");
            }
            
            // 将JsonObject转换为MerchantInfo对象
            return gson.fromJson(dataObject, MerchantInfo.class);
            
        } catch (Exception e) {
            throw new IllegalStateException("解析商户详情失败: " + e.getMessage());
        }
    }

    /**
     * 更新商户信息
     *
     * @param uuid 商户UUID
     * @param merchantInfo 商户信息对象
     * @param logoPath Logo文件（可选）
     * @param callback 回调接口
     * @return Disposable用于管理请求生命周期
     */
    public Disposable updateMerchantInfo(String uuid, MerchantInfo merchantInfo, 
            String logoPath, UpdateMerchantCallback callback) {
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        if (TextUtils.isEmpty(uuid)) {
            if (callback != null) {
                callback.onError("商户UUID不能为空");
            }
            return null;
        }

        String url = "https://api.demo-im.example/app-user/update-user-profile";
        
        // 构建请求体
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("uuid", uuid);
        
        // 构建merchant_info对象
        Map<String, Object> merchantInfoMap = new HashMap<>();
        // Only non-empty fields are sent. A field set to "" or null is left out, so this call
        // cannot clear a value on the server; it can only set new ones.
        if (merchantInfo != null) {
            if (!TextUtils.isEmpty(merchantInfo.getCompanyName())) {
                merchantInfoMap.put("company_name", merchantInfo.getCompanyName());
            }
            if (!TextUtils.isEmpty(merchantInfo.getBusinessScope())) {
                merchantInfoMap.put("business_scope", merchantInfo.getBusinessScope());
            }
            if (!TextUtils.isEmpty(merchantInfo.getContactName())) {
                merchantInfoMap.put("contact_name", merchantInfo.getContactName());
            }
            if (!TextUtils.isEmpty(merchantInfo.getContactPosition())) {
                merchantInfoMap.put("contact_position", merchantInfo.getContactPosition());
            }
            if (!TextUtils.isEmpty(merchantInfo.getCompanyIntroduction())) {
                merchantInfoMap.put("company_introduction", merchantInfo.getCompanyIntroduction());
            }
        }
        
        // 如果提供了logo，添加到请求中
        if (logoPath != null) {
            merchantInfoMap.put("company_logo_file", logoPath);
        }
        
        // Always present, even as an empty object when neither merchantInfo nor logoPath supplies
        // anything.
        requestBody.put("merchant_info", merchantInfoMap);
        
        // 请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "business_edit");

        DemoLog.i(TAG, "更新商户信息: " + url + ", uuid: " + uuid);

        return networkManager.postSingle(url, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                // The reply is checked inline rather than parsed into a model,
                                // because only the code and message matter.
                                JsonObject rootObject = JsonParser.parseString(response).getAsJsonObject();
                                
                                int code = rootObject.get("code").getAsInt();
                                // On success the server's errMsg, when present, becomes the
                                // success message; otherwise "操作成功" is passed to onSuccess.
                                if (code == 0) {
                                    // 成功
                                    String message = "操作成功";
                                    if (rootObject.has("errMsg")) {
                                        message = rootObject.get("errMsg").getAsString();
                                    }
                                    DemoLog.i(TAG, "更新商户信息成功: " + message);
                                    if (callback != null) {
                                        callback.onSuccess(message);
                                    }
                                } else {
                                    // 失败
                                    String errMsg = "更新失败";
                                    if (rootObject.has("errMsg")) {
                                        errMsg = rootObject.get("errMsg").getAsString();
                                    }
                                    DemoLog.e(TAG, "更新商户信息失败: code=" + code + ", " + errMsg);
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                // Malformed JSON or a missing "code" ends here, with the prefix
                                // "解析响应失败: " added to the exception message.
                                DemoLog.e(TAG, "更新商户信息响应解析失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError("解析响应失败: " + e.getMessage());
                                }
                            }
                        },
                        throwable -> {
                            DemoLog.e(TAG, "更新商户信息请求失败: " + throwable.getMessage());
                            if (callback != null) {
                                callback.onError(throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * 设置自定义商户列表接口地址
     */
    public void setCustomMerchantListUrl(String url) {
        // Passing null or "" reverts fetchMerchantList to the default endpoint.
        this.customMerchantListUrl = url;
    }

    /**
     * 商户列表请求回调
     */
    public interface MerchantListCallback {
        /**
         * Receives a non-null list, which may be empty when the server sends no data.
         */
        void onSuccess(List<MerchantInfo> merchantList);
        /**
         * The message may be null when the underlying exception had none.
         */
        void onError(String errorMsg);
    }

    /**
     * 商户详情请求回调
     */
    public interface MerchantDetailCallback {
        void onSuccess(MerchantInfo merchantInfo);
        void onError(String errorMsg);
    }

    /**
     * 更新商户信息回调
     */
    public interface UpdateMerchantCallback {
        /**
         * Receives the server's message or the default success text.
         */
        void onSuccess(String message);
        void onError(String errorMsg);
    }
}
