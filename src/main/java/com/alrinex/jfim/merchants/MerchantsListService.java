/*
 * Calls the backend for the paged merchant list and for the current user's is-settled flag, and
 * turns each JSON reply into a callback. One shared instance holds the Gson parser and a network
 * manager that init fills lazily; both request methods call init themselves when it is needed.
 * Requests run on the RxJava io scheduler and every callback arrives on the Android main thread.
 * The returned Disposable lets the caller cancel before a callback arrives. A reply counts as
 * success only when its "code" field is 0; otherwise the "errMsg" text, or a generic message, goes
 * to onError.
 */
package com.alrinex.jfim.merchants;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.merchants.model.MerchantListItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户列表服务
 * 调用后端 API 获取商户列表
 */
public class MerchantsListService {

    private static final String TAG = "MerchantsListService";

    // API 地址
    private static final String MERCHANTS_LIST_API = "https://api.service.example/app-user/merchants-list-new";
    private static final String IS_SETTLED_API = "https://api.service.example/app-user/merchant/is-settled";

    /**
     * Created lazily in getInstance, which is synchronized so that concurrent first calls still
     * produce a single instance.
     */
    private static MerchantsListService instance;
    private final Gson gson = new Gson();
    /**
     * Null until init runs, then held by the shared instance.
     */
    private NetworkManager networkManager;

    private MerchantsListService() {
    }

    public static synchronized MerchantsListService getInstance() {
        if (instance == null) {
            instance = new MerchantsListService();
        }
        return instance;
    }

    /**
     * 初始化服务
     */
    public void init() {
        // Calling init more than once is harmless, because the manager is fetched only the first
        // time.
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    /**
     * 商户列表请求回调
     */
    public interface MerchantListCallback {
        void onSuccess(List<MerchantListItem> items, boolean hasMore);
        void onError(String errorMessage);
    }

    /**
     * 是否已入驻请求回调
     */
    public interface IsSettledCallback {
        void onSuccess(boolean isSettled);
        void onError(String errorMessage);
    }

    /**
     * 获取商户列表
     */
    public Disposable fetchMerchants(int page, int pageSize, String keyword, MerchantListCallback callback) {
        // Lets callers skip init; the list screen calls it anyway.
        if (networkManager == null) {
            init();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", pageSize);
        // A blank or whitespace-only keyword is left out entirely rather than sent as an empty
        // filter. The list screen passes null, so it never sends a keyword.
        if (keyword != null && !keyword.trim().isEmpty()) {
            params.put("keyword", keyword.trim());
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "business_list");

        // Parsing runs inside the success handler on the main thread, so a parse failure is caught
        // there and reported through onError just like a network failure. e.getMessage() may be
        // null, in which case the list screen falls back to its own failure text.
        return networkManager.postSingle(MERCHANTS_LIST_API, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                MerchantListResult result = parseResponse(response, page);
                                if (callback != null) {
                                    callback.onSuccess(result.items, result.hasMore);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Parse merchant list failed: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        },
                        error -> {
                            Log.e(TAG, "Fetch merchant list failed: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );
    }

    /**
     * 解析响应
     */
    private MerchantListResult parseResponse(String response, int requestPage) {
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();

        // A missing "code" is treated as -1, so a reply without one fails instead of being
        // accepted.
        int code = json.has("code") ? json.get("code").getAsInt() : -1;
        if (code != 0) {
            String message = json.has("errMsg") ? json.get("errMsg").getAsString() : "Server error";
            throw new IllegalStateException(message);
        }

        JsonObject data = json.getAsJsonObject("data");
        // A missing "data" or "list" produces an empty page rather than an error.
        JsonArray listArray = data != null ? data.getAsJsonArray("list") : null;
        Type listType = new TypeToken<List<MerchantListItem>>() {}.getType();
        List<MerchantListItem> items = listArray != null ? gson.fromJson(listArray, listType) : new ArrayList<>();
        // Guards against Gson returning null, so callers always receive a list.
        if (items == null) {
            items = new ArrayList<>();
        }

        JsonObject pageInfo = data != null ? data.getAsJsonObject("page") : null;
        // Without a page count, the requested page is taken as the last one. Example: page 2 with
        // pagecount 5 gives hasMore true; page 5 with pagecount 5, or no page block at all, gives
        // false.
        int pageCount = pageInfo != null && pageInfo.has("pagecount")
                ? pageInfo.get("pagecount").getAsInt()
                : requestPage;
        boolean hasMore = requestPage < pageCount;

        return new MerchantListResult(items, hasMore);
    }

    /**
     * 检查是否已入驻
     */
    public Disposable checkIsSettled(IsSettledCallback callback) {
        if (networkManager == null) {
            init();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "business_list");

        // 请求体为空 Map
        return networkManager.postSingle(IS_SETTLED_API, headers, new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                Log.e(TAG, "checkIsSettled: " + response);
                                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                                
                                // Unlike fetchMerchants, a non-zero code here goes straight to
                                // onError instead of being thrown, and the handler returns before
                                // reading data.
                                int code = json.has("code") ? json.get("code").getAsInt() : -1;
                                if (code != 0) {
                                    String message = json.has("errMsg") ? json.get("errMsg").getAsString() : "Server error";
                                    if (callback != null) {
                                        callback.onError(message);
                                    }
                                    return;
                                }

                                JsonObject data = json.getAsJsonObject("data");
                                // A missing data object or a missing flag counts as false. A value
                                // that Gson can't read as a boolean throws and ends up in onError.
                                boolean isSettled = data != null && data.has("is_settled") && data.get("is_settled").getAsBoolean();
                                
                                if (callback != null) {
                                    callback.onSuccess(isSettled);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "Parse is-settled response failed: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        },
                        error -> {
                            Log.e(TAG, "Check is-settled failed: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );
    }

    /**
     * 分页结果内部类
     */
    private static class MerchantListResult {
        /**
         * Immutable pair that carries the parsed rows and the more-pages flag from parseResponse
         * to the callback.
         */
        final List<MerchantListItem> items;
        final boolean hasMore;

        MerchantListResult(List<MerchantListItem> items, boolean hasMore) {
            this.items = items;
            this.hasMore = hasMore;
        }
    }
}
