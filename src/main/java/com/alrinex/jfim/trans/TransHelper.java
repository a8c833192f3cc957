/*
 * Sends text and recorded speech to remote translation endpoints through NetworkManager and hands
 * the results back through three callback interfaces, parsing replies with Gson or org.json. Each
 * method that starts a request first validates its input, then calls cancel() to dispose whatever
 * subscription the instance still holds, then stores the new one in currentDisposable. As a
 * result, one TransHelper carries at most one live request, and a newer call silences the older
 * one's callback. Network work runs on the RxJava io scheduler and results are observed on the
 * Android main thread, while input-validation failures are reported synchronously on the caller's
 * thread. The text paths share the TranslateRequest body but unpack replies differently: translate
 * decodes a JSON string nested inside the reply, translateNew reads a language-keyed map directly,
 * and translateSingle and translateAll are thin wrappers over translateNew.
 */
package com.alrinex.jfim.trans;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuikit.timcommon.network.AudioConverter;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.TIMAppService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 翻译辅助类
 * 提供文本翻译和语音识别功能
 */
public class TransHelper {
    private static final String TAG = "TransHelper";

    /**
     * 翻译接口回调
     */
    public interface TranslateCallback {
        /**
         * Receives the single string that translateSingle picks out of the language map; onFailure
         * gets either a server errMsg, a fixed local message or an exception message.
         */
        void onSuccess(String translatedText);
        void onFailure(String error);
    }

    /**
     * Receives the language-code-to-text map exactly as translateNew decoded it, with no filtering
     * by target language.
     */
    public interface TranslateAllCallback {
        void onSuccess(Map<String,String> translations);
        void onFailure(String error);
    }

    /**
     * 语音识别回调
     */
    public interface TranslateAudioCallback {
        /**
         * recognizedText is the transcript of the audio and translatedText its translation; either
         * may be an empty string, because both audio parsers fall back to "" when a field is
         * absent.
         */
        void onSuccess(String recognizedText, String translatedText);
        void onFailure(String error);
    }

    /**
     * Endpoint of translate(), whose reply carries the translation as a JSON string nested in
     * data.text.
     */
    public static final String TRANSLATE_URL = "https://translate.example/aiTransmit/agent/translate_text";
    /**
     * Endpoint of translateNew() and, through it, of translateSingle, translateAll and
     * translateAllNew.
     */
    public static final String TRANSLATE_TEXT_URL = "https://translate.example/ai_translate/text";
    /**
     * Used by translateAudio, which uploads the converted audio inline as a base64 string rather
     * than as a link.
     */
    private static final String URL_AUDIO_AGENT_TRANS = "https://translate.example/aiTransmit/agent/short_audio_translate";
    /**
     * Used by translateAudioYouDao, whose body carries an audio_url link instead of the audio
     * itself.
     */
    private static final String URL_AI_TRANSLATE_AUDIO = "https://translate.example//ai_translate/youdao-speech";
    /**
     * Used by translateAudioAli, which sends an audio_url and reads transcript and translated_text
     * from the reply.
     */
    private static final String URL_AI_TRANSLATE_AUDIO_ALI = "https://translate.example//ai_translate/short-audio";// 阿里云语音翻译
    /**
     * Taken from NetworkManager.getInstance() in the constructor; every request method posts
     * through it.
     */
    private NetworkManager networkManager;
    private Gson gson;
    /**
     * The only per-instance request state: set when a request starts, disposed by cancel(), and
     * reset to null by the handlers in translate, translateNew, translateAudioYouDao and
     * translateAudioAli so a later cancel() has nothing left to dispose.
     */
    private Disposable currentDisposable;

    public TransHelper() {
        this.networkManager = NetworkManager.getInstance();
        this.gson = new Gson();
    }


    /**
     * 翻译文本（新API）
     *
     * @param pageName 页面名称
     * @param text 要翻译的文本
     * @param from 源语言
     * @param to 目标语言
     * @param callback 翻译结果回调
     */
    public void translateSingle(String pageName, String text, String from, String to, TranslateCallback callback) {
        // Passes multiFlag 2 and the requested target. For example, translateSingle("ImChat",
        // "hello", "cn", "en", cb) posts {"text":"hello","multi_flag":2,"to":"en"}, and if the
        // reply's translations map holds an "en" entry, cb.onSuccess receives that entry alone.
        translateNew(pageName,2, text, from, to, new TranslateAllCallback() {
            @Override
            public void onSuccess(Map<String,String> translations) {
                // A map that came back without the target key is reported as a failure naming the
                // code, such as "未找到目标语言翻译结果: en", instead of handing null to onSuccess.
                if (translations != null && translations.containsKey(to)) {
                    if (callback != null) {
                        callback.onSuccess(translations.get(to));
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("未找到目标语言翻译结果: " + to);
                    }
                }
            }

            // Server errors, parse errors and transport errors from translateNew pass through
            // unchanged.
            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Uses multiFlag 1 and an empty target, so the callback receives every language the server
     * returns; the request is identical to translateAllNew.
     */
    public void translateAll(String pageName, String text,  TranslateAllCallback callback){
        translateNew(pageName,1, text, "", "",  callback);
    }

    /**
     * 翻译文本（新API）
     *
     * @param pageName 页面名称，例如"ImChat"
     * @param text 要翻译的文本
     * @param from 源语言代码，如 "zh-CN", "en" 等
     * @param to 目标语言代码，如 "en", "ja" 等
     * @param callback 翻译结果回调
     */
    public void translate(String pageName, int multiFlag, String text,  String from, String to, TranslateAllCallback callback) {
        // Blank or whitespace-only text is rejected before cancel() runs, so an earlier request
        // keeps going; this failure reaches the callback synchronously on the caller's thread.
        if (text == null || text.trim().isEmpty()) {
            Log.w(TAG, "翻译文本为空");
            if (callback != null) {
                callback.onFailure("翻译文本不能为空");
            }
            return;
        }

        // 构建请求实体
        TranslateRequest request = new TranslateRequest(multiFlag,text.trim(), to);

        // 构建请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // The caller's page name travels only as this header, never in the body.
        headers.put("x-page-name", pageName);  // 设置页面名称

        // Logs at most the first 50 characters of the untrimmed text, always followed by "...", so
        // long messages are not written out in full.
        Log.d(TAG, "开始翻译 (新API), text: " + text.substring(0, Math.min(50, text.length())) + "...");

        // 取消之前的翻译请求
        cancel();

        // 发起异步请求
        currentDisposable = networkManager.postSingle(TRANSLATE_URL, headers, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // The reply is decoded twice: first as TranslateResponse, then the
                            // string in data.text as InnerResult.
                            Log.d(TAG, "翻译接口响应: " + response);
                            try {
                                // 解析外部响应
                                TranslateResponse outerResponse = gson.fromJson(response, TranslateResponse.class);

                                // Success requires code 0 and a data object; a reply with no code
                                // field also reads as 0, because Gson leaves the int at its
                                // default.
                                if (outerResponse != null && outerResponse.getCode() == 0 && outerResponse.getData() != null) {
                                    // 解析内部的翻译结果
                                    String innerResultJson = outerResponse.getData().getText();

                                    // data.text is itself a JSON document, for example
                                    // "{\"result\":{\"en\":\"hi\"}}", which decodes to an
                                    // InnerResult whose result map goes to onSuccess.
                                    if (innerResultJson != null && !innerResultJson.isEmpty()) {
                                        InnerResult innerResult = gson.fromJson(innerResultJson, InnerResult.class);

                                        if (innerResult != null && innerResult.getResult() != null) {
                                            if (callback != null) {
                                                callback.onSuccess(innerResult.getResult());
                                            }
                                        } else {
                                            Log.e(TAG, "解析内部翻译结果失败");
                                            if (callback != null) {
                                                callback.onFailure("解析内部翻译结果失败");
                                            }
                                        }
                                    } else {
                                        Log.e(TAG, "翻译结果数据为空");
                                        if (callback != null) {
                                            callback.onFailure("翻译结果数据为空");
                                        }
                                    }
                                } else {
                                    // If the reply decoded to null, the message falls back to
                                    // "翻译失败"; otherwise the server's errMsg is passed on as it is.
                                    String errorMsg = outerResponse != null ? outerResponse.getErrMsg() : "翻译失败";
                                    Log.e(TAG, "翻译失败: " + errorMsg);
                                    if (callback != null) {
                                        callback.onFailure(errorMsg);
                                    }
                                }

                            } catch (Exception e) {
                                // Covers malformed JSON at either decoding stage as well as
                                // exceptions thrown from inside the callback, all reported as
                                // "解析响应失败: " plus the exception message.
                                Log.e(TAG, "解析翻译响应失败", e);
                                if (callback != null) {
                                    callback.onFailure("解析响应失败: " + e.getMessage());
                                }
                            } finally {
                                // Runs whichever branch was taken, so a finished request never
                                // leaves a stale subscription for cancel().
                                currentDisposable = null;
                            }
                        },
                        error -> {
                            // For transport failures, an exception without a message is reported
                            // as "网络请求失败".
                            Log.e(TAG, "翻译接口调用失败", error);
                            if (callback != null) {
                                callback.onFailure(error.getMessage() != null ? error.getMessage() : "网络请求失败");
                            }
                            currentDisposable = null;
                        }
                );
    }

    /**
     * Same request as translateAll: multiFlag 1 and an empty target through translateNew.
     */
    public void translateAllNew(String pageName,  String text, TranslateAllCallback callback) {
        translateNew(pageName,1, text, "", "", callback);
    }

    /**
     * Follows the same validation, header and cancellation order as translate, but posts to
     * TRANSLATE_TEXT_URL and reads data.translations as a flat map keyed by language code.
     */
    public void translateNew(String pageName, int multiFlag, String text,  String from, String to, TranslateAllCallback callback) {
        if (text == null || text.trim().isEmpty()) {
            Log.w(TAG, "翻译文本为空");
            if (callback != null) {
                callback.onFailure("翻译文本不能为空");
            }
            return;
        }

        // 构建请求实体
        TranslateRequest request = new TranslateRequest(multiFlag,text.trim(), to);

        // 构建请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);  // 设置页面名称

        Log.d(TAG, "开始翻译 (新API), text: " + text.substring(0, Math.min(50, text.length())) + "...");

        // 取消之前的翻译请求
        cancel();

        // 发起异步请求
        currentDisposable = networkManager.postSingle(TRANSLATE_TEXT_URL, headers, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Log.d(TAG, "翻译接口响应: " + response);
                            try {
                                // TranslateResponseNew maps the JSON key translations onto
                                // getResult(), so no second decoding is needed, e.g.
                                // {"code":0,"data":{"translations":{"cn":"你好","en":"hello"}}}.
                                TranslateResponseNew outerResponse = gson.fromJson(response, TranslateResponseNew.class);

                                if (outerResponse != null && outerResponse.getCode() == 0 && outerResponse.getData() != null) {
                                    Map<String, String> innerResult = outerResponse.getData().getResult();
                                    // An empty map counts as a failure, just like a missing one; a
                                    // non-empty map goes to onSuccess as it is, whatever keys it
                                    // holds.
                                    if (innerResult != null && !innerResult.isEmpty()) {
                                        // Logs only the "cn" entry, at error level, and prints
                                        // null when the map has no such key.
                                        Log.e(TAG, "translateNew: " + innerResult.get("cn"));
                                        if (callback != null) {
                                            callback.onSuccess(innerResult);
                                        } else {
                                            Log.e(TAG, "解析内部翻译结果失败");
                                            if (callback != null) {
                                                callback.onFailure("解析内部翻译结果失败");
                                            }
                                        }
                                    } else {
                                        Log.e(TAG, "翻译结果数据为空");
                                        if (callback != null) {
                                            callback.onFailure("翻译结果数据为空");
                                        }
                                    }
                                } else {
                                    String errorMsg = outerResponse != null ? outerResponse.getErrMsg() : "翻译失败";
                                    Log.e(TAG, "翻译失败: " + errorMsg);
                                    if (callback != null) {
                                        callback.onFailure(errorMsg);
                                    }
                                }

                            } catch (Exception e) {
                                // Parsing exceptions and exceptions raised by the callback both
                                // end up here and become "解析响应失败: " plus the message.
                                Log.e(TAG, "解析翻译响应失败", e);
                                if (callback != null) {
                                    callback.onFailure("解析响应失败: " + e.getMessage());
                                }
                            } finally {
                                currentDisposable = null;
                            }
                        },
                        error -> {
                            Log.e(TAG, "翻译接口调用失败", error);
                            if (callback != null) {
                                callback.onFailure(error.getMessage() != null ? error.getMessage() : "网络请求失败");
                            }
                            currentDisposable = null;
                        }
                );
    }

    /**
     * 识别并翻译音频
     *
     * @param pageName 页面名称
     * @param audioPath 完整的音频文件路径
     * @param from 源语言代码
     * @param to 目标语言代码
     * @param callback 回调
     */
    public void translateAudio(String pageName, String audioPath, String from, String to, TranslateAudioCallback callback) {
        // Only checks that a path string was given; whether the file exists is not checked here,
        // and any problem with it surfaces later from the conversion step.
        if (audioPath == null || audioPath.trim().isEmpty()) {
            Log.w(TAG, "音频文件路径为空");
            if (callback != null) {
                callback.onFailure("音频文件路径为空");
            }
            return;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        // 取消之前的请求
        cancel();

        // 使用完整的文件路径
        String fileToUpload = audioPath;

        // 在IO线程转换音频
        currentDisposable = Single.fromCallable(() -> {
                    Log.d(TAG, "开始转换音频: " + fileToUpload);
                    // Runs on the io scheduler because of the subscribeOn below, so the conversion
                    // does not block the caller; the returned string feeds the upload in flatMap.
                    String base64 = AudioConverter.convertM4aToBase64PcmNoDelete(fileToUpload);
                    if(base64 == null || base64.isEmpty()) {
                        // The conversion error is raised here and reaches onFailure through the
                        // error handler, which runs on the main thread after observeOn.
                        throw new IllegalStateException(TIMAppService.getAppContext().getResources().getString(R.string.audio_conversion_error));
                    }
                    Log.d(TAG, "音频转换成功，base64长度: " + base64.length());
                    return base64;
                })
                .flatMap(base64 -> {
                    // 构建请求参数
                    Map<String, Object> request = new HashMap<>();
                    // The body carries the base64 audio, the target code and isTrans set to true;
                    // from is not sent.
                    request.put("file", base64);
                    request.put("to", to);
                    request.put("isTrans", true);

                    Map<String, String> header = new HashMap<>();
                    // This upload sends only the page-name header, built here inside flatMap.
                    header.put("x-page-name", pageName);
                    return networkManager.postSingle(URL_AUDIO_AGENT_TRANS, header, request);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Log.d(TAG, "语音识别响应: " + response);
                            try {
                                // 解析响应
                                JSONObject jsonResponse = new JSONObject(response);
                                // getInt throws if code is missing or not numeric; the catch below
                                // then reports the exception message.
                                int code = jsonResponse.getInt("code");

                                if (code != 0) {
                                    // A non-zero code with no errMsg is reported to the callback
                                    // as an empty string.
                                    String errMsg = jsonResponse.optString("errMsg", "");
                                    if (callback != null) {
                                        callback.onFailure(errMsg);
                                    }
                                    return;
                                }

                                // 提取data对象中的内容
                                JSONObject data = jsonResponse.getJSONObject("data");
                                String recognizedText = data.optString("recognizedText", "");
                                String translatedText = data.optString("translatedText", "");

                                if (callback != null) {
                                    callback.onSuccess(recognizedText, translatedText);
                                }

                            } catch (Exception ex) {
                                Log.e(TAG, "解析识别响应失败: " + ex.getMessage());
                                if (callback != null) {
                                    callback.onFailure(ex.getMessage());
                                }
                            }
                        },
                        error -> {
                            // Transport failures and the conversion error both arrive here, and
                            // the message is passed on without the fallback text the other methods
                            // use.
                            Log.e(TAG, "语音识别失败: " + error.getMessage());
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }
                );
    }

    /**
     * audioUrl is a link sent to the server, not a local file; the body fixes the format to wav
     * and passes from and to as language codes.
     */
    public void translateAudioYouDao(String pageName, String audioUrl, String from, String to, TranslateAudioCallback callback) {
        if (audioUrl == null || audioUrl.trim().isEmpty()) {
            Log.w(TAG, "音频文件路径为空");
            if (callback != null) {
                callback.onFailure("音频文件路径为空");
            }
            return;
        }

        // 取消之前的翻译请求
        cancel();
        // 构建请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);  // 设置页面名称

        String fromLang = from;
        // Only the code "cn" is rewritten: "cn" is sent as "zh-CHS", while "en" or any other code
        // goes through unchanged.
        if(from.equals("cn")) {
            fromLang = "zh-CHS";
        }
        // 构建请求体
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("audio_url", audioUrl);
        requestBody.put("from", fromLang);
        requestBody.put("to", to);
        requestBody.put("format", "wav");

        // 发起异步请求
        currentDisposable = networkManager.postSingle(URL_AI_TRANSLATE_AUDIO, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // On success, the reply is logged and currentDisposable cleared.
                            Log.d(TAG, "翻译接口响应: " + response);
                            currentDisposable = null;
                        },
                        error -> {
                            Log.e(TAG, "翻译接口调用失败", error);
                            if (callback != null) {
                                callback.onFailure(error.getMessage() != null ? error.getMessage() : "网络请求失败");
                            }
                            currentDisposable = null;
                        }
                );
    }


    /**
     * Sends the audio link with translate set to true and translate_to as the target; from is
     * accepted but not sent.
     */
    public void translateAudioAli(String pageName, String audioUrl, String from, String to, TranslateAudioCallback callback) {
        if (audioUrl == null || audioUrl.trim().isEmpty()) {
            Log.w(TAG, "音频文件路径为空");
            if (callback != null) {
                callback.onFailure("音频文件路径为空");
            }
            return;
        }

        // 取消之前的翻译请求
        cancel();
        // 构建请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);  // 设置页面名称

        // 构建请求体
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("audio_url", audioUrl);
        requestBody.put("translate_to", to);
        requestBody.put("translate", true);

        // 发起异步请求
        currentDisposable = networkManager.postSingle(URL_AI_TRANSLATE_AUDIO_ALI, headers, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Log.d(TAG, "翻译接口响应: " + response);
                            try {
                                // 解析响应JSON
                                JSONObject jsonResponse = new JSONObject(response);
                                // A reply without a numeric code throws here and is reported
                                // through the catch as "解析响应失败: " plus the message.
                                int code = jsonResponse.getInt("code");

                                // For example,
                                // {"code":0,"data":{"transcript":"你好","translated_text":"hello"}}
                                // gives onSuccess("你好", "hello"), and absent fields become "".
                                if (code == 0) {
                                    // 获取data对象
                                    JSONObject data = jsonResponse.getJSONObject("data");
                                    String transcript = data.optString("transcript", "");        // 识别的原文
                                    String translatedText = data.optString("translated_text", ""); // 翻译后的文本

                                    Log.e(TAG, "translateAudioAli transcript: " + transcript);
                                    Log.e(TAG, "translateAudioAli translated_text: " + translatedText);

                                    if (callback != null) {
                                        callback.onSuccess(transcript, translatedText);
                                    }

                                } else {
                                    // A failure reply without errMsg is reported as "未知错误".
                                    String errMsg = jsonResponse.optString("errMsg", "未知错误");
                                    Log.e(TAG, "run: error " + errMsg);
                                    if (callback != null) {
                                        callback.onFailure(errMsg);
                                    }
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "解析翻译响应失败", e);
                                if (callback != null) {
                                    callback.onFailure("解析响应失败: " + e.getMessage());
                                }
                            } finally {
                                currentDisposable = null;
                            }
                        },
                        error -> {
                            Log.e(TAG, "翻译接口调用失败", error);
                            if (callback != null) {
                                callback.onFailure(error.getMessage() != null ? error.getMessage() : "网络请求失败");
                            }
                            currentDisposable = null;
                        }
                );
    }


    /**
     * 取消翻译请求
     */
    public void cancel() {
        // Disposing stops the pending request, and neither handler of that subscription runs, so
        // its callback gets no reply at all; with nothing pending, the call does nothing.
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
            currentDisposable = null;
        }
    }

    /**
     * 翻译请求实体
     */
    private static class TranslateRequest {
        /**
         * Gson writes the body as {"text":…,"multi_flag":…,"to":…}; to is an empty string for the
         * all-languages calls.
         */
        @SerializedName("text")
        private String text;

        @SerializedName("multi_flag")
        private int multiFlag;

        @SerializedName("to")
        private String to;

        /**
         * The argument order differs from the field order: multiFlag comes first, then text, then
         * to.
         */
        public TranslateRequest(int multiFlag, String text, String to) {
            this.text = text;
            this.multiFlag = multiFlag;
            this.to = to;
        }
    }

    /**
     * 外部响应实体
     */
    private static class TranslateResponse {
        /**
         * If the JSON has no code field, this stays 0, which translate reads as success.
         */
        @SerializedName("code")
        private int code;

        @SerializedName("data")
        private TranslateData data;

        @SerializedName("errMsg")
        private String errMsg;

        public int getCode() {
            return code;
        }

        public TranslateData getData() {
            return data;
        }

        public String getErrMsg() {
            return errMsg;
        }

        private static class TranslateData {
            /**
             * Holds a JSON string, not an object; translate decodes it a second time into
             * InnerResult.
             */
            @SerializedName("text")
            private String text;

            public String getText() {
                return text;
            }
        }
    }

    /**
     * Reply shape read by translateNew, where data holds the translations map directly instead of
     * a nested string.
     */
    private static class TranslateResponseNew {
        @SerializedName("code")
        private int code;

        @SerializedName("data")
        private TranslateData data;

        @SerializedName("errMsg")
        private String errMsg;

        public int getCode() {
            return code;
        }

        public TranslateResponseNew.TranslateData getData() {
            return data;
        }

        public String getErrMsg() {
            return errMsg;
        }

        private static class TranslateData {
            /**
             * The JSON key is translations, but the accessor that translateNew calls is getResult.
             */
            @SerializedName("translations")
            private Map<String, String> translations;

            public Map<String, String> getResult() {
                return translations;
            }

        }
    }

    /**
     * 内部响应实体（解析text字段中的JSON）
     */
    private static class InnerResult {
        /**
         * Maps language code to translated text, filled by decoding the string held in
         * TranslateData.text.
         */
        @SerializedName("result")
        private Map<String, String> result;

        public Map<String, String> getResult() {
            return result;
        }
    }
}
