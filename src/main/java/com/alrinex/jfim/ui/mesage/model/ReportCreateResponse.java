/*
 * Result of creating a report: a code, an error message, and a data value whose shape this class
 * leaves open.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;

public class ReportCreateResponse {
    @SerializedName("code")
    private int code;

    /**
     * Declared as Object, so Gson builds generic values: a JSON object becomes a map, an array
     * becomes a list, and a number becomes a Double.
     */
    @SerializedName("data")
    private Object data;

    @SerializedName("errMsg")
    private String errMsg;

    public int getCode() {
        return this.code;
    }

    public Object getData() {
        return this.data;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
