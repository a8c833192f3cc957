/*
 * Requests text-to-speech audio from two HTTP endpoints through NetworkManager.postSingle, always
 * posting lang, text and the current userId as parameters with a page-name header.
 * requestSpeechUrl expects a remote audio URL in the JSON reply and passes it to the callback. The
 * two YouDao methods expect base64 audio, decode it and write it under cacheDir/tts_cache with a
 * name built from cacheKey and an extension from the MIME type. The callback-based methods share
 * currentDisposable: each calls cancel() first, so a newer request stops delivery of an older one,
 * and each clears the field when it finishes. The static cleanup methods prune the same tts_cache
 * folder by file age or by total size.
 */
package com.alrinex.jfim.trans;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.bean.UserInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TtlSpeechHelper {
    private static final String TAG = "TtlSpeechHelper";
    
    // API地址
    private static final String TTS_API_URL = "https://app.tts-service.example/aiTransmit/textToSpeech";
    
    // 合成结果回调接口
    public interface TtlSpeechCallback {
        void onSuccess(String ttlUrl);
        /**
         * Receives the server errMsg, an exception message or a fixed fallback text; when the
         * server reply carries no errMsg this can be null.
         */
        void onFailure(String errorMessage);
    }
    
    private NetworkManager networkManager;
    private Gson gson;

    private static final String TTS_API_URL_YOU_DAO = "https://app.tts-service.example//ai_translate/youdao-tts";
    /**
     * Subscription of the latest requestSpeechUrl or synthesizeYouDaoToFile call. It is replaced
     * on every such call and set to null when that call finishes. synthesizeYouDaoToFileSingle
     * never touches it.
     */
    private Disposable currentDisposable;
    
    /**
     * 构造函数
     */
    public TtlSpeechHelper() {
        this.networkManager = NetworkManager.getInstance();
        this.gson = new Gson();
    }

    public void requestSpeechUrl(String pageName, String text,String lang,TtlSpeechCallback callback) {

        // Disposing the previous subscription stops its callback from firing, so only the most
        // recent request reports back.
        cancel();
        // 获取用户ID
        String userId = "";
        // A failing user lookup is only logged, and the request still goes out with an empty
        // userId.
        try {
            userId = UserInfo.getInstance().getUserId();
        } catch (Exception e) {
            Log.e(TAG, "获取用户ID失败: " + e.getMessage());
        }
        // TextUtils.isEmpty is true for null, so a null id is sent as "" rather than null.
        if(TextUtils.isEmpty(userId)) {
            userId = "";
        }

        // 准备请求参数JSON
        Map<String, String> params = new HashMap<>();
        params.put("lang", lang);
        params.put("text", text);
        params.put("userId", userId);
        
        // 准备请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name",pageName);
        
        // 使用NetworkManager发送请求
        currentDisposable =networkManager.postSingle(TTS_API_URL, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    // 详细日志记录响应内容
                    Log.d(TAG, "TTS API响应: " + responseBody);
                    // Success requires code == 0, a non-null data object and a non-empty url. For
                    // example, {"code":0,"data":{"url":""}} ends in onFailure with the empty-data
                    // message. Gson leaves a missing "code" at the int default 0, so a reply
                    // without that field counts as code 0.
                    try {
                            // 直接解析到自定义Object模型
                        TtlSpeechResponse ttsResponse = gson.fromJson(responseBody, TtlSpeechResponse.class);

                            if (ttsResponse != null && ttsResponse.getCode() == 0 && ttsResponse.getData() != null) {
                                String audioUrl = ttsResponse.getData().getTtlUrl();

                                if (!TextUtils.isEmpty(audioUrl)) {
                                    // 通知成功
                                    callback.onSuccess(audioUrl);
                                } else {
                                    Log.e(TAG, "合成结果数据为空");
                                    if (callback != null) {
                                        callback.onFailure("合成结果数据为空");
                                    }
                                }
                            } else {
                                // A non-zero code forwards the server's errMsg. A null parse
                                // result, as Gson returns for an empty body, uses the fixed
                                // fallback text.
                                String errorMessage = ttsResponse != null ? ttsResponse.getErrMsg() : "合成失败";
                                Log.e(TAG, "合成失败: " + errorMessage);
                                if (callback != null) {
                                    callback.onFailure(errorMessage);
                                }
                            }

                    } catch (Exception e) {
                        Log.e(TAG, "解析翻译响应失败", e);
                        if (callback != null) {
                            callback.onFailure("解析响应失败: " + e.getMessage());
                        }

                    } finally {
                       // Runs after every success or parse outcome, so a later cancel() finds
                       // nothing left to dispose.
                       currentDisposable = null;
                    }
                }, throwable -> {
                    // Covers network errors from postSingle. A throwable without a message falls
                    // back to the generic network-failure text.
                    Log.e(TAG, "TTS API请求失败: " + throwable.getMessage());
                if (callback != null) {
                    callback.onFailure(throwable.getMessage() != null ? throwable.getMessage() : "网络请求失败");
                }
                currentDisposable = null;
            });
    }

    /**
     * Same request flow as requestSpeechUrl, but the reply carries base64 audio that is written to
     * disk before the callback runs.
     */
    public void synthesizeYouDaoToFile(String pageName, String text, String lang, File cacheDir, String cacheKey, TtlSpeechCallback callback) {
        cancel();
        String userId = "";
        try {
            userId = UserInfo.getInstance().getUserId();
        } catch (Exception e) {
            Log.e(TAG, "获取用户ID失败: " + e.getMessage());
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }

        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("lang", lang);
        params.put("userId", userId);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        // Because of subscribeOn(io), the map step runs off the main thread, so JSON parsing,
        // base64 decoding and the file write all happen there. Any exception thrown inside map
        // reaches the error consumer below.
        currentDisposable = networkManager.postSingle(TTS_API_URL_YOU_DAO, headers, params)
                .subscribeOn(Schedulers.io())
                .map(responseBody -> {
                    Log.d(TAG, "TTS YouDao API响应: " + responseBody);
                    TtlSpeechResponse resp = gson.fromJson(responseBody, TtlSpeechResponse.class);
                    // The same acceptance rule as requestSpeechUrl, expressed as a thrown
                    // exception so that it reaches the error consumer.
                    if (resp == null || resp.getCode() != 0 || resp.getData() == null) {
                        String msg = resp != null ? resp.getErrMsg() : "合成失败";
                        throw new Exception(msg);
                    }
                    String audioBase64 = resp.getData().getAudioBase64();
                    if (TextUtils.isEmpty(audioBase64)) {
                        throw new Exception("合成结果 audio_base64 为空");
                    }
                    String mimeType = resp.getData().getMimeType();
                    String ext = mimeToExt(mimeType);
                    // Base64.decode throws IllegalArgumentException on malformed input, which also
                    // ends in onFailure.
                    byte[] audioBytes = Base64.decode(audioBase64, Base64.DEFAULT);

                    File ttsCacheDir = new File(cacheDir, "tts_cache");
                    if (!ttsCacheDir.exists()) {
                        ttsCacheDir.mkdirs();
                    }
                    // The name is "tts_yd_" + cacheKey + ext. For example, cacheKey "42" with mime
                    // "audio/ogg" gives tts_yd_42.ogg. FileOutputStream truncates, so the same key
                    // and extension overwrite the earlier file.
                    File audioFile = new File(ttsCacheDir, "tts_yd_" + cacheKey + ext);
                    try (FileOutputStream fos = new FileOutputStream(audioFile)) {
                        fos.write(audioBytes);
                    }
                    Log.d(TAG, "TTS音频已保存: " + audioFile.getAbsolutePath() + ", size=" + audioBytes.length);
                    return "file://" + audioFile.getAbsolutePath();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> {
                    // Cleared before the callback so that a new request started inside onSuccess
                    // keeps its own subscription.
                    currentDisposable = null;
                    if (callback != null) {
                        callback.onSuccess(filePath);
                    }
                }, throwable -> {
                    Log.e(TAG, "TTS YouDao请求失败: " + throwable.getMessage());
                    currentDisposable = null;
                    if (callback != null) {
                        callback.onFailure(throwable.getMessage() != null ? throwable.getMessage() : "网络请求失败");
                    }
                });
    }

    public Single<String> synthesizeYouDaoToFileSingle(String pageName, String text, String lang, File cacheDir, String cacheKey) {
        String userId = "";
        try {
            userId = UserInfo.getInstance().getUserId();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }

        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("lang", lang);
        params.put("userId", userId);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", pageName);

        return networkManager.postSingle(TTS_API_URL_YOU_DAO, headers, params)
                .map(responseBody -> {
                    Log.d(TAG, "TTS YouDao API响应(Single): " + responseBody);
                    TtlSpeechResponse resp = gson.fromJson(responseBody, TtlSpeechResponse.class);
                    if (resp == null || resp.getCode() != 0 || resp.getData() == null) {
                        String msg = resp != null ? resp.getErrMsg() : "合成失败";
                        throw new Exception(msg);
                    }
                    String audioBase64 = resp.getData().getAudioBase64();
                    if (TextUtils.isEmpty(audioBase64)) {
                        throw new Exception("合成结果 audio_base64 为空");
                    }
                    String mimeType = resp.getData().getMimeType();
                    String ext = mimeToExt(mimeType);
                    byte[] audioBytes = Base64.decode(audioBase64, Base64.DEFAULT);

                    File ttsCacheDir = new File(cacheDir, "tts_cache");
                    if (!ttsCacheDir.exists()) {
                        ttsCacheDir.mkdirs();
                    }
                    File audioFile = new File(ttsCacheDir, "tts_yd_" + cacheKey + ext);
                    try (FileOutputStream fos = new FileOutputStream(audioFile)) {
                        fos.write(audioBytes);
                    }
                    Log.d(TAG, "TTS音频已保存(Single): " + audioFile.getAbsolutePath() + ", size=" + audioBytes.length);
                    return audioFile.getAbsolutePath();
                });
    }

    /**
     * Maps a MIME type by exact match only. Null, empty or unlisted values fall back to ".mp3", so
     * "audio/ogg; codecs=opus" gives ".mp3".
     */
    private static String mimeToExt(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) return ".mp3";
        switch (mimeType) {
            case "audio/aac": return ".aac";
            case "audio/ogg": return ".ogg";
            case "audio/wav": return ".wav";
            case "audio/flac": return ".flac";
            default: return ".mp3";
        }
    }

    /**
     * 取消当前请求
     */
    public void cancel() {
        // The disposed check avoids calling dispose twice. When the field is already null or
        // disposed, nothing happens.
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
            currentDisposable = null;
        }
    }

    /**
     * 清理超过指定天数的TTS音频缓存文件
     *
     * @param cacheRoot 缓存根目录
     * @param days      需要清理的过期天数
     */
    public static void cleanExpiredCacheFiles(File cacheRoot, int days) {
        // Only direct children of cacheRoot/tts_cache are examined. A missing folder or an empty
        // listing returns without doing anything.
        File root = new File(cacheRoot, "tts_cache");
        if (!root.exists() || !root.isDirectory()) return;
        File[] files = root.listFiles();
        if (files == null || files.length == 0) return;

        // The cast to long comes before the multiplication, so large day counts do not overflow
        // int. For example, days = 7 gives 604,800,000 ms. With days = 0 the cutoff is the current
        // time, so almost every file is removed.
        long ttlMillis = (long) days * 24L * 60L * 60L * 1000L;
        long expireBefore = System.currentTimeMillis() - ttlMillis;
        int deleted = 0;
        for (File f : files) {
            // Subdirectories are skipped, and a file whose delete fails is not counted.
            if (f.isFile() && f.lastModified() < expireBefore) {
                if (f.delete()) deleted++;
            }
        }
        Log.d(TAG, "cleanExpiredCacheFiles: deleted " + deleted + " files older than " + days + " days");
    }

    /**
     * 按总大小阈值裁剪缓存（优先删除最早写入的文件）
     *
     * @param cacheRoot   缓存根目录
     * @param maxCacheMB  最大缓存大小（MB）
     */
    public static void trimCacheBySize(File cacheRoot, long maxCacheMB) {
        // Deletes the oldest files until the folder's total size is at or below maxCacheMB.
        File root = new File(cacheRoot, "tts_cache");
        if (!root.exists() || !root.isDirectory()) return;
        File[] files = root.listFiles();
        if (files == null || files.length == 0) return;

        // 按照修改时间升序（最早在前）
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));

        long totalBytes = 0L;
        for (File f : files) {
            if (f.isFile()) {
                totalBytes += f.length();
            }
        }
        // For example, 50 MB gives 52,428,800 bytes, and a value of 0 removes every file in the
        // folder.
        long limitBytes = maxCacheMB * 1024L * 1024L;
        if (totalBytes <= limitBytes) return;

        int deleted = 0;
        for (File f : files) {
            // The loop stops as soon as the total fits. A file whose delete fails keeps its size
            // in the total, so deletion moves on to the next file.
            if (totalBytes <= limitBytes) break;
            if (f.isFile()) {
                long size = f.length();
                if (f.delete()) {
                    totalBytes -= size;
                    deleted++;
                }
            }
        }
        // The remaining size is logged in whole KB, rounded down by integer division.
        Log.d(TAG, "trimCacheBySize: deleted " + deleted + " files, remaining size ~" + (totalBytes / 1024L) + "KB");
    }

    // TtlSpeech API响应结构
    private static class TtlSpeechResponse {
        /**
         * A missing field stays 0, which every caller treats as success.
         */
        @SerializedName("code")
        private int code;
        
        @SerializedName("data")
        private TtlSpeechData data;
        
        @SerializedName("errMsg")
        private String errMsg;
        
        public int getCode() {
            return code;
        }
        
        public TtlSpeechData getData() {
            return data;
        }
        
        public String getErrMsg() {
            return errMsg;
        }
        
        /**
         * requestSpeechUrl reads only url, while the YouDao methods read audio_base64 and
         * mime_type.
         */
        private static class TtlSpeechData {
            @SerializedName("url")
            private String url;

            @SerializedName("audio_base64")
            private String audioBase64;

            @SerializedName("mime_type")
            private String mimeType;

            public String getTtlUrl() {
                return url;
            }

            public String getAudioBase64() {
                return audioBase64;
            }

            public String getMimeType() {
                return mimeType;
            }
        }
    }
}
