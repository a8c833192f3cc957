/*
 * Describes one snapshot of a product-generation task: step counters, a state string, an error
 * message, per-step detail and the images produced so far. Gson fills it from JSON, and the public
 * setters also let callers build or adjust a snapshot themselves. Absent keys leave the counters
 * at 0 and the strings and lists null, so readers must check before use.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductGenerateStatus {
    @SerializedName("task_id")
    private String taskId;

    @SerializedName("current_step")
    private int currentStep;

    @SerializedName("total_steps")
    private int totalSteps;

    @SerializedName("state")
    private String state;

    /**
     * Kept as raw JSON text; nothing here parses it into product fields.
     */
    @SerializedName("product_json")
    private String productJson;

    @SerializedName("error_message")
    private String errorMessage;

    @SerializedName("steps")
    private List<ProductGenerateStep> steps;

    /**
     * Entries are ProductImage objects, whose transient upload fields are not filled from this
     * JSON.
     */
    @SerializedName("images")
    private List<ProductImage> images;

    public int getCurrentStep() {
        return currentStep;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<ProductImage> getImages() {
        return images;
    }

    public String getProductJson() {
        return productJson;
    }

    public String getState() {
        return state;
    }

    public List<ProductGenerateStep> getSteps() {
        return steps;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setImages(List<ProductImage> images) {
        this.images = images;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSteps(List<ProductGenerateStep> steps) {
        this.steps = steps;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }
}
