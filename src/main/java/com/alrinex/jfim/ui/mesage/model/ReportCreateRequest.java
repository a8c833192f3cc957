/*
 * Body for creating a report, written by Gson under the annotated keys: the reason text, the
 * report type id, the reporter's id, and the target's id and type.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;

public class ReportCreateRequest {
    @SerializedName("reason")
    private String reason;

    @SerializedName("report_type_id")
    private int reportTypeId;

    @SerializedName("reporter_id")
    private long reporterId;

    /**
     * The target id is a String while reporterId is a long, so a numeric id has to be turned into
     * text before it is set here.
     */
    @SerializedName("target_id")
    private String targetId;

    @SerializedName("target_type")
    private String targetType;

    public String getReason() {
        return this.reason;
    }

    public int getReportTypeId() {
        return this.reportTypeId;
    }

    public long getReporterId() {
        return this.reporterId;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public String getTargetType() {
        return this.targetType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReportTypeId(int reportTypeId) {
        this.reportTypeId = reportTypeId;
    }

    public void setReporterId(long reporterId) {
        this.reporterId = reporterId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
