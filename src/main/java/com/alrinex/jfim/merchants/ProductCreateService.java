/*
 * Sends the three steps of creating a merchant product to the server and hands the parsed results
 * back through callbacks: starting generation from uploaded files, images and text; polling a
 * generation task's status; and submitting the final fields. Each public call builds a parameter
 * map and goes through post. post runs the request on an IO thread, delivers on the Android main
 * thread, and routes both network failures and parse failures to onError. All responses share one
 * envelope: parseResponse requires a code of 0, and parseData maps the data object onto a model
 * class with Gson.
 */
package com.alrinex.jfim.merchants;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.merchants.model.ProductGenerateStartResult;
import com.alrinex.jfim.merchants.model.ProductGenerateStatus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductCreateService {
    private static final String TAG = "ProductCreateService";

    /**
     * Base of every result callback, so post can report failures the same way whatever the success
     * type.
     */
    public interface ErrorCallback {
        void onError(String message);
    }

    public interface GenerateStartCallback extends ErrorCallback {
        void onSuccess(ProductGenerateStartResult result);
    }

    public interface GenerateStatusCallback extends ErrorCallback {
        void onSuccess(ProductGenerateStatus status);
    }

    public interface SubmitCallback extends ErrorCallback {
        void onSuccess(int productId);
    }

    /**
     * Runs on the main thread with the raw body; anything it throws, including the error raised by
     * parseResponse for a non-zero code, is caught in post and turned into an onError call.
     */
    private interface ResponseHandler {
        void handle(String responseBody) throws Exception;
    }

    private static ProductCreateService instance;

    private NetworkManager networkManager;
    private final Gson gson = new Gson();

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ProductCreateService getInstance() {
        if (instance == null) {
            instance = new ProductCreateService();
        }
        return instance;
    }

    private ProductCreateService() {
    }

    /**
     * Optional before use, since post calls it whenever the manager is still null; calling it
     * again keeps the existing manager.
     */
    public void init() {
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    /**
     * Returns the subscription so the caller can dispose it; a null textContent is sent as an
     * empty string, while null lists go into the map unchanged.
     */
    public Disposable generate(List<String> fileUrls, List<String> imageUrls, String textContent,
                               GenerateStartCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("file_urls", fileUrls);
        params.put("image_urls", imageUrls);
        params.put("text_content", textContent == null ? "" : textContent);
        return post("https://api.shop.example/app-user/merchant-product/generate", params,
                responseBody -> {
                    ProductGenerateStartResult result = parseData(responseBody, ProductGenerateStartResult.class);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }, callback);
    }

    /**
     * Makes one request per call; any repeated polling is left to the caller.
     */
    public Disposable fetchStatus(String taskId, GenerateStatusCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        return post("https://api.shop.example/app-user/merchant-product/generate-status", params,
                responseBody -> {
                    ProductGenerateStatus status = parseData(responseBody, ProductGenerateStatus.class);
                    if (callback != null) {
                        callback.onSuccess(status);
                    }
                }, callback);
    }

    public Disposable submit(Map<String, Object> params, SubmitCallback callback) {
        return post("https://api.shop.example/app-user/merchant-product/submit", params,
                responseBody -> {
                    JsonObject root = parseResponse(responseBody);
                    JsonObject data = root.getAsJsonObject("data");
                    // A response whose data lacks product_id still reports success, with 0 as the
                    // id; a product_id that is not a number throws and is reported through onError
                    // instead.
                    int productId = data != null && data.has("product_id") ? data.get("product_id").getAsInt() : 0;
                    if (callback != null) {
                        callback.onSuccess(productId);
                    }
                }, callback);
    }

    /**
     * Every request carries JSON content and accept headers plus a fixed page-name header; with a
     * null errorCallback, failures are only logged.
     */
    private Disposable post(String url, Map<String, Object> params, ResponseHandler handler,
                            ErrorCallback errorCallback) {
        if (networkManager == null) {
            init();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "business_edit");
        return networkManager.postSingle(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    try {
                        handler.handle(responseBody);
                    } catch (Exception e) {
                        Log.e(TAG, "Parse response failed: " + e.getMessage());
                        if (errorCallback != null) {
                            errorCallback.onError(e.getMessage());
                        }
                    }
                }, throwable -> {
                    Log.e(TAG, "Request failed: " + throwable.getMessage());
                    if (errorCallback != null) {
                        errorCallback.onError(throwable.getMessage());
                    }
                });
    }

    private <T> T parseData(String responseBody, Class<T> clazz) {
        JsonObject root = parseResponse(responseBody);
        JsonObject data = root.getAsJsonObject("data");
        // Without a data object the call fails, so a code-0 response never yields a null model.
        if (data == null) {
            throw new IllegalStateException("响应数据为空");
        }
        return gson.fromJson(data, clazz);
    }

    private JsonObject parseResponse(String responseBody) {
        JsonObject root = JsonParser.parseString(responseBody).getAsJsonObject();
        // A missing code fails like any non-zero code. The server's errMsg becomes the error text,
        // or Server error when errMsg is absent, null or empty; for example, code 1001 with errMsg
        // bad throws with the message bad.
        if (!root.has("code") || root.get("code").getAsInt() != 0) {
            String errMsg = getString(root.get("errMsg"));
            throw new IllegalStateException(TextUtils.isEmpty(errMsg) ? "Server error" : errMsg);
        }
        return root;
    }

    /**
     * Maps both an absent field and a JSON null to an empty string.
     */
    private String getString(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
