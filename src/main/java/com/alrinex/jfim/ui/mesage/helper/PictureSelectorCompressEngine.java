/*
 * Hands the picture selector's chosen image URIs to Luban for compression and reports each outcome
 * back through the selector's key-value callback. A null or empty list is answered at once with a
 * single callback whose key and value are both null. Otherwise Luban is set up with a size
 * threshold, a rename rule, a filter and a listener, and is then launched. Each success or error
 * event from Luban is forwarded as a pair: the source string with the compressed file's absolute
 * path, or with null.
 */
package com.alrinex.jfim.ui.mesage.helper;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

public class PictureSelectorCompressEngine implements CompressFileEngine {
    // 用于日志打印的标记
    private static final String TAG = "CompressEngine";

    // 定义忽略压缩的图片大小，单位为 KB。小于这个大小的图片将不会被压缩。
    // 这里设置为 500KB。
    private static final int IGNORE_COMPRESS_SIZE_KB = 500;

    /**
     * 当需要压缩文件/图片时触发。
     *
     * @param context 上下文，用于访问文件系统和Luban库。
     * @param source  需要压缩的图片URI列表。
     * @param call    压缩结果的回调监听器。
     */
    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // 检查源文件列表是否为空
        if (source == null || source.isEmpty()) {
            // A caller waiting on the batch still receives one callback, with both arguments null,
            // before the method returns.
            Log.w(TAG, "压缩源为空");
            if (call != null) {
                call.onCallback(null, null);
            }
            return;
        }

        // 获取待压缩文件的数量
        int sourceSize = source.size();
        // 使用Luban库进行图片压缩
        Luban.with(context)
                .load(source) // 加载需要压缩的图片列表
                .ignoreBy(IGNORE_COMPRESS_SIZE_KB) // 设置忽略压缩的大小
                .setRenameListener(new OnRenameListener() {
                    // Luban库的重命名回调
                    @Override
                    public String rename(String filePath) {
                        // 获取文件扩展名
                        int extensionPosition = filePath.lastIndexOf(".");
                        // Keeps the source's extension when the path contains a dot and falls back
                        // to ".jpg" when it does not; for example, "/a/b/photo.png" gives ".png"
                        // and the new name becomes the CMP_ timestamp name plus ".png".
                        String extension = extensionPosition != -1 ? filePath.substring(extensionPosition) : ".jpg";
                        // 创建一个带有时间戳的唯一文件名
                        return DateUtils.getCreateFileName("CMP_") + extension;
                    }
                })
                .filter(new CompressionPredicate() {
                    // 文件过滤器，用于决定哪些文件需要被压缩
                    @Override
                    public boolean apply(String path) {
                        // 本地图片一律压缩
                        if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                            // Local image paths, meaning image type and not an http address, are
                            // always compressed, GIFs included. For any other path, everything
                            // except a GIF passes the filter.
                            return true;
                        }
                        // 其余情况下，gif 不压缩
                        return !PictureMimeType.isUrlHasGif(path);
                    }
                })
                .setCompressListener(new OnNewCompressListener() {
                    // 压缩过程监听器
                    @Override
                    public void onStart() {
                        // 压缩开始的回调，打印日志
                        Log.d(TAG, "开始压缩图片，共 " + sourceSize + " 张");
                    }

                    // Uses the original source string as the key and the absolute path of the file
                    // Luban produced as the value.
                    @Override
                    public void onSuccess(String source, File compressFile) {
                        // 单个图片压缩成功的回调
                        if (call != null) {
                            // 将原始文件路径和压缩后的文件绝对路径回调给调用者
                            call.onCallback(source, compressFile.getAbsolutePath());
                        }
                    }

                    // A failed item is still reported for its source, with a null value, so every
                    // error reaches the caller as its own callback.
                    @Override
                    public void onError(String source, Throwable e) {
                        // 单个图片压缩失败的回调
                        if (call != null) {
                            // 将原始文件路径和null（表示失败）回调给调用者
                            call.onCallback(source, null);
                        }
                    }
                }).launch(); // 启动压缩任务
    }
}
