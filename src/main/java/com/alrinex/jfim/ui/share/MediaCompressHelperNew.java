/*
 * Compresses images and videos before they are shared, and reports every result on the main
 * thread. Images go through Luban asynchronously, one at a time or as a batch, or through a
 * synchronous BitmapFactory path that subsamples the image, applies the EXIF rotation and writes a
 * JPEG. A video first passes size and metadata checks that may hand back the original path
 * untouched. Otherwise Media3 Transformer transcodes it to H.264, and any Transformer error sends
 * it to a MediaCodec pipeline on a single-thread executor. Once the input path has been checked,
 * every video outcome ends in onSuccess, with either the smaller output or the original path.
 * Outputs are written to a media_compress folder in the cache directory, which clearCache empties.
 */
package com.alrinex.jfim.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.Transformer;
import androidx.media3.transformer.VideoEncoderSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 媒体压缩工具类 (Luban 图片压缩 + Media3 Transformer 视频压缩 + 智能跳过 + 进度回调)
 *
 * Media3 Transformer 失败时自动降级到原生 MediaCodec 实现。
 */
public class MediaCompressHelperNew {

    private static final String TAG = "MediaCompressHelperNew";

    // ==========================================
    // 配置区域
    // ==========================================

    // Luban 压缩忽略大小 (KB)
    private static final int IGNORE_COMPRESS_SIZE_KB = 200;

    // 图片压缩最大宽高 (用于计算采样率)
    private static final int MAX_IMAGE_WIDTH = 1920;
    /**
     * Both image bounds are read only by the sample-size loop in compressImageSync; the Luban
     * paths never use them.
     */
    private static final int MAX_IMAGE_HEIGHT = 1920;

    // 图片压缩质量
    private static final int IMAGE_QUALITY = 80;

    // 视频压缩标准 (H.264)
    private static final int VIDEO_BITRATE = 2 * 1024 * 1024;   // 2 Mbps
    /**
     * Frame rate and GOP length are set only on the native encoder's MediaFormat; the Media3 path
     * passes only the bitrate.
     */
    private static final int VIDEO_FRAME_RATE = 30;             // 30 fps
    /**
     * MediaFormat reads KEY_I_FRAME_INTERVAL in seconds, so at 30 fps a key frame falls about
     * every 90 frames.
     */
    private static final int VIDEO_I_FRAME_INTERVAL = 3;        // 3秒 GOP

    // 视频目标分辨率上限
    private static final int MAX_VIDEO_WIDTH = 1280;     // 720P 宽
    /**
     * This cap is used by the skip check in compressVideoWithProgress and by the scaling in
     * performNativeCompression; the Media3 path does not resize to it.
     */
    private static final int MAX_VIDEO_HEIGHT = 720;     // 720P 高

    // 小于 5MB 的视频直接发送，不压缩
    private static final long MAX_VIDEO_SIZE_NO_COMPRESS = 5 * 1024 * 1024;

    // 使用新API (Media3 Transformer)
    // 如果设置为 false，将尝试 Native MediaCodec 实现
    private static final boolean USE_MEDIA3_TRANSFORMER = true;

    // 线程池 (用于 Native Compressor)
    private static final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Every callback in this class is posted through this main-looper handler, so callers may
     * touch UI directly. Transformer.start is posted here as well.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ==========================================
    // 回调接口定义
    // ==========================================

    public interface CompressCallback {
        /**
         * The path is either the compressed output or the original input when compression was
         * skipped or failed; callers can tell the two apart only by comparing paths.
         */
        void onSuccess(String path);
        /**
         * Called only for input that is rejected before any work starts, such as an empty path or
         * a missing file; failures during compression arrive as onSuccess with the source path.
         */
        void onError(String message);
    }

    /**
     * 带进度回调的压缩接口
     */
    public interface CompressProgressCallback extends CompressCallback {
        /**
         * Values run from 0 to 100. The native path caps intermediate values at 99 and sends 100
         * only after muxing ends, skipped videos get a single 100 just before onSuccess, and the
         * Media3 path never calls this.
         */
        void onProgress(int progress);
    }

    /**
     * Receives per-image progress and one final list for a Luban batch; onError is used only for a
     * null or empty input list.
     */
    public interface BatchCompressCallback {
        void onAllSuccess(List<String> list);
        /**
         * success counts every image that has finished, whether compressed or failed, so it
         * reaches total even when some images fail.
         */
        void onProgress(int success, int total);
        void onError(String message);
    }

    /**
     * Invoked on the executor thread that runs the native transcode; compressWithNativeCodec
     * reposts each value to the main thread before it reaches the caller.
     */
    interface ProgressListener {
        void onProgress(int progress);
    }

    // ==========================================
    // 1. 图片压缩 (Luban Implementation)
    // ==========================================

    /**
     * 单张图片压缩 (Luban库)
     */
    public static void compressImage(Context context, String imagePath, CompressCallback callback) {
        // Only this check can produce onError; after it, even a Luban failure is reported through
        // onSuccess.
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            notifyError(callback, "图片路径无效");
            return;
        }

        // Luban runs asynchronously and calls the listener later. The filter rejects empty paths
        // and GIFs so they are not compressed, and the ignoreBy size is in KB.
        Luban.with(context)
                .load(imagePath)
                .ignoreBy(IGNORE_COMPRESS_SIZE_KB) // 小于 200K 不处理
                .setTargetDir(getCacheDir(context)) // 缓存路径
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif")) // 忽略 GIF 动画
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        // notifySuccess posts to the main handler, so delivery does not depend on
                        // the thread Luban uses for this listener.
                        notifySuccess(callback, compressFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        // The error is logged and swallowed; the caller receives the untouched
                        // source path as if compression had succeeded.
                        Log.e(TAG, "Luban compress error: " + e.getMessage());
                        // 失败回退原图
                        notifySuccess(callback, source);
                    }
                }).launch();
    }

    /**
     * 批量图片压缩 (Luban库)
     */
    public static void compressImages(Context context, List<String> imagePaths, BatchCompressCallback callback) {
        // A null or empty list is the only case that reaches onError for a batch.
        if (imagePaths == null || imagePaths.isEmpty()) {
            if (callback != null) callback.onError("列表为空");
            return;
        }

        // total is fixed before launch; the batch is complete when the counter reaches it.
        final int total = imagePaths.size();
        // Access is guarded by synchronizing on the list itself. Entries are appended in
        // completion order, not input order, and a failed image adds its source path.
        final List<String> resultList = new ArrayList<>();
        // Despite its name, this counter is incremented for failures too, so it counts finished
        // images.
        final AtomicInteger successCount = new AtomicInteger(0);

        Luban.with(context)
                .load(imagePaths)
                .ignoreBy(IGNORE_COMPRESS_SIZE_KB)
                .setTargetDir(getCacheDir(context))
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif")) // 忽略 GIF
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        handleBatchResult(source, compressFile.getAbsolutePath(), true);
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        handleBatchResult(source, source, false);
                    }

                    // Both listener outcomes go through here, so each image adds exactly one path
                    // and bumps the counter exactly once.
                    private void handleBatchResult(String source, String resultPath, boolean success) {
                        synchronized (resultList) {
                            resultList.add(resultPath);
                        }
                        // incrementAndGet gives every completion a distinct count, so exactly one
                        // call sees current == total and posts onAllSuccess once.
                        int current = successCount.incrementAndGet();
                        if (callback != null) {
                            // With 3 images the posts are (1,3), (2,3) and (3,3), and onAllSuccess
                            // is queued right after (3,3) on the same handler, so it arrives after
                            // the last progress call.
                            mainHandler.post(() -> callback.onProgress(current, total));
                            if (current == total) {
                                mainHandler.post(() -> callback.onAllSuccess(resultList));
                            }
                        }
                    }
                }).launch();
    }

    /**
     * 同步压缩图片 (用于必须等待结果的场景)
     */
    public static boolean compressImageSync(String sourcePath, String targetPath, int quality) {
        // Runs entirely on the calling thread and blocks on file I/O and decoding; any exception
        // is printed and turned into false, so the caller gets only a boolean.
        try {
            // 1. 仅获取图片尺寸，不加载像素
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels. For an
            // unreadable file BitmapFactory sets both to -1, so no sampling happens and the real
            // decode below returns null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);

            int width = options.outWidth;
            int height = options.outHeight;

            // 2. 计算采样率
            int inSampleSize = 1;
            // 仅当图片任一维度大于目标时，才进行采样计算
            if (width > MAX_IMAGE_WIDTH || height > MAX_IMAGE_HEIGHT) {
                // The loop tests half-dimensions, so the chosen power of two still leaves both
                // sides at or above the limit. For 8000x6000 the halves are 4000x3000: at 1 both
                // pass, so the size doubles to 2; at 2 the height gives 1500 < 1920, so decoding
                // uses 2 and yields 4000x3000.
                final int halfWidth = width / 2;
                final int halfHeight = height / 2;

                // 计算最大的 2 的幂次方因子
                while ((halfWidth / inSampleSize) >= MAX_IMAGE_WIDTH
                        && (halfHeight / inSampleSize) >= MAX_IMAGE_HEIGHT) {
                    // Both halves must stay at or above the limit to keep doubling. A 4000x1000
                    // image therefore stays at 1 even though its width exceeds 1920.
                    inSampleSize *= 2;
                }
            }

            // 3. 正式解码
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;

            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
            // decodeFile returns null for unsupported or unreadable data, and the method reports
            // that as false without writing the target.
            if (bitmap == null) return false;

            // 4. 处理旋转
            bitmap = rotateImageIfRequired(bitmap, sourcePath);

            // 5. 保存
            FileOutputStream fos = new FileOutputStream(targetPath);
            // The output is always JPEG, whatever the source format or target extension, so any
            // alpha channel is dropped. The quality comes from the caller, not from IMAGE_QUALITY.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos); // 强制 JPEG

                fos.flush();
            } finally {
                // The bitmap is recycled whether or not the JPEG was written.
                bitmap.recycle();
                fos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ==========================================
    // 2. 视频压缩 (Smart Media3 Transformer)
    // ==========================================

    /**
     * 单个视频压缩 (原接口，不带进度)
     */
    public static void compressVideo(Context context, String videoPath, CompressCallback callback) {
        // Delegates to the progress variant and drops progress. The wrapped callbacks already
        // arrive on the main thread, so they are forwarded directly.
        compressVideoWithProgress(context, videoPath, new CompressProgressCallback() {
            @Override
            public void onProgress(int progress) {
                // 不处理进度
            }

            @Override
            public void onSuccess(String path) {
                if (callback != null) callback.onSuccess(path);
            }

            @Override
            public void onError(String message) {
                if (callback != null) callback.onError(message);
            }
        });
    }

    /**
     * 单个视频压缩 (带进度回调，包含智能跳过逻辑)
     */
    public static void compressVideoWithProgress(Context context, String videoPath, CompressProgressCallback callback) {
        // The only two cases that end in onError for video; every later path ends in onSuccess.
        if (TextUtils.isEmpty(videoPath)) {
            notifyError(callback, "Path is empty");
            return;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            notifyError(callback, "File not found");
            return;
        }

        // 只有当文件大小超过阈值时才进行压缩
        if (videoFile.length() < MAX_VIDEO_SIZE_NO_COMPRESS) {
             Log.i(TAG, "Video is small enough, skip compression.");
             if (callback != null) mainHandler.post(() -> {
                 callback.onProgress(100);
                 callback.onSuccess(videoPath);
             });
             return;
        }


        // 获取视频详细信息进行判断
        VideoInfo videoInfo = getVideoInfo(videoPath);
        // If reading metadata fails, videoInfo is null and both skip checks are bypassed, so the
        // video goes straight to transcoding.
        if (videoInfo != null) {
            Log.e(TAG, "Video info - bitrate: " + videoInfo.bitrate + " bps, codec: " + videoInfo.codec + ", resolution: " + videoInfo.width + "x" + videoInfo.height);

            // 如果视频码率已经很低（不超过目标码率的 1.2 倍），跳过压缩
            if (videoInfo.bitrate > 0 && videoInfo.bitrate <= VIDEO_BITRATE * 1.2) {
                Log.e(TAG, "Video bitrate (" + videoInfo.bitrate + ") is already low enough (target: " + VIDEO_BITRATE + "), skip compression.");
                if (callback != null) mainHandler.post(() -> {
                    callback.onProgress(100);
                    callback.onSuccess(videoPath);
                });
                return;
            }
            
            // 如果分辨率已经小于等于目标分辨率，且码率还算可以，跳过压缩
            if (videoInfo.width <= MAX_VIDEO_WIDTH && videoInfo.height <= MAX_VIDEO_HEIGHT && 
                videoInfo.bitrate > 0 && videoInfo.bitrate <= VIDEO_BITRATE * 1.5) {
                Log.i(TAG, "Video resolution and bitrate are acceptable, skip compression.");
                if (callback != null) mainHandler.post(() -> {
                    callback.onProgress(100);
                    callback.onSuccess(videoPath);
                });
                return;
            }
        }

        // The output name comes from the current time in milliseconds; getCacheDir creates the
        // folder if it does not exist.
        String cacheDir = getCacheDir(context);
        String outputPath = cacheDir + "/vid_" + System.currentTimeMillis() + ".mp4";

        // 优先尝试使用 Media3 Transformer
        if (USE_MEDIA3_TRANSFORMER) {
            // The flag is a compile-time true, so the native pipeline is reached only as the
            // Media3 fallback.
            compressWithMedia3(context, videoPath, outputPath, callback);
        } else {
            // 尝试使用 Native Compressor
            compressWithNativeCodec(context, videoPath, outputPath, callback);
        }
    }

    /**
     * 获取视频信息（码率、编码格式、分辨率）
     */
    private static VideoInfo getVideoInfo(String videoPath) {
        // Returns null on any exception, including a NumberFormatException from a malformed
        // metadata string; the finally block still releases the retriever.
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            
            VideoInfo info = new VideoInfo();
            
            // 获取码率
            String bitrateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // Missing keys leave the fields at 0 or null, which the skip checks treat as unknown
            // and never as a reason to skip.
            if (!TextUtils.isEmpty(bitrateStr)) {
                info.bitrate = Integer.parseInt(bitrateStr);
            }

            // 获取分辨率
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(widthStr)) info.width = Integer.parseInt(widthStr);
            if (!TextUtils.isEmpty(heightStr)) info.height = Integer.parseInt(heightStr);
            
            // 获取编码格式
            // 注意：MediaMetadataRetriever 不直接提供编码格式，需要通过 MediaExtractor 获取
            info.codec = getVideoCodec(videoPath);
            
            // The codec string is only logged by the caller and plays no part in the skip
            // decisions.
            return info;
        } catch (Exception e) {
            Log.e(TAG, "Failed to get video info: " + e.getMessage());
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {}
            }
        }
        return null;
    }

    
    /**
     * 获取视频编码格式
     */
    private static String getVideoCodec(String videoPath) {
        // Opens the file a second time with MediaExtractor and returns the MIME type of the first
        // track starting with video/, or null if there is no such track or an error occurs.
        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(videoPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return mime;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get video codec: " + e.getMessage());
        } finally {
            if (extractor != null) {
                extractor.release();
            }
        }
        return null;
    }

    // --- Media3 Transformer Implementation ---
    private static void compressWithMedia3(Context context, String inputPath, String outputPath, CompressProgressCallback callback) {
        // Only the output MIME types and the encoder bitrate are set here. No resolution cap is
        // applied, so the output keeps the source size, and frame rate and GOP are left to the
        // encoder factory.
        Log.i(TAG, "Start compressing with Media3 Transformer, target bitrate: " + VIDEO_BITRATE + " bps");

        MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(new File(inputPath)));


        // 配置编码参数
        Transformer.Builder builder = new Transformer.Builder(context)
                .setVideoMimeType(MimeTypes.VIDEO_H264) // H.264
                .setAudioMimeType(MimeTypes.AUDIO_AAC);

        // 通过 EncoderFactory 设置目标码率
        Transformer transformer = builder
                .setEncoderFactory(new DefaultEncoderFactory.Builder(context)
                        .setRequestedVideoEncoderSettings(
                                new VideoEncoderSettings.Builder()
                                        .setBitrate(VIDEO_BITRATE)
                                        .build()
                        )
                        .build())
                .addListener(new Transformer.Listener() {
                    @Override
                    public void onCompleted(Composition composition, ExportResult result) {
                        // onCompleted keeps the output only when it exists and is strictly smaller
                        // than the input; otherwise it reports the original path.
                        Log.i(TAG, "Media3 compress success: " + outputPath);

                        File outputFile = new File(outputPath);
                        File originalFile = new File(inputPath);

                        if (outputFile.exists() && outputFile.length() < originalFile.length()) {
                            notifySuccess(callback, outputPath);
                        } else {
                            notifySuccess(callback, inputPath);
                        }
                    }

                    @Override
                    public void onError(Composition composition, ExportResult result, ExportException exportException) {
                        // Falls back to the native pipeline with the same output path. Whatever
                        // that pipeline produces is reported once through onSuccess, so the caller
                        // still sees a single result.
                        Log.e(TAG, "Media3 compress failed: " + exportException.getMessage());

                        Log.i(TAG, "Fallback to Native Codec...");
                        // 降级到 Native 实现
                        compressWithNativeCodec(context, inputPath, outputPath,  callback);
                    }
                })
                .build();

        // Transformer 必须在主线程操作 或 配合 Executor
        mainHandler.post(() -> {
            // Transformer.start is posted to the main looper. A synchronous exception from start
            // falls back to the native pipeline just like an export error does.
            try {
                transformer.start(mediaItem, outputPath);
            } catch (Exception e) {
                Log.e(TAG, "Media3 start failed: " + e.getMessage());
                compressWithNativeCodec(context, inputPath, outputPath, callback);
            }
        });
    }

    // --- Native MediaCodec Implementation (Fallback) ---
    // 包含旋转、分辨率限制和进度回调
    private static void compressWithNativeCodec(Context context, String inputPath, String outputPath, CompressProgressCallback callback) {
        // Jobs go to a one-thread executor, so native transcodes run one at a time in submission
        // order.
        Log.i(TAG, "Start compressing with Native MediaCodec...");

        executor.execute(() -> {
            // success stays false unless performNativeCompression returns true; its exceptions are
            // caught and logged here.
            boolean success = false;
            try {
                // 使用自定义的 Native Compressor 实现
                success = performNativeCompression(inputPath, outputPath, VIDEO_BITRATE, progress -> {
                    // The listener runs on the executor thread, so each value is reposted to the
                    // main handler.
                    if (callback != null) mainHandler.post(() -> callback.onProgress(progress));
                });
            } catch (Exception e) {
                Log.e(TAG, "Native compress exception: " + e.getMessage());
            }

            File outFile = new File(outputPath);
            File inFile = new File(inputPath);

            // The output is kept only if the transcode succeeded, the file is non-empty and it is
            // strictly smaller than the input. For example, a 40 MB input that produced a 45 MB
            // output is deleted and the original path is reported.
            if (success && outFile.exists() && outFile.length() > 0) {
                if (outFile.length() < inFile.length()) {
                    notifySuccess(callback, outputPath);
                } else {
                    Log.w(TAG, "Compressed file is larger, using original.");
                    if (outFile.exists()) outFile.delete(); // 清理
                    notifySuccess(callback, inputPath);
                }
            } else {
                Log.e(TAG, "Native compress failed, using original.");
                if (outFile.exists()) outFile.delete(); // 清理
                notifySuccess(callback, inputPath);
            }
        });
    }

    /**
     * 基于 MediaCodec 的转码实现
     * 包含：分辨率调整、旋转处理、音频复制
     */
    private static boolean performNativeCompression(String srcPath, String destPath, int targetBitrate, ProgressListener listener) throws IOException {
        // Decodes the first video track into the encoder's input Surface, re-encodes it as H.264
        // with a resolution cap, then copies the first audio track sample by sample into an MP4.
        // Returns false without throwing when dimensions or a video track are missing, or when any
        // step throws.
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        MediaCodec videoEncoder = null;
        MediaCodec videoDecoder = null;
        MediaMuxer muxer = null;
        Surface inputSurface = null;

        // Both muxer track indices stay -1 until MediaMuxer.addTrack assigns them.
        int videoTrackIndex = -1;
        int audioTrackIndex = -1;
        // Held in microseconds to match presentationTimeUs; 0 disables progress reports.
        long durationUs = 0;

        try {
            // 1. 获取旋转信息和原始尺寸
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String rotationStr, widthStr, heightStr, durationStr;
            try {
                retriever.setDataSource(srcPath);
                rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                retriever.release();
            }

            // Rotation is handed to the muxer as an orientation hint, and the frames themselves
            // are not rotated. Width and height are the stored dimensions, before rotation.
            int rotation = TextUtils.isEmpty(rotationStr) ? 0 : Integer.parseInt(rotationStr);
            int srcWidth = TextUtils.isEmpty(widthStr) ? 0 : Integer.parseInt(widthStr);
            int srcHeight = TextUtils.isEmpty(heightStr) ? 0 : Integer.parseInt(heightStr);
            // The duration metadata is in milliseconds, so it is multiplied by 1000 to compare
            // with presentation times in microseconds.
            durationUs = TextUtils.isEmpty(durationStr) ? 0 : Long.parseLong(durationStr) * 1000L;

            // Zero dimensions abort before any codec or muxer is created.
            if (srcWidth == 0 || srcHeight == 0) return false;

            // 计算目标分辨率
            // 目标：不超过 MAX_VIDEO_WIDTH/HEIGHT，并保持比例
            int targetWidth = srcWidth;
            int targetHeight = srcHeight;

            // The smaller ratio scales both sides proportionally. For 1920x1080 both ratios are
            // 0.667, giving 1280x720. A portrait clip stored as 1080x1920 gets min(1.185, 0.375) =
            // 0.375, giving 405x720.
            if (targetWidth > MAX_VIDEO_WIDTH || targetHeight > MAX_VIDEO_HEIGHT) {
                float widthRatio = (float) MAX_VIDEO_WIDTH / targetWidth;
                float heightRatio = (float) MAX_VIDEO_HEIGHT / targetHeight;
                float ratio = Math.min(widthRatio, heightRatio); // 取较小的比例，保证都不超过限制

                targetWidth = (int) (targetWidth * ratio);
                targetHeight = (int) (targetHeight * ratio);
            }

            // 必须是偶数 (H.264 编码器通常要求宽高对齐)
            targetWidth = (targetWidth / 2) * 2;
            targetHeight = (targetHeight / 2) * 2;

            // 2. 设置 Extractor
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(srcPath);

            // 选择轨道
            int vTrack = selectTrack(videoExtractor, true);
            int aTrack = selectTrack(videoExtractor, false);
            // Returning inside the try still runs the finally block, which releases the extractor.
            if (vTrack < 0) return false;

            videoExtractor.selectTrack(vTrack);
            MediaFormat inputFormat = videoExtractor.getTrackFormat(vTrack);

            // 3. 设置 Encoder
            // 强制 H.264
            String mime = MediaFormat.MIMETYPE_VIDEO_AVC;

            MediaFormat videoOutputFormat = MediaFormat.createVideoFormat(mime, targetWidth, targetHeight);
            videoOutputFormat.setInteger(MediaFormat.KEY_BIT_RATE, targetBitrate);
            videoOutputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, VIDEO_FRAME_RATE);
            videoOutputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, VIDEO_I_FRAME_INTERVAL);
            // COLOR_FormatSurface is required for createInputSurface, which must be called after
            // configure and before start.
            videoOutputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

            videoEncoder = MediaCodec.createEncoderByType(mime);
            videoEncoder.configure(videoOutputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = videoEncoder.createInputSurface();
            videoEncoder.start();

            // 4. 设置 Decoder
            videoDecoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // The decoder renders into the encoder's Surface, so decoded frames reach the encoder
            // without passing through byte buffers. Only the encoder is told the target size.
            videoDecoder.configure(inputFormat, inputSurface, null, 0);
            videoDecoder.start();

            // 5. 设置 Muxer
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // setOrientationHint must come before muxer.start. MediaMuxer accepts only 0, 90, 180
            // or 270 and throws otherwise, which lands in the catch and returns false.
            muxer.setOrientationHint(rotation); // 设置旋转角度

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            // 音频直接复制，使用独立的 Extractor，并在 Muxer 启动前添加轨道
            if (aTrack >= 0) {
                audioExtractor = new MediaExtractor();
                audioExtractor.setDataSource(srcPath);
                audioExtractor.selectTrack(aTrack);
                // The audio track has to be added before the muxer starts, because MediaMuxer
                // rejects addTrack afterwards. The video track is added later, when the encoder
                // reports its output format.
                audioTrackIndex = muxer.addTrack(audioExtractor.getTrackFormat(aTrack));
            }

            // 6. 数据传输循环
            boolean videoDecoderDone = false;
            boolean videoOutputDone = false;
            boolean videoEncoderDone = false;
            boolean muxerStarted = false;
            long lastProgressTime = 0;

            // 先处理视频
            while (!videoEncoderDone) {
                // 填视频数据
                if (!videoDecoderDone) {
                    int inIndex = videoDecoder.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = videoDecoder.getInputBuffer(inIndex);
                        int size = videoExtractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no more samples, so an empty
                        // buffer flagged end-of-stream is queued to the decoder.
                        if (size < 0) {
                            videoDecoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            videoDecoderDone = true;
                        } else {
                            // The extractor's sample time is passed through, so encoded frames
                            // keep the source timing.
                            videoDecoder.queueInputBuffer(inIndex, 0, size, videoExtractor.getSampleTime(), 0);
                            videoExtractor.advance();
                        }
                    }
                }

                // 取解码帧并渲染到编码器 Surface
                if (!videoOutputDone) {
                    int outIndex = videoDecoder.dequeueOutputBuffer(bufferInfo, 10000);
                    if (outIndex >= 0) {
                        // Releasing with render true draws the frame onto the encoder's Surface.
                        // Empty buffers are released without drawing.
                        videoDecoder.releaseOutputBuffer(outIndex, bufferInfo.size != 0); // Render to surface

                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // With Surface input, end-of-stream must be signalled to the encoder
                            // this way; it has no input buffers to queue.
                            videoEncoder.signalEndOfInputStream();
                            videoOutputDone = true;
                        }
                    }
                }

                // 写编码数据
                int encOutIndex = videoEncoder.dequeueOutputBuffer(bufferInfo, 10000);
                // The encoder reports its format once, before its first real output. Adding the
                // video track here and then starting the muxer completes the track set, with audio
                // already added. continue skips the rest of this pass.
                if (encOutIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = videoEncoder.getOutputFormat();
                    videoTrackIndex = muxer.addTrack(newFormat);
                    muxer.start();
                    muxerStarted = true;
                    continue;
                }
                if (encOutIndex >= 0) {
                    // Before the muxer starts, and for empty buffers, the buffer is only released
                    // and nothing is written.
                    if (muxerStarted && bufferInfo.size != 0) {
                        ByteBuffer encodedData = videoEncoder.getOutputBuffer(encOutIndex);
                        // Codec-config data is not written as a sample, because it is already
                        // carried in the format from INFO_OUTPUT_FORMAT_CHANGED. Setting size to 0
                        // drops it.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            bufferInfo.size = 0;
                        } else {
                            // 有些硬编码器输出的 Buffer 没有设置 position 和 limit
                            ((Buffer) encodedData).position(bufferInfo.offset);
                            ((Buffer) encodedData).limit(bufferInfo.offset + bufferInfo.size);

                            muxer.writeSampleData(videoTrackIndex, encodedData, bufferInfo);

                            // 进度通知
                            if (durationUs > 0 && bufferInfo.presentationTimeUs - lastProgressTime > 500000) { // 每0.5s通知一次
                                int progress = (int) (100 * bufferInfo.presentationTimeUs / durationUs);
                                if (listener != null) listener.onProgress(Math.min(progress, 99));
                                lastProgressTime = bufferInfo.presentationTimeUs;
                            }
                        }
                    }

                    // Every dequeued output buffer is released, written or not, so the encoder
                    // does not run out of buffers.
                    videoEncoder.releaseOutputBuffer(encOutIndex, false);

                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        videoEncoderDone = true;
                    }
                }
            }

            // 处理音频 (直接搬运 Sample，不需转码)
            if (muxerStarted && audioTrackIndex >= 0 && audioExtractor != null) {
                ByteBuffer audioBuf = ByteBuffer.allocate(512 * 1024);
                MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();

                while (true) {
                    int readSize = audioExtractor.readSampleData(audioBuf, 0);
                    if (readSize < 0) break;
                    
                    audioInfo.offset = 0;
                    audioInfo.size = readSize;
                    audioInfo.presentationTimeUs = audioExtractor.getSampleTime();
                    int sampleFlags = audioExtractor.getSampleFlags();
                    // Only the extractor's sync flag is carried over, as the muxer's key-frame
                    // flag; other sample flags are dropped.
                    audioInfo.flags = 0;
                    
                    // 关键帧检测
                    if ((sampleFlags & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                        audioInfo.flags |= MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    }
                    
                    muxer.writeSampleData(audioTrackIndex, audioBuf, audioInfo);
                    audioExtractor.advance();
                }
            }

            // 100 is reported only on the success path; every exception path returns false without
            // a final progress call.
            if (listener != null) listener.onProgress(100);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Codecs, extractors and the muxer are released even after an early return or
            // exception. Cleanup errors are printed and swallowed so they never replace the return
            // value.
            try {
                if (videoEncoder != null) {
                    videoEncoder.stop();
                    videoEncoder.release();
                }
                if (videoDecoder != null) {
                    videoDecoder.stop();
                    videoDecoder.release();
                }
                if (inputSurface != null) inputSurface.release();
                if (videoExtractor != null) videoExtractor.release();
                if (audioExtractor != null) audioExtractor.release();
                if (muxer != null) {
                    // 停止时如果没开始Muxe会抛异常
                    try {
                        // MediaMuxer.stop throws if the muxer never started, so that exception is
                        // ignored and release still runs.
                        muxer.stop();
                    } catch (Exception ignored) {}
                    muxer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the index of the first track whose MIME type starts with video/ or audio/, depending
     * on the flag, or -1 if there is none.
     */
    private static int selectTrack(MediaExtractor extractor, boolean video) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (video && mime.startsWith("video/")) {
                return i;
            }
            if (!video && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }


    // ==========================================
    // 辅助工具
    // ==========================================

    private static void notifySuccess(CompressCallback callback, String path) {
        // A null callback is ignored. Results are always posted, even from the main thread, so
        // delivery is asynchronous.
        if (callback != null) mainHandler.post(() -> callback.onSuccess(path));
    }

    private static void notifyError(CompressCallback callback, String msg) {
        // Posts the error the same way as notifySuccess, so error delivery is also always
        // asynchronous.
        if (callback != null) mainHandler.post(() -> callback.onError(msg));
    }

    /**
     * Prefers the external cache directory and uses the internal one when it is unavailable. The
     * folder is created on demand at every call.
     */
    private static String getCacheDir(Context context) {
        File cacheDir = new File(
                context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "media_compress");
        if (!cacheDir.exists()) cacheDir.mkdirs();
        return cacheDir.getAbsolutePath();
    }

    /**
     * Only the three pure rotations are handled; mirrored or transposed EXIF orientations leave
     * rotation at 0 and the bitmap unchanged. When it rotates, the method recycles the input
     * bitmap and returns a new one.
     */
    private static Bitmap rotateImageIfRequired(Bitmap bitmap, String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotation = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // The rotation matrix swaps width and height for 90 and 270 degrees, and filter set to
            // true smooths the rotated pixels.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return rotatedBitmap;
        }
        return bitmap;
    }

    /**
     * Deletes only the files directly inside media_compress, including outputs already handed to
     * callers; errors are only logged.
     */
    public static void clearCache(Context context) {
        try {
            File dir = new File(getCacheDir(context));
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) for (File f : files) f.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "clearCache error: " + e.getMessage());
        }
    }

    /**
     * Uses base 1024, so 1,572,864 bytes gives "1.5 MB". String.format uses the default locale,
     * which can make the decimal separator a comma.
     */
    public static String getFileSizeFormatted(long size) {
        if (size < 1024) return size + " B";
        if (size < 1024 * 1024) return String.format("%.1f KB", size / 1024.0);
        if (size < 1024 * 1024 * 1024) return String.format("%.1f MB", size / (1024.0 * 1024.0));
        return String.format("%.1f GB", size / (1024.0 * 1024.0 * 1024.0));
    }

    /**
     * A prefix check on the MIME type; a null type gives false.
     */
    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    /**
     * A prefix check on the MIME type; a null type gives false.
     */
    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
    
    /**
     * 视频信息结构
     */
    private static class VideoInfo {
        /**
         * In bits per second, from METADATA_KEY_BITRATE; 0 when the key is missing.
         */
        int bitrate;
        /**
         * The video track's MIME type, or null; used only for logging.
         */
        String codec;
        /**
         * Stored width before rotation, so portrait clips usually report their long side here as
         * height.
         */
        int width;
        int height;
    }
}
