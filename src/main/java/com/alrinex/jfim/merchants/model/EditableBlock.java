/*
 * Gson model of one page block being edited: an id, a type string, a sort position, a visibility
 * flag, and JSON objects for the title and the block-specific data. ensureStableFields fills in
 * blank values so later code gets non-null fields, and getBlockType turns the type string into a
 * BlockType.
 */
package com.alrinex.jfim.merchants.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class EditableBlock {
	public static final String DEFAULT_HERO_IMAGE_URL = "https://cdn.example/app_res/hero_default1.png";

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("sort")
    private int sort;

    /**
     * Gson keeps this starting value of true when the JSON has no visible key, because the class
     * has a no-argument constructor.
     */
    @SerializedName("visible")
    private boolean visible = true;

    @SerializedName("title")
    private JsonObject title;

    @SerializedName("data")
    private JsonObject data;

    /**
     * Changes the block in place. index is used only when sort is zero or negative, so a block
     * given index 3 with sort 0 gets sort 3, while an existing sort of 7 is kept. A hero_image
     * block whose background_image_url is missing, JSON null or empty gets DEFAULT_HERO_IMAGE_URL.
     */
    public void ensureStableFields(int index) {
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        if (TextUtils.isEmpty(type)) {
            type = BlockType.UNKNOWN.value();
        }
        if (sort <= 0) {
            sort = index;
        }
        if (title == null) {
            title = new JsonObject();
        }
        if (data == null) {
            data = new JsonObject();
        }
		if (BlockType.HERO_IMAGE.value().equals(type)) {
			if (!data.has("background_image_url")
					|| data.get("background_image_url") == null
					|| data.get("background_image_url").isJsonNull()
					|| TextUtils.isEmpty(data.get("background_image_url").getAsString())) {
				data.addProperty("background_image_url", DEFAULT_HERO_IMAGE_URL);
			}
		}
    }

    public BlockType getBlockType() {
        return BlockType.from(type);
    }

    public JsonObject getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public JsonObject getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(JsonObject title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
