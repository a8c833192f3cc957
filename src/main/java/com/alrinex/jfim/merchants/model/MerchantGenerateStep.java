/*
 * Read-only Gson model of one step in a generation task, with its key, state, estimated seconds
 * and progress percent; absent numbers read 0.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;

public class MerchantGenerateStep {

    @SerializedName("key")
    private String key;

    /**
     * Stored as an unparsed JSON string; nothing here parses it.
     */
    @SerializedName("names_json")
    private String namesJson;

    @SerializedName("state")
    private String state;

    @SerializedName("estimated_seconds")
    private int estimatedSeconds;

    @SerializedName("progress_percent")
    private int progressPercent;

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
}
