/*
 * Gson wrapper for the block-type list reply; items stays null when the reply has no items key.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlockTypesResponse {

    @SerializedName("items")
    private List<BlockTypeItem> items;

    public List<BlockTypeItem> getItems() {
        return items;
    }

    public void setItems(List<BlockTypeItem> items) {
        this.items = items;
    }
}
