/*
 * Gson model of the translation service's reply: a numeric code, an error text and a nested data
 * object, each field bound to its JSON key by the serialized name. The polling screen treats code
 * 0 with non-null data as a usable reply and then branches on the data's status.
 */
package com.alrinex.jfim.trans;

import com.google.gson.annotations.SerializedName;

public class DocTranslateResponse {

    /**
     * The caller treats any value other than 0 as failure; a reply without this key leaves the int
     * at 0.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("errMsg")
    private String errMsg;

    @SerializedName("data")
    private DocTranslateData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public DocTranslateData getData() {
        return data;
    }

    public void setData(DocTranslateData data) {
        this.data = data;
    }

    /**
     * One translation job: its markdown before and after translation, a status string and an error
     * text. The caller stops polling on "completed" or "failed" and treats any other status as
     * still running, during which sourceMarkdown may already be filled.
     */
    public static class DocTranslateData {
        @SerializedName("id")
        private int id;

        @SerializedName("sourceMarkdown")
        private String sourceMarkdown;

        @SerializedName("translatedMarkdown")
        private String translatedMarkdown;

        /**
         * Compared as a plain string by the caller, so only those two exact lowercase values end
         * polling.
         */
        @SerializedName("status")
        private String status;

        /**
         * Shown to the user when status is "failed"; if it is empty, a generic message is used
         * instead.
         */
        @SerializedName("errorMessage")
        private String errorMessage;

        @SerializedName("exist")
        private boolean exist;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSourceMarkdown() {
            return sourceMarkdown;
        }

        public void setSourceMarkdown(String sourceMarkdown) {
            this.sourceMarkdown = sourceMarkdown;
        }

        public String getTranslatedMarkdown() {
            return translatedMarkdown;
        }

        public void setTranslatedMarkdown(String translatedMarkdown) {
            this.translatedMarkdown = translatedMarkdown;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }
    }
}
