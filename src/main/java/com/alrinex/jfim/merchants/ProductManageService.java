/*
 * Sends merchant product requests (list, detail, update, delete, status change) through a shared
 * network manager and turns each JSON reply into a typed callback. Every public call builds a
 * parameter map and hands post a handler. post runs the request off the main thread, delivers the
 * body on the main thread, and sends both handler exceptions and request failures to the
 * callback's onError. Handlers first call parseResponse, which throws unless the reply's code is
 * 0, so a server error reaches onError like any other failure. The lazily created singleton holds
 * the network manager, which post fetches on first use if init was not called.
 */
package com.alrinex.jfim.merchants;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tuikit.timcommon.network.HeadersUtil;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.userdetail.model.ProductItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductManageService {
    private static final String TAG = "ProductManageService";
    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still share one instance.
     */
    private static ProductManageService instance;
    private final Gson gson = new Gson();
    /**
     * Set by init; post calls init itself while this is still null, so calling init up front is
     * optional.
     */
    private NetworkManager networkManager;

    private ProductManageService() {
    }

    public static synchronized ProductManageService getInstance() {
        if (instance == null) {
            instance = new ProductManageService();
        }
        return instance;
    }

    public void init() {
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    public Disposable fetchProductList(int status, int page, int pageSize, ProductListCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("status", status);
        return post("https://app.shop.example/app-user/merchant-product/list", params, body -> {
            JsonObject data = parseResponse(body).getAsJsonObject("data");
            JsonArray listArr = data == null ? null : data.getAsJsonArray("list");
            // TypeToken keeps the generic element type, so Gson builds ProductItem objects instead
            // of untyped maps.
            Type listType = new TypeToken<List<ProductItem>>() {
            }.getType();
            List<ProductItem> items = listArr == null ? new ArrayList<>() : gson.fromJson(listArr, listType);
            if (items == null) {
                items = new ArrayList<>();
            }
            JsonObject pageObj = data == null ? null : data.getAsJsonObject("page");
            // With no page info the total falls back to the requested page, which makes hasNext
            // false; e.g. page 2 with pagecount 5 gives true, and page 5 with pagecount 5 gives
            // false.
            int totalPages = pageObj != null && pageObj.has("pagecount") ? pageObj.get("pagecount").getAsInt() : page;
            boolean hasNext = page < totalPages;
            if (callback != null) {
                callback.onSuccess(items, hasNext);
            }
        }, callback);
    }

    public Disposable fetchProductDetail(int productId, ProductDetailCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        return post("https://app.shop.example/app-user/merchant-product/detail", params, body -> {
            JsonObject data = parseResponse(body).getAsJsonObject("data");
            JsonObject product = data == null ? null : data.getAsJsonObject("product");
            // A missing product is thrown rather than passed on as null; post catches it and
            // reports the message through onError.
            if (product == null) {
                throw new IllegalStateException("Product data is empty");
            }
            ProductItem item = gson.fromJson(product, ProductItem.class);
            if (callback != null) {
                callback.onSuccess(item);
            }
        }, callback);
    }

    /**
     * params is sent as given, so the caller supplies the product id and the changed fields.
     */
    public Disposable updateProduct(Map<String, Object> params, SimpleCallback callback) {
        return postSimple("https://app.shop.example/app-user/merchant-product/update", params, callback);
    }

    public Disposable deleteProduct(int productId, SimpleCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        return postSimple("https://app.shop.example/app-user/merchant-product/delete", params, callback);
    }

    public Disposable setProductStatus(int productId, int status, SimpleCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("status", status);
        return postSimple("https://app.shop.example/app-user/merchant-product/set-status", params, callback);
    }

    private Disposable postSimple(String url, Map<String, Object> params, SimpleCallback callback) {
        return post(url, params, body -> {
            // Called only for its check of the code field; the returned object is not needed.
            parseResponse(body);
            if (callback != null) {
                callback.onSuccess();
            }
        }, callback);
    }

    private Disposable post(String url, Map<String, Object> params, ResponseHandler handler, ErrorCallback callback) {
        if (networkManager == null) {
            init();
        }
        Map headers = HeadersUtil.defaultHeaders("business_edit");
        // The request runs on the IO scheduler and the result arrives on the main thread, so
        // callbacks may touch views; disposing the returned Disposable drops the callback.
        return networkManager.postSingle(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    // Any exception from the handler, including parse failures and a nonzero code,
                    // is reported through onError instead of reaching the subscriber's error path.
                    try {
                        handler.handle(body);
                    } catch (Exception e) {
                        Log.e(TAG, "Parse response failed: " + e.getMessage());
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                }, e -> {
                    Log.e(TAG, "Request failed: " + e.getMessage());
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                });
    }

    private JsonObject parseResponse(String body) {
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        // Success only when code exists and equals 0; otherwise errMsg becomes the exception
        // message, or "Server error" when errMsg is absent, null or empty. A body that is not a
        // JSON object also throws here.
        if (!root.has("code") || root.get("code").getAsInt() != 0) {
            String msg = getString(root.get("errMsg"));
            throw new IllegalStateException(TextUtils.isEmpty(msg) ? "Server error" : msg);
        }
        return root;
    }

    private String getString(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * Shared failure path; the three success callbacks extend it so post can report errors for any
     * of them.
     */
    public interface ErrorCallback {
        void onError(String message);
    }

    public interface ProductListCallback extends ErrorCallback {
        void onSuccess(List<ProductItem> list, boolean hasNext);
    }

    public interface ProductDetailCallback extends ErrorCallback {
        void onSuccess(ProductItem item);
    }

    public interface SimpleCallback extends ErrorCallback {
        void onSuccess();
    }

    private interface ResponseHandler {
        void handle(String body) throws Exception;
    }
}
