/*
 * One product spec entry whose name and value are both multilingual JSON objects. The getters turn
 * either one into a single string for a language through I18nText.
 */
package com.alrinex.jfim.userdetail.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * 商品规格项，key/val 均为多语言对象
 */
public class ProductSpecItem {

    @SerializedName("key")
    private JsonObject key;

    @SerializedName("val")
    private JsonObject val;

    /**
     * 获取指定语言的规格名称
     */
    public String getKeyText(String language) {
        // Parses key again on every call. A null key gives an empty I18nText, so the result is "".
        return I18nText.fromJson(key).getText(language);
    }

    /**
     * 获取指定语言的规格值
     */
    public String getValText(String language) {
        // Uses the same fallback as getText, so a missing translation returns another language's
        // text.
        return I18nText.fromJson(val).getText(language);
    }

    public JsonObject getKey() {
        return key;
    }

    public JsonObject getVal() {
        return val;
    }
}
