/*
 * Wraps the message-center HTTP API: message lists, message detail, likes, comments, notifications
 * and deletion. Every public request method first checks that init has stored a NetworkManager,
 * then checks its own inputs. If a check fails it reports onError on the caller's thread and
 * returns null. Otherwise it builds a JSON body map and headers, posts through
 * NetworkManager.postSingle on the io scheduler, and hands the outcome to a callback on the
 * Android main thread. List responses go through parseMessageList or parseNotificationList, which
 * turn code, data.list and data.page into a page result with a hasMore flag, while action
 * endpoints only check for code 0. The single shared instance holds the NetworkManager, one Gson
 * and an optional override for the message list URL, and several methods read the signed-in user's
 * id from UserInfo.
 */
package com.alrinex.jfim.ui.mesage;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.mesage.model.CommentItem;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageCenterPageResult;
import com.alrinex.jfim.ui.mesage.model.NotificationItem;
import com.alrinex.jfim.ui.mesage.model.NotificationPageResult;
import com.alrinex.jfim.utils.DemoLog;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心服务
 */
public class MessageCenterService {
    private static final String TAG = "MessageCenterService";

    /**
     * Used by both message-list overloads, but only while customMessageListUrl is null or empty; a
     * non-empty override replaces it.
     */
    private static final String DEFAULT_MESSAGE_LIST_URL = "https://api.service.example/message/friends";
    /**
     * Shared by fetchUserMessageList and fetchFriendMessageList. What tells the two requests apart
     * is the body key (user_id versus user_uuid) and the x-page-name header, not the URL, and both
     * responses go through parseMessageList.
     */
    private static final String DEFAULT_MESSAGE_USER_LIST_URL = "https://api.service.example/message/user-list";
    private static final String DEFAULT_MESSAGE_DETAIL_URL = "https://api.service.example/message/detail";
    /**
     * Related-messages endpoint. Its response has the same data.list and data.page shape as the
     * message lists, so it is parsed by parseMessageList with the request's limit standing in for
     * the page size.
     */
    private static final String DEFAULT_MESSAGE_RELATED_URL = "https://api.service.example/message/target-user-list";
    /**
     * Like and unlike take the same body, user_id plus message_id, and are judged by the same code
     * check, so the two constants are the only difference between likeMessage and unlikeMessage.
     */
    private static final String LIKE_URL = "https://api.service.example/message/like";
    private static final String UNLIKE_URL = "https://api.service.example/message/unlike";
    private static final String COMMENT_CREATE_URL = "https://api.service.example/message/comment/create";
    private static final String COMMENT_LIST_URL = "https://api.service.example/message/comment/list";
    /**
     * deleteComments posts here with the id under comment_id rather than message_id.
     */
    private static final String COMMENT_DELETE_URL = "https://api.service.example/message/comment/delete";
    private static final String NOTIFICATION_LIST_URL = "https://api.service.example/message/notification/list";
    private static final String NOTIFICATION_READ_URL = "https://api.service.example/message/notification/read";
    /**
     * Unlike the single-read endpoint, which takes a list of ids, this one takes the user id and a
     * notification type.
     */
    private static final String NOTIFICATION_READ_ALL_URL = "https://api.service.example/message/notification/read-all";
    private static final String DELETE_MESSAGE_URL = "https://api.service.example/message/delete";

    /**
     * Assigned only inside getInstance under the class lock, so every caller shares one instance
     * and the state below.
     */
    private static MessageCenterService instance;

    /**
     * Stays null until init runs. Each request method tests it first and, while it is null,
     * reports NetworkManager未初始化 and returns null without sending anything.
     */
    private NetworkManager networkManager;
    /**
     * One Gson is reused for every typed conversion of list and item JSON into model objects,
     * across all the parsers and callbacks here.
     */
    private final Gson gson = new Gson();

    /**
     * Optional override for the message list endpoint. Both message-list overloads test it with
     * TextUtils.isEmpty, so both null and "" fall back to DEFAULT_MESSAGE_LIST_URL.
     */
    private String customMessageListUrl;

    /**
     * Private so that getInstance is the only way to obtain the service.
     */
    private MessageCenterService() {
    }

    /**
     * synchronized makes the null test and the creation one atomic step, so two threads calling at
     * the same moment cannot end up with two instances.
     */
    public static synchronized MessageCenterService getInstance() {
        if (instance == null) {
            instance = new MessageCenterService();
        }
        return instance;
    }

    /**
     * Must run before any request, otherwise each request fails at once. Calling it again keeps
     * the first NetworkManager, so repeated calls from several entry points do not replace it.
     */
    public void init() {
        if (networkManager == null) {
            networkManager = NetworkManager.getInstance();
        }
    }

    /**
     * 请求消息中心列表
     *
     * @param type         为1时请求指定用户的消息列表，否则请求消息中心列表
     * @param friendUserUuid 用户UUID（type为1时使用）
     * @param pageNo       页码
     * @param pageSize     每页条数
     * @param callback     回调
     * @return Disposable
     */
    public Disposable fetchMessageList(
                                       int type,
                                       String friendUserUuid,
                                       int pageNo,
                                       int pageSize,
                                       MessageListCallback callback) {
        // Only type 1 uses friendUserUuid. It is sent as user_uuid and status is fixed at 1. Any
        // other type ignores friendUserUuid and loads the list for the signed-in user from UserInfo.
        if (type == 1) {
            // This path goes to fetchFriendMessageList, which does not read the UserInfo id, so it
            // can post even when no signed-in id is loaded.
            return fetchFriendMessageList(friendUserUuid, pageNo, pageSize, 1, callback);
        } else {
            // Delegates to the overload without is_visible, so no visibility field is sent on this
            // path.
            return fetchMessageList(pageNo, pageSize, callback);
        }

    }


    /**
     * Loads one page of the signed-in user's message list. Failures found before the request (no
     * NetworkManager, bad paging, no user id) call onError synchronously on the calling thread and
     * return null, so callers must cope with a null Disposable; later results arrive on the main
     * thread.
     */
    public Disposable fetchMessageList(
            int pageNo,
            int pageSize,
            MessageListCallback callback) {
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }
        // Pages are counted from 1. A call such as (0, 20) or (1, 0) reports 分页参数错误 and no request
        // is made.
        if (pageNo <= 0 || pageSize <= 0) {
            if (callback != null) {
                callback.onError("分页参数错误");
            }
            return null;
        }

        // TextUtils.isEmpty treats null and "" the same, so either value leaves the default list
        // endpoint in use.
        String finalUrl = TextUtils.isEmpty(customMessageListUrl) ? DEFAULT_MESSAGE_LIST_URL : customMessageListUrl;
        // The user id comes from login state, not from the caller. A value of 0 or below means no
        // user is loaded, and the request is abandoned with a prompt to sign in again.
        int userId = UserInfo.getInstance().getMain_id();

        if (userId <= 0) {
            if (callback != null) {
                callback.onError("用户ID无效，请重新登录");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        // Body keys use the server's snake_case names; page is the caller's 1-based pageNo, passed
        // through unchanged.
        paramsMap.put("user_id", userId);
        paramsMap.put("page", pageNo);
        paramsMap.put("page_size", pageSize);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // x-page-name tags the request with the calling screen; this overload sends the fixed
        // value message_list whatever screen calls it.
        headers.put("x-page-name", "message_list");

        DemoLog.i(TAG, "请求消息中心列表: " + finalUrl + ", pageNo=" + pageNo + ", pageSize=" + pageSize);

        // postSingle yields one response string. subscribeOn(io) moves the network work off the
        // caller's thread, and observeOn(mainThread) delivers both branches where UI can be
        // touched. Disposing the returned Disposable stops any callback that has not run yet.
        return networkManager.postSingle(finalUrl, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                // pageSize is passed on so that hasMore can still be judged from
                                // the item count when the response carries no usable page block.
                                MessageCenterPageResult result = parseMessageList(response, pageSize);
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } catch (Exception e) {
                                // Both a non-zero server code (carrying errMsg or Server error)
                                // and malformed JSON reach this catch as IllegalStateException, so
                                // the callback receives either the server's text or the parse
                                // message.
                                DemoLog.e(TAG, "消息中心列表解析失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        },
                        error -> {
                            // Errors emitted by the postSingle Single arrive here instead of the
                            // success branch. The message passed on is the throwable's own and can
                            // be null.
                            DemoLog.e(TAG, "消息中心列表请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * Same flow and checks as the three-argument overload, plus an is_visible body field.
     */
    public Disposable fetchMessageList(
            int pageNo,
            int pageSize,
            int is_visible,
            MessageListCallback callback) {
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }
        if (pageNo <= 0 || pageSize <= 0) {
            if (callback != null) {
                callback.onError("分页参数错误");
            }
            return null;
        }

        String finalUrl = TextUtils.isEmpty(customMessageListUrl) ? DEFAULT_MESSAGE_LIST_URL : customMessageListUrl;
        int userId = UserInfo.getInstance().getMain_id();

        if (userId <= 0) {
            if (callback != null) {
                callback.onError("用户ID无效，请重新登录");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("page", pageNo);
        paramsMap.put("page_size", pageSize);
        // is_visible is forwarded exactly as given, with no range check; the meaning of its values
        // is left to the server.
        paramsMap.put("is_visible", is_visible);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "message_list");

        DemoLog.i(TAG, "请求消息中心列表: " + finalUrl + ", pageNo=" + pageNo + ", pageSize=" + pageSize + ", isVisible=" + is_visible);

        return networkManager.postSingle(finalUrl, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                MessageCenterPageResult result = parseMessageList(response, pageSize);
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "消息中心列表解析失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "消息中心列表请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * Lists the signed-in user's messages from the user-list endpoint, filtered by status. Unlike
     * the message-list overloads, the caller chooses the x-page-name value, and the URL is fixed,
     * so customMessageListUrl has no effect here.
     */
    public Disposable fetchUserMessageList(String pageName,
                                           int pageNo,
                                           int pageSize,
                                           int status,
                                           MessageListCallback callback) {
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }
        if (pageNo <= 0 || pageSize <= 0) {
            if (callback != null) {
                callback.onError("分页参数错误");
            }
            return null;
        }

        // Same login-state rule as the list overloads: a user id of 0 or below aborts before any
        // request.
        int userId = UserInfo.getInstance().getMain_id();

        if (userId <= 0) {
            if (callback != null) {
                callback.onError("用户ID无效，请重新登录");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("page", pageNo);
        paramsMap.put("page_size", pageSize);
        // status is sent untouched. fetchMessageList with type 1 reaches the sibling method below
        // with status fixed at 1.
        paramsMap.put("status", status);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // The header takes the caller's pageName as given, so different screens can share this
        // request while still being told apart.
        headers.put("x-page-name", pageName);

        DemoLog.i(TAG, "请求用户消息列表: " + DEFAULT_MESSAGE_USER_LIST_URL + ", pageNo=" + pageNo + ", pageSize=" + pageSize + ", status=" + status);


        return networkManager.postSingle(DEFAULT_MESSAGE_USER_LIST_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                MessageCenterPageResult result = parseMessageList(response, pageSize);
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "用户消息列表解析失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "用户消息列表请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * Lists another user's messages on the same endpoint, keyed by the caller's UUID string
     * instead of the signed-in id. It never reads UserInfo and does not check friendUserId, so a
     * null or empty UUID is posted as it is.
     */
    public Disposable fetchFriendMessageList(String friendUserId,
                                             int pageNo,
                                             int pageSize,
                                             int status,
                                             MessageListCallback callback) {
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }
        if (pageNo <= 0 || pageSize <= 0) {
            if (callback != null) {
                callback.onError("分页参数错误");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        // user_uuid takes the place of the user_id key used by fetchUserMessageList; apart from
        // this key and the header, the two bodies have the same fields.
        paramsMap.put("user_uuid", friendUserId);
        paramsMap.put("page", pageNo);
        paramsMap.put("page_size", pageSize);
        paramsMap.put("status", status);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // Fixed page name for this request, unlike fetchUserMessageList, which takes it from the
        // caller.
        headers.put("x-page-name", "message_list_user");

        DemoLog.i(TAG, "请求用户消息列表: " + DEFAULT_MESSAGE_USER_LIST_URL + ", pageNo=" + pageNo + ", pageSize=" + pageSize + ", status=" + status);


        return networkManager.postSingle(DEFAULT_MESSAGE_USER_LIST_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                MessageCenterPageResult result = parseMessageList(response, pageSize);
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "用户消息列表解析失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "用户消息列表请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * Turns a list response into a MessageCenterPageResult. A missing or non-numeric code counts
     * as success, and a numeric non-zero code throws with errMsg or Server error. data that is
     * missing or not an object gives an empty list with hasMore false. Every failure leaves as
     * IllegalStateException carrying only the message.
     */
    private MessageCenterPageResult parseMessageList(String json, int pageSize) {
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            boolean isSuccess = true;
            // Only a primitive code is read. If getAsInt fails on text that is not a number, the
            // exception is ignored and isSuccess stays true, so such a response is parsed as data.
            if (root.has("code") && root.get("code").isJsonPrimitive()) {
                try {
                    isSuccess = root.get("code").getAsInt() == 0;
                } catch (Exception ignore) {
                }
            }
            if (!isSuccess) {
                String msg = "Server error";
                // errMsg is read only when it is a primitive; otherwise, or if reading fails, the
                // generic Server error text is kept.
                if (root.has("errMsg") && root.get("errMsg").isJsonPrimitive()) {
                    try {
                        msg = root.get("errMsg").getAsString();
                    } catch (Exception ignore) {
                    }
                }
                // Thrown here and caught by the outer catch at the end, which rewraps it with the
                // same message, so the callback still sees the server's errMsg.
                throw new IllegalStateException(msg);
            }
            com.alrinex.jfim.ui.mesage.model.MessageCenterPageResult result = new com.alrinex.jfim.ui.mesage.model.MessageCenterPageResult();
            com.google.gson.JsonElement data = root.get("data");
            
            // 检查data是否存在且不为null
            if (data == null || data.isJsonNull()) {
                // An empty list instead of null lets callers call getList without a null check.
                // Collections.emptyList is immutable, so callers cannot add items to it.
                result.setList(java.util.Collections.emptyList());
                result.setHasMore(false);
                return result;
            }
            
            // data that exists but is not an object, for example an array or a string, is handled
            // exactly like missing data.
            com.google.gson.JsonObject dataObj = data.isJsonObject() ? data.getAsJsonObject() : null;
            if (dataObj == null) {
                result.setList(java.util.Collections.emptyList());
                result.setHasMore(false);
                return result;
            }
            
            // 解析list字段
            com.google.gson.JsonArray listArr = null;
            if (dataObj.has("list") && dataObj.get("list").isJsonArray()) {
                listArr = dataObj.getAsJsonArray("list");
            }
            // A list key that is missing or is not an array gives an empty list. Otherwise Gson
            // maps each element to a MessageCenterItem using the model's own field mapping.
            if (listArr != null) {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds MessageCenterItem objects rather than generic maps.
                java.lang.reflect.Type t = new com.google.gson.reflect.TypeToken<java.util.List<com.alrinex.jfim.ui.mesage.model.MessageCenterItem>>() {
                }.getType();
                java.util.List<com.alrinex.jfim.ui.mesage.model.MessageCenterItem> list = gson.fromJson(listArr, t);
                result.setList(list);
            } else {
                result.setList(java.util.Collections.emptyList());
            }
            
            // 解析page字段（分页信息）
            com.google.gson.JsonObject pageObj = null;
            if (dataObj.has("page") && dataObj.get("page").isJsonObject()) {
                pageObj = dataObj.getAsJsonObject("page");
            }
            
            // -1 marks a value the response did not supply or that could not be read as an int.
            // The checks below copy only values that pass, so absent fields leave whatever the
            // result object holds by default.
            int rowcount = -1;
            int page = -1;
            int pagecount = -1;
            if (pageObj != null) {
                // 解析rowcount（总数）
                if (pageObj.has("rowcount") && pageObj.get("rowcount").isJsonPrimitive()) {
                    try {
                        // Each field is read on its own, so a bad rowcount does not stop page or
                        // pagecount from being read.
                        rowcount = pageObj.get("rowcount").getAsInt();
                    } catch (Exception e) {
                        // ignore
                    }
                }
                // 解析page（当前页）
                if (pageObj.has("page") && pageObj.get("page").isJsonPrimitive()) {
                    try {
                        page = pageObj.get("page").getAsInt();
                    } catch (Exception e) {
                        // ignore
                    }
                }
                // 解析pagecount（总页数）
                if (pageObj.has("pagecount") && pageObj.get("pagecount").isJsonPrimitive()) {
                    try {
                        pagecount = pageObj.get("pagecount").getAsInt();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            
            // 设置分页信息
            if (rowcount >= 0) {
                // A total of 0 is valid and is kept (rowcount >= 0), whereas page and pagecount
                // must be at least 1 to be copied.
                result.setTotal(rowcount);
            }
            if (page > 0) {
                result.setPage(page);
            }
            if (pagecount > 0) {
                // These two values decide hasMore when both are present. For example, page 2 with
                // pagecount 5 gives true, and page 5 with pagecount 5 gives false.
                result.setPageCount(pagecount);
            }
            
            // 判断是否有更多数据：如果当前页小于总页数，则需要加载下一页
            // 或者当前页返回的数量不少于pageSize，也认为可能有更多数据
            if (page > 0 && pagecount > 0) {
                // 使用分页信息判断
                result.setHasMore(page < pagecount);
            } else {
                // 使用数量判断：如果返回的数量不少于pageSize，假设有更多
                java.util.List<com.alrinex.jfim.ui.mesage.model.MessageCenterItem> list = result.getList();
                // Fallback when page or pagecount is missing. With pageSize 20, a list of 20 gives
                // true and 13 gives false, so a full last page reports true and the next request
                // returns short. For related messages pageSize is the limit, so a limit of 0 makes
                // this true for any list, even an empty one.
                result.setHasMore(list != null && list.size() >= pageSize);
            }
            
            return result;
        } catch (Exception e) {
            // Any exception lands here, including invalid JSON or a root that is not an object,
            // and becomes an IllegalStateException with the original message. The original
            // exception is not attached as the cause.
            throw new IllegalStateException(e.getMessage());
        }
    }


    /**
     * 请求消息详情（包含完整响应）
     *
     * @param userId      用户ID
     * @param messageId   消息ID
     * @param callback    回调
     */
    public Disposable fetchMessageDetailWithResponse(

            int userId,
            long messageId,
            MessageDetailWithResponseCallback callback) {

        // Loads one message. On success the callback receives both the parsed item and the raw
        // response string, so data.comments can be read from the same body through
        // parseCommentsFromDetail without a second request.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        // Here the user id is the caller's argument, not the UserInfo value. Either id at 0 or
        // below reports 参数错误 before any request.
        if (userId <= 0 || messageId <= 0) {
            if (callback != null) {
                callback.onError("参数错误");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("message_id", messageId);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // Fixed header value; deleteMessage and deleteComments send the same page name.
        headers.put("x-page-name", "message_detail");

        DemoLog.i(TAG, "请求消息详情: " + DEFAULT_MESSAGE_DETAIL_URL + ", userId=" + userId + ", messageId=" + messageId);

        return networkManager.postSingle(DEFAULT_MESSAGE_DETAIL_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                // 解析响应JSON，获取message字段
                                MessageCenterItem detail = parseMessageDetail(response);
                                if (callback != null) {
                                    // The raw response goes out unchanged next to the parsed item.
                                    // If parsing fails, onError runs instead and the raw body is
                                    // not delivered.
                                    callback.onSuccess(detail, response);
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "消息详情解析失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "消息详情请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 解析消息详情响应，从data.message字段提取消息数据
     * 兼容两种response格式：data.message 或 根级别message
     */
    private MessageCenterItem parseMessageDetail(String json) {
        // Uses the same code rule as parseMessageList: a missing or non-numeric code is success,
        // and a numeric non-zero code throws with errMsg or Server error.
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            Log.e(TAG, "parseMessageDetailddd: " +root.toString() );
            boolean isSuccess = true;
            if (root.has("code") && root.get("code").isJsonPrimitive()) {
                try {
                    isSuccess = root.get("code").getAsInt() == 0;
                } catch (Exception ignore) {
                }
            }
            if (!isSuccess) {
                String msg = "Server error";
                if (root.has("errMsg") && root.get("errMsg").isJsonPrimitive()) {
                    try {
                        msg = root.get("errMsg").getAsString();
                    } catch (Exception ignore) {
                    }
                }
                throw new IllegalStateException(msg);
            }

            // 尝试多种方式获取message对象
            com.google.gson.JsonElement data = root.get("data");
            JsonObject messageObj = null;
            com.google.gson.JsonElement messageElement = null;

            // 方式1: 检查data.message
            Log.d(TAG, "data字段存在: " + (data != null));
            // data.message is looked up only when data is a non-null object. Any other shape of
            // data goes straight to the root lookup below.
            if (data != null && !data.isJsonNull()) {
                if (data.isJsonObject()) {
                    JsonObject dataObj = data.getAsJsonObject();
                    Log.d(TAG, "data是JsonObject，尝试获取message字段");

                    messageElement = dataObj.get("message");
                    Log.d(TAG, "从data.message获取message: " + (messageElement != null));
                }
            }

            // 方式2: 检查根级别的message字段
            if (messageElement == null || messageElement.isJsonNull()) {
                // Also reached when data.message exists but is JSON null, so a body like
                // {"data":{"message":null},"message":{...}} still uses the root object.
                Log.d(TAG, "data.message不存在，尝试从根级别获取message");
                messageElement = root.get("message");
                Log.d(TAG, "从根级别获取message: " + (messageElement != null));
            }

            // 两处都没有message时视为数据为空
            if (messageElement == null || messageElement.isJsonNull()) {
                // Neither place held a value, so the request counts as failed with 消息数据为空 rather
                // than returning an empty item.
                Log.e(TAG, "message字段不存在，响应内容: " + root.toString());
                throw new IllegalStateException("消息数据为空");
            }

            // 解析为JsonObject
            if (messageElement.isJsonObject()) {
                messageObj = messageElement.getAsJsonObject();

            }

            // A message that is present but not an object, as in {"code":0,"message":"ok"}, fails
            // here with 消息数据格式错误.
            if (messageObj == null) {
                Log.e(TAG, "message字段格式错误，不是JsonObject: " + messageElement.toString());
                throw new IllegalStateException("消息数据格式错误");
            }

            // When message_id is present it must be numeric. Otherwise getAsLong throws here, and
            // the outer catch turns the whole parse into an error.
            Log.d(TAG, "成功解析message对象，message_id: " + (messageObj.has("message_id") ? messageObj.get("message_id").getAsLong() : "无"));
            // Gson fills the item from the object's keys. Keys the model does not declare are
            // ignored, and missing keys leave the fields as construction left them.
            return gson.fromJson(messageObj, MessageCenterItem.class);
        } catch (Exception e) {
            // Rewraps every failure, including the IllegalStateExceptions thrown above, with the
            // same message and without the cause.
            throw new IllegalStateException(e.getMessage());
        }
    }


    /**
     * 解析评论列表从消息详情响应
     */
    public List<CommentItem> parseCommentsFromDetail(String json) {
        // Does not throw to its caller. A non-zero code, missing or non-object data, a missing
        // comments array and any parse exception all yield an empty immutable list, so a failure
        // looks the same as a message without comments.
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            boolean isSuccess = true;
            if (root.has("code") && root.get("code").isJsonPrimitive()) {
                try {
                    isSuccess = root.get("code").getAsInt() == 0;
                } catch (Exception ignore) {
                }
            }
            if (!isSuccess) {
                // Unlike parseMessageDetail, a numeric non-zero code is not turned into an error
                // here; it simply yields no comments.
                return Collections.emptyList();
            }

            com.google.gson.JsonElement data = root.get("data");
            if (data == null || data.isJsonNull() || !data.isJsonObject()) {
                return Collections.emptyList();
            }

            JsonObject dataObj = data.getAsJsonObject();
            JsonArray commentsArr = null;
            if (dataObj.has("comments") && dataObj.get("comments").isJsonArray()) {
                commentsArr = dataObj.getAsJsonArray("comments");
            }

            if (commentsArr != null) {
                // TypeToken keeps List<CommentItem> at runtime so each array element is built as a
                // CommentItem.
                Type t = new TypeToken<List<CommentItem>>() {
                }.getType();
                return gson.fromJson(commentsArr, t);
            }

            return Collections.emptyList();
        } catch (Exception e) {
            DemoLog.e(TAG, "解析评论列表失败: " + e.getMessage());
            // Parse exceptions are logged and then swallowed, so the only trace of them is the log
            // line.
            return Collections.emptyList();
        }
    }

    /**
     * 请求相关消息
     *
     * @param pageName         页面名称
     * @param targetUserId     目标用户ID
     * @param excludeMessageId 排除的消息ID
     * @param limit            限制数量
     * @param callback         回调
     */
    public Disposable fetchRelatedMessages(
            String pageName,
            long targetUserId,
            long excludeMessageId,
            int limit,
            MessageListCallback callback) {
        // Posts a target user id together with a message id to exclude and a limit. Only
        // targetUserId is validated, so excludeMessageId and limit go out as given, including 0 or
        // negative values.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        if (targetUserId <= 0) {
            if (callback != null) {
                callback.onError("参数错误");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("target_user_id", targetUserId);
        paramsMap.put("exclude_message_id", excludeMessageId);
        paramsMap.put("limit", limit);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        DemoLog.i(TAG, "请求相关消息: " + DEFAULT_MESSAGE_RELATED_URL + ", targetUserId=" + targetUserId + ", excludeMessageId=" + excludeMessageId);

        return networkManager.postSingle(DEFAULT_MESSAGE_RELATED_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                // limit stands in for pageSize, which matters only in
                                // parseMessageList's count-based fallback when no usable page
                                // block is returned.
                                MessageCenterPageResult result = parseMessageList(response, limit);
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "相关消息解析失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "相关消息请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 点赞消息
     *
     * @param pageName   页面名称
     * @param userId     用户ID
     * @param messageId  消息ID
     * @param callback   回调
     */
    public Disposable likeMessage(
            String pageName,
            int userId,
            long messageId,
            LikeCallback callback) {
        // likeMessage and unlikeMessage share their checks, body, response handling and callback
        // type; only the URL and the default error texts differ. The callback learns only whether
        // code was 0, and nothing else from the body.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        if (userId <= 0 || messageId <= 0) {
            if (callback != null) {
                callback.onError("参数错误");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("message_id", messageId);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        DemoLog.i(TAG, "点赞请求: " + LIKE_URL + ", userId=" + userId + ", messageId=" + messageId);

        return networkManager.postSingle(LIKE_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                                // Stricter than the list parsers: a response without code counts
                                // as failure. A code that is not a number makes getAsInt throw,
                                // which ends in the 解析响应失败 branch below.
                                boolean isSuccess = root.has("code") && root.get("code").getAsInt() == 0;
                                if (isSuccess) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    // errMsg is read with getAsString without a type check, so an
                                    // errMsg that is JSON null or an object throws and is reported
                                    // through the catch below instead.
                                    String errMsg = root.has("errMsg") ? root.get("errMsg").getAsString() : "点赞失败";
                                    DemoLog.e(TAG, "点赞失败: " + errMsg);
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "解析点赞响应失败: " + e.getMessage());
                                if (callback != null) {
                                    // Parse failures get the 解析响应失败 prefix, so they can be told
                                    // apart from server errMsg text, which is passed through bare.
                                    callback.onError("解析响应失败: " + e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "点赞请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 取消点赞消息
     *
     * @param pageName   页面名称
     * @param userId     用户ID
     * @param messageId  消息ID
     * @param callback   回调
     */
    public Disposable unlikeMessage(
            String pageName,
            int userId,
            long messageId,
            LikeCallback callback) {
        // Same checks, body and response rules as likeMessage, posted to the unlike endpoint, with
        // 取消点赞失败 as the default text when errMsg is missing.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        if (userId <= 0 || messageId <= 0) {
            if (callback != null) {
                callback.onError("参数错误");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("message_id", messageId);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        DemoLog.i(TAG, "取消点赞请求: " + UNLIKE_URL + ", userId=" + userId + ", messageId=" + messageId);

        return networkManager.postSingle(UNLIKE_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                                // As in likeMessage, a missing code means failure and a
                                // non-numeric code ends in the parse-failure branch.
                                boolean isSuccess = root.has("code") && root.get("code").getAsInt() == 0;
                                if (isSuccess) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    String errMsg = root.has("errMsg") ? root.get("errMsg").getAsString() : "取消点赞失败";
                                    DemoLog.e(TAG, "取消点赞失败: " + errMsg);
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "解析取消点赞响应失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError("解析响应失败: " + e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "取消点赞请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 点赞回调接口
     */
    public interface LikeCallback {
        /**
         * Called on the main thread once the server answers with code 0; no data from the response
         * body is passed on.
         */
        void onSuccess();
        /**
         * Receives validation text synchronously on the caller's thread, or else server, parse or
         * transport messages on the main thread; transport messages can be null.
         */
        void onError(String error);
    }

    /**
     * 创建评论
     *
     * @param pageName       页面名称
     * @param userId         用户ID
     * @param messageId      消息ID
     * @param parentId       父评论ID
     * @param replyToUserId  回复的用户ID
     * @param contentsI18n   多语言内容
     * @param contentOrigin  原始内容
     * @param language       语言
     * @param callback       回调
     */
    public Disposable createComment(
            String pageName,
            int userId,
            long messageId,
            long parentId,
            long replyToUserId,
            Map<String, String> contentsI18n,
            String contentOrigin,
            String language,
            CommentCallback callback) {
        // Posts a new comment or reply and reports only success or failure; the created comment is
        // not parsed from the response.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        // contentOrigin null or "" is rejected along with non-positive ids. parentId,
        // replyToUserId and language are not checked and are sent as given.
        if (userId <= 0 || messageId <= 0 || TextUtils.isEmpty(contentOrigin)) {
            if (callback != null) {
                callback.onError("参数错误");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("message_id", messageId);
        paramsMap.put("parent_id", parentId);
        paramsMap.put("reply_to_user_id", replyToUserId);
        // A null translation map is replaced by an empty one, so contents_i18n is present as an
        // object in every body this method sends.
        paramsMap.put("contents_i18n", contentsI18n != null ? contentsI18n : new HashMap<>());
        paramsMap.put("content_origin", contentOrigin);
        paramsMap.put("language", language);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        DemoLog.i(TAG, "创建评论请求: " + COMMENT_CREATE_URL + ", userId=" + userId + ", messageId=" + messageId);

        return networkManager.postSingle(COMMENT_CREATE_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                                // Same rule as the like handlers: code must be present and equal
                                // to 0, otherwise errMsg or 评论失败 goes to onError.
                                boolean isSuccess = root.has("code") && root.get("code").getAsInt() == 0;
                                if (isSuccess) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    String errMsg = root.has("errMsg") ? root.get("errMsg").getAsString() : "评论失败";
                                    DemoLog.e(TAG, "评论失败: " + errMsg);
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "解析评论响应失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError("解析响应失败: " + e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "评论请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 评论回调接口
     */
    public interface CommentCallback {
        /**
         * Called on the main thread after a code-0 response; a caller that shows the new comment
         * has to reload the list, since no comment data is returned.
         */
        void onSuccess();
        void onError(String error);
    }

    /**
     * 获取评论列表
     *
     * @param pageName   页面名称
     * @param userId     用户ID
     * @param messageId  消息ID
     * @param pageNo     页码
     * @param pageSize   每页数量
     * @param callback   回调
     */
    public Disposable fetchCommentList(
            String pageName,
            int userId,
            long messageId,
            int pageNo,
            int pageSize,
            CommentListCallback callback) {
        // Loads one page of comments and passes the list to the callback with page numbers read
        // from the response. When data.page or one of its fields is absent or unreadable, it falls
        // back to the requested page, one page and a total of zero.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        // All four numbers must be positive; for example, pageNo 0 reports 参数错误 before any request
        // is made.
        if (userId <= 0 || messageId <= 0 || pageNo <= 0 || pageSize <= 0) {
            if (callback != null) {
                callback.onError("参数错误");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("message_id", messageId);
        paramsMap.put("page", pageNo);
        paramsMap.put("page_size", pageSize);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        DemoLog.i(TAG, "请求评论列表: " + COMMENT_LIST_URL + ", userId=" + userId + ", messageId=" + messageId + ", page=" + pageNo);

        return networkManager.postSingle(COMMENT_LIST_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                                boolean isSuccess = root.has("code") && root.get("code").getAsInt() == 0;
                                if (isSuccess) {
                                    // Only a missing data key gives null and the 响应数据格式错误 branch.
                                    // data that exists but is null or not an object makes
                                    // getAsJsonObject throw, which ends in the 解析响应失败 branch.
                                    com.google.gson.JsonObject dataObj = root.has("data") ? root.getAsJsonObject("data") : null;
                                    if (dataObj != null) {
                                        // 提取评论列表
                                        com.google.gson.JsonArray listArr = null;
                                        if (dataObj.has("list") && dataObj.get("list").isJsonArray()) {
                                            listArr = dataObj.getAsJsonArray("list");
                                        }

                                        // Starts as an empty immutable list, so a data object
                                        // without a list array still reports success with no
                                        // comments.
                                        List<CommentItem> comments = Collections.emptyList();
                                        if (listArr != null) {
                                            java.lang.reflect.Type t = new com.google.gson.reflect.TypeToken<List<CommentItem>>() {
                                            }.getType();
                                            comments = gson.fromJson(listArr, t);
                                        }

                                        // 提取分页信息
                                        int currentPage = pageNo;
                                        // Fallback values: currentPage keeps the requested pageNo,
                                        // pageCount 1 and totalCount 0. A request for page 3 with
                                        // no page block therefore reports page 3 of 1.
                                        int pageCount = 1;
                                        int totalCount = 0;

                                        if (dataObj.has("page") && dataObj.get("page").isJsonObject()) {
                                            com.google.gson.JsonObject pageObj = dataObj.getAsJsonObject("page");
                                            if (pageObj != null) {
                                                if (pageObj.has("page") && pageObj.get("page").isJsonPrimitive()) {
                                                    try {
                                                        // Server values are copied without range checks,
                                                        // unlike parseMessageList, so a pagecount of 0 or a
                                                        // negative page is passed on as received.
                                                        currentPage = pageObj.get("page").getAsInt();
                                                    } catch (Exception ignore) {
                                                    }
                                                }
                                                if (pageObj.has("pagecount") && pageObj.get("pagecount").isJsonPrimitive()) {
                                                    try {
                                                        pageCount = pageObj.get("pagecount").getAsInt();
                                                    } catch (Exception ignore) {
                                                    }
                                                }
                                                if (pageObj.has("rowcount") && pageObj.get("rowcount").isJsonPrimitive()) {
                                                    try {
                                                        totalCount = pageObj.get("rowcount").getAsInt();
                                                    } catch (Exception ignore) {
                                                    }
                                                }
                                            }
                                        }

                                        // 回调成功
                                        if (callback != null) {
                                            callback.onSuccess(comments, currentPage, pageCount, totalCount);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onError("响应数据格式错误");
                                        }
                                    }
                                } else {
                                    // Same errMsg handling as the other action handlers, with
                                    // 获取评论列表失败 as the default text.
                                    String errMsg = root.has("errMsg") ? root.get("errMsg").getAsString() : "获取评论列表失败";
                                    DemoLog.e(TAG, "获取评论列表失败: " + errMsg);
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "解析评论列表响应失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError("解析响应失败: " + e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "评论列表请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 评论列表回调接口
     */
    public interface CommentListCallback {
        /**
         * currentPage, pageCount and totalCount come from data.page, or from the fallbacks in
         * fetchCommentList when that block or a field is missing.
         */
        void onSuccess(List<CommentItem> comments, int currentPage, int pageCount, int totalCount);
        /**
         * Receives validation text synchronously, or server, parse or transport messages on the
         * main thread.
         */
        void onError(String error);
    }

    /**
     * 消息列表分页结果回调接口
     */
    public interface MessageListCallback {
        /**
         * Receives parseMessageList's result for the message-list, user-list, friend-list and
         * related-message requests, on the main thread.
         */
        void onSuccess(MessageCenterPageResult result);
        void onError(String error);
    }

    /**
     * 消息详情回调接口
     */
    public interface MessageDetailCallback {
        /**
         * Takes only the parsed item; fetchMessageDetailWithResponse reports through
         * MessageDetailWithResponseCallback instead.
         */
        void onSuccess(MessageCenterItem detail);
        void onError(String error);
    }

    /**
     * 消息详情回调接口（包含完整响应）
     */
    public interface MessageDetailWithResponseCallback {
        /**
         * response is the unparsed body, which parseCommentsFromDetail accepts as input.
         */
        void onSuccess(MessageCenterItem detail, String response);
        void onError(String error);
    }


    /**
     * 请求通知列表
     *
     * @param pageName   页面名称
     * @param type       通知类型
     * @param pageNo     页码
     * @param pageSize   每页数量
     * @param callback   回调
     */
    public Disposable fetchNotificationList(
            String pageName,
            int type,
            int pageNo,
            int pageSize,
            NotificationListCallback callback) {
        // Loads a page of notifications of the given type for the signed-in user. Checks run in
        // the order NetworkManager, paging, then UserInfo id, and the first failure sets the error
        // text.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        if (pageNo <= 0 || pageSize <= 0) {
            if (callback != null) {
                callback.onError("分页参数错误");
            }
            return null;
        }

        int userId = UserInfo.getInstance().getMain_id();
        if (userId <= 0) {
            if (callback != null) {
                callback.onError("用户ID无效，请重新登录");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        // type is forwarded as given, with no range check.
        paramsMap.put("type", type);
        paramsMap.put("page", pageNo);
        paramsMap.put("page_size", pageSize);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        DemoLog.i(TAG, "请求通知列表: " + NOTIFICATION_LIST_URL + ", page=" + pageNo + ", pageSize=" + pageSize);

        return networkManager.postSingle(NOTIFICATION_LIST_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                // The entire response body is logged before parsing, whether or
                                // not parsing succeeds.
                                DemoLog.i(TAG, "通知列表响应: " + response);
                                // pageSize is passed on for the count-based hasMore fallback, as
                                // in the message lists.
                                NotificationPageResult result = parseNotificationList(response, pageSize);
                                DemoLog.i(TAG, "通知列表解析成功，数量: " + (result.getList() != null ? result.getList().size() : 0));
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } catch (Exception e) {
                                // The exception is passed to the logger as well, so the stack
                                // trace of a parse failure is kept in the log.
                                DemoLog.e(TAG, "通知列表解析失败: " + e.getMessage(), e);
                                if (callback != null) {
                                    callback.onError(e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "通知列表请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 解析通知列表
     */
    private NotificationPageResult parseNotificationList(String json, int pageSize) {
        // Follows parseMessageList step for step, producing NotificationItem entries. The same
        // rules for code, data, page sentinels and hasMore apply, and all failures leave as
        // IllegalStateException with the message only.
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            boolean isSuccess = true;
            if (root.has("code") && root.get("code").isJsonPrimitive()) {
                try {
                    isSuccess = root.get("code").getAsInt() == 0;
                } catch (Exception ignore) {
                }
            }
            if (!isSuccess) {
                String msg = "Server error";
                if (root.has("errMsg") && root.get("errMsg").isJsonPrimitive()) {
                    try {
                        msg = root.get("errMsg").getAsString();
                    } catch (Exception ignore) {
                    }
                }
                throw new IllegalStateException(msg);
            }

            NotificationPageResult result = new NotificationPageResult();
            com.google.gson.JsonElement data = root.get("data");

            // Missing data, JSON null data and non-object data are handled in one check here, each
            // giving an empty list with hasMore false.
            if (data == null || data.isJsonNull() || !data.isJsonObject()) {
                result.setList(Collections.emptyList());
                result.setHasMore(false);
                return result;
            }

            JsonObject dataObj = data.getAsJsonObject();

            // 解析list字段
            com.google.gson.JsonArray listArr = null;
            if (dataObj.has("list") && dataObj.get("list").isJsonArray()) {
                listArr = dataObj.getAsJsonArray("list");
            }
            if (listArr != null) {
                // TypeToken keeps List<NotificationItem> at runtime so each element is built as a
                // NotificationItem.
                java.lang.reflect.Type t = new TypeToken<List<NotificationItem>>() {}.getType();
                List<NotificationItem> list = gson.fromJson(listArr, t);
                result.setList(list);
            } else {
                result.setList(Collections.emptyList());
            }

            // 解析page字段（分页信息）
            com.google.gson.JsonObject pageObj = null;
            if (dataObj.has("page") && dataObj.get("page").isJsonObject()) {
                pageObj = dataObj.getAsJsonObject("page");
            }

            // -1 means not supplied or not readable, so only values that pass the checks below are
            // copied into the result.
            int rowcount = -1;
            int page = -1;
            int pagecount = -1;
            if (pageObj != null) {
                if (pageObj.has("rowcount") && pageObj.get("rowcount").isJsonPrimitive()) {
                    try {
                        rowcount = pageObj.get("rowcount").getAsInt();
                    } catch (Exception ignore) {
                    }
                }
                if (pageObj.has("page") && pageObj.get("page").isJsonPrimitive()) {
                    try {
                        page = pageObj.get("page").getAsInt();
                    } catch (Exception ignore) {
                    }
                }
                if (pageObj.has("pagecount") && pageObj.get("pagecount").isJsonPrimitive()) {
                    try {
                        pagecount = pageObj.get("pagecount").getAsInt();
                    } catch (Exception ignore) {
                    }
                }
            }

            if (rowcount >= 0) {
                result.setTotal(rowcount);
            }
            if (page > 0) {
                result.setPage(page);
            }
            if (pagecount > 0) {
                result.setPageCount(pagecount);
            }

            // 判断是否有更多数据
            if (page > 0 && pagecount > 0) {
                // For example, page 1 with pagecount 1 gives false, and page 1 with pagecount 3
                // gives true.
                result.setHasMore(page < pagecount);
            } else {
                List<NotificationItem> list = result.getList();
                // With pageSize 10 and no usable page block, 10 items give true and 4 give false.
                result.setHasMore(list != null && list.size() >= pageSize);
            }

            return result;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * 标记通知已读（批量）
     *
     * @param pageName          页面名称
     * @param notificationIds   通知ID列表
     * @param callback          回调
     */
    public Disposable markNotificationsRead(
            String pageName,
            List<Long> notificationIds,
            NotificationReadCallback callback) {
        // Marks the given notification ids read. A null or empty list is rejected before the user
        // id is read, so no request goes out with zero ids.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        if (notificationIds == null || notificationIds.isEmpty()) {
            if (callback != null) {
                callback.onError("通知ID列表为空");
            }
            return null;
        }

        int userId = UserInfo.getInstance().getMain_id();
        if (userId <= 0) {
            if (callback != null) {
                callback.onError("用户ID无效，请重新登录");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        // The ids go out unchanged; duplicates are neither removed nor checked for being positive.
        paramsMap.put("notification_ids", notificationIds);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        DemoLog.i(TAG, "标记通知已读: " + NOTIFICATION_READ_URL + ", notificationIds=" + notificationIds);

        return networkManager.postSingle(NOTIFICATION_READ_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                                // Success requires code to be present and equal to 0; errMsg or
                                // 标记已读失败 is reported otherwise.
                                boolean isSuccess = root.has("code") && root.get("code").getAsInt() == 0;
                                if (isSuccess) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    String errMsg = root.has("errMsg") ? root.get("errMsg").getAsString() : "标记已读失败";
                                    DemoLog.e(TAG, "标记已读失败: " + errMsg);
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "解析标记已读响应失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError("解析响应失败: " + e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "标记已读请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 标记所有通知已读
     *
     * @param pageName   页面名称
     * @param type       通知类型
     * @param callback   回调
     */
    public Disposable markAllNotificationsRead(
            String pageName,
            int type,
            NotificationReadCallback callback) {
        // Apart from the NetworkManager, the only check is the UserInfo id; type is forwarded as
        // given.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        int userId = UserInfo.getInstance().getMain_id();
        if (userId <= 0) {
            if (callback != null) {
                callback.onError("用户ID无效，请重新登录");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("type", type);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        DemoLog.i(TAG, "标记所有通知已读: " + NOTIFICATION_READ_ALL_URL);

        return networkManager.postSingle(NOTIFICATION_READ_ALL_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                                // Same success rule as markNotificationsRead: a missing code
                                // counts as failure.
                                boolean isSuccess = root.has("code") && root.get("code").getAsInt() == 0;
                                if (isSuccess) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    String errMsg = root.has("errMsg") ? root.get("errMsg").getAsString() : "标记所有已读失败";
                                    DemoLog.e(TAG, "标记所有已读失败: " + errMsg);
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "解析标记所有已读响应失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError("解析响应失败: " + e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "标记所有已读请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 删除消息
     *
     * @param userId     用户ID
     * @param messageId  消息ID
     * @param callback   回调
     */
    public Disposable deleteMessage(
            int userId,
            long messageId,
            DeleteMessageCallback callback) {
        // Deletes a message by id for the caller-supplied userId, not the UserInfo value. The
        // header is fixed at message_detail whichever screen calls it.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        if (userId <= 0 || messageId <= 0) {
            if (callback != null) {
                callback.onError("参数错误");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("message_id", messageId);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "message_detail");

        DemoLog.i(TAG, "删除消息请求: " + DELETE_MESSAGE_URL + ", userId=" + userId + ", messageId=" + messageId);

        return networkManager.postSingle(DELETE_MESSAGE_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                                // Same success rule as the other action endpoints; errMsg or 删除失败
                                // goes to onError.
                                boolean isSuccess = root.has("code") && root.get("code").getAsInt() == 0;
                                if (isSuccess) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    String errMsg = root.has("errMsg") ? root.get("errMsg").getAsString() : "删除失败";
                                    DemoLog.e(TAG, "删除消息失败: " + errMsg);
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "解析删除消息响应失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError("解析响应失败: " + e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "删除消息请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 删除评论
     *
     * @param userId     用户ID
     * @param messageId  评论ID
     * @param callback   回调
     */
    public Disposable deleteComments(
            long userId,
            long messageId,
            DeleteMessageCallback callback) {
        // Deletes a comment. Unlike the int user ids elsewhere, userId is a long here, so it is
        // boxed as Long in the body map; both ids must still be positive.
        if (networkManager == null) {
            if (callback != null) {
                callback.onError("NetworkManager未初始化");
            }
            return null;
        }

        if (userId <= 0 || messageId <= 0) {
            if (callback != null) {
                callback.onError("参数错误");
            }
            return null;
        }

        // 构建请求体参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        // The messageId parameter carries the comment's id and is sent under comment_id.
        paramsMap.put("comment_id", messageId);

        // 设置请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "message_detail");

        DemoLog.i(TAG, "删除消息请求: " + COMMENT_DELETE_URL + ", userId=" + userId + ", comment_id=" + messageId);

        return networkManager.postSingle(COMMENT_DELETE_URL, headers, paramsMap)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            try {
                                JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                                boolean isSuccess = root.has("code") && root.get("code").getAsInt() == 0;
                                if (isSuccess) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    // Failure texts and log lines are the same as deleteMessage's,
                                    // so the logs do not tell the two deletions apart.
                                    String errMsg = root.has("errMsg") ? root.get("errMsg").getAsString() : "删除失败";
                                    DemoLog.e(TAG, "删除消息失败: " + errMsg);
                                    if (callback != null) {
                                        callback.onError(errMsg);
                                    }
                                }
                            } catch (Exception e) {
                                DemoLog.e(TAG, "解析删除消息响应失败: " + e.getMessage());
                                if (callback != null) {
                                    callback.onError("解析响应失败: " + e.getMessage());
                                }
                            }
                        },
                        error -> {
                            DemoLog.e(TAG, "删除消息请求失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onError(error.getMessage());
                            }
                        }
                );

    }

    /**
     * 通知列表回调接口
     */
    public interface NotificationListCallback {
        /**
         * Receives parseNotificationList's result on the main thread; validation failures arrive
         * through onError synchronously.
         */
        void onSuccess(NotificationPageResult result);
        void onError(String error);
    }

    /**
     * 通知已读回调接口
     */
    public interface NotificationReadCallback {
        /**
         * Shared by markNotificationsRead and markAllNotificationsRead; onSuccess carries no data
         * from the response.
         */
        void onSuccess();
        void onError(String error);
    }

    /**
     * 删除消息回调接口
     */
    public interface DeleteMessageCallback {
        /**
         * Shared by deleteMessage and deleteComments, so one implementation can serve both
         * deletions.
         */
        void onSuccess();
        void onError(String error);
    }

    /**
     * 翻译回调接口
     */
    public interface TranslateCallback {
        void onSuccess(String translatedText);
        void onError(String error);
    }
}
