/*
 * Read-only Gson model of one status reply for a generation task: the overall state, step
 * counters, a preview of the text received so far with its character count, per-step details, an
 * error message, and results carried as raw JSON strings. It has no setters. Absent numbers read
 * 0, and absent strings or lists read null.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MerchantGenerateStatus {

    @SerializedName("task_id")
    private String taskId;

    @SerializedName("state")
    private String state;

    @SerializedName("total_steps")
    private int totalSteps;

    @SerializedName("current_step")
    private int currentStep;

    @SerializedName("llm_preview")
    private String llmPreview;

    @SerializedName("llm_chars_received")
    private int llmCharsReceived;

    @SerializedName("steps")
    private List<MerchantGenerateStep> steps;

    @SerializedName("error_message")
    private String errorMessage;

    /**
     * Kept as unparsed strings; nothing in this class parses them.
     */
    @SerializedName("blocks_json")
    private String blocksJson;

    @SerializedName("merchant_info_json")
    private String merchantInfoJson;

    public String getBlocksJson() {
        return blocksJson;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getLlmCharsReceived() {
        return llmCharsReceived;
    }

    public String getLlmPreview() {
        return llmPreview;
    }

    public String getMerchantInfoJson() {
        return merchantInfoJson;
    }

    public String getState() {
        return state;
    }

    public List<MerchantGenerateStep> getSteps() {
        return steps;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTotalSteps() {
        return totalSteps;
    }
}
