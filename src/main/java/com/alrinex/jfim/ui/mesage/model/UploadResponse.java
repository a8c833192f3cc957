/*
 * Upload result parsed by Gson: a code, an error message, and data holding the url and object_name
 * strings.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;

public class UploadResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("errMsg")
    private String errMsg;

    /**
     * Null when the JSON has no data entry, so check it before calling getUrl or getObjectName.
     */
    @SerializedName("data")
    private UploadData data;

    public static class UploadData {
        @SerializedName("url")
        private String url;

        @SerializedName("object_name")
        private String objectName;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }

        public String getObjectName() { return objectName; }
        public void setObjectName(String objectName) { this.objectName = objectName; }
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }

    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }

    public UploadData getData() { return data; }
    public void setData(UploadData data) { this.data = data; }
}
