/*
 * Holds the product id and task id returned when product generation starts; the task id uses the
 * same task_id JSON key that ProductGenerateStatus reports.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;

public class ProductGenerateStartResult {
    @SerializedName("product_id")
    private int productId;

    @SerializedName("task_id")
    private String taskId;

    public int getProductId() {
        return productId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
