// Stand-in for TIMCommon's MessageMediaItem: one image (type 1) or video (type 2) of a media browser list.
package com.tencent.qcloud.tuikit.timcommon.bean;

import java.io.Serializable;

public class MessageMediaItem implements Serializable {
    private String url;
    private String coverUrl;
    private int mediaType;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCoverUrl() { return coverUrl; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public boolean isImage() { return mediaType == 1; }
    public boolean isVideo() { return mediaType == 2; }

    public String getDisplayUrl() {
        return isVideo() && coverUrl != null && !coverUrl.isEmpty() ? coverUrl : url;
    }
}
