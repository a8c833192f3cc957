/*
 * Gson maps one group of UserAttribute entries under an integer type from the JSON keys "type" and
 * "attributes".
 */
package com.alrinex.jfim.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 属性类型分组
 */
public class AttributeTypeGroup {
    @SerializedName("type")
    private int type;

    @SerializedName("attributes")
    private List<UserAttribute> attributes;

    public int getType() {
        return type;
    }

    public List<UserAttribute> getAttributes() {
        return attributes;
    }
}
