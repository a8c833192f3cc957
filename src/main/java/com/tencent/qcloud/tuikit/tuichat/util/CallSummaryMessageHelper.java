/*
 * Keeps a call summary's status and its Chinese, Russian and English texts as JSON keys inside a
 * message's cloud custom data string. Readers and writers first parse the current string with
 * getOrCreateCloudJson, so keys they do not touch are carried over. Writers add their keys and
 * pass the object to updateMessageCloudData, which stamps updatedAt, stores the string on the
 * local message and queues a server-side modify carrying the same string. Nothing here enforces a
 * pending-then-done order.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatModifyMessageHelper;

/**
 * 通话总结消息自定义数据（V2TIMMessage.cloudCustomData）辅助类，支持多语言和状态持久化。
 */
public class CallSummaryMessageHelper {
    private static final String TAG = "CallSummaryMsgHelper";
    private static final Gson gson = new Gson();

    // 解析或新建cloudCustomData对象
    public static JsonObject getOrCreateCloudJson(V2TIMMessage message) {
        // Starts as an empty object, so an empty string, a null parse result or a parse exception
        // all yield {} rather than null.
        JsonObject json = new JsonObject();
        try {
            String cloudCustomData = message.getCloudCustomData();
            if (!TextUtils.isEmpty(cloudCustomData)) {
                json = gson.fromJson(cloudCustomData, JsonObject.class);
                if (json == null) {
                    json = new JsonObject();
                }
            }
        } catch (Throwable t) {
            // The failed parse leaves json as the empty object, so a later write replaces the
            // stored string with only the newly added keys.
            Log.e(TAG, "解析cloudCustomData失败", t);
        }
        return json;
    }

    // 更新本地message.cloudCustomData并异步同步到服务器
    public static void updateMessageCloudData(final TUIMessageBean messageBean, JsonObject json) {
        V2TIMMessage v2TIMMessage = messageBean.getV2TIMMessage();
        if (v2TIMMessage == null) {
            Log.e(TAG, "V2TIMMessage为空，无法更新cloudCustomData");
            return;
        }
        // This changes the caller's object, so the timestamp stays in it if the caller serializes
        // it again.
        json.addProperty("updatedAt", System.currentTimeMillis());
        final String cloudDataJson = gson.toJson(json);
        
        // 更新本地缓存
        v2TIMMessage.setCloudCustomData(cloudDataJson);
        Log.d(TAG, "已更新本地消息cloudCustomData: messageId=" + messageBean.getId());
        
        // 触发服务器端消息更新
        ChatModifyMessageHelper.enqueueTask(new ChatModifyMessageHelper.ModifyMessageTask(messageBean,
                new IUIKitCallback<TUIMessageBean>() {
                    @Override
                    public void onSuccess(TUIMessageBean data) {
                        Log.d(TAG, "服务器端消息更新成功: messageId=" + data.getId());
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.e(TAG, "服务器端消息更新失败: messageId=" + messageBean.getId() + 
                               ", errCode=" + errCode + ", errMsg=" + errMsg);
                    }
                }) {
            @Override
            public TUIMessageBean packageMessage(TUIMessageBean input) {
                // Reapplies the captured string to the message the queue hands over, so the server
                // gets exactly what was cached locally.
                input.getV2TIMMessage().setCloudCustomData(cloudDataJson);
                return input;
            }
        });
    }

    // 设置vr_status=pending
    public static void setSummaryStatusPending(TUIMessageBean messageBean) {
        if (messageBean == null || messageBean.getV2TIMMessage() == null) {
            return;
        }
        JsonObject json = getOrCreateCloudJson(messageBean.getV2TIMMessage());
        json.addProperty("vr_status", "pending");
        updateMessageCloudData(messageBean, json);
        Log.d(TAG, "设置通话总结状态为pending: messageId=" + messageBean.getId());
    }

    // 设置vr_status=done并写入多语言内容
    public static void setSummaryStatusDone(TUIMessageBean messageBean, String cn, String ru, String en) {
        if (messageBean == null || messageBean.getV2TIMMessage() == null) {
            Log.e(TAG, "setSummaryStatusDone: messageBean或V2TIMMessage为null");
            return;
        }
        JsonObject json = getOrCreateCloudJson(messageBean.getV2TIMMessage());
        json.addProperty("vr_status", "done");
        // Empty or null texts are skipped, keeping any earlier text for that language; e.g. cn
        // "A", ru "", en null writes only cn_txt and leaves old ru_txt and en_txt as they were.
        if (!TextUtils.isEmpty(cn)) json.addProperty("cn_txt", cn);
        if (!TextUtils.isEmpty(ru)) json.addProperty("ru_txt", ru);
        if (!TextUtils.isEmpty(en)) json.addProperty("en_txt", en);
        // Serialized only for the log, before updatedAt is added, so the logged JSON lacks that
        // key.
        String cloudData = gson.toJson(json);
        Log.d(TAG, "设置通话总结状态为done: messageId=" + messageBean.getId() + 
               ", cloudData=" + cloudData);
        updateMessageCloudData(messageBean, json);
    }

    // 读取vr_status
    public static String getSummaryStatus(TUIMessageBean messageBean) {
        if (messageBean == null || messageBean.getV2TIMMessage() == null) {
            return null;
        }
        JsonObject json = getOrCreateCloudJson(messageBean.getV2TIMMessage());
        // The stored string is reparsed on each call, so a status just written locally is seen at
        // once.
        if (json.has("vr_status")) {
            return json.get("vr_status").getAsString();
        }
        return null;
    }

    // 读取多语言摘要内容
    public static String getSummaryText(TUIMessageBean messageBean, String language) {
        if (messageBean == null || messageBean.getV2TIMMessage() == null) {
            return null;
        }
        JsonObject json = getOrCreateCloudJson(messageBean.getV2TIMMessage());
        // Both zh and cn read cn_txt; any other language, including null, or a missing key returns
        // null with no fallback.
        if (TextUtils.equals("zh", language) || TextUtils.equals("cn", language)) {
            if (json.has("cn_txt")) return json.get("cn_txt").getAsString();
        } else if (TextUtils.equals("ru", language)) {
            if (json.has("ru_txt")) return json.get("ru_txt").getAsString();
        } else if (TextUtils.equals("en", language)) {
            if (json.has("en_txt")) return json.get("en_txt").getAsString();
        }
        return null;
    }

    // 判断是否为pending状态
    public static boolean isSummaryStatusPending(TUIMessageBean messageBean) {
        // A message with no status is neither pending nor done, since TextUtils.equals accepts
        // null.
        return TextUtils.equals("pending", getSummaryStatus(messageBean));
    }

    // 判断是否为done状态
    public static boolean isSummaryStatusDone(TUIMessageBean messageBean) {
        return TextUtils.equals("done", getSummaryStatus(messageBean));
    }
}
