/*
 * Reads the name and size of picked files through the content resolver, with fallbacks for file
 * URIs and missing columns. It also grabs a video's first sync frame as a scaled bitmap and writes
 * such covers as JPEG files into a media_thumbs folder under the app cache. createVideoThumbnail
 * builds on getVideoCover, and clearThumbnailCache empties the same folder, which both locate
 * through thumbnailDir. Most read failures come back as null or -1 instead of an exception.
 */
package com.alrinex.jfim.ui.mesage.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/** File facts for picked media, video covers, and the cache of cover files made for uploads. */
public class MediaPickerHelper {

    /**
     * Shared by the writer and the cleaner so both use the same folder.
     */
    private static File thumbnailDir(Context context) {
        return new File(context.getCacheDir(), "media_thumbs");
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        // Only content URIs are queried; other schemes give null so callers take their fallbacks.
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // A null cursor, an empty result or a null value all give null.
            return c != null && c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileName(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            // Falls back to the last path segment, then to a timestamp name such as file_ followed
            // by the current milliseconds.
            name = uri.getLastPathSegment();
        }
        return TextUtils.isEmpty(name) ? "file_" + System.currentTimeMillis() : name;
    }

    /** The size in bytes, or -1 when it is unknown. */
    public static long getFileSize(Context context, Uri uri) {
        // File URIs read the length from disk, and a missing file gives -1.
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.exists() ? file.length() : -1;
        }
        String size = queryColumn(context, uri, OpenableColumns.SIZE);
        if (!TextUtils.isEmpty(size)) {
            return Long.parseLong(size);
        }
        // Last resort is the descriptor length, which is itself -1 (UNKNOWN_LENGTH) when the
        // provider cannot tell.
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return fd == null ? -1 : fd.getLength();
        } catch (Exception e) {
            return -1;
        }
    }

    /** The first frame, scaled down to fit maxWidth x maxHeight; null if it can't be read. */
    public static Bitmap getVideoCover(Context context, Uri uri, int maxWidth, int maxHeight) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start.
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return null;
            }
            // The scale is capped at 1, so frames are only shrunk; e.g. 1920x1080 into 720x720
            // gives min(0.375, 0.667) = 0.375, which makes 720x405.
            float scale = Math.min(1f, Math.min((float) maxWidth / frame.getWidth(), (float) maxHeight / frame.getHeight()));
            return scale < 1f ? Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                    Math.max(1, Math.round(frame.getHeight() * scale)), true) : frame;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                // Release runs on every path, and its own exceptions are dropped so they cannot
                // replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Writes the video's cover as a JPEG into the thumbnail cache; null if there is no frame. */
    public static Uri createVideoThumbnail(Context context, Uri videoUri) {
        // Covers for uploads fit inside 720x720.
        Bitmap cover = getVideoCover(context, videoUri, 720, 720);
        if (cover == null) {
            return null;
        }
        File dir = thumbnailDir(context);
        // The millisecond timestamp keeps the names of successive covers apart.
        File file = new File(dir, "thumb_" + System.currentTimeMillis() + ".jpg");
        // The mkdirs result is not checked; if the folder cannot be made, opening the stream fails
        // and the method returns null.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The cover is written as a JPEG at quality 85 into the cache file.
            cover.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearThumbnailCache(Context context) {
        File[] files = thumbnailDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                // Each file is deleted on a best-effort basis, and the delete results are not
                // checked.
                f.delete();
            }
        }
    }
}
