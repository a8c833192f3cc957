/*
 * Opens the PictureSelector gallery or camera with the app's image, compress and sandbox engines
 * and turns the chosen LocalMedia into MediaItems for an onCallBack. toSelectorPic,
 * toSelectorVideo and toSelectorPicAndVideo all go through openGallery, which picks single or
 * multiple selection from maxCount, while toTakeVideo opens the camera directly. Every path hands
 * its result to the same listener. That listener resolves each item's path, builds a Uri and, for
 * videos, a thumbnail, then reports success, failure or cancel.
 */
package com.alrinex.jfim.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.alrinex.jfim.ui.mesage.helper.MeSandboxFileEngine;
import com.alrinex.jfim.ui.mesage.helper.MediaPickerHelper;
import com.alrinex.jfim.ui.mesage.helper.PictureSelectorCompressEngine;
import com.alrinex.jfim.ui.mesage.helper.PictureSelectorGlideEngine;
import com.alrinex.jfim.ui.mesage.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

/** Picking and recording media with PictureSelector; results come back as MediaItems. */
public class PictureSelectorUtils {

    /**
     * Only one of these is called per pick, from the listener below: onSuccess with at least one
     * item, onFail when nothing usable came back, onCancel when the user backs out.
     */
    public interface onCallBack {
        void onSuccess(ArrayList<MediaItem> list);

        void onFail();

        void onCancel();
    }

    public static PictureSelectorStyle getSelectorStyle(Context context) {
        return new PictureSelectorStyle();
    }

    public static void toSelectorPic(Context context, int maxCount, onCallBack callBack) {
        // Images only; maxVideos 0 leaves no room for a video.
        openGallery(context, SelectMimeType.ofImage(), maxCount, 0, callBack);
    }

    public static void toSelectorVideo(Context context, onCallBack callBack) {
        // One video at most; maxCount 1 also gives SINGLE selection mode.
        openGallery(context, SelectMimeType.ofVideo(), 1, 1, callBack);
    }

    /** maxCount: all items together; maxVideos: of them videos. */
    public static void toSelectorPicAndVideo(Context context, int mimeType, int maxCount, int maxVideos, onCallBack callBack) {
        // mimeType is a SelectMimeType value and is passed through unchanged, so the caller
        // decides whether images, videos or both are listed.
        openGallery(context, mimeType, maxCount, maxVideos, callBack);
    }

    public static void toTakeVideo(Context context, onCallBack callBack) {
        // The camera path sets only the sandbox engine (no style, image or compress engine), but
        // its results still go through the same listener.
        PictureSelector.create(context).openCamera(SelectMimeType.ofVideo())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .forResult(listener(context, callBack));
    }

    private static void openGallery(Context context, int mimeType, int maxCount, int maxVideos, onCallBack callBack) {
        PictureSelector.create(context).openGallery(mimeType)
                .setSelectorUIStyle(getSelectorStyle(context))
                .setImageEngine(PictureSelectorGlideEngine.createGlideEngine())
                .setCompressEngine(new PictureSelectorCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .setSelectionMode(maxCount > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .setMaxSelectNum(maxCount)
                .setMaxVideoSelectNum(maxVideos)
                .isWithSelectVideoImage(true)
                .isDisplayCamera(true)
                .isGif(false)
                .forResult(listener(context, callBack));
    }

    // Videos get a cover file (thumbnailUri), uploaded as the cover of a published video.
    private static OnResultCallbackListener<LocalMedia> listener(Context context, onCallBack callBack) {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                ArrayList<MediaItem> items = new ArrayList<>();
                if (result != null) {
                    for (LocalMedia media : result) {
                        // The available path is tried first, then the real path; an item with
                        // neither is dropped.
                        String path = media.getAvailablePath();
                        if (TextUtils.isEmpty(path)) {
                            path = media.getRealPath();
                        }
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        Uri uri = path.startsWith("content://") || path.startsWith("file://")
                                ? Uri.parse(path) : Uri.fromFile(new File(path));
                        boolean video = PictureMimeType.isHasVideo(media.getMimeType());
                        MediaItem item = new MediaItem(uri, video ? MediaItem.TYPE_VIDEO : MediaItem.TYPE_IMAGE);
                        if (video) {
                            // The thumbnail is built here, once per video, before any callback is
                            // made.
                            item.thumbnailUri = MediaPickerHelper.createVideoThumbnail(context, uri);
                        }
                        items.add(item);
                    }
                }
                // Empty covers a null result as well as one where every item lacked a path, so
                // callers get onFail rather than an empty list.
                if (items.isEmpty()) {
                    callBack.onFail();
                } else {
                    callBack.onSuccess(items);
                }
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        };
    }
}
