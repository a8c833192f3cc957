package com.alrinex.jfim.ui.mesage.helper;

import android.util.Log;

/**
 * OSS 缩略图助手
 * 用于生成 OSS 图片的缩略图 URL
 */
public class OssThumbnailHelper {
    private static final String TAG = "OssThumbnailHelper";

    /**
     * 生成 OSS 缩略图 URL
     * 
     * @param originalUrl 原图 URL
     * @param width       缩略图宽度（像素）
     * @param height      缩略图高度（像素）
     * @return 缩略图 URL，如果原 URL 为空则返回原 URL
     */
    public static String getThumbnailUrl(String originalUrl, int width, int height) {
        // Null or empty input comes back unchanged, so callers can still get null.
        if (originalUrl == null || originalUrl.isEmpty()) {
            Log.w(TAG, "原始 URL 为空，无法生成缩略图");
            return originalUrl;
        }

        // 移除已有的查询参数，添加新的缩略图参数
        String baseUrl = originalUrl;
        // Only a query that begins with ?x-oss-process= is cut, together with everything after it.
        // Any other query is kept, and the new parameter is appended after it.
        int queryIndex = originalUrl.indexOf("?x-oss-process=");
        // A match at index 0 would leave an empty base URL, so only a match after the start is
        // cut.
        if (queryIndex > 0) {
            baseUrl = originalUrl.substring(0, queryIndex);
        }

        // 构建阿里云 OSS 缩略图参数
        // 格式: ?x-oss-process=image/resize,w_宽度,h_高度
        StringBuilder thumbnailUrl = new StringBuilder(baseUrl);
        // For example, "a.jpg" with 300 and 0 gives
        // "a.jpg?x-oss-process=image/resize,w_300/quality,q_80".
        thumbnailUrl.append(baseUrl.indexOf('?') >= 0 ? '&' : '?').append("x-oss-process=image");

        // 宽度和高度都指定
        if (width > 0 && height > 0) {
            thumbnailUrl.append("/resize,w_").append(width).append(",h_").append(height);
        } else if (width > 0) {
            // 仅指定宽度，高度按比例缩放
            thumbnailUrl.append("/resize,w_").append(width);
        } else if (height > 0) {
            // 仅指定高度，宽度按比例缩放
            thumbnailUrl.append("/resize,h_").append(height);
        } else {
            // 默认缩略图尺寸
            thumbnailUrl.append("/resize,w_200,h_200");
        }

        // 添加质量参数（降低质量以减小文件大小）
        thumbnailUrl.append("/quality,q_80");

        String result = thumbnailUrl.toString();
        Log.d(TAG, "生成缩略图 URL: " + result);
        return result;
    }

    /**
     * 生成 OSS 缩略图 URL（使用默认尺寸 200x200）
     * 
     * @param originalUrl 原图 URL
     * @return 缩略图 URL
     */
    public static String getThumbnailUrl(String originalUrl) {
        // The same as passing 200 and 200 directly.
        return getThumbnailUrl(originalUrl, 200, 200);
    }

    /**
     * 生成 OSS 缩略图 URL（指定正方形尺寸）
     * 
     * @param originalUrl 原图 URL
     * @param size        缩略图尺寸（宽度和高度相同）
     * @return 缩略图 URL
     */
    public static String getSquareThumbnailUrl(String originalUrl, int size) {
        return getThumbnailUrl(originalUrl, size, size);
    }

    /**
     * 生成 OSS 缩略图 URL（指定宽度，高度按比例）
     * 
     * @param originalUrl 原图 URL
     * @param width       缩略图宽度（像素）
     * @return 缩略图 URL
     */
    public static String getThumbnailUrlByWidth(String originalUrl, int width) {
        return getThumbnailUrl(originalUrl, width, 0);
    }

    /**
     * 生成 OSS 缩略图 URL（指定高度，宽度按比例）
     * 
     * @param originalUrl 原图 URL
     * @param height      缩略图高度（像素）
     * @return 缩略图 URL
     */
    public static String getThumbnailUrlByHeight(String originalUrl, int height) {
        return getThumbnailUrl(originalUrl, 0, height);
    }

    /**
     * 生成视频封面图 URL（OSS 视频截帧）
     * 
     * @param videoUrl 视频 URL
     * @param width    封面图宽度（像素）
     * @param height   封面图高度（像素）
     * @param timeMs   截取帧的时间（毫秒），不大于 0 时使用 1000
     * @return 封面图 URL
     */
    public static String getVideoCoverUrl(String videoUrl, int width, int height, int timeMs) {
        if (videoUrl == null || videoUrl.isEmpty()) {
            Log.w(TAG, "视频 URL 为空，无法生成封面图");
            return videoUrl;
        }

        // 移除已有的查询参数，添加新的视频截帧参数
        String baseUrl = videoUrl;
        int queryIndex = videoUrl.indexOf("?x-oss-process=");
        if (queryIndex > 0) {
            baseUrl = videoUrl.substring(0, queryIndex);
        }

        // 构建阿里云 OSS 视频截帧参数
        // 格式: ?x-oss-process=video/snapshot,t_时间戳,f_格式,w_宽度,h_高度
        // t: 时间（毫秒），f: 格式（jpg/png），w: 宽度，h: 高度
        StringBuilder coverUrl = new StringBuilder(baseUrl);
        // A timeMs of zero or less is replaced by 1000. For example, "v.mp4" with 0, 0, 0 gives
        // "v.mp4?x-oss-process=video/snapshot,t_1000,f_jpg,w_800,h_600,m_fast".
        coverUrl.append(baseUrl.indexOf('?') >= 0 ? '&' : '?').append("x-oss-process=video/snapshot,t_").append(timeMs > 0 ? timeMs : 1000); // 默认截取第1秒
        coverUrl.append(",f_jpg"); // 输出格式为 JPG

        // 指定尺寸
        if (width > 0 && height > 0) {
            coverUrl.append(",w_").append(width).append(",h_").append(height);
        } else if (width > 0) {
            coverUrl.append(",w_").append(width);
        } else if (height > 0) {
            coverUrl.append(",h_").append(height);
        } else {
            // 默认尺寸
            coverUrl.append(",w_800,h_600");
        }

        // 添加模式参数：fast 表示快速截帧（性能优先）
        coverUrl.append(",m_fast");

        String result = coverUrl.toString();
        Log.d(TAG, "生成视频封面图 URL: " + result);
        return result;
    }

    /**
     * 生成视频封面图 URL（使用默认尺寸和时间）
     * 
     * @param videoUrl 视频 URL
     * @return 封面图 URL
     */
    public static String getVideoCoverUrl(String videoUrl) {
        return getVideoCoverUrl(videoUrl, 800, 600, 1000);
    }

    /**
     * 生成视频封面图 URL（指定尺寸）
     * 
     * @param videoUrl 视频 URL
     * @param width    封面图宽度（像素）
     * @param height   封面图高度（像素）
     * @return 封面图 URL
     */
    public static String getVideoCoverUrl(String videoUrl, int width, int height) {
        return getVideoCoverUrl(videoUrl, width, height, 1000);
    }

    /**
     * 生成视频封面图 URL（指定正方形尺寸）
     * 
     * @param videoUrl 视频 URL
     * @param size     封面图尺寸（宽度和高度相同）
     * @return 封面图 URL
     */
    public static String getSquareVideoCoverUrl(String videoUrl, int size) {
        return getVideoCoverUrl(videoUrl, size, size, 1000);
    }

    /**
     * 生成视频封面图 URL（指定时间点）
     * 
     * @param videoUrl 视频 URL
     * @param timeMs   截取帧的时间（毫秒）
     * @param width    封面图宽度（像素），0 表示不指定
     * @param height   封面图高度（像素），0 表示不指定
     * @return 封面图 URL
     */
    public static String getVideoCoverUrlAtTime(String videoUrl, int timeMs, int width, int height) {
        // Takes the time before the size, but passes the arguments on in the order
        // getVideoCoverUrl expects.
        return getVideoCoverUrl(videoUrl, width, height, timeMs);
    }

    /**
     * 生成视频缩略图 URL（用于列表显示，较小尺寸）
     * 
     * @param videoUrl 视频 URL
     * @param width    缩略图宽度（像素）
     * @param height   缩略图高度（像素）
     * @return 缩略图 URL
     * @deprecated 使用 {@link #getVideoCoverUrl(String, int, int)} 替代
     */
    @Deprecated
    public static String getVideoThumbnailUrl(String videoUrl, int width, int height) {
        return getVideoCoverUrl(videoUrl, width, height);
    }

    /**
     * 检查 URL 是否是 OSS 图片
     * 
     * @param url URL
     * @return 是否是 OSS 图片
     */
    public static boolean isOssUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        // 检查是否包含阿里云 OSS 域名
        return url.contains("oss-cn-") || url.contains("aliyuncs.com") || url.contains("oss-") && url.contains(".aliyuncs.com");
    }
}
