/*
 * Gson model of the reply that starts a generation task, giving its task id and merchant id;
 * merchantId reads 0 when absent.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;

public class MerchantGenerateStartResult {

    @SerializedName("task_id")
    private String taskId;

    @SerializedName("merchant_id")
    private int merchantId;

    public int getMerchantId() {
        return merchantId;
    }

    public String getTaskId() {
        return taskId;
    }
}
