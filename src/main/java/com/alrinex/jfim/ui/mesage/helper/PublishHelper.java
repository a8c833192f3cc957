/*
 * Sends a publish request as JSON to a fixed POST endpoint and turns the reply into either a
 * success, carrying a message ID and status, or a failure text for a caller-supplied callback.
 * Each instance keeps at most one pending subscription in currentDisposable: publish cancels any
 * earlier one before subscribing, and both result handlers clear the field. The request runs on
 * the RxJava io scheduler, and results are delivered on the Android main thread. Two static
 * helpers build the PublishRequest media and tag sub-lists.
 */
package com.alrinex.jfim.ui.mesage.helper;

import android.util.Log;

import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.ui.mesage.model.MediaItem;
import com.alrinex.jfim.ui.mesage.model.PublishRequest;
import com.alrinex.jfim.ui.mesage.model.PublishResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publish 助手类，负责消息发布接口调用。
 * 封装与发布接口的交互逻辑，
 * 包括请求构造、发送以及响应解析。
 */
public class PublishHelper {

    private static final String TAG = "PublishHelper";
    // 发布消息的 POST 接口地址
    public static final String PUBLISH_URL = "https://app.example/message/create";

    /**
     * Singleton fetched once in the constructor; publish schedules and subscribes to the result of
     * its postSingle call.
     */
    private final NetworkManager networkManager;
    private final Gson gson = new Gson();
    /**
     * Holds the subscription of the request in flight, or null when there is none. It is written
     * in publish and cancel on the caller's thread, and cleared in the result handlers on the main
     * thread.
     */
    private Disposable currentDisposable;

    /**
     * 构造函数，初始化网络管理器 NetworkManager 实例。
     */
    public PublishHelper() {
        networkManager = NetworkManager.getInstance();
    }

    /**
     * 执行发布消息的网络请求。
     *
     * @param pageName 当前页面名称，用于标识请求来源
     * @param request  PublishRequest 对象，包含要发布的消息的所有数据
     * @param callback PublishCallback 回调接口，用于接收发布结果（成功或失败）
     */
    public void publish(String pageName, PublishRequest request, PublishCallback callback) {
        // 1. 准备请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // The page name travels as a custom request header rather than inside the JSON body.
        headers.put("x-page-name", pageName); // 在 Header 中添加页面标识

        // request must not be null, since it is read here for logging. The cancel call below
        // disposes any earlier request before the new subscription is made, so a superseded
        // request's handlers do not run.
        Log.d(TAG, "开始发布消息，user_id: " + request.getUserId() + ", type: " + request.getType());

        // 2. 发送请求（先释放之前的订阅）
        cancel();

        // 3. 使用传入的 PublishRequest 对象作为请求体
        currentDisposable = networkManager.postSingle(PUBLISH_URL, headers, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (String responseJson) -> {
                            // Runs on the main thread because of observeOn.
                            Log.d(TAG, "发布接口响应: " + responseJson);
                            // Cleared first, so a later cancel() finds nothing left to dispose
                            // once this request has completed.
                            currentDisposable = null;
                            // Business success needs code 0 and a non-null data object. A body
                            // that Gson parses to null, such as an empty string, goes to the
                            // failure branch with the fixed fallback message.
                            try {
                                // 1. 解析 JSON 字符串为 PublishResponse 对象
                                PublishResponse response = gson.fromJson(responseJson, PublishResponse.class);
                                // 2. 根据响应对象中的 Code 字段判断业务是否成功
                                if (response != null && response.getCode() == 0 && response.getData() != null) {
                                    int messageId = response.getData().getMessageId();
                                    int status = response.getData().getStatus();
                                    if (callback != null) {
                                        // 业务成功，返回 messageId 和状态
                                        callback.onSuccess(messageId, status);
                                    }
                                } else {
                                    // 业务失败
                                    String errMsg = response != null ? response.getErrMsg() : "发布失败";
                                    Log.e(TAG, "发布失败: " + errMsg);
                                    if (callback != null) {
                                        callback.onFailure(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                // 解析 JSON 异常
                                Log.e(TAG, "解析发布响应失败", e);
                                // Catches JSON parse errors, and also any exception thrown from
                                // the callback's onSuccess or onFailure inside the try, and
                                // reports them as a failure carrying the exception message.
                                if (callback != null) {
                                    callback.onFailure("解析响应失败: " + e.getMessage());
                                }
                            }
                        },
                        (Throwable throwable) -> {
                            // Network and transport errors arrive here. The throwable's message is
                            // used when it is present, otherwise a fixed fallback text.
                            Log.e(TAG, "发布接口调用失败", throwable);
                            currentDisposable = null;
                            if (callback != null) {
                                callback.onFailure(throwable.getMessage() != null ? throwable.getMessage() : "网络请求失败");
                            }
                        }
                );
    }

    /**
     * 取消当前正在执行的网络请求（如果存在）。
     */
    public void cancel() {
        // Does nothing when no request is pending or it was already disposed; otherwise disposing
        // stops both result handlers from running.
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
            currentDisposable = null;
        }
    }

    /**
     * 构建媒体文件列表的静态工具方法。
     *
     * @param mediaItems 原始的媒体项列表（MediaItem）。
     * @return 经过处理和过滤后，可用于发布请求的媒体数据列表。
     */
    public static List<PublishRequest.MediaData> buildMediaList(List<MediaItem> mediaItems) {
        // Always returns a new non-null list, which is empty for null or empty input.
        List<PublishRequest.MediaData> mediaDataList = new ArrayList<>();
        if (mediaItems == null || mediaItems.isEmpty()) {
            return mediaDataList;
        }

        // sort counts only the items that are kept, starting at 1, so skipped items leave no gaps:
        // for items [uploaded, failed, uploaded], the two kept entries get sort 1 and 2.
        int sort = 1;
        for (MediaItem item : mediaItems) {
            // 必须是上传成功且URL有效的项目才纳入发布数据
            if (item.isUploadSuccess && item.serverUrl != null && !item.serverUrl.isEmpty()) {
                PublishRequest.MediaData mediaData = new PublishRequest.MediaData();
                // Uses the public int media_type set by the constructor, not the boxed mediaType
                // field.
                mediaData.setMediaType(item.media_type);
                mediaData.setUrl(item.serverUrl);
                // 如果没有封面 URL，则使用空字符串
                mediaData.setCoverUrl(item.thumbnailServerUrl != null ? item.thumbnailServerUrl : "");
                mediaData.setSort(sort++);

                // Width and height are copied only when set; otherwise MediaData keeps its own
                // default for them.
                if (item.getWidth() != null) {
                    mediaData.setWidth(item.getWidth());
                }
                if (item.getHeight() != null) {
                    mediaData.setHeight(item.getHeight());
                }
                mediaDataList.add(mediaData);
            }
        }
        return mediaDataList;
    }

    /**
     * 构建标签列表的静态工具方法。
     * <p>
     * 将用户选择的标签名称列表转换为服务器接口所需的 *国际化* 标签数据结构。
     *
     * @param tagNamesCn 中文标签名称列表。
     * @param tagNamesRu 俄语标签名称列表。
     * @param tagNamesEn 英文标签名称列表。
     * @return 经过组装后，用于发布请求的国际化标签数据列表。
     */
    public static List<PublishRequest.TagData> buildTagList(List<String> tagNamesCn, List<String> tagNamesRu, List<String> tagNamesEn) {
        // Pairs names by index across the three language lists, so position i in each list is
        // taken as the same tag.
        List<PublishRequest.TagData> tagDataList = new ArrayList<>();

        // 防止列表为空导致错误
        if (tagNamesCn == null) tagNamesCn = new ArrayList<>();
        if (tagNamesRu == null) tagNamesRu = new ArrayList<>();
        if (tagNamesEn == null) tagNamesEn = new ArrayList<>();

        // 取最大标签数作为遍历基准
        int maxCount = Math.max(tagNamesCn.size(), Math.max(tagNamesRu.size(), tagNamesEn.size()));

        // maxCount is the size of the longest list; for example, cn with 3 names, ru with 2 and en
        // with 0 gives 3 passes, and index 2 gets only a "cn" entry.
        for (int i = 0; i < maxCount; i++) {
            PublishRequest.TagData tagData = new PublishRequest.TagData();
            Map<String, String> namesI18n = new HashMap<>();

            // A language is added only when the index exists in that list and the name there is
            // non-null and non-empty.
            if (i < tagNamesCn.size() && tagNamesCn.get(i) != null && !tagNamesCn.get(i).isEmpty()) {
                namesI18n.put("cn", tagNamesCn.get(i));
            }
            if (i < tagNamesRu.size() && tagNamesRu.get(i) != null && !tagNamesRu.get(i).isEmpty()) {
                namesI18n.put("ru", tagNamesRu.get(i));
            }
            if (i < tagNamesEn.size() && tagNamesEn.get(i) != null && !tagNamesEn.get(i).isEmpty()) {
                namesI18n.put("en", tagNamesEn.get(i));
            }

            // 只有当包含至少一种语言标签名称时才添加
            if (!namesI18n.isEmpty()) {
                // An index with no usable name in any language is dropped, so the output can be
                // shorter than maxCount and no longer lines up with the input positions.
                tagData.setNamesI18n(namesI18n);
                tagDataList.add(tagData);
            }
        }

        return tagDataList;
    }

    /**
     * 发布消息的回调接口，用于异步接收网络请求的结果。
     */
    public interface PublishCallback {
        /**
         * 消息发布成功时的回调。
         *
         * @param messageId 成功发布后获得的服务器消息 ID
         * @param status    服务器返回的消息状态
         */
        void onSuccess(int messageId, int status);

        /**
         * 消息发布失败（包括网络错误或业务错误）时的回调。
         *
         * @param errMsg 错误描述信息
         */
        void onFailure(String errMsg);
    }
}
