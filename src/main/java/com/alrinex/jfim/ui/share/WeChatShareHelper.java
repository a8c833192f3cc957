/*
 * Sends web-page shares to WeChat through a static API handle created by init. shareToWeChat
 * derives the link, title, description and thumbnail URL from a message item on the calling
 * thread. It then downloads and compresses the thumbnail on a new thread and posts performShare
 * back to the main looper. shareWebPage follows the same thread hop but compresses a Bitmap
 * supplied by the caller. compressBitmap fits images into a 150×150 box and lowers JPEG quality
 * until the bytes fit 32KB or quality reaches 20. When no thumbnail bytes are available,
 * performShare substitutes the launcher icon.
 */
package com.alrinex.jfim.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 微信分享辅助类
 */
public class WeChatShareHelper {
    private static final String TAG = "WeChatShareHelper";
    /**
     * Shared by all calls; null until init succeeds, and every share path reads it.
     */
    private static IWXAPI wxApi;
    private static String wxAppId;
    
    // 缩略图尺寸限制
    private static final int THUMBNAIL_MAX_SIZE = 32 * 1024; // 32KB
    /**
     * Bounding box for thumbnails; the aspect ratio is kept, so only one side may reach 150.
     */
    private static final int THUMBNAIL_WIDTH = 150;
    private static final int THUMBNAIL_HEIGHT = 150;
    
    // 分享基础URL
    private static final String BASE_URL = "https://m.share.example/#/message-detail?message_id=";
    
    // 分享场景常量
    // 分享到微信好友
    public static final int SHARE_TO_FRIEND = 0;
    // 分享到朋友圈
    public static final int SHARE_TO_MOMENTS = 1;
    
    /**
     * 初始化微信API
     * @param context 上下文
     * @param appId 微信开放平台应用ID，如果为空则尝试从AndroidManifest的meta-data中读取
     */
    public static void init(Context context, String appId) {
        // An explicit appId wins; the manifest meta-data key WX_APP_ID is read only when it is
        // empty.
        if (TextUtils.isEmpty(appId)) {
            // 尝试从AndroidManifest中读取
            try {
                android.content.pm.ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    appId = appInfo.metaData.getString("WX_APP_ID");
                }
            } catch (Exception e) {
                Log.e(TAG, "从AndroidManifest读取微信AppID失败", e);
            }
            
            // A missing or placeholder id returns here and leaves wxApi as it was.
            if (TextUtils.isEmpty(appId) || "your_wechat_appid".equals(appId)) {
                Log.e(TAG, "微信AppID未配置，请在AndroidManifest的application中添加meta-data配置WX_APP_ID");
                return;
            }
        }
        wxAppId = appId;
        wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
        // The registration result is only logged; wxApi stays set even when it is false.
        boolean registered = wxApi.registerApp(wxAppId);
        Log.d(TAG, "微信API初始化: " + (registered ? "成功" : "失败") + ", AppID: " + wxAppId);
    }
    
    /**
     * 检查微信是否安装
     * @return true表示已安装，false表示未安装
     */
    public static boolean isWeChatInstalled() {
        // Returns false when init has not succeeded, so callers show the "not installed" toast in
        // that case too.
        if (wxApi == null) {
            Log.e(TAG, "微信API未初始化");
            return false;
        }
        return wxApi.isWXAppInstalled();
    }
    
    /**
     * 分享网页到微信（分享到微信好友或朋友圈）
     * @param context 上下文
     * @param url 网页URL
     * @param title 标题
     * @param description 描述
     * @param thumbnail 缩略图Bitmap
     * @param scene 分享场景：SHARE_TO_FRIEND 或 SHARE_TO_MOMENTS
     */
    public static void shareWebPage(Context context, String url, String title, String description,
                                   Bitmap thumbnail, int scene) {
        Log.d(TAG, "shareWebPage called: url=" + url + ", wxApi=" + wxApi);
        
        if (!isWeChatInstalled()) {
            Log.e(TAG, "shareWebPage: WeChat not installed or wxApi null");
            Toast.makeText(context, "未安装微信，请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (wxApi == null) {
            init(context, null);
        }
        
        // 在后台线程准备缩略图
        new Thread(() -> {
            // compressBitmap recycles the Bitmap it is given, so the caller must not use thumbnail
            // after this call.
            byte[] thumbData = compressBitmap(thumbnail);
            
            // 在主线程发送分享请求
            new Handler(Looper.getMainLooper()).post(() -> {
                performShare(context, url, title, description, thumbData, scene);
            });
        }).start();
    }
    
    /**
     * 分享消息到微信
     * @param context 上下文
     * @param item 消息Item
     * @param scene 分享场景：SHARE_TO_FRIEND 或 SHARE_TO_MOMENTS
     */
    public static void shareToWeChat(Context context, MessageCenterItem item, int scene) {
        // A null item is rejected with a toast before any other work.
        if (item == null) {
            Toast.makeText(context, "分享内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (!isWeChatInstalled()) {
            Toast.makeText(context, "未安装微信，请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 如果wxApi未初始化，尝试重新初始化
        if (wxApi == null) {
            init(context, null);
            if (wxApi == null) {
                Toast.makeText(context, "微信分享初始化失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        
        // 构建分享URL
        String shareUrl = item.getShareUrl();
        // The item's own share URL is preferred; otherwise the base URL is followed by the message
        // id.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = BASE_URL + item.getMessageId();
        }
        final String finalShareUrl = shareUrl;
        
        // 获取分享标题和描述
        final String title = getShareTitle(item);
        final String description = getShareDescription(item);
        
        // 获取缩略图URL
        final String thumbUrl = getThumbnailUrl(item);
        
        // 在后台线程准备分享内容
        new Thread(() -> {
            try {
                // This call catches its own errors and returns null, and performShare then falls
                // back to the launcher icon; the catch below handles anything else.
                byte[] thumbData = downloadAndCompressThumbnail(thumbUrl);
                
                // 在主线程发送分享请求
                new Handler(Looper.getMainLooper()).post(() -> {
                    performShare(context, finalShareUrl, title, description, thumbData, scene);
                });
            } catch (Exception e) {
                Log.e(TAG, "准备分享内容失败", e);
                // 在主线程执行分享（不带缩略图）
                new Handler(Looper.getMainLooper()).post(() -> {
                    performShare(context, finalShareUrl, title, description, null, scene);
                });
            }
        }).start();
    }
    
    /**
     * 执行分享操作（在主线程调用）
     */
    private static void performShare(Context context, String url, String title, String description,
                                    byte[] thumbData, int scene) {
        try {
            // 构建微信分享消息
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;
            
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = title;
            msg.description = description;
            
            // 设置缩略图
            if (thumbData != null && thumbData.length > 0) {
                // Bytes from compressBitmap are used as they are, even when quality 20 still left
                // them above 32KB.
                msg.thumbData = thumbData;
            } else {
                // 使用默认图标
                Bitmap defaultThumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                msg.thumbData = compressBitmap(defaultThumb);
            }
            
            // 构建分享请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is "webpage" followed by the current epoch milliseconds.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            
            // 发送分享请求
            boolean sendResult = wxApi.sendReq(req);
            
            // A false result shows a retry toast and logs the failure.
            if (!sendResult) {
                Toast.makeText(context, "分享失败，请重试", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "发送分享请求失败");
            }
        } catch (Exception e) {
            Log.e(TAG, "执行分享失败", e);
            Toast.makeText(context, "分享失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    
    /**
     * 获取分享标题
     */
    private static String getShareTitle(MessageCenterItem item) {
        // Title and content are localized by the current TUI language.
        String lang = TUIThemeManager.getInstance().getNowLanguage();
        String title = item.getTitleText(lang);
        
        // 如果没有标题，使用作者名
        if (TextUtils.isEmpty(title)) {
            title = item.getUsername();
        }
        
        // 清理标题中的换行符和多余空格
        if (!TextUtils.isEmpty(title)) {
            // Runs of CR/LF collapse to single spaces, for example "A\r\n\nB " becomes "A B".
            title = title.replaceAll("[\\r\\n]+", " ").trim();
        }
        
        return title;
    }
    
    /**
     * 获取分享描述
     */
    private static String getShareDescription(MessageCenterItem item) {
        String lang = TUIThemeManager.getInstance().getNowLanguage();
        String content = item.getContentText(lang);
        
        // 如果没有内容，使用用户名
        if (TextUtils.isEmpty(content)) {
            // The username fallback is used as is, without newline cleanup.
            content = item.getUsername();
        } else {
            // 清理内容中的换行符
            content = content.replaceAll("[\\r\\n]+", " ").trim();
        }
        
        // 限制描述长度
        if (!TextUtils.isEmpty(content) && content.length() > 100) {
            content = content.substring(0, 100) + "...";
        }
        
        return content;
    }
    
    /**
     * 获取缩略图URL
     */
    private static String getThumbnailUrl(MessageCenterItem item) {
        // Only the first media entry is considered.
        List<MessageMediaItem> mediaList = item.getMediaList();
        if (mediaList != null && !mediaList.isEmpty()) {
            MessageMediaItem firstMedia = mediaList.get(0);
            // 如果是视频，优先使用封面图
            if (firstMedia.isVideo() && !TextUtils.isEmpty(firstMedia.getCoverUrl())) {
                return firstMedia.getCoverUrl();
            }
            // 使用媒体URL
            if (!TextUtils.isEmpty(firstMedia.getUrl())) {
                return firstMedia.getUrl();
            }
        }
        
        // 如果没有媒体，使用用户头像
        return item.getUserPic();
    }
    
    /**
     * 下载并压缩缩略图
     */
    private static byte[] downloadAndCompressThumbnail(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        
        try {
            // 下载图片
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Ten-second connect and read limits, applied on the worker thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            Bitmap bitmap;
            try {
                connection.connect();
                
                // try-with-resources closes the stream, and the finally block disconnects even
                // when decoding throws.
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } finally {
                connection.disconnect();
            }
            
            // decodeStream returns null for data it cannot decode.
            if (bitmap == null) {
                return null;
            }
            
            // 压缩图片
            byte[] compressed = compressBitmap(bitmap);
            return compressed;
        } catch (Exception e) {
            Log.e(TAG, "下载缩略图失败: " + imageUrl, e);
            return null;
        }
    }
    
    /**
     * 将Bitmap缩放并压缩为JPEG缩略图
     */
    private static byte[] compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        
        try {
            // 缩放图片
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // For example, 600×300 gives min(0.25, 0.5) = 0.25, so the image becomes 150×75; an
            // image already inside the box gets a scale of at least 1 and is not enlarged.
            float scale = Math.min((float) THUMBNAIL_WIDTH / width, (float) THUMBNAIL_HEIGHT / height);
            
            if (scale < 1.0f) {
                int newWidth = (int) (width * scale);
                int newHeight = (int) (height * scale);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                // createScaledBitmap may return the same instance; the original is recycled only
                // when a new bitmap was made.
                if (scaledBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = scaledBitmap;
                }
            }
            
            // 压缩为JPEG格式，逐步降低质量直到满足大小要求
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int quality = 80;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            
            // 如果还是太大，继续降低质量
            while (outputStream.toByteArray().length > THUMBNAIL_MAX_SIZE && quality > 20) {
                outputStream.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            }
            
            byte[] result = outputStream.toByteArray();
            outputStream.close();
            // When no scaling happened, this recycles the caller's own bitmap.
            bitmap.recycle();
            
            Log.d(TAG, "压缩后的缩略图大小: " + result.length + " bytes, quality: " + quality);
            return result;
        } catch (Exception e) {
            Log.e(TAG, "压缩Bitmap失败", e);
            return null;
        }
    }
    
    /**
     * 构建事务ID
     */
    private static String buildTransaction(String type) {
        // A null type yields the milliseconds alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
