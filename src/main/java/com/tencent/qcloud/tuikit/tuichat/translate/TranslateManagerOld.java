/*
 * Translates chat messages in the background by calling an HTTP translation service and storing
 * the results in each message's cloud custom data JSON. processMessageIfNeeded routes text
 * messages to translateTextIfNeeded and sound messages to translateAudioIfNeeded. Each of these
 * checks the stored JSON for an existing result or status, claims the message ID in a shared
 * in-progress set, then runs the request on a worker thread through executeWithRetry. The worker
 * writes ru_text, the audio fields and tr_status into the JSON and hands it to
 * updateMessageCloudData, which stamps updatedAt and queues a message modification; the ID is
 * released in a finally block. Every request reads timeouts and retry counts from one shared
 * static Config, and getOrDownloadTranslatedAudioLocal later resolves a playable local copy of the
 * translated audio.
 */
package com.tencent.qcloud.tuikit.tuichat.translate;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatFileDownloadPresenter;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatModifyMessageHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 独立的翻译管理器。
 *
 * 功能：
 * - 文本自动翻译（/api/translate/text）
 * - 语音自动翻译（/api/translate/ali_voice_qwen）
 * - 译文下发：
 *    文本：写入 ru_text
 *    语音：写入 ru_audio_url 与 ru_audio_local，并写入 ru_text
 * - 本地化兜底：不改 soundUrl，获取译音时若无 ru_audio_local 则按 ru_audio_url 下载译音并写入
 *
 * 配置：
 * - 调用 TranslateManagerOld.setConfig(new Config()...)
 */
public final class TranslateManagerOld {
    private static final String TAG = "TranslateManager";

    // 接口地址
    private static final String TEXT_API = "http://translate.example/api/translate/text";
    /**
     * Receives a multipart upload rather than JSON; relative audio URLs in its replies are
     * completed with the same host in translateAudioIfNeeded.
     */
    private static final String VOICE_API = "http://translate.example/api/translate/ali_voice_qwen";

    /**
     * One Gson instance is shared for parsing and serializing the cloud custom data.
     */
    private static final Gson gson = new Gson();
    /**
     * Single mutable settings object read by every request; setConfig copies into it instead of
     * replacing it, so a reference obtained from getConfig keeps seeing later changes.
     */
    private static final Config config = new Config();

    // 去重（正在翻译的消息ID）
    private static final Set<String> translatingIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * A null argument leaves the current settings untouched; otherwise all four fields are copied,
     * so fields the caller left unchanged reset to the Config defaults.
     */
    public static void setConfig(Config c) {
        if (c == null) return;
        config.enableAutoTranslate = c.enableAutoTranslate;
        config.connectTimeoutMs = c.connectTimeoutMs;
        config.readTimeoutMs = c.readTimeoutMs;
        config.maxRetries = c.maxRetries;
    }

    private TranslateManagerOld() {
        // no-instance
    }

    /**
     * 根据消息类型分发到文本/语音翻译
     */
    public static void processMessageIfNeeded(TUIMessageBean messageBean) {
        // Returns without work when the bean or its SDK message is null or auto-translation is
        // disabled. Element types other than text and sound are ignored, and the bean is expected
        // to be the subclass matching its element type.
        Log.e(TAG, "processMessageIfNeeded:111111111111111111 ");
        if (messageBean == null) return;
        Log.e(TAG, "processMessageIfNeeded: 23423423 "+messageBean.getMsgType() );
        Log.e(TAG, "processMessageIfNeeded:44242342 "+messageBean.getV2TIMMessage() );

        if (!config.enableAutoTranslate) return;
        V2TIMMessage v2TIMMessage = messageBean.getV2TIMMessage();
        if (v2TIMMessage == null) return;

        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            translateTextIfNeeded((TextMessageBean) messageBean);
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            translateAudioIfNeeded((SoundMessageBean) messageBean);
        }
    }

    // ========== 基础工具 ==========

    private static JsonObject getOrCreateCloudJson(V2TIMMessage v2) {
        // Always returns a non-null object: empty data, unparseable data or data that parses to
        // null yield an empty object, and parse errors are swallowed. Each call builds a fresh
        // object, so edits reach the message only through updateMessageCloudData.
        JsonObject root = new JsonObject();
        try {
            String str = v2.getCloudCustomData();
            if (!TextUtils.isEmpty(str)) {
                root = gson.fromJson(str, JsonObject.class);
                if (root == null) root = new JsonObject();
            }
        } catch (Throwable ignore) {
        }
        return root;
    }

    /**
     * 更新消息的cloudCustomData并刷新到会话（内部使用）
     */
    private static void updateMessageCloudData(TUIMessageBean messageBean, JsonObject cloudJson) {
        // Without an SDK message nothing is written, not even the updatedAt stamp.
        V2TIMMessage v2 = messageBean.getV2TIMMessage();
        if (v2 == null) return;

        // 统一在这里写入更新时间戳
        cloudJson.addProperty("updatedAt", System.currentTimeMillis());

        // The JSON is first set on the message in hand. The queued task then copies that string
        // onto the bean it is given, so the bean handled by the modify helper carries the same
        // data even if it is a different instance.
        v2.setCloudCustomData(gson.toJson(cloudJson));

        // 使用修改消息任务，确保修改完成后正确刷新到会话
        ChatModifyMessageHelper.enqueueTask(new ChatModifyMessageHelper.ModifyMessageTask(messageBean, null) {
            @Override
            public TUIMessageBean packageMessage(TUIMessageBean tuiMessageBean) {
                tuiMessageBean.getV2TIMMessage().setCloudCustomData(v2.getCloudCustomData());
                return tuiMessageBean;
            }
        });
    }

    // ========== 文本翻译 ==========

    public static void translateTextIfNeeded(TextMessageBean textBean) {
        // Skips messages that already have ru_text or whose tr_status is pending or done. An error
        // status does not block, so a later call tries again. The cloud object read here is
        // captured by the worker, which adds to it and writes it back whole.
        Log.e(TAG, "translateTextIfNeeded:1111111111111 ");
        V2TIMMessage v2 = textBean.getV2TIMMessage();
        if (v2 == null) return;
        Log.e(TAG, "translateTextIfNeeded: "+v2.toString() );
        JsonObject cloud = getOrCreateCloudJson(v2);
        if (cloud.has("ru_text") ) return;

        if ("pending".equals(optString(cloud, "tr_status")) || "done".equals(optString(cloud, "tr_status"))) {
            return;
        }

        // Falls back to getExtra when getText is empty; if both are empty, no request is made and
        // no status is written.
        final String content = TextUtils.isEmpty(textBean.getText())
                ? textBean.getExtra()
                : textBean.getText();
        if (TextUtils.isEmpty(content)) return;

        // The guard is taken on the calling thread before the task is queued, so a second call for
        // the same ID while the first runs returns here. An empty or unreadable ID also ends the
        // attempt.
        final String key = safeMsgId(textBean);
        if (!startGuard(key)) return;

        Log.e(TAG, "translateTextIfNeeded: 1233332342342  去翻译api ");
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // 构造请求体
                    final String body;
                    // Direction follows the UI language: with zh the text is sent from ru to zh,
                    // otherwise from zh to ru. Either way the result is stored under ru_text.
                    if (TUIThemeManager.getInstance().getCurrentLanguage().equals("zh")){
                        body = "{"
                                + "\"text\":" + quote(content) + ","
                                + "\"from\":\"ru\","
                                + "\"to\":\"zh\"}";
                    }else{
                         body = "{"
                                + "\"text\":" + quote(content) + ","
                                + "\"from\":\"zh\","
                                + "\"to\":\"ru\"}";
                    }



                    Log.e(TAG, "run:3333333333333 "+body );
                    // postJson returns the body of non-2xx responses instead of throwing, so only
                    // exceptions such as connection failures cause retries; an error body reaches
                    // the parsing below like a normal one.
                    String resp = executeWithRetry(() -> postJson(TEXT_API, body));

                    JsonObject parsed = safeParseJsonObject(resp);
                    Log.e(TAG, "去翻译api结果 : "+parsed );
                    if (parsed != null) {

                        // A parsed object marks the message done even when translated_text is
                        // missing or null, in which case no ru_text is written. Only an
                        // unparseable response yields error.
                        if (parsed.has("translated_text") && !parsed.get("translated_text").isJsonNull()) {
                            String translated = parsed.get("translated_text").getAsString();
                            cloud.addProperty("ru_text", translated); // 写入目标翻译
                        }
                        cloud.addProperty("tr_status", "done");
                    } else {
                        cloud.addProperty("tr_status", "error");
                    }

                    // 更新消息并刷新到会话
                    updateMessageCloudData(textBean, cloud);

                } catch (Throwable t) {
                    // Any throwable lands here and writes status error, including one thrown
                    // inside updateMessageCloudData; the finally releases the guard on every path.
                    Log.e(TAG, "translateTextIfNeeded error", t);
                    // 出错时不写入译文，只标记状态
                    cloud.addProperty("tr_status", "error");
                    updateMessageCloudData(textBean, cloud);
                } finally {
                    finishGuard(key);
                }
            }
        });

    }

    // ========== 语音翻译 ==========

    public static void translateAudioIfNeeded(SoundMessageBean soundBean) {
        // Skips if any translated field (ru_audio_local, ru_audio_url or ru_text) exists or
        // tr_status is pending or done, so one stored result of any kind counts as finished.
        Log.e(TAG, "translateAudioIfNeeded:1111111111111 ");
        V2TIMMessage v2 = soundBean.getV2TIMMessage();
        if (v2 == null) {
            // 如果没有V2TIMMessage，无法翻译，直接返回
            return;
        }
        Log.e(TAG, "translateAudioIfNeeded: "+v2.toString() );
        JsonObject cloud = getOrCreateCloudJson(v2);
        if (cloud.has("ru_audio_local") || cloud.has("ru_audio_url") || cloud.has("ru_text")) return;

        if ("pending".equals(optString(cloud, "tr_status")) || "done".equals(optString(cloud, "tr_status"))) {
            return;
        }

        final String key = safeMsgId(soundBean);
        if (!startGuard(key)) return;



        Log.e(TAG, "translateAudioIfNeeded: 33234234234234  去翻译api ");
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "run:translateAudioIfNeeded thread  ");



                    // 原音本地文件
                    java.io.File local = ChatFileDownloadPresenter.getSoundMessageFile(soundBean);
                    // A missing local copy of the original sound ends the attempt with status
                    // error. The return inside the try still runs the finally that releases the
                    // guard.
                    if (local == null || !local.exists()) {
                        Log.e(TAG, "run: translateAudioIfNeeded exists ");
                        cloud.addProperty("tr_status", "error");
                        updateMessageCloudData(soundBean, cloud);
                        return;
                    }
                    Log.e(TAG, "run: translateAudioIfNeeded ssssssssss ");
                    // multipart 上传
                    String boundary = "----TUIBoundary" + UUID.randomUUID().toString();
                    // Each retry opens a new connection and re-sends the whole form; the boundary
                    // built just above is shared by all attempts.
                    String resp = executeWithRetry(() -> {
                        URL url = new URL(VOICE_API);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(config.connectTimeoutMs);
                        conn.setReadTimeout(config.readTimeoutMs);
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));
                        String from="";
                        String to = "";
                        // Same direction rule as for text: UI language zh sends from ru to zh, any
                        // other language from zh to ru.
                        if (TUIThemeManager.getInstance().getCurrentLanguage().equals("zh")){
                            to="zh";
                                from = "ru";
                        }else{
                            to="ru";
                            from = "zh";
                        }

                        // from, to, format
                        writeFormField(out, boundary, "from", from);
                        writeFormField(out, boundary, "to", to);
                        writeFormField(out, boundary, "format", "m4a");


                        // audio file part
                        writeFileField(out, boundary, "audio", local.getName(), "audio/m4a", local);

                        // finishForm writes the closing boundary and closes the output stream,
                        // which has to happen before getResponseCode reads the reply.
                        finishForm(out, boundary);
                        Log.e(TAG, "run: translateAudioIfNeeded 3333333333333 ");
                        int code = conn.getResponseCode();
                        Log.e(TAG, "run: translateAudioIfNeeded44444 code "+code );
                        // Non-2xx replies are read from the error stream and returned rather than
                        // thrown, so they are not retried.
                        String result = readStream(code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream());
                        conn.disconnect();
                        return result;

                    });
                    Log.e(TAG, "run: translateAudioIfNeeded 水水水水 " );

                    JsonObject parsed = safeParseJsonObject(resp);
                    Log.e(TAG, "translateAudioIfNeeded 去翻译api结果 : "+parsed );
                    // Only a response whose success field is present, non-null and true counts. A
                    // missing or false success, or an unparseable body, leads to status error.
                    if (parsed != null && parsed.has("success") && !parsed.get("success").isJsonNull() && parsed.get("success").getAsBoolean()) {
                        String translatedText = null;
                        String ttsUrl = null;

                        if (parsed.has("translated_text") && !parsed.get("translated_text").isJsonNull()) {
                            translatedText = parsed.get("translated_text").getAsString();
                        }
                        if (parsed.has("audio_url") && !parsed.get("audio_url").isJsonNull()) {
                            ttsUrl = parsed.get("audio_url").getAsString();
                        }

                        // 写入翻译字段
                        if (!TextUtils.isEmpty(translatedText)) {
                            cloud.addProperty("ru_text", translatedText);
                        }
                        if (!TextUtils.isEmpty(ttsUrl)) {
                            // 相对路径补全为完整地址
                            if (!ttsUrl.startsWith("http")) {
                                // A URL not starting with http, such as /files/a.m4a, gets the
                                // service host prepended; one starting with http is kept as is.
                                ttsUrl = "http://translate.example" + ttsUrl;
                            }
                            cloud.addProperty("ru_audio_url", ttsUrl);
                            // 可选：尝试提前下载译音到本地，失败则播放时再兜底
                            java.io.File ruLocal = ensureDownloaded(ttsUrl, "ru_tts_" + soundBean.getId() + ".m4a");
                            // The early download runs on this worker thread. If ensureDownloaded
                            // returns null, ru_audio_local stays unset and
                            // getOrDownloadTranslatedAudioLocal downloads later from ru_audio_url
                            // under the same file name ru_tts_<id>.m4a, overwriting rather than
                            // duplicating.
                            if (ruLocal != null && ruLocal.exists()) {
                                cloud.addProperty("ru_audio_local", ruLocal.getAbsolutePath());
                            }
                        }
                        // 写入原文（可选）
                        String original = null;
                        if (parsed.has("original_text") && !parsed.get("original_text").isJsonNull()) {
                            original = parsed.get("original_text").getAsString();
                        }
                        if (!TextUtils.isEmpty(original)) {
                            cloud.addProperty("original_text", original);
                        }

                        // done is written even when a successful response carried neither text nor
                        // audio, and the status check then blocks further attempts for that
                        // message.
                        cloud.addProperty("tr_status", "done");
                    } else {
                        cloud.addProperty("tr_status", "error");
                    }

                    // 更新消息并刷新到会话
                    updateMessageCloudData(soundBean, cloud);

                } catch (Throwable t) {
                    Log.e(TAG, "translateAudioIfNeeded error", t);
                    // 出错时不写入译文，只标记状态
                    cloud.addProperty("tr_status", "error");
                    updateMessageCloudData(soundBean, cloud);
                } finally {
                    finishGuard(key);
                }
            }
        });
    }

    /**
     * 宽松JSON解析，支持：
     * - 正常JSON对象：直接返回对象
     * - 响应是包裹的JSON字符串（被引号包裹的JSON）：拆包二次解析
     * - 纯文本/非JSON：返回 null
     */
    private static JsonObject safeParseJsonObject(String resp) {
        // Example: an object sent as a JSON string, such as "{\"translated_text\":\"x\"}", first
        // parses to a string primitive whose content is parsed again into the object. A number
        // parses to a primitive whose content is not an object, so null is returned.
        Log.e(TAG, "run: translateAudioIfNeeded 3455555555555 " );
        try {
            if (TextUtils.isEmpty(resp)) return null;
            JsonElement el = JsonParser.parseString(resp.trim());

            if (el != null && el.isJsonObject()) {
                return el.getAsJsonObject();
            }

            // 可能被多包了一层字符串
            if (el != null && el.isJsonPrimitive()) {
                String inner = el.getAsString();
                if (!TextUtils.isEmpty(inner)) {
                    JsonElement innerEl = JsonParser.parseString(inner.trim());
                    if (innerEl != null && innerEl.isJsonObject()) {
                        return innerEl.getAsJsonObject();
                    }
                }
            }
        } catch (Throwable t) {
            // 打一部分片段便于排查，但不要太长
            Log.e(TAG, "safeParseJsonObject parse error, resp=" + truncate(resp), t);
        }
        // 兜底：非对象
        Log.w(TAG, "safeParseJsonObject got non-object resp=" + truncate(resp));
        // The warning is logged both after a parse error and after a non-object result, so a
        // failed parse logs twice.
        return null;
    }

    private static String truncate(String s) {
        if (s == null) return "null";
        // Keeps log lines bounded: a 250-character response is logged as its first 200 characters
        // plus "...", and null prints as the word null.
        int max = 200;
        return s.length() > max ? s.substring(0, max) + "..." : s;
    }

    // ========== HTTP 工具 ==========

    private static String quote(String s) {
        // 简单 JSON 字符串转义（仅处理引号和反斜杠）
        String escaped = s.replace("\\", "\\\\").replace("\"", "\\\"");
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. For input a"b, the quote ends up preceded by a single backslash.
        return "\"" + escaped + "\"";
    }

    private static String postJson(String urlStr, String json) throws Exception {
        // Sends the UTF-8 bytes of the body and returns the response text for any status code;
        // only network and I/O errors propagate as exceptions to executeWithRetry.
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        conn.setConnectTimeout(config.connectTimeoutMs);
        conn.setReadTimeout(config.readTimeoutMs);

        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        OutputStream os = conn.getOutputStream();
        os.write(bytes);
        // getResponseCode completes the request, so the body must be fully written before this
        // call.
        int code = conn.getResponseCode();
        String resp = readStream(code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream());
        conn.disconnect();
        return resp;
    }

    private static void writeFormField(DataOutputStream out, String boundary, String name, String value) throws Exception {
        // Writes one text part: the delimiter line, the Content-Disposition header, a blank line,
        // the UTF-8 value, then CRLF before the next delimiter.
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(value.getBytes(StandardCharsets.UTF_8));
        out.writeBytes("\r\n");
    }

    private static void writeFileField(DataOutputStream out, String boundary, String name, String filename, String mime, java.io.File file) throws Exception {
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"\r\n");
        out.writeBytes("Content-Type: " + mime + "\r\n\r\n");

        // The file is streamed in 8 KB chunks, so its size does not bound memory. The trailing
        // CRLF separates the file bytes from the next boundary line.
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        out.writeBytes("\r\n");
    }

    private static void finishForm(DataOutputStream out, String boundary) throws Exception {
        // The closing delimiter adds -- after the boundary, and closing the stream ends the
        // request body.
        out.writeBytes("--" + boundary + "--\r\n");
        out.flush();
        out.close();
    }

    private static String readStream(InputStream in) throws Exception {
        // A null stream, which getErrorStream can return, yields an empty string; otherwise the
        // stream is read to its end and closed.
        if (in == null) return "";
        byte[] buf = new byte[4096];
        int n;
        StringBuilder sb = new StringBuilder();
        while ((n = in.read(buf)) != -1) {
            sb.append(new String(buf, 0, n, StandardCharsets.UTF_8));
        }
        in.close();
        return sb.toString();
    }

    /**
     * 下载到 getExternalFilesDir（不可用时用 getFilesDir），失败返回 null
     */
    public static java.io.File ensureDownloaded(String url, String fileName) {
        try {
            // Any failure is caught and turned into null, including an HTTP error status that
            // makes getInputStream throw, so callers never see an exception from here.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(config.connectTimeoutMs);
            conn.setReadTimeout(config.readTimeoutMs);

            InputStream in = conn.getInputStream();

            // Prefers the app's external files directory and falls back to internal storage when
            // it is unavailable. An existing file with the same name is overwritten.
            java.io.File dir = TUIChatService.getAppContext().getExternalFilesDir(null);
            if (dir == null) {
                dir = TUIChatService.getAppContext().getFilesDir();
            }
            java.io.File out = new java.io.File(dir, fileName);

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(out));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            bos.flush();
            bos.close();

            in.close();
            conn.disconnect();
            return out;
        } catch (Throwable t) {
            Log.e(TAG, "downloadToCache error", t);
            return null;
        }
    }

    // ========== 重试与工具 ==========

    private interface Call<T> {
        /**
         * Lets lambdas that throw checked exceptions run under executeWithRetry.
         */
        T run() throws Exception;
    }

    private static <T> T executeWithRetry(Call<T> call) throws Exception {
        Exception last = null;
        // Attempts run for i from 0 to maxRetries, so the default of 2 allows three calls. A
        // negative maxRetries makes no call and throws the unknown error exception.
        for (int i = 0; i <= config.maxRetries; i++) {
            try {
                return call.run();
            } catch (Exception ex) {
                last = ex;
                // There is no wait after the final attempt. When the exception message contains
                // 429, the thread sleeps 2000 ms after the first failure and 4000 ms after the
                // second; other failures retry at once.
                if (i >= config.maxRetries) break;
                if (ex.getMessage() != null && ex.getMessage().contains("429")) {
                    try {
                        Thread.sleep((i + 1) * 2000L);
                    } catch (InterruptedException ie) {
                        // An interrupt during the wait restores the interrupted flag and stops
                        // retrying, rethrowing the last failure.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        throw last == null ? new Exception("unknown error") : last;
    }

    /**
     * 返回译音本地路径；无本地路径时按 ru_audio_url 下载并写入
     */
    public static String getOrDownloadTranslatedAudioLocal(SoundMessageBean sound) {
        // Returns null on any failure or when nothing is stored, and never throws to the caller.
        try {
            V2TIMMessage v2 = sound.getV2TIMMessage();
            if (v2 == null) {
                Log.e(TAG, "getOrDownloadTranslatedAudioLocal: v2TIMMessage is null");
                return null;
            }
            
            JsonObject cloud = getOrCreateCloudJson(v2);
            String ruLocal = cloud.has("ru_audio_local") ? cloud.get("ru_audio_local").getAsString() : null;
            
            Log.e(TAG, "getOrDownloadTranslatedAudioLocal: 本地路径 = " + ruLocal);
            
            // A stored local path is taken as final: if its file is gone, the method returns null
            // without falling back to the URL.
            if (!TextUtils.isEmpty(ruLocal)) {
                java.io.File file = new java.io.File(ruLocal);
                boolean exists = file.exists();
                Log.e(TAG, "getOrDownloadTranslatedAudioLocal: 文件存在 = " + exists);
                return exists ? ruLocal : null;
            }

            String audioUrl = cloud.has("ru_audio_url") ? cloud.get("ru_audio_url").getAsString() : null;
            Log.e(TAG, "getOrDownloadTranslatedAudioLocal: 译音URL = " + audioUrl);
            
            if (TextUtils.isEmpty(audioUrl)) return null;

            String url = audioUrl;
            // ensureDownloaded reports failure as null rather than throwing, and executeWithRetry
            // returns that null from the first call without another attempt.
            java.io.File f = executeWithRetry(() -> ensureDownloaded(url, "ru_tts_" + sound.getId() + ".m4a"));
            if (f != null && f.exists()) {
                String path = f.getAbsolutePath();
                Log.e(TAG, "getOrDownloadTranslatedAudioLocal: 下载完成，路径 = " + path);
                // The new path is saved back to the message, so the next call takes the local-path
                // branch.
                cloud.addProperty("ru_audio_local", path);
                updateMessageCloudData(sound, cloud);
                return path;
            }
        } catch (Throwable t) {
            Log.e(TAG, "getOrDownloadTranslatedAudioLocal error", t);
        }
        return null;
    }

    // ========== 去重保护 ==========

    private static boolean startGuard(String msgId) {
        // Rejects an empty ID, which stops translation of messages without one. The contains check
        // and the add run under one lock, so two threads cannot both claim the same ID.
        if (TextUtils.isEmpty(msgId)) return false;
        synchronized (translatingIds) {
            if (translatingIds.contains(msgId)) return false;
            translatingIds.add(msgId);
            return true;
        }
    }

    private static void finishGuard(String msgId) {
        // Removing an ID that is not present does nothing.
        if (TextUtils.isEmpty(msgId)) return;
        synchronized (translatingIds) {
            translatingIds.remove(msgId);
        }
    }

    // ========== 安全访问 ==========

    private static String safeMsgId(TUIMessageBean b) {
        // Any throwable from getId becomes null, which startGuard then rejects.
        try {
            return b.getId();
        } catch (Throwable ignore) {
            return null;
        }
    }

    private static String optString(JsonObject root, String key) {
        try {
            // Returns null for a missing key, for a JSON null, or for a value that cannot be read
            // as a string, such as an object, whose getAsString throws and is caught.
            if (root != null && root.has(key) && !root.get(key).isJsonNull()) {
                return root.get(key).getAsString();
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    // ========== 配置对象 ==========

    public static class Config {
        // 自动翻译开关
        public boolean enableAutoTranslate = true;

        // 超时与重试
        public int connectTimeoutMs = 15000;
        /**
         * Default timeouts are 15 seconds to connect and 30 seconds to read.
         */
        public int readTimeoutMs = 30000;
        /**
         * Counts extra attempts after the first, so the default of 2 gives up to three calls per
         * request.
         */
        public int maxRetries = 2;

    }

    public static Config getConfig() {
        // Returns the live shared instance, so changing its fields affects every later request
        // directly, without setConfig.
        return config;
    }
}
