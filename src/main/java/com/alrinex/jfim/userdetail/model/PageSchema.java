/*
 * Gson root of a page layout, made of a version string and the list of PageBlock entries.
 */
package com.alrinex.jfim.userdetail.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 页面Schema
 */
public class PageSchema {

    @SerializedName("version")
    private String version;

    /**
     * Null when the key is absent. The blocks are kept in JSON order and are not sorted by their
     * sort field here.
     */
    @SerializedName("blocks")
    private List<PageBlock> blocks;

    public String getVersion() {
        return version;
    }

    public List<PageBlock> getBlocks() {
        return blocks;
    }
}
