/*
 * Tracks one media file through selection and upload. Public fields hold the local URI, the type,
 * upload flags and the server URLs filled in after upload, and private fields with accessors hold
 * values described as coming from the backend. The constructor marks the item as uploading.
 * PublishHelper.buildMediaList includes an item only when isUploadSuccess is set and serverUrl is
 * non-empty, taking media_type as its type and width and height when they are set.
 */
package com.alrinex.jfim.ui.mesage.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * 用于 Activity/Fragment 内部管理媒体文件的 JavaBean (内存对象)。
 * 此类用于在文件上传过程中跟踪 Uri、进度和状态。
 */
public class MediaItem implements Serializable {

    // 媒体类型常量：图片
    public static final int TYPE_IMAGE = 1;
    // 媒体类型常量：视频
    public static final int TYPE_VIDEO = 2;
    // 媒体类型常量：音频
    public static final int TYPE_AUDIO = 3;
    // 序列化ID
    private static final long serialVersionUID = 1L;
    // 音频时长（秒）
    public int audioDurationSeconds;
    // URI: 指向本地文件的 URI
    public Uri uri;
    // 媒体类型 (TYPE_IMAGE、TYPE_VIDEO 或 TYPE_AUDIO)
    public int media_type;
    // 视频/音频封面 URI
    public Uri thumbnailUri;
    // 英文音频文件的本地路径
    public String localAudioPathEn;
    // 原文音频文件的本地路径
    public String localAudioPathOriginal;
    // 俄文音频文件的本地路径
    public String localAudioPathRu;
    // IsUploading: 是否正在上传
    public boolean isUploading;
    // UploadProgress: 上传进度 (0-100)
    public int uploadProgress = 0;
    // IsUploadSuccess: 是否上传成功
    public boolean isUploadSuccess = false;
    // ServerUrl: 上传成功后返回的原始媒体文件服务器 URL
    public String serverUrl;
    // ThumbnailServerUrl: 上传成功后返回的封面文件服务器 URL
    public String thumbnailServerUrl;
    // 封面地址
    private String coverurl;
    // 由后台返回的参数
    // 媒体资源时长（例如，视频或音频的时长）
    private Long duration;
    // 高度
    private Long height;
    // 媒体类型，例如代表图片(1)、视频(2)、音频(3)等
    private Long mediaType;
    // 媒体项的排序权重，用于列表或轮播展示时的顺序
    private Long sort;
    // 媒体文件所在的服务器地址
    private String url;
    // 宽度
    private Long width;

    // 构造函数，初始化对象，标记为正在上传状态
    public MediaItem(Uri uri, int media_type) {
        // The field initializers leave uploadProgress at 0 and isUploadSuccess false, so a new
        // item reads as uploading, at 0 percent, and not yet succeeded.
        this.uri = uri;
        this.media_type = media_type;
        this.isUploading = true;
    }

    @Override
    public String toString() {
        // Includes the upload and server fields but leaves out audioDurationSeconds and the three
        // local audio paths.
        return "MediaItem{" +
                "uri=" + uri +
                ", media_type=" + media_type +
                ", isUploading=" + isUploading +
                ", uploadProgress=" + uploadProgress +
                ", isUploadSuccess=" + isUploadSuccess +
                ", serverUrl='" + serverUrl + '\'' +
                ", thumbnailUri=" + thumbnailUri +
                ", thumbnailServerUrl='" + thumbnailServerUrl + '\'' +
                ", coverurl='" + coverurl + '\'' +
                ", duration=" + duration +
                ", height=" + height +
                ", mediaType=" + mediaType +
                ", sort=" + sort +
                ", url='" + url + '\'' +
                ", width=" + width +
                '}';
    }

    public String getCoverurl() {
        return coverurl;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getHeight() {
        return height;
    }

    /**
     * This is separate from the public int media_type: the constructor does not set this boxed
     * value, so it stays null until setMediaType is called.
     */
    public Long getMediaType() {
        return mediaType;
    }

    public Long getSort() {
        return sort;
    }

    /**
     * Width and height are boxed and null until set, and buildMediaList copies them only when they
     * are non-null.
     */
    public Long getWidth() {
        return width;
    }

    /**
     * Returns the private url field, which is kept apart from the public serverUrl field.
     */
    public String geturl() {
        return url;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setHeight(Long height) {
        this.height = height;
    }

    public void setMediaType(Long mediaType) {
        this.mediaType = mediaType;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public void setWidth(Long width) {
        this.width = width;
    }

    public void seturl(String url) {
        this.url = url;
    }
}
