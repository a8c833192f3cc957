/*
 * Wraps the merchant-profile backend calls: starting generation, polling its status, saving a
 * draft, submitting and fetching block types. Each request method builds a parameter map and goes
 * through post, which adds JSON headers, runs NetworkManager.postSingle on the io scheduler and
 * hands the body to a ResponseHandler on the main thread. Handlers parse through parseResponse,
 * which requires code 0, and parseData, which also requires a data object. Any exception they
 * throw, and any transport error, reaches the callback's onError with its message. The class is a
 * lazily created singleton, and post calls init itself if no NetworkManager has been obtained yet.
 */
package com.alrinex.jfim.merchants;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.merchants.model.BlockTypeItem;
import com.alrinex.jfim.merchants.model.BlockTypesResponse;
import com.alrinex.jfim.merchants.model.MerchantGenerateStartResult;
import com.alrinex.jfim.merchants.model.MerchantGenerateStatus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantsCreateService {

    private static final String TAG = "MerchantsCreateService";

    private final Gson gson = new Gson();
    private NetworkManager networkManager;

    /**
     * Created on first use by the synchronized getInstance.
     */
    private static MerchantsCreateService instance;

    private MerchantsCreateService() {
    }

    public static synchronized MerchantsCreateService getInstance() {
        if (instance == null) {
            instance = new MerchantsCreateService();
        }
        return instance;
    }

    /**
     * Repeat calls keep the existing manager.
     */
    public void init() {
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    public Disposable generate(List<String> fileUrls, List<String> imageUrls, String textContent,
            GenerateStartCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("file_urls", fileUrls);
        params.put("image_urls", imageUrls);
        // A null text is sent as an empty string, while the URL lists are sent as given.
        params.put("text_content", textContent == null ? "" : textContent);
        return post("https://app.example/app-user/merchant-profile/generate", params, responseJson -> {
            // parseData throws on a non-zero code or a missing data object; post catches that and
            // calls onError instead of onSuccess.
            MerchantGenerateStartResult result = parseData(responseJson, MerchantGenerateStartResult.class);
            if (callback != null) {
                callback.onSuccess(result);
            }
        }, callback);
    }

    public Disposable fetchStatus(String taskId, GenerateStatusCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        return post("https://app.example/app-user/merchant-profile/generate-status", params, responseJson -> {
            MerchantGenerateStatus status = parseData(responseJson, MerchantGenerateStatus.class);
            if (callback != null) {
                callback.onSuccess(status);
            }
        }, callback);
    }

    public Disposable saveDraft(String blocksJson, SimpleCallback callback) {
        return postBlocks("https://app.example/app-user/merchant-profile/save-draft", blocksJson, callback);
    }

    public Disposable submit(String blocksJson, SimpleCallback callback) {
        return postBlocks("https://app.example/app-user/merchant-profile/submit", blocksJson, callback);
    }

    /**
     * Unlike the String overload, which wraps its argument as blocks_json, this one sends the
     * caller's map unchanged.
     */
    public Disposable submit(Map<String, Object> params, SimpleCallback callback) {
        return postSubmit("https://app.example/app-user/merchant-profile/submit", params, callback);
    }

    public Disposable fetchBlockTypes(BlockTypesCallback callback) {
        return post("https://app.example/app-user/profile/block-types", new HashMap<>(), responseJson -> {
            BlockTypesResponse response = parseData(responseJson, BlockTypesResponse.class);
            if (callback != null) {
                // A null response gives the callback a null list, so callers must handle null.
                List<BlockTypeItem> items = response != null ? response.getItems() : null;
                callback.onSuccess(items);
            }
        }, callback);
    }

    private Disposable postBlocks(String url, String blocksJson, SimpleCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("blocks_json", blocksJson);
        return postSubmit(url, params, callback);
    }

    private Disposable postSubmit(String url, Map<String, Object> params, SimpleCallback callback) {
        return post(url, params, responseJson -> {
            JsonObject data = parseResponse(responseJson).getAsJsonObject("data");
            // A data.success of false turns a code-0 reply into an error. A missing data object or
            // success field counts as success, because this path does not go through parseData.
            if (data != null && data.has("success") && !data.get("success").getAsBoolean()) {
                throw new IllegalStateException("操作失败");
            }
            if (callback != null) {
                callback.onSuccess();
            }
        }, callback);
    }

    private Disposable post(String url, Map<String, Object> params, ResponseHandler handler,
            ErrorCallback callback) {
        // This lets requests work even when init was never called.
        if (networkManager == null) {
            init();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // The same x-page-name header is sent with every request from this class.
        headers.put("x-page-name", "business_edit");

        return networkManager.postSingle(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseJson -> {
                    // The callback's onSuccess runs inside the handler, so an exception thrown
                    // from it is also caught and reported through onError.
                    try {
                        handler.handle(responseJson);
                    } catch (Exception e) {
                        Log.e(TAG, "Parse response failed: " + e.getMessage());
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                }, throwable -> {
                    Log.e(TAG, "Request failed: " + throwable.getMessage());
                    if (callback != null) {
                        callback.onError(throwable.getMessage());
                    }
                });
    }

    private <T> T parseData(String responseJson, Class<T> clazz) {
        JsonObject dataObj = parseResponse(responseJson).getAsJsonObject("data");
        if (dataObj == null) {
            throw new IllegalStateException("响应数据为空");
        }
        return gson.fromJson(dataObj, clazz);
    }

    private JsonObject parseResponse(String responseJson) {
        JsonObject root = JsonParser.parseString(responseJson).getAsJsonObject();
        // A reply succeeds only when code is present and equals 0. For example, code 401 with
        // errMsg "x" throws "x", and a missing errMsg throws "Server error".
        if (root.has("code") && root.get("code").getAsInt() == 0) {
            return root;
        }
        String errMsg = getString(root.get("errMsg"));
        throw new IllegalStateException(TextUtils.isEmpty(errMsg) ? "Server error" : errMsg);
    }

    private String getString(JsonElement element) {
        // A missing or JSON-null field becomes an empty string, which triggers the default message
        // in parseResponse.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * Lets handlers throw checked exceptions, which post catches and routes to onError.
     */
    private interface ResponseHandler {
        void handle(String responseJson) throws Exception;
    }

    /**
     * Every callback type extends this, so post can report failures the same way for each request.
     */
    public interface ErrorCallback {
        void onError(String message);
    }

    public interface SimpleCallback extends ErrorCallback {
        void onSuccess();
    }

    public interface GenerateStartCallback extends ErrorCallback {
        void onSuccess(MerchantGenerateStartResult result);
    }

    public interface GenerateStatusCallback extends ErrorCallback {
        void onSuccess(MerchantGenerateStatus status);
    }

    public interface BlockTypesCallback extends ErrorCallback {
        void onSuccess(List<BlockTypeItem> items);
    }
}
