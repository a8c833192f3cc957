/*
 * Response listing report types: a code, an error message, and data wrapping the list of
 * ReportType entries.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportTypeResponse {
    @SerializedName("code")
    private int code;

    /**
     * Either data or its types list can be null when the JSON omits them, so getData().getTypes()
     * needs a null check at each step.
     */
    @SerializedName("data")
    private ReportTypeData data;

    @SerializedName("errMsg")
    private String errMsg;

    public static class ReportTypeData {
        @SerializedName("types")
        private List<ReportType> types;

        public List<ReportType> getTypes() {
            return this.types;
        }

        public void setTypes(List<ReportType> types) {
            this.types = types;
        }
    }

    public int getCode() {
        return this.code;
    }

    public ReportTypeData getData() {
        return this.data;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ReportTypeData data) {
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
