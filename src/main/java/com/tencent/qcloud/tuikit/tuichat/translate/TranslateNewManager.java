/*
 * Auto-translates incoming text and voice messages in the background and stores the status and
 * results in the message's cloud custom data JSON. processMessageIfNeeded filters by config and
 * message type, skips messages whose JSON already holds a result or a pending/done status, claims
 * the message id in translatingIds, writes "pending" through update, and then runs the request on
 * a worker thread. The worker posts to the text or voice endpoint through postWithNetworkManager,
 * unwraps the reply with dataOf, records the result or "error", releases the id and writes the
 * JSON again. The static config and the id set are shared by all calls.
 */
package com.tencent.qcloud.tuikit.tuichat.translate;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.network.AudioConverter;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatFileDownloadPresenter;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatModifyMessageHelper;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Translates received text and voice messages into the user's language through the app's
 * NetworkManager and keeps the result in the message's cloudCustomData (tr_status
 * pending/done/error, ru_text, original_text for voice). Same shape as TranslateManagerOld, on the
 * newer endpoints.
 */
public final class TranslateNewManager {
    private static final String TAG = "TranslateNewManager";
    private static final String TEXT_API = "https://translate.example/ai_translate/text";
    private static final String VOICE_API = "https://translate.example/aiTransmit/agent/short_audio_translate";

    private static final Gson gson = new Gson();
    private static final TranslateManagerOld.Config config = new TranslateManagerOld.Config();
    /**
     * Ids of messages with a translation running in this process. add returning false is what
     * drops a second call for the same id, and the synchronized wrapper keeps add and remove
     * atomic across the calling and worker threads.
     */
    private static final Set<String> translatingIds = Collections.synchronizedSet(new HashSet<>());

    private TranslateNewManager() {
    }

    /**
     * Returns the shared mutable config, so changes apply to every later call.
     */
    public static TranslateManagerOld.Config getConfig() {
        return config;
    }

    public static void processMessageIfNeeded(TUIMessageBean messageBean) {
        if (messageBean == null || !config.enableAutoTranslate) return;
        V2TIMMessage v2 = messageBean.getV2TIMMessage();
        if (v2 == null) return;
        boolean text = v2.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT && messageBean instanceof TextMessageBean;
        boolean sound = v2.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND && messageBean instanceof SoundMessageBean;
        if (!text && !sound) return;
        JsonObject cloud = cloudJson(v2);
        // A status of "error" or no status lets the message be tried again; "pending" or "done",
        // or any ru_text key, stops it.
        if (cloud.has("ru_text") || "pending".equals(optString(cloud, "tr_status")) || "done".equals(optString(cloud, "tr_status"))) {
            return;
        }
        String content = text ? ((TextMessageBean) messageBean).getText() : null;
        if (text && TextUtils.isEmpty(content)) return;
        final String key = messageBean.getId();
        // A message without an id cannot be tracked in the set, so it is skipped.
        if (TextUtils.isEmpty(key) || !translatingIds.add(key)) return;
        // "pending" is stored before the network work starts, so a later call on this message
        // skips it even after its id leaves the set.
        cloud.addProperty("tr_status", "pending");
        update(messageBean, cloud);
        // The language is read once on the calling thread. It is both the request's target and the
        // key looked up in the reply's translations.
        String to = TUIThemeManager.getInstance().getNowLanguage();
        ThreadUtils.execute(() -> {
            try {
                if (text) {
                    Map<String, String> params = new HashMap<>();
                    params.put("text", content);
                    params.put("multi_flag", "2");
                    params.put("to", to);
                    JsonObject data = dataOf(postWithNetworkManager(TEXT_API, params, config.connectTimeoutMs, config.readTimeoutMs));
                    JsonObject translations = data.getAsJsonObject("translations");
                    // translations is keyed by language code: with to = "ru" this reads
                    // translations.ru. A missing key throws and ends in "error".
                    cloud.addProperty("ru_text", translations.get(to).getAsString());
                } else {
                    File local = ChatFileDownloadPresenter.getSoundMessageFile((SoundMessageBean) messageBean);
                    String base64 = local == null || !local.exists() ? null : AudioConverter.convertM4aToBase64PcmNoDelete(local.getAbsolutePath());
                    // A missing file or an empty conversion is turned into an exception so that it
                    // takes the same "error" path.
                    if (TextUtils.isEmpty(base64)) throw new IllegalStateException("sound file not available");
                    Map<String, String> params = new HashMap<>();
                    params.put("file", base64);
                    params.put("to", to);
                    params.put("isTrans", "true");
                    JsonObject data = dataOf(postWithNetworkManager(VOICE_API, params, config.connectTimeoutMs, config.readTimeoutMs));
                    // optString gives null for an absent field, and addProperty then stores JSON
                    // null. has("ru_text") still holds afterwards, so this message is skipped
                    // later.
                    cloud.addProperty("original_text", optString(data, "recognizedText"));
                    cloud.addProperty("ru_text", optString(data, "translatedText"));
                }
                cloud.addProperty("tr_status", "done");
            } catch (Exception e) {
                Log.e(TAG, "translate failed: " + e.getMessage());
                cloud.addProperty("tr_status", "error");
            } finally {
                // The id is released before the write, so a call arriving after an error may start
                // a new attempt.
                translatingIds.remove(key);
            }
            // This second write happens on the worker thread, after success or failure.
            update(messageBean, cloud);
        });
    }

    /**
     * Posts the params as a JSON object with the app's client (its headers and token handling),
     * using the given timeouts, and returns the response body. Blocking: call off the main thread.
     */
    public static String postWithNetworkManager(String url, Map<String, String> params, int connectMs, int readMs) throws Exception {
        // The map is sent as a flat JSON object, e.g. {"text":"hi","multi_flag":"2","to":"ru"}.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(gson.toJson(params), MediaType.get("application/json; charset=utf-8")))
                .header("Accept", "application/json")
                .header("x-page-name", "user_chat")
                .build();
        // newBuilder keeps the app client's setup but overrides the timeouts for this call only.
        // try-with-resources closes the response.
        try (Response response = NetworkManager.getInstance().getHttpClient().newBuilder()
                .connectTimeout(connectMs, TimeUnit.MILLISECONDS)
                .readTimeout(readMs, TimeUnit.MILLISECONDS)
                .build().newCall(request).execute()) {
            // The body is read before the status check so that a failure message carries the
            // server's text.
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code() + " " + body);
            return body;
        }
    }

    private static JsonObject dataOf(String response) {
        JsonObject root = JsonParser.parseString(response).getAsJsonObject();
        // The reply must be an envelope with code 0. A missing code also fails, with errMsg
        // (possibly null) as the message.
        if (!root.has("code") || root.get("code").getAsInt() != 0) {
            throw new IllegalStateException(optString(root, "errMsg"));
        }
        // Returns null when there is no data field; the caller then fails on first use and lands
        // in "error".
        return root.getAsJsonObject("data");
    }

    /**
     * Null, empty or malformed custom data yields a fresh empty object, so callers can always add
     * properties.
     */
    private static JsonObject cloudJson(V2TIMMessage v2) {
        try {
            JsonObject root = gson.fromJson(v2.getCloudCustomData(), JsonObject.class);
            return root == null ? new JsonObject() : root;
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /**
     * Writes the JSON back to the message and lets the chat refresh it.
     */
    private static void update(TUIMessageBean messageBean, JsonObject cloud) {
        // A fresh timestamp on each write makes the pending and final JSON strings differ.
        cloud.addProperty("updatedAt", System.currentTimeMillis());
        final String json = gson.toJson(cloud);
        // The JSON is set on the local message at once. The queued task sets the same string again
        // on whichever bean the helper passes when it runs.
        messageBean.getV2TIMMessage().setCloudCustomData(json);
        ChatModifyMessageHelper.enqueueTask(new ChatModifyMessageHelper.ModifyMessageTask(messageBean, null) {
            @Override
            public TUIMessageBean packageMessage(TUIMessageBean bean) {
                bean.getV2TIMMessage().setCloudCustomData(json);
                return bean;
            }
        });
    }

    private static String optString(JsonObject obj, String key) {
        // Returns null when obj is null or the key is absent or JSON null, never throwing for
        // those cases.
        return obj != null && obj.has(key) && !obj.get(key).isJsonNull() ? obj.get(key).getAsString() : null;
    }
}
