/*
 * Singleton that sends product requests through NetworkManager and turns the JSON replies into
 * ProductItem objects for callbacks. Each fetch method builds a parameter map and headers,
 * subscribes on the io scheduler and parses the reply on the main thread. A nonzero code, a parse
 * exception or a network error each end in the callback's onError, and success passes the parsed
 * data to onSuccess. The returned Disposable lets the caller cancel the request.
 */
package com.alrinex.jfim.userdetail;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tuikit.timcommon.network.HeadersUtil;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.userdetail.model.ProductItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友主页 HTTP 服务
 */
public class FriendHomepageService {

    private static final String TAG = "FriendHomepageService";
    /**
     * Created lazily by getInstance; the method is synchronized, so concurrent first calls share
     * one instance.
     */
    private static FriendHomepageService instance;
    private final Gson gson = new Gson();
    /**
     * Set by init; every request method calls init first when this is still null, so an explicit
     * init call is optional.
     */
    private NetworkManager networkManager;

    public static synchronized FriendHomepageService getInstance() {
        if (instance == null) {
            instance = new FriendHomepageService();
        }
        return instance;
    }

    private FriendHomepageService() {
    }

    public void init() {
        // Looks up NetworkManager only once; later calls keep the stored one.
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    public interface ProductListCallback {
        /**
         * Receives one page of products and whether another page exists.
         */
        void onSuccess(List<ProductItem> list, boolean hasMore);

        void onError(String errorMessage);
    }

    public interface ProductDetailCallback {
        void onSuccess(ProductItem product, String merchantUuid, int merchantId);

        void onError(String errorMessage);
    }

    /**
     * Requests one page of a user's products, optionally filtered by name. An empty or null user
     * uuid fails at once through onError and returns null without sending anything; a null keyword
     * is sent as an empty string.
     */
    public Disposable fetchProductList(String userUuid, int page, int pageSize, String keyword, ProductListCallback callback) {
        if (networkManager == null) init();

        if (TextUtils.isEmpty(userUuid)) {
            if (callback != null) callback.onError("user_uuid is empty");
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("user_uuid", userUuid);
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("name_keyword", keyword != null ? keyword : "");

        Map<String, String> headers = HeadersUtil.defaultHeaders("user_product_list");
        String url = "https://app.backend.example/app-user/merchant-products";

        return networkManager.postSingle(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseJson -> {
                    try {
                        JsonObject root = JsonParser.parseString(responseJson).getAsJsonObject();
                        // Any code other than 0 counts as an error; errMsg is used when present,
                        // and otherwise a generic message.
                        int code = root.get("code").getAsInt();
                        if (code != 0) {
                            if (callback != null) {
                                String msg = root.has("errMsg") ? root.get("errMsg").getAsString() : "Error";
                                callback.onError(msg);
                            }
                            return;
                        }

                        JsonObject data = root.getAsJsonObject("data");
                        JsonArray listArr = data.getAsJsonArray("list");
                        java.lang.reflect.Type listType = new TypeToken<List<ProductItem>>() {
                        }.getType();
                        List<ProductItem> list = gson.fromJson(listArr, listType);
                        // A null list array parses to null and is replaced by an empty list, so
                        // onSuccess never receives null.
                        if (list == null) list = new ArrayList<>();

                        // Without a page count, a single page is assumed
                        boolean hasMore = true;
                        JsonObject pageObj = data.getAsJsonObject("page");
                        // For example, page 2 with pagecount 3 leaves hasMore true, and page 3
                        // sets it to false. Without a page object the count is 1, so even page 1
                        // reports no more data.
                        int pageCount = pageObj != null && pageObj.has("pagecount")
                                ? pageObj.get("pagecount").getAsInt() : 1;
                        if (page >= pageCount) {
                            hasMore = false;
                        }

                        if (callback != null) callback.onSuccess(list, hasMore);

                    } catch (Exception e) {
                        // A missing code or data field throws here and is reported through onError
                        // with the exception's message.
                        Log.e(TAG, "Parse product list failed: " + e.getMessage());
                        if (callback != null) callback.onError(e.getMessage());
                    }
                }, error -> {
                    // Transport errors are logged and passed to onError with the throwable's
                    // message.
                    Log.e(TAG, "Fetch product list failed: " + error.getMessage());
                    if (callback != null) callback.onError(error.getMessage());
                });
    }

    public Disposable fetchProductDetail(int productId, ProductDetailCallback callback) {
        // Both detail methods share the operation header and the parsing, and they differ only in
        // the endpoint path.
        return getProductDetail(productId, "user_product_detail", "https://app.backend.example/app-user/merchant-product-detail", callback);
    }

    public Disposable fetchProductDetailMine(int productId, ProductDetailCallback callback) {
        // 云端接口：/app-user/merchant-product/detail
        return getProductDetail(productId, "user_product_detail", "https://app.backend.example/app-user/merchant-product/detail", callback);
    }

    /**
     * Posts the product id to the given path with headers for the given operation. On success the
     * reply's data holds the product object and the merchant's user uuid and user id.
     */
    private Disposable getProductDetail(int productId, String operation, String path, ProductDetailCallback callback) {
        if (networkManager == null) init();

        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);

        Map<String, String> headers = HeadersUtil.defaultHeaders(operation);
        String url = path;

        return networkManager.postSingle(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseJson -> {
                    try {
                        JsonObject root = JsonParser.parseString(responseJson).getAsJsonObject();
                        int code = root.get("code").getAsInt();
                        if (code != 0) {
                            if (callback != null) {
                                String msg = root.has("errMsg") ? root.get("errMsg").getAsString() : "Error";
                                callback.onError(msg);
                            }
                            return;
                        }

                        JsonObject data = root.getAsJsonObject("data");

                        JsonObject productJson = data.getAsJsonObject("product");
                        // Missing merchant fields fall back to an empty uuid and id 0 rather than
                        // failing the request.
                        String merchantUuid = data.has("user_uuid") ? data.get("user_uuid").getAsString() : "";
                        int merchantId = data.has("user_id") ? data.get("user_id").getAsInt() : 0;
                        // A missing product object parses to a null product, which is still passed
                        // to onSuccess.
                        ProductItem product = gson.fromJson(productJson, ProductItem.class);

                        if (callback != null) callback.onSuccess(product, merchantUuid, merchantId);

                    } catch (Exception e) {
                        Log.e(TAG, "Parse product detail failed: " + e.getMessage());
                        if (callback != null) callback.onError(e.getMessage());
                    }
                }, error -> {
                    // Network failures are logged and passed to onError with the throwable's
                    // message.
                    Log.e(TAG, "Fetch product detail failed: " + error.getMessage());
                    if (callback != null) callback.onError(error.getMessage());
                });
    }
}
