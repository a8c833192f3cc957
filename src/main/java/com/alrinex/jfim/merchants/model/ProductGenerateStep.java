/*
 * Describes a single step inside a product-generation status, filled by Gson from the steps array
 * and also settable through public setters.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;

public class ProductGenerateStep {
    @SerializedName("key")
    private String key;

    /**
     * Stored as given; nothing here clamps it to a 0 to 100 range.
     */
    @SerializedName("progress_percent")
    private int progressPercent;

    @SerializedName("state")
    private String state;

    /**
     * Both this and namesJson stay as raw JSON strings, left for callers to parse.
     */
    @SerializedName("details_json")
    private String detailsJson;

    /**
     * Reads as 0 when the key is missing, the same as when the server sends 0.
     */
    @SerializedName("estimated_seconds")
    private int estimatedSeconds;

    @SerializedName("names_json")
    private String namesJson;

    public String getDetailsJson() {
        return detailsJson;
    }

    public int getEstimatedSeconds() {
        return estimatedSeconds;
    }

    public String getKey() {
        return key;
    }

    public String getNamesJson() {
        return namesJson;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public String getState() {
        return state;
    }

    public void setDetailsJson(String detailsJson) {
        this.detailsJson = detailsJson;
    }

    public void setEstimatedSeconds(int estimatedSeconds) {
        this.estimatedSeconds = estimatedSeconds;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNamesJson(String namesJson) {
        this.namesJson = namesJson;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public void setState(String state) {
        this.state = state;
    }
}
