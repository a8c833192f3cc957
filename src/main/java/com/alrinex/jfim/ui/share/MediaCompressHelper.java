/*
 * Compresses images and videos and reports the path to use through callbacks. Image work goes to
 * Luban with a 200 KB skip threshold and a shared cache folder, while compressImageSync decodes,
 * downsamples, applies EXIF rotation and writes a JPEG on the calling thread. Video work runs on a
 * two-thread pool. Files under 5 MB pass through unchanged; larger ones are re-encoded to H.264
 * within 1280x720 by a chain of MediaExtractor, decoder, encoder surface, encoder and MediaMuxer,
 * with the audio samples copied as they are. Results from this background work are posted to the
 * main thread. If a path-based transcode fails or is not smaller than the source, the original
 * path is still reported as a success.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * @module: 媒体压缩助手
 * @description: 提供图片和视频的压缩功能，使用Luban进行图片压缩，使用MediaCodec进行视频压缩
 */
public class MediaCompressHelper {
    private static final String TAG = "MediaCompressHelper";

    // 压缩质量配置
    private static final int IMAGE_QUALITY = 80;                    // 图片压缩质量
    /**
     * The image width and height limits are used only to choose the decode sample size in
     * compressImageSync. They are not a resize target, so decoded images can still be larger than
     * this.
     */
    private static final int MAX_IMAGE_WIDTH = 1920;                // 最大图片宽度
    private static final int MAX_IMAGE_HEIGHT = 1920;               // 最大图片高度
    /**
     * The unit is kilobytes. The same threshold is passed to Luban's ignoreBy in all three
     * asynchronous image methods.
     */
    private static final int IGNORE_COMPRESS_SIZE_KB = 200;         // 小于200KB的图片不压缩

    // 视频压缩配置
    private static final int VIDEO_BITRATE = 2 * 1000 * 1000;       // 视频比特率 2Mbps
    /**
     * The frame rate and I-frame interval go only into the encoder format. Frame timing comes from
     * the decoder's presentation times.
     */
    private static final int VIDEO_FRAME_RATE = 30;                 // 视频帧率
    private static final int VIDEO_I_FRAME_INTERVAL = 1;            // I帧间隔
    /**
     * Together with the height limit, this forms a 1280x720 box that calculateTargetSize fits the
     * displayed size into, keeping the aspect ratio.
     */
    private static final int MAX_VIDEO_WIDTH = 1280;                // 最大视频宽度
    private static final int MAX_VIDEO_HEIGHT = 720;                // 最大视频高度
    /**
     * 5 * 1024 * 1024 is 5,242,880 bytes. It is compared with File.length() using less-than, so a
     * file of exactly this size is still transcoded.
     */
    private static final long MAX_VIDEO_SIZE_NO_COMPRESS = 5 * 1024 * 1024;  // 小于5MB的视频不压缩

    // 线程池
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Results from the Luban listeners and from the video pool are posted through this handler so
     * they run on the main thread. Validation errors and the small-video shortcut instead call
     * back directly on the caller's thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 压缩回调接口
     */
    public interface CompressCallback {
        /**
         * Receives an absolute path. In the path-based methods this is the original path whenever
         * compression was skipped, failed or did not make the file smaller.
         */
        void onSuccess(String compressedPath);
        /**
         * Reached only for an empty path, a missing file, a null Uri, or a Uri image that Luban
         * fails to compress.
         */
        void onError(String error);
    }

    /**
     * 视频压缩进度回调接口
     */
    public interface CompressProgressCallback extends CompressCallback {
        /**
         * A percentage. During transcoding it is capped at 99, and 100 is sent when the pipeline
         * finishes, or at once for videos under the size threshold.
         */
        void onProgress(int progress);
    }

    /**
     * 多图片压缩回调接口
     */
    public interface BatchCompressCallback {
        /**
         * Holds one entry per Luban callback: the compressed file's path, or on failure the source
         * string Luban reports. Entries are appended in the order the listener calls arrive.
         */
        void onAllSuccess(List<String> compressedPaths);
        /**
         * Sent after every image, whether it compressed or fell back to its source, so completed
         * rises from 1 up to total.
         */
        void onProgress(int completed, int total);
        void onError(String error);
    }

    /**
     * 压缩单张图片
     * 
     * @param context 上下文
     * @param imagePath 原始图片路径
     * @param callback 压缩回调
     */
    public static void compressImage(Context context, String imagePath, CompressCallback callback) {
        // Validation failures call back synchronously on the caller's thread before any Luban work
        // begins.
        if (TextUtils.isEmpty(imagePath)) {
            if (callback != null) callback.onError("图片路径为空");
            return;
        }

        File originalFile = new File(imagePath);
        if (!originalFile.exists()) {
            if (callback != null) callback.onError("图片文件不存在");
            return;
        }

        // Empty paths and paths ending in .gif are rejected by the filter predicate. Output files
        // are written to the compress folder from getCacheDir.
        Luban.with(context)
                .load(imagePath)
                .ignoreBy(IGNORE_COMPRESS_SIZE_KB)
                .setTargetDir(getCacheDir(context))
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "开始压缩图片: " + imagePath);
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        // Sizes are whole kilobytes from integer division, so a 1,500-byte file is
                        // logged as 1KB.
                        Log.d(TAG, "图片压缩成功: " + compressFile.getAbsolutePath() 
                                + ", 原大小: " + originalFile.length() / 1024 + "KB"
                                + ", 压缩后: " + compressFile.length() / 1024 + "KB");
                        
                        if (callback != null) {
                            mainHandler.post(() -> callback.onSuccess(compressFile.getAbsolutePath()));
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        Log.e(TAG, "图片压缩失败: " + e.getMessage());
                        // 压缩失败时使用原图
                        if (callback != null) {
                            // Falls back to the source path as a success, so once validation
                            // passes, callers of this overload never receive onError.
                            mainHandler.post(() -> callback.onSuccess(imagePath));
                        }
                    }
                }).launch();
    }

    /**
     * 压缩单张图片（Uri版本）
     * 
     * @param context 上下文
     * @param imageUri 原始图片Uri
     * @param callback 压缩回调
     */
    public static void compressImage(Context context, Uri imageUri, CompressCallback callback) {
        // Unlike the path overload, there is no existence check, and a Luban failure goes to
        // onError instead of falling back to the source.
        if (imageUri == null) {
            if (callback != null) callback.onError("图片Uri为空");
            return;
        }

        Luban.with(context)
                .load(imageUri)
                .ignoreBy(IGNORE_COMPRESS_SIZE_KB)
                .setTargetDir(getCacheDir(context))
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "开始压缩图片: " + imageUri);
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        Log.d(TAG, "图片压缩成功: " + compressFile.getAbsolutePath());
                        if (callback != null) {
                            mainHandler.post(() -> callback.onSuccess(compressFile.getAbsolutePath()));
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        Log.e(TAG, "图片压缩失败: " + e.getMessage());
                        if (callback != null) {
                            mainHandler.post(() -> callback.onError("图片压缩失败: " + e.getMessage()));
                        }
                    }
                }).launch();
    }

    /**
     * 批量压缩图片
     * 
     * @param context 上下文
     * @param imagePaths 原始图片路径列表
     * @param callback 批量压缩回调
     */
    public static void compressImages(Context context, List<String> imagePaths, BatchCompressCallback callback) {
        // An empty list is reported as an error rather than as an onAllSuccess with an empty list.
        if (imagePaths == null || imagePaths.isEmpty()) {
            if (callback != null) callback.onError("图片列表为空");
            return;
        }

        // total is the input count, so onAllSuccess fires only when Luban has called back once for
        // each input.
        final int total = imagePaths.size();
        final List<String> compressedPaths = new ArrayList<>();
        final AtomicInteger completedCount = new AtomicInteger(0);

        Luban.with(context)
                .load(imagePaths)
                .ignoreBy(IGNORE_COMPRESS_SIZE_KB)
                .setTargetDir(getCacheDir(context))
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "开始批量压缩图片，共 " + total + " 张");
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        compressedPaths.add(compressFile.getAbsolutePath());
                        // incrementAndGet gives each callback its own count. That value is
                        // captured for the posted progress update, so later increments do not
                        // change what is shown.
                        int completed = completedCount.incrementAndGet();
                        
                        Log.d(TAG, "图片压缩成功 (" + completed + "/" + total + "): " + compressFile.getAbsolutePath());
                        
                        if (callback != null) {
                            mainHandler.post(() -> callback.onProgress(completed, total));
                        }
                        
                        // Only the callback whose increment reaches total posts the final list.
                        // With three inputs, the third listener call triggers it, whether that
                        // call was a success or a failure.
                        if (completed == total) {
                            if (callback != null) {
                                mainHandler.post(() -> callback.onAllSuccess(compressedPaths));
                            }
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        // 单张失败时使用原图
                        compressedPaths.add(source);
                        // A failed image counts toward completion just like a success, so the
                        // count still reaches total when some images fail.
                        int completed = completedCount.incrementAndGet();
                        
                        Log.e(TAG, "图片压缩失败 (" + completed + "/" + total + "), 使用原图: " + source);
                        
                        if (callback != null) {
                            mainHandler.post(() -> callback.onProgress(completed, total));
                        }
                        
                        if (completed == total) {
                            if (callback != null) {
                                mainHandler.post(() -> callback.onAllSuccess(compressedPaths));
                            }
                        }
                    }
                }).launch();
    }

    /**
     * 同步压缩图片（在当前线程执行）
     * 使用BitmapFactory和Matrix进行高质量压缩
     * 
     * @param srcPath 源图片路径
     * @param destPath 目标图片路径
     * @param quality 压缩质量 (0-100)
     * @return 是否压缩成功
     */
    public static boolean compressImageSync(String srcPath, String destPath, int quality) {
        // Any exception, such as an unreadable source or an unwritable destination, is logged and
        // returned as false.
        try {
            // 读取图片尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            
            int width = options.outWidth;
            int height = options.outHeight;
            
            // 计算采样率，避免直接加载大图导致OOM
            int inSampleSize = 1;
            // inSampleSize doubles while both halved sides are still at least 1920. Example:
            // 8000x6000 gives halves of 4000x3000; both are at least 1920, so the sample size
            // becomes 2. Then 2000 is at least 1920 but 1500 is not, so the loop stops and the
            // image decodes at 4000x3000. A 4000x3000 image stays at 1.
            if (width > MAX_IMAGE_WIDTH || height > MAX_IMAGE_HEIGHT) {
                int halfWidth = width / 2;
                int halfHeight = height / 2;
                while ((halfWidth / inSampleSize) >= MAX_IMAGE_WIDTH && 
                       (halfHeight / inSampleSize) >= MAX_IMAGE_HEIGHT) {
                    inSampleSize *= 2;
                }
            }
            
            // 正式解码图片
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            // Pixels are reduced only by inSampleSize, so the decoded bitmap may still be larger
            // than 1920 on a side.
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            
            // decodeFile returns null when the file cannot be decoded as an image, and that is
            // reported as false.
            if (bitmap == null) {
                return false;
            }
            
            // 读取图片旋转角度并应用
            bitmap = rotateImageIfRequired(bitmap, srcPath);
            
            // 压缩保存
            FileOutputStream fos = new FileOutputStream(destPath);
            // bitmap may now be a rotated copy. rotateImage has already recycled the first decode,
            // so only the current instance is recycled here.
            try {
                // The output is always JPEG, whatever the source format, and quality is passed to
                // Bitmap.compress unchanged.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
            } finally {
                bitmap.recycle();
                fos.close();
            }
            
            return true;
        } catch (Exception e) {
            Log.e(TAG, "compressImageSync error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 根据EXIF信息旋转图片
     */
    private static Bitmap rotateImageIfRequired(Bitmap bitmap, String imagePath) {
        // Only the three pure rotation EXIF values are handled. Any other orientation, including
        // mirrored ones, leaves the rotation at 0 and returns the bitmap unchanged. An IOException
        // from ExifInterface also returns it unchanged.
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // When the orientation tag is missing, the NORMAL default applies, so no rotation
            // happens.
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            
            int rotationDegrees = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
            }
            
            if (rotationDegrees != 0) {
                return rotateImage(bitmap, rotationDegrees);
            }
        } catch (IOException e) {
            // 忽略EXIF读取错误，继续使用原图
        }
        return bitmap;
    }

    /**
     * 旋转图片
     */
    private static Bitmap rotateImage(Bitmap src, int degree) {
        // Builds a new filtered bitmap with the rotation applied and recycles the source at once,
        // so callers must use only the returned bitmap. At 90 or 270 degrees the sides swap, so
        // 4000x3000 becomes 3000x4000.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        src.recycle();
        return rotated;
    }

    /**
     * 压缩视频
     * 
     * @param context 上下文
     * @param videoPath 原始视频路径
     * @param callback 压缩回调
     */
    public static void compressVideo(Context context, String videoPath, CompressCallback callback) {
        // Delegates to the four-argument overload with the default 2 Mbps bitrate.
        compressVideo(context, videoPath, VIDEO_BITRATE, callback);
    }

    /**
     * 压缩视频（支持自定义比特率）
     * 
     * @param context 上下文
     * @param videoPath 原始视频路径
     * @param targetBitrate 目标比特率
     * @param callback 压缩回调
     */
    public static void compressVideo(Context context, String videoPath, int targetBitrate, CompressCallback callback) {
        // Validation failures call back synchronously on the caller's thread.
        if (TextUtils.isEmpty(videoPath)) {
            if (callback != null) callback.onError("视频路径为空");
            return;
        }

        File originalFile = new File(videoPath);
        if (!originalFile.exists()) {
            if (callback != null) callback.onError("视频文件不存在");
            return;
        }

        // 小于5MB的视频不压缩
        if (originalFile.length() < MAX_VIDEO_SIZE_NO_COMPRESS) {
            Log.d(TAG, "视频文件较小，无需压缩: " + originalFile.length() / 1024 + "KB");
            if (callback != null) {
                // This shortcut calls onSuccess directly on the caller's thread, not through
                // mainHandler.
                callback.onSuccess(videoPath);
            }
            return;
        }

        // The transcode runs on the fixed two-thread pool shared with compressVideoWithProgress.
        // At most two video jobs run at once, and further jobs wait in the queue.
        executor.execute(() -> {
            try {
                // The output goes into the compress cache folder, named with the current time in
                // milliseconds, so clearCache removes it along with the other results.
                String outputPath = getCacheDir(context) + "/compressed_video_" + System.currentTimeMillis() + ".mp4";
                
                // A null listener makes the pipeline skip all progress reporting.
                boolean success = compressVideoWithMediaCodec(context, videoPath, outputPath, targetBitrate, null);
                
                File compressedFile = new File(outputPath);
                // Success requires the pipeline to return true and also leave an existing,
                // non-empty output file.
                if (success && compressedFile.exists() && compressedFile.length() > 0) {
                    // 检查压缩后文件是否更大
                    if (compressedFile.length() < originalFile.length()) {
                        // Example of the savings figure: a 10,240,000-byte source and a
                        // 4,096,000-byte result give 4,096,000 * 100 / 10,240,000 = 40, which is
                        // logged as 60%.
                        Log.d(TAG, "视频压缩成功: " + outputPath 
                                + ", 原大小: " + originalFile.length() / 1024 + "KB"
                                + ", 压缩后: " + compressedFile.length() / 1024 + "KB"
                                + ", 压缩率: " + (100 - compressedFile.length() * 100 / originalFile.length()) + "%");
                        
                        if (callback != null) {
                            mainHandler.post(() -> callback.onSuccess(outputPath));
                        }
                    } else {
                        // 压缩后更大，使用原视频
                        compressedFile.delete();
                        // A result that is not strictly smaller than the source has already been
                        // deleted here, and the original path is reported instead.
                        Log.d(TAG, "压缩后文件更大，使用原视频");
                        if (callback != null) {
                            mainHandler.post(() -> callback.onSuccess(videoPath));
                        }
                    }
                } else {
                    // A failed transcode still reports onSuccess with the source path; onError is
                    // reserved for validation failures.
                    Log.e(TAG, "视频压缩失败，使用原视频");
                    if (callback != null) {
                        mainHandler.post(() -> callback.onSuccess(videoPath));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "视频压缩异常: " + e.getMessage());
                e.printStackTrace();
                // 压缩失败时使用原视频
                if (callback != null) {
                    mainHandler.post(() -> callback.onSuccess(videoPath));
                }
            }
        });
    }

    /**
     * 压缩视频（带进度回调）
     * 
     * @param context 上下文
     * @param videoPath 原始视频路径
     * @param callback 带进度的压缩回调
     */
    public static void compressVideoWithProgress(Context context, String videoPath, CompressProgressCallback callback) {
        // Follows the same flow as compressVideo at the default bitrate, and also forwards
        // pipeline progress to the callback.
        if (TextUtils.isEmpty(videoPath)) {
            if (callback != null) callback.onError("视频路径为空");
            return;
        }

        File originalFile = new File(videoPath);
        if (!originalFile.exists()) {
            if (callback != null) callback.onError("视频文件不存在");
            return;
        }

        // 小于5MB的视频不压缩
        if (originalFile.length() < MAX_VIDEO_SIZE_NO_COMPRESS) {
            if (callback != null) {
                // Small files report 100 and then success, synchronously on the caller's thread.
                callback.onProgress(100);
                callback.onSuccess(videoPath);
            }
            return;
        }

        executor.execute(() -> {
            try {
                String outputPath = getCacheDir(context) + "/compressed_video_" + System.currentTimeMillis() + ".mp4";
                
                boolean success = compressVideoWithMediaCodec(context, videoPath, outputPath, VIDEO_BITRATE, 
                    progress -> {
                        if (callback != null) {
                            // Each value is posted to the main looper, so updates arrive in order
                            // and ahead of the success callback, which is posted after the
                            // pipeline returns.
                            mainHandler.post(() -> callback.onProgress(progress));
                        }
                    });
                
                File compressedFile = new File(outputPath);
                if (success && compressedFile.exists() && compressedFile.length() > 0) {
                    // 检查压缩后文件是否更大
                    if (compressedFile.length() < originalFile.length()) {
                        if (callback != null) {
                            mainHandler.post(() -> callback.onSuccess(outputPath));
                        }
                    } else {
                        // 压缩后更大，删除压缩文件，使用原视频
                        compressedFile.delete();
                        if (callback != null) {
                            mainHandler.post(() -> callback.onSuccess(videoPath));
                        }
                    }
                } else {
                    // 压缩失败，删除可能的残留文件
                    if (compressedFile.exists()) {
                        // Removes a partial file the muxer may have left behind when the pipeline
                        // returned false.
                        compressedFile.delete();
                    }
                    if (callback != null) {
                        mainHandler.post(() -> callback.onSuccess(videoPath));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "视频压缩异常: " + e.getMessage());
                if (callback != null) {
                    mainHandler.post(() -> callback.onSuccess(videoPath));
                }
            }
        });
    }

    /**
     * 进度监听器
     */
    private interface ProgressListener {
        /**
         * Called on the pool thread running the transcode. The public progress method re-posts
         * each value to the main thread.
         */
        void onProgress(int progress);
    }

    /**
     * 使用MediaCodec压缩视频
     * 压缩流程：提取视频帧 -> 解码 -> 缩放 -> 编码 -> 封装
     */
    private static boolean compressVideoWithMediaCodec(Context context, String srcPath, String destPath, 
            int targetBitrate, ProgressListener progressListener) {
        // Every handle starts as null so the finally block releases only what was created before a
        // failure or an early return.
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        MediaCodec videoEncoder = null;
        MediaCodec videoDecoder = null;
        MediaMuxer muxer = null;
        MediaMetadataRetriever retriever = null;
        Surface encoderSurface = null;
        
        try {
            // 1. 获取视频信息
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(srcPath);
            
            // parseInt throws if width, height or duration metadata is missing, and the catch
            // turns that into false. Only rotation allows a missing value and defaults it to 0.
            int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int rotation = TextUtils.isEmpty(rotationStr) ? 0 : Integer.parseInt(rotationStr);
            // The retriever is released and set to null here so the finally block does not release
            // it a second time.
            retriever.release();
            retriever = null;
            
            // 计算目标分辨率（保持宽高比）
            int[] targetSize = calculateTargetSize(videoWidth, videoHeight, rotation);
            int targetWidth = targetSize[0];
            int targetHeight = targetSize[1];
            
            Log.d(TAG, "视频压缩参数: " + videoWidth + "x" + videoHeight + " -> " + targetWidth + "x" + targetHeight
                    + ", 比特率: " + targetBitrate/1000 + "kbps, 时长: " + duration + "ms");
            
            // 2. 初始化视频提取器
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(srcPath);
            
            // 3. 找到视频轨道
            int videoTrackIndex = -1;
            MediaFormat videoFormat = null;
            
            // The loop does not break, so if several tracks start with video/, the last one found
            // is used.
            for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                MediaFormat format = videoExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    videoFormat = format;
                }
            }
            
            // Returning false here still runs the finally block, which releases the retriever-free
            // handles created so far.
            if (videoTrackIndex < 0 || videoFormat == null) {
                Log.e(TAG, "未找到视频轨道");
                return false;
            }
            
            videoExtractor.selectTrack(videoTrackIndex);
            
            // 4. 配置编码器 (H.264)
            MediaFormat encoderFormat = MediaFormat.createVideoFormat(
                    MediaFormat.MIMETYPE_VIDEO_AVC, targetWidth, targetHeight);
            encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, targetBitrate);
            encoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, VIDEO_FRAME_RATE);
            // KEY_I_FRAME_INTERVAL is in seconds, so this asks for about one sync frame per
            // second.
            encoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, VIDEO_I_FRAME_INTERVAL);
            // COLOR_FormatSurface makes the encoder take frames from an input Surface instead of
            // byte buffers.
            encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            
            videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            videoEncoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be created after configure and before start.
            encoderSurface = videoEncoder.createInputSurface();
            videoEncoder.start();
            
            // 5. 配置解码器
            videoDecoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
            // The decoder renders straight onto the encoder's input surface, so decoded frames
            // pass to the encoder without copying through app buffers.
            videoDecoder.configure(videoFormat, encoderSurface, null, 0);
            videoDecoder.start();
            
            // 6. 创建MediaMuxer
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            
            // 7. 找到音频轨道并添加到muxer
            audioExtractor = new MediaExtractor();
            // A separate extractor reads the audio so the video extractor's selected track and
            // read position stay untouched.
            audioExtractor.setDataSource(srcPath);
            
            int audioTrackIndexInMuxer = -1;
            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                MediaFormat format = audioExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    audioExtractor.selectTrack(i);
                    // The audio track is added before the muxer starts, because MediaMuxer accepts
                    // addTrack only before start. Only the first audio track is taken.
                    audioTrackIndexInMuxer = muxer.addTrack(format);
                    break;
                }
            }
            
            // 8. 开始转码
            MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
            
            boolean videoExtractorDone = false;
            boolean videoDecoderDone = false;
            boolean encoderDone = false;
            boolean muxerStarted = false;
            int videoTrackIndexInMuxer = -1;
            long lastProgress = 0;
            // Metadata duration is in milliseconds and is converted to match presentationTimeUs;
            // for example, 10,000 ms becomes 10,000,000 us.
            long totalDurationUs = duration * 1000;
            
            // Each pass feeds at most one input sample, drains at most one decoder frame and
            // handles one encoder result, each with a 10 ms timeout. The loop ends only when the
            // encoder signals end of stream.
            while (!encoderDone) {
                // 解码器输入
                if (!videoExtractorDone) {
                    int inputBufferIndex = videoDecoder.dequeueInputBuffer(10000);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = videoDecoder.getInputBuffer(inputBufferIndex);
                        int sampleSize = videoExtractor.readSampleData(inputBuffer, 0);
                        // A negative size means the track has no more samples. An empty buffer
                        // flagged end-of-stream then tells the decoder to flush.
                        if (sampleSize < 0) {
                            videoDecoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, 
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            videoExtractorDone = true;
                        } else {
                            videoDecoder.queueInputBuffer(inputBufferIndex, 0, sampleSize,
                                    videoExtractor.getSampleTime(), 0);
                            videoExtractor.advance();
                        }
                    }
                }
                
                // 解码器输出 -> 编码器
                if (!videoDecoderDone) {
                    int outputBufferIndex = videoDecoder.dequeueOutputBuffer(decoderInfo, 10000);
                    if (outputBufferIndex >= 0) {
                        // Passing true renders the frame onto the encoder surface. Empty buffers,
                        // such as the end-of-stream marker, are released without rendering.
                        videoDecoder.releaseOutputBuffer(outputBufferIndex, decoderInfo.size != 0);
                        if ((decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            videoDecoderDone = true;
                            // With surface input, the encoder learns of end of stream through
                            // signalEndOfInputStream rather than through a flagged buffer.
                            videoEncoder.signalEndOfInputStream();
                        }
                        
                        // 更新进度
                        if (progressListener != null && totalDurationUs > 0) {
                            long currentTime = decoderInfo.presentationTimeUs;
                            // Progress is reported only after more than 0.5 s of media time has
                            // passed since the last report. Example: with a total of 10,000,000
                            // us, a last value of 2,000,000 and a current time of 2,600,000, the
                            // gap of 600,000 exceeds 500,000, so 2,600,000 * 100 / 10,000,000 = 26
                            // is sent.
                            if (currentTime - lastProgress > 500000) {
                                int progress = (int) (currentTime * 100 / totalDurationUs);
                                // Capped at 99 so that 100 comes only from the completion step.
                                progressListener.onProgress(Math.min(progress, 99));
                                lastProgress = currentTime;
                            }
                        }
                    }
                }
                
                // 编码器输出 -> muxer
                int outputBufferIndex = videoEncoder.dequeueOutputBuffer(encoderInfo, 10000);
                // The encoder's actual output format arrives here. The video track is added and
                // the muxer started only then, and only once.
                if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (!muxerStarted) {
                        videoTrackIndexInMuxer = muxer.addTrack(videoEncoder.getOutputFormat());
                        muxer.start();
                        muxerStarted = true;
                    }
                } else if (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = videoEncoder.getOutputBuffer(outputBufferIndex);
                    
                    // Output that arrives before the muxer has started is dropped. Setting
                    // position and limit bounds the slice the muxer reads.
                    if (encoderInfo.size != 0 && muxerStarted) {
                        outputBuffer.position(encoderInfo.offset);
                        outputBuffer.limit(encoderInfo.offset + encoderInfo.size);
                        muxer.writeSampleData(videoTrackIndexInMuxer, outputBuffer, encoderInfo);
                    }
                    
                    videoEncoder.releaseOutputBuffer(outputBufferIndex, false);
                    
                    if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encoderDone = true;
                    }
                }
            }
            
            // 9. 复制音频数据
            if (audioTrackIndexInMuxer >= 0 && muxerStarted) {
                // One 1 MB buffer is reused for every audio sample.
                ByteBuffer audioBuffer = ByteBuffer.allocate(1024 * 1024);
                MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                
                audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                while (true) {
                    int sampleSize = audioExtractor.readSampleData(audioBuffer, 0);
                    if (sampleSize < 0) break;
                    
                    audioInfo.offset = 0;
                    audioInfo.size = sampleSize;
                    audioInfo.presentationTimeUs = audioExtractor.getSampleTime();
                    audioInfo.flags = audioExtractor.getSampleFlags();
                    muxer.writeSampleData(audioTrackIndexInMuxer, audioBuffer, audioInfo);
                    audioExtractor.advance();
                }
            }
            
            if (progressListener != null) {
                // Sent before the caller checks the output file, so 100 can come before a fallback
                // to the source path.
                progressListener.onProgress(100);
            }
            
            return true;
        } catch (Exception e) {
            Log.e(TAG, "compressVideoWithMediaCodec error: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // 释放资源
            try {
                // Teardown runs on success and failure alike. The codecs are stopped and released
                // before the encoder's input surface, and the extractors before the muxer.
                if (retriever != null) {
                    retriever.release();
                }
                if (videoDecoder != null) {
                    videoDecoder.stop();
                    videoDecoder.release();
                }
                if (videoEncoder != null) {
                    videoEncoder.stop();
                    videoEncoder.release();
                }
                if (encoderSurface != null) {
                    encoderSurface.release();
                }
                if (videoExtractor != null) {
                    videoExtractor.release();
                }
                if (audioExtractor != null) {
                    audioExtractor.release();
                }
                if (muxer != null) {
                    try {
                        // stop throws if the muxer never started, for example when no output
                        // format arrived. It has its own try so release still runs.
                        muxer.stop();
                    } catch (Exception e) {
                        // ignore
                    }
                    muxer.release();
                }
            } catch (Exception releaseEx) {
                Log.e(TAG, "释放资源失败: " + releaseEx.getMessage());
            }
        }
    }

    /**
     * 计算目标视频分辨率
     */
    private static int[] calculateTargetSize(int width, int height, int rotation) {
        // For 90 or 270 degrees the sides are swapped first, so the limits apply to the displayed
        // width and height.
        if (rotation == 90 || rotation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }
        // Scales by the smaller ratio so the frame fits the box and keeps its aspect. Example:
        // 1920x1080 at 0 degrees gives ratios of 0.667 and 0.667, so 1280x720. At 90 degrees it
        // becomes 1080x1920, with ratios of 1.185 and 0.375, so 405x720.
        if (width > MAX_VIDEO_WIDTH || height > MAX_VIDEO_HEIGHT) {
            float widthRatio = MAX_VIDEO_WIDTH / (float) width;
            float heightRatio = MAX_VIDEO_HEIGHT / (float) height;
            float ratio = Math.min(widthRatio, heightRatio);
            width = (int) (width * ratio);
            height = (int) (height * ratio);
        }
        // Rounds each side down to an even number; 405 becomes 404, giving a final size of
        // 404x720.
        width = width / 2 * 2;
        height = height / 2 * 2;
        return new int[]{width, height};
    }

    /**
     * 复制文件
     */
    private static boolean copyFile(String srcPath, String destPath) {
        // Copies in 8 KB chunks until read returns -1. Any exception is turned into false.
        try {
            FileInputStream fis = new FileInputStream(srcPath);
            FileOutputStream fos = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            fos.close();
            fis.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取压缩文件缓存目录
     */
    private static String getCacheDir(Context context) {
        // Prefers the app-specific external cache and falls back to the internal cache when that
        // returns null. The compress subfolder is created on demand, and its absolute path is
        // returned.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File compressDir = new File(cacheDir, "compress");
        if (!compressDir.exists()) {
            compressDir.mkdirs();
        }
        return compressDir.getAbsolutePath();
    }

    /**
     * 清理压缩缓存
     */
    public static void clearCache(Context context) {
        // Deletes the direct entries of the compress folder. A subdirectory is removed only if it
        // is already empty, since File.delete does not recurse.
        try {
            File cacheDir = new File(getCacheDir(context));
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "clearCache error: " + e.getMessage());
        }
    }

    /**
     * 获取文件大小格式化字符串
     */
    public static String getFileSizeFormatted(long size) {
        // Uses 1024-based units with one decimal place. For example, 1023 gives "1023 B" and 1536
        // gives "1.5 KB". String.format uses the default locale, so the decimal mark can be a
        // comma.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1f KB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            // 1024 * 1024 * 1024 is 1,073,741,824, which still fits in an int, so this bound does
            // not overflow.
            return String.format("%.1f MB", size / (1024.0 * 1024));
        } else {
            return String.format("%.1f GB", size / (1024.0 * 1024 * 1024));
        }
    }

    /**
     * 判断文件是否为图片
     */
    public static boolean isImage(String mimeType) {
        // Matches on the MIME prefix alone, and null returns false; for example, image/png matches
        // but video/mp4 does not.
        return mimeType != null && mimeType.startsWith("image/");
    }

    /**
     * 判断文件是否为视频
     */
    public static boolean isVideo(String mimeType) {
        // Applies the same prefix test for video/ types, so video/mp4 matches and image/jpeg does
        // not.
        return mimeType != null && mimeType.startsWith("video/");
    }
}
