/*
 * Uploads a picked media file, plus its optional thumbnail, or a recorded audio file as a
 * multipart POST to one upload endpoint through the shared OkHttp client, reporting progress and
 * results on the main thread. uploadFile sends the original through uploadSingleFile, and only
 * after that succeeds does uploadThumbnail send the thumbnail, so progress is split 0–70 for the
 * original and 70–100 for the thumbnail. Each request body streams its source through a counting
 * ForwardingSink that posts throttled progress capped at 95 until the server answers.
 * parseUploadResponse turns the JSON reply into a URL or an error message. The MediaItem passed in
 * is updated with URLs, progress and status flags as the steps finish.
 */
package com.alrinex.jfim.ui.mesage.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.ui.mesage.model.MediaItem;
import com.alrinex.jfim.ui.mesage.model.UploadResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Source;

/**
 * 媒体文件上传助手
 * 封装文件上传逻辑，提供统一的上传接口和进度回调
 */
public class MediaUploadHelper {

    private static final String TAG = "MediaUploadHelper";
    /**
     * Used to resolve content URIs through the ContentResolver when reading name, size, MIME type
     * and bytes.
     */
    private Context context;
    private NetworkManager networkManager;
    private Gson gson;
    /**
     * OkHttp delivers its callbacks on background threads, so every result and progress update to
     * callers is posted through this main-looper handler before it reaches UI code.
     */
    private Handler mainHandler;

    // 上传接口地址
    public static final String UPLOAD_URL = "https://app.example/message/upload";

    public MediaUploadHelper(Context context) {
        this.context = context;
        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 上传进度回调接口
     */
    public interface UploadCallback {
        /**
         * 上传进度
         * 
         * @param progress 进度 0-100
         */
        void onProgress(int progress);

        /**
         * 上传成功
         * 
         * @param serverUrl          原文件服务器地址
         * @param thumbnailServerUrl 缩略图服务器地址（可选）
         */
        void onSuccess(String serverUrl, String thumbnailServerUrl);

        /**
         * 上传失败
         * 
         * @param error 错误信息
         */
        void onFailure(String error);
    }

    /**
     * 单个文件上传回调（内部使用）
     */
    private interface SingleFileUploadCallback {
        /**
         * Receives the url from the parsed response's data object and is always invoked from a
         * runnable posted to mainHandler.
         */
        void onSuccess(String serverUrl);

        void onFailure(String error);

        void onProgress(int progress);
    }

    /**
     * 上传媒体文件（包括原文件和封面图/缩略图）
     * 
     * @param pageName        页面名称（放入 x-page-name 请求头）
     * @param mediaItem       媒体文件项（包含URI和缩略图URI）
     * @param folder          原文件存储目录
     * @param callback        上传回调
     */
    public void uploadFile(String pageName, MediaItem mediaItem, String folder, UploadCallback callback) {
        // mediaItem must be non-null because item.uri is read straight away; callback may be null,
        // and each use of it is guarded.
        MediaItem item = mediaItem;
        // 先上传原文件
        uploadSingleFile(pageName, item.uri, folder, item, false, new SingleFileUploadCallback() {
            @Override
            public void onSuccess(String serverUrl) {
                // 原文件上传成功
                item.serverUrl = serverUrl;
                Log.e(TAG, "原文件上传成功: " + serverUrl);

                // 如果有缩略图或封面图，继续上传（缩略图固定存放在 friends_message 目录）
                if (item.thumbnailUri != null) {
                    // The thumbnail always goes to this fixed folder, whatever folder was passed
                    // in; the item's final flags are then set by uploadThumbnail's handlers.
                    uploadThumbnail(pageName, item, "friends_message", callback);
                } else {
                    // 没有缩略图，直接返回成功
                    item.uploadProgress = 100;
                    // The completion flags are set only on success; the failure branch below
                    // leaves isUploading and isUploadSuccess as they were.
                    item.isUploadSuccess = true;
                    item.isUploading = false;
                    if (callback != null) {
                        callback.onProgress(100);
                        callback.onSuccess(serverUrl, null);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // 原文件上传失败
                Log.e(TAG, "原文件上传失败: " + error);
                // A failed original ends the flow here, so the thumbnail is never attempted.
                if (callback != null) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onProgress(int progress) {
                Log.e(TAG, "onProgress:uploadSingleFile " + progress);
                // 原文件上传进度（有缩略图时占总进度的70%）
                int totalProgress = progress;
                if (item.thumbnailUri != null) {
                    // With a thumbnail pending the original's share is scaled to 70 percent, e.g.
                    // a raw 50 becomes 35. Because writeTo tops out at 95, this stage peaks at
                    // (int)(95 * 0.7) = 66 before the thumbnail stage starts at 70.
                    totalProgress = (int) (progress * 0.7f);
                }
                item.uploadProgress = totalProgress;
                if (callback != null) {
                    callback.onProgress(totalProgress);
                }
            }
        });
    }

    /**
     * 上传缩略图/封面图
     */
    private void uploadThumbnail(String pageName, MediaItem mediaItem, String folder, UploadCallback callback) {
        Log.d(TAG, "开始上传缩略图/封面图");

        // Same request path as the original, only with the thumbnail URI and folder; its results
        // feed the second stage of the caller's progress.
        uploadSingleFile(pageName, mediaItem.thumbnailUri, folder, mediaItem, true, new SingleFileUploadCallback() {
            @Override
            public void onSuccess(String serverUrl) {
                // 缩略图上传成功
                mediaItem.thumbnailServerUrl = serverUrl;
                mediaItem.uploadProgress = 100;
                mediaItem.isUploadSuccess = true;
                mediaItem.isUploading = false;

                Log.e(TAG, "缩略图上传成功: " + serverUrl);

                if (callback != null) {
                    callback.onProgress(100);
                    callback.onSuccess(mediaItem.serverUrl, serverUrl);
                }
            }

            @Override
            public void onFailure(String error) {
                // 缩略图上传失败
                Log.e(TAG, "缩略图上传失败，但原文件已上传成功: " + error);
                // 原文件已上传成功，缩略图失败不影响整体
                mediaItem.uploadProgress = 100;
                // Thumbnail failure is still reported as overall success, with a null thumbnail
                // URL, because the original's serverUrl is already stored on the item.
                mediaItem.isUploadSuccess = true;
                mediaItem.isUploading = false;

                if (callback != null) {
                    callback.onProgress(100);
                    callback.onSuccess(mediaItem.serverUrl, null);
                }
            }

            @Override
            public void onProgress(int progress) {
                // 缩略图上传进度（占总进度的30%，从70%到100%）
                int totalProgress = 70 + (int) (progress * 0.3f);
                // Maps thumbnail progress into 70–100, e.g. 0 gives 70 and the capped 95 gives 70
                // + 28 = 98; only the success handlers report 100.
                mediaItem.uploadProgress = totalProgress;
                if (callback != null) {
                    callback.onProgress(totalProgress);
                }
            }
        });
    }

    /**
     * 上传单个文件
     * 
     * @param fileUri        文件URI
     * @param folder         文件存储目录
     * @param mediaItem      媒体文件项（用于更新进度）
     * @param isThumbnail    是否是缩略图
     * @param fileCallback   单个文件上传回调
     */
    private void uploadSingleFile(String pageName, Uri fileUri, String folder, MediaItem mediaItem,
            boolean isThumbnail, SingleFileUploadCallback fileCallback) {
        // 获取文件信息
        String fileName = MediaPickerHelper.getFileName(context, fileUri);
        // A size of zero or less is treated as unknown: the body then reports content length -1
        // and posts no write progress.
        long fileSize = MediaPickerHelper.getFileSize(context, fileUri);
        String fileType = isThumbnail ? "缩略图" : "原文件";

        Log.d(TAG, "开始上传" + fileType + ": " + fileName + ", 大小: " + fileSize + " 字节");

        // 构建表单参数
        Map<String, String> params = new HashMap<>();
        // Sent as a plain form field after the file part so the server knows the target directory.
        params.put("folder", folder);

        Map<String, String> headers = new HashMap<>();
        // Only this per-page header is added; uploadAudioFile sends no such header.
        headers.put("x-page-name", pageName);

        // 创建支持进度的请求体
        RequestBody fileBody = createRequestBodyFromUri(fileUri, fileSize, mediaItem, fileCallback, isThumbnail);

        // 创建 MultipartBody
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileBody);

        // 添加表单参数
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }

        RequestBody requestBody = builder.build();

        // 构建请求
        Request.Builder requestBuilder = new Request.Builder()
                .url(UPLOAD_URL)
                .post(requestBody);

        // 添加请求头
        for (Map.Entry<String, String> header : headers.entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }

        Request request = requestBuilder.build();

        // 执行上传
        networkManager.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport-level failure such as no connection or timeout; HTTP error statuses
                // arrive in onResponse instead. The exception message passed on can be null.
                Log.e(TAG, fileType + "上传失败", e);
                if (fileCallback != null) {
                    mainHandler.post(() -> fileCallback.onFailure(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The whole body is read as a string before the status check, so both the
                    // success and error branches work from the same text.
                    String responseBody = response.body() != null ? response.body().string() : "";

                    // This checks only for a 2xx status; application-level success is decided by
                    // parseUploadResponse from the JSON code field.
                    if (response.isSuccessful()) {
                        Log.d(TAG, fileType + "上传成功: " + responseBody);

                        // 解析响应
                        parseUploadResponse(responseBody, fileCallback);
                    } else {
                        // For example a 500 reply with reason "Internal Server Error" gives
                        // "HTTP错误: 500 Internal Server Error".
                        String errorMsg = "HTTP错误: " + response.code() + " " + response.message();
                        Log.e(TAG, fileType + "上传失败: " + errorMsg);
                        if (fileCallback != null) {
                            mainHandler.post(() -> fileCallback.onFailure(errorMsg));
                        }
                    }
                } catch (Exception e) {
                    // Catches failures while reading the body; parseUploadResponse handles its own
                    // parsing exceptions and never throws here.
                    Log.e(TAG, "解析" + fileType + "响应失败", e);
                    if (fileCallback != null) {
                        mainHandler.post(() -> fileCallback.onFailure("解析响应失败: " + e.getMessage()));
                    }
                } finally {
                    // Runs in every branch, so the response body is released even when reading it
                    // throws.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * 解析上传响应
     */
    private void parseUploadResponse(String responseBody, SingleFileUploadCallback fileCallback) {
        try {
            // Malformed JSON throws and is caught below; a null result falls through to the
            // generic failure message.
            UploadResponse uploadResponse = gson.fromJson(responseBody, UploadResponse.class);

            // Success needs code 0 and a data object; the url inside data is not checked, so
            // onSuccess can receive null.
            if (uploadResponse != null && uploadResponse.getCode() == 0 && uploadResponse.getData() != null) {
                String fileUrl = uploadResponse.getData().getUrl();
                if (fileCallback != null) {
                    mainHandler.post(() -> fileCallback.onSuccess(fileUrl));
                }
            } else {
                // The server's errMsg is passed on unchanged, so it may itself be null.
                String errorMsg = uploadResponse != null
                        ? uploadResponse.getErrMsg()
                        : "上传失败";
                Log.e(TAG, "上传失败: " + errorMsg);
                if (fileCallback != null) {
                    mainHandler.post(() -> fileCallback.onFailure(errorMsg));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "解析上传响应失败", e);
            if (fileCallback != null) {
                mainHandler.post(() -> fileCallback.onFailure("解析响应失败: " + e.getMessage()));
            }
        }
    }

    /**
     * 从URI创建RequestBody，支持进度回调
     */
    private RequestBody createRequestBodyFromUri(Uri uri, long fileSize, MediaItem mediaItem,
            SingleFileUploadCallback fileCallback, boolean isThumbnail) {
        // Each writeTo call opens a fresh stream from the URI, so the body can be written again if
        // OkHttp retries the request.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                // Falls back to a generic binary type when the resolver cannot report a MIME type
                // for the URI.
                String mimeType = context.getContentResolver().getType(uri);
                return MediaType.parse(mimeType != null ? mimeType : "application/octet-stream");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Opened per write; closing is left to the try-with-resources Source below, which
                // closes this stream.
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                if (inputStream == null) {
                    throw new IOException("无法打开文件输入流");
                }

                // 使用 ForwardingSink 来跟踪写入进度，0 表示未知大小
                long totalBytes = fileSize > 0 ? fileSize : 0;
                // Single-element arrays let the anonymous sink update these counters, since
                // captured locals must be effectively final.
                long[] uploadedBytes = { 0 };

                Log.d(TAG, "开始写入文件数据，总大小: " + totalBytes);

                // 记录上次更新进度的时间，用于控制更新频率
                long[] lastUpdateTime = { 0 };

                // Each chunk is passed on to the real network sink first and only then counted, so
                // the count reflects bytes handed to OkHttp.
                BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        uploadedBytes[0] += byteCount;

                        // 计算进度并更新
                        if (totalBytes > 0) {
                            // Multiplying before dividing keeps precision in long arithmetic, e.g.
                            // 512 of 1024 bytes gives 512 * 95 / 1024 = 47.
                            int writeProgress;
                            long currentTime = System.currentTimeMillis();

                            // 如果距离上次更新超过100ms，更新进度（避免频繁更新）
                            if (currentTime - lastUpdateTime[0] >= 100 || uploadedBytes[0] >= totalBytes) {
                                // Because lastUpdateTime starts at 0, the first chunk always
                                // posts. After that posts are spaced at least 100 ms apart, except
                                // the chunk that reaches the total, which always posts.
                                lastUpdateTime[0] = currentTime;

                                // 写入阶段最多显示到95%，保留100%给服务器确认
                                if (uploadedBytes[0] >= totalBytes) {
                                    // 文件数据写完，显示95%（等待服务器确认）
                                    writeProgress = 95;
                                } else {
                                    // 正常进度，最多到95%
                                    writeProgress = (int) (uploadedBytes[0] * 95 / totalBytes);
                                }

                                // 更新进度（切到主线程）
                                if (fileCallback != null) {
                                    mainHandler.post(() -> fileCallback.onProgress(writeProgress));
                                }
                            }
                        }
                    }
                });

                try (Source source = Okio.source(inputStream)) {
                    // writeAll copies the whole source through the buffered wrapper, and the flush
                    // pushes its last buffered bytes into the counting sink so uploadedBytes
                    // reaches the total before the check below.
                    progressSink.writeAll(source);
                    progressSink.flush(); // 确保所有数据都写入

                    Log.d(TAG, "文件数据写入完成，已上传: " + uploadedBytes[0] + " 字节，等待服务器响应...");

                    // 文件数据写完，显示95%（等待服务器确认）
                    if (totalBytes > 0 && uploadedBytes[0] >= totalBytes && fileCallback != null) {
                        // After the flush, 95 is posted again when the full size was reached; 100
                        // is reported only after the server confirms.
                        mainHandler.post(() -> fileCallback.onProgress(95));
                    }
                } catch (IOException e) {
                    Log.e(TAG, "写入文件数据时出错，已上传: " + uploadedBytes[0] + " 字节", e);
                    // Rethrowing makes OkHttp fail the call, which then reaches onFailure with
                    // this exception.
                    throw e;
                }
            }

            @Override
            public long contentLength() throws IOException {
                // -1 tells OkHttp the length is unknown, which also makes the enclosing multipart
                // body's length unknown.
                return fileSize > 0 ? fileSize : -1;
            }
        };
    }

    /**
     * 上传音频文件
     * 
     * @param audioFilePath 音频文件路径
     * @param callback      上传回调
     */
    public void uploadAudioFile(String audioFilePath, UploadCallback callback) {
        // Early failures are posted rather than called directly, so the callback always runs on
        // the main thread, including on validation errors.
        if (audioFilePath == null || audioFilePath.isEmpty()) {
            if (callback != null) {
                mainHandler.post(() -> callback.onFailure("文件路径为空"));
            }
            return;
        }

        File audioFile = new File(audioFilePath);
        if (!audioFile.exists()) {
            if (callback != null) {
                mainHandler.post(() -> callback.onFailure("文件不存在"));
            }
            return;
        }

        String fileName = audioFile.getName();
        // An empty file gives 0 here, which disables the write-progress updates below.
        long fileSize = audioFile.length();

        Log.d(TAG, "开始上传音频文件: " + fileName + ", 大小: " + fileSize + " 字节");

        // 构建表单参数
        Map<String, String> params = new HashMap<>();
        // Audio always goes to this fixed folder, and no x-page-name header is added to this
        // request.
        params.put("folder", "friends_message");

        // 创建支持真实进度的请求体
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                // The type is fixed regardless of the file's actual extension.
                return MediaType.parse("audio/m4a");
            }

            @Override
            public long contentLength() throws IOException {
                // Unlike the URI body, this returns the size as-is, even when it is 0.
                return fileSize;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Closed both by the try-with-resources Source and by the finally block below; a
                // second close on a FileInputStream has no effect.
                FileInputStream fileInputStream = new FileInputStream(audioFile);
                try {
                    // 使用 ForwardingSink 来跟踪写入进度
                    long totalBytes = fileSize;
                    long[] uploadedBytes = { 0 };
                    long[] lastUpdateTime = { 0 };

                    BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                        @Override
                        public void write(Buffer source, long byteCount) throws IOException {
                            super.write(source, byteCount);
                            uploadedBytes[0] += byteCount;

                            // 计算进度并更新
                            if (totalBytes > 0) {
                                long currentTime = System.currentTimeMillis();

                                // 降低更新频率，每100ms更新一次
                                if (currentTime - lastUpdateTime[0] >= 100 || uploadedBytes[0] >= totalBytes) {
                                    lastUpdateTime[0] = currentTime;

                                    // 计算写入进度（最多到95%，保留100%给服务器确认）
                                    int writeProgress;
                                    if (uploadedBytes[0] >= totalBytes) {
                                        // 文件数据写完，显示95%（等待服务器确认）
                                        writeProgress = 95;
                                    } else {
                                        // 正常进度，最多到95%
                                        writeProgress = (int) (uploadedBytes[0] * 95 / totalBytes);
                                    }

                                    // 更新进度（异步到主线程，避免阻塞写入）
                                    if (callback != null) {
                                        // Audio has no thumbnail stage, so write progress goes to
                                        // the caller unscaled, from 0 up to 95.
                                        mainHandler.post(() -> callback.onProgress(writeProgress));
                                    }
                                }
                            }
                        }
                    });

                    try (Source source = Okio.source(fileInputStream)) {
                        progressSink.writeAll(source);
                        progressSink.flush();

                        Log.d(TAG, "音频文件数据写入完成，已上传: " + uploadedBytes[0] + " 字节，等待服务器响应...");

                        // 文件数据写完，显示95%（等待服务器确认）
                        if (totalBytes > 0 && uploadedBytes[0] >= totalBytes && callback != null) {
                            mainHandler.post(() -> callback.onProgress(95));
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "写入音频文件数据时出错，已上传: " + uploadedBytes[0] + " 字节", e);
                        throw e;
                    }
                } finally {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "关闭 FileInputStream 失败", e);
                    }
                }
            }
        };

        // 创建 MultipartBody
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileBody);

        // 添加表单参数
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }

        RequestBody requestBody = builder.build();

        // 构建请求
        Request request = new Request.Builder()
                .url(UPLOAD_URL)
                .post(requestBody)
                .build();

        // 执行上传
        networkManager.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "音频文件上传失败", e);
                if (callback != null) {
                    mainHandler.post(() -> callback.onFailure(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read before the status check, as in uploadSingleFile, so both
                    // branches see the same text.
                    String responseBody = response.body() != null ? response.body().string() : "";

                    if (response.isSuccessful()) {
                        Log.d(TAG, "音频文件上传成功: " + responseBody);

                        // 解析响应
                        parseUploadResponse(responseBody, new SingleFileUploadCallback() {
                            @Override
                            public void onSuccess(String audioUrl) {
                                if (callback != null) {
                                    // This already runs on the main thread via
                                    // parseUploadResponse, so the extra post only delays the
                                    // callback to a later message; audio never has a thumbnail
                                    // URL.
                                    mainHandler.post(() -> callback.onSuccess(audioUrl, null));
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                if (callback != null) {
                                    mainHandler.post(() -> callback.onFailure(error));
                                }
                            }

                            // parseUploadResponse never reports progress, so this is left empty.
                            @Override
                            public void onProgress(int progress) {
                            }
                        });
                    } else {
                        // Same status-plus-reason message format as in uploadSingleFile.
                        String errorMsg = "HTTP错误: " + response.code() + " " + response.message();
                        Log.e(TAG, "音频文件上传失败: " + errorMsg);
                        if (callback != null) {
                            mainHandler.post(() -> callback.onFailure(errorMsg));
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "解析音频上传响应失败", e);
                    if (callback != null) {
                        mainHandler.post(() -> callback.onFailure("解析响应失败: " + e.getMessage()));
                    }
                } finally {
                    // Releases the response body in every branch, including when reading or
                    // parsing throws.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }
}
