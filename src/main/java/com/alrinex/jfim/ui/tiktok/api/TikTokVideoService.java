/*
 * Fetches one page of the video feed. fetchVideoFeed posts a cursor-based request with JSON
 * headers, parseResponse builds the response object field by field from the raw JSON string, and
 * filterVideoItems narrows the page to entries that carry media_type 2. Missing or mistyped fields
 * fall back to defaults, so a successful parse always yields a non-null data object with a list.
 * The service is a lazily created singleton that shares one NetworkManager and one Gson across
 * calls. The next_cursor_id and next_cursor_time in data are the values a caller passes back to
 * request the following page.
 */
package com.alrinex.jfim.ui.tiktok.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.ui.tiktok.model.TikTokVideoItem;
import com.alrinex.jfim.ui.tiktok.model.TikTokVideoRequest;
import com.alrinex.jfim.ui.tiktok.model.TikTokVideoResponse;
import com.alrinex.jfim.utils.DemoLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TikTok Video API Service
 * 负责调用视频 feed 接口
 */
public class TikTokVideoService {
    private static final String TAG = "TikTokVideoService";
    private static final String FEED_URL = "https://api.videoapp.example/message/feed";
    
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile TikTokVideoService instance;
    private final NetworkManager networkManager;
    private final Gson gson;
    
    private TikTokVideoService() {
        networkManager = NetworkManager.getInstance();
        gson = new Gson();
    }
    
    public static TikTokVideoService getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (TikTokVideoService.class) {
                if (instance == null) {
                    instance = new TikTokVideoService();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取视频 feed 列表
     *
     * @param userId 用户 ID
     * @param nextCursorId 游标 ID
     * @param nextCursorTime 游标时间
     * @param pageSize 页大小
     * @param type type
     * @return RxJava Single
     */
    public Single<TikTokVideoResponse> fetchVideoFeed(
        int userId,
        long nextCursorId,
        long nextCursorTime,
        int pageSize,
        int type
    ) {
        TikTokVideoRequest request = new TikTokVideoRequest(
            userId,
            nextCursorId,
            nextCursorTime,
            pageSize,
            type
        );
        
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "video_list");
        
        DemoLog.i(TAG, "Requesting video feed: " + FEED_URL + ", userId=" + userId + ", cursorId=" + nextCursorId);
        
        // The request is subscribed on the IO scheduler, but observeOn comes before map, so
        // parsing, logging and filtering in map run on the Android main thread, and the result is
        // delivered there too.
        return networkManager.postSingle(FEED_URL, headers, request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(json -> {
                try {
                    DemoLog.i(TAG, "Video feed response: " + json);
                    TikTokVideoResponse response = parseResponse(json);
                    // getData() can be called without a null check because parseResponse sets data
                    // on every path that returns.
                    android.util.Log.e(TAG, "fetchVideoFeed:id " + response.getData().getNextCursorId());
                    android.util.Log.e(TAG, "fetchVideoFeed:time  " + response.getData().getNextCursorTime());
                    // 过滤 media_list，只保留 media_type=2（视频）的项
                    filterVideoItems(response);
                    return response;
                } catch (Exception e) {
                    DemoLog.e(TAG, "Parse error: " + e.getMessage(), e);
                    // Rethrowing after logging turns a parse failure, such as a body whose root is
                    // not a JSON object, into the Single's error signal instead of a partial
                    // response.
                    throw e;
                }
            });
    }
    
    /**
     * 解析响应
     */
    private TikTokVideoResponse parseResponse(String json) {
        // Throws if the body is not valid JSON or its root is not an object; that exception
        // reaches the catch in fetchVideoFeed's map.
        JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
        TikTokVideoResponse response = new TikTokVideoResponse();

        // 安全解析 code
        if (obj.has("code") && obj.get("code").isJsonPrimitive()) {
            try {
                // A primitive that is not numeric, for example "code":"abc", fails getAsInt and is
                // stored as 0. An absent or non-primitive code never calls setCode.
                response.setCode(obj.get("code").getAsInt());
            } catch (Exception e) {
                response.setCode(0);
            }
        }

        // 安全解析 errMsg
        if (obj.has("errMsg") && obj.get("errMsg").isJsonPrimitive()) {
            try {
                response.setErrMsg(obj.get("errMsg").getAsString());
            } catch (Exception e) {
                response.setErrMsg("");
            }
        }

        // 安全解析 data
        com.google.gson.JsonElement dataElement = obj.get("data");
        // Taken only when data is a JSON object. A data value that is missing, JSON null, an array
        // or a primitive goes to the else branch and gets empty defaults.
        if (dataElement != null && !dataElement.isJsonNull() && dataElement.isJsonObject()) {
            JsonObject dataObj = dataElement.getAsJsonObject();
            TikTokVideoResponse.TikTokVideoData data = new TikTokVideoResponse.TikTokVideoData();

            if (dataObj.has("list") && dataObj.get("list").isJsonArray()) {
                JsonArray listArray = dataObj.getAsJsonArray("list");
                List<TikTokVideoItem> items = new ArrayList<>();
                // Elements that are not objects, such as nulls, numbers or nested arrays, are
                // skipped, so the list can be shorter than the JSON array.
                for (com.google.gson.JsonElement element : listArray) {
                    if (element.isJsonObject()) {
                        TikTokVideoItem item = gson.fromJson(element, TikTokVideoItem.class);
                        items.add(item);
                    }
                }
                data.setList(items);
            } else {
                // 没有 list 或者不是数组，设置为空列表
                data.setList(Collections.emptyList());
            }

            // 安全解析 next_cursor_id
            if (dataObj.has("next_cursor_id") && dataObj.get("next_cursor_id").isJsonPrimitive()) {
                try {
                    // Same fallback as code: a non-numeric primitive becomes 0, and an absent
                    // cursor field is never set.
                    data.setNextCursorId(dataObj.get("next_cursor_id").getAsLong());
                } catch (Exception e) {
                    data.setNextCursorId(0);
                }
            }

            // 安全解析 next_cursor_time
            if (dataObj.has("next_cursor_time") && dataObj.get("next_cursor_time").isJsonPrimitive()) {
                try {
                    data.setNextCursorTime(dataObj.get("next_cursor_time").getAsLong());
                } catch (Exception e) {
                    data.setNextCursorTime(0);
                }
            }

            response.setData(data);
        } else {
            // data 字段不存在或为 null，设置默认值
            TikTokVideoResponse.TikTokVideoData data = new TikTokVideoResponse.TikTokVideoData();
            // Gives callers the same shape as a normal page: an empty list and both cursors at 0.
            data.setList(Collections.emptyList());
            data.setNextCursorId(0);
            data.setNextCursorTime(0);
            response.setData(data);
        }

        return response;
    }
    
    /**
     * 过滤视频项，只保留 media_type=2 的项
     */
    private void filterVideoItems(TikTokVideoResponse response) {
        if (response.getData() == null || response.getData().getList() == null) {
            return;
        }
        
        List<TikTokVideoItem> list = response.getData().getList();
        List<TikTokVideoItem> filteredList = new ArrayList<>();
        
        // An item is kept only if its media list holds at least one media_type 2 entry, and its
        // media list is then trimmed to those entries. For example, types [1, 2, 2] become [2, 2]
        // and the item stays, while [1, 3] or a null media list drops the item. Kept items are
        // modified in place and keep their order.
        for (TikTokVideoItem item : list) {
            // 检查 media_list 中是否有 media_type=2 的项
            if (item.getMediaList() != null) {
                for (com.alrinex.jfim.ui.tiktok.model.TikTokMediaItem media : item.getMediaList()) {
                    if (media.getMediaType() == 2) {
                        // 找到包含 media_type=2 的项，只保留 media_type=2 的媒体
                        List<com.alrinex.jfim.ui.tiktok.model.TikTokMediaItem> filteredMedia = new ArrayList<>();
                        for (com.alrinex.jfim.ui.tiktok.model.TikTokMediaItem m : item.getMediaList()) {
                            if (m.getMediaType() == 2) {
                                filteredMedia.add(m);
                            }
                        }
                        item.setMediaList(filteredMedia);
                        filteredList.add(item);
                        // Without the break, the outer loop would keep walking the old media list
                        // through its iterator and add the same item again for each further type-2
                        // entry.
                        break; // 找到一个就足够了
                    }
                }
            }
        }
        
        // The list is replaced with a new ArrayList rather than edited, so the immutable empty
        // list from parseResponse is never written to.
        response.getData().setList(filteredList);
        DemoLog.i(TAG, "Filtered video items: " + filteredList.size() + " from " + list.size());
    }
}
