/*
 * Publish result parsed by Gson: a code, an error message and, in data, the new message id and a
 * status value.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;

public class PublishResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("errMsg")
    private String errMsg;

    /**
     * Null when the JSON has no data key or it is null, so check it before calling getMessageId or
     * getStatus.
     */
    @SerializedName("data")
    private PublishData data;

    public static class PublishData {
        @SerializedName("message_id")
        private int messageId;

        @SerializedName("status")
        private int status;

        public int getMessageId() { return messageId; }
        public void setMessageId(int messageId) { this.messageId = messageId; }

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }

    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }

    public PublishData getData() { return data; }
    public void setData(PublishData data) { this.data = data; }
}
