/*
 * One layout block of a page: its type tag, a title, a free-form data object, a visibility flag
 * and a sort key, all filled by Gson.
 */
package com.alrinex.jfim.userdetail.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 页面区块
 */
public class PageBlock {

    @SerializedName("type")
    private String type;

    /**
     * The title stays a raw JsonObject, a shape that I18nText.fromJson accepts.
     */
    @SerializedName("title")
    private JsonObject title;

    @SerializedName("data")
    private JsonObject data;

    /**
     * A missing key leaves this false and sort at 0.
     */
    @SerializedName("visible")
    private boolean visible;

    @SerializedName("sort")
    private int sort;

    public String getType() {
        return type;
    }

    public JsonObject getTitle() {
        return title;
    }

    public JsonObject getData() {
        return data;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getSort() {
        return sort;
    }
}
