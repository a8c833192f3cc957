/*
 * Holds one localized key/value pair for a product specification, each side an I18nText. A key
 * absent from the JSON keeps the empty I18nText created here.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;
import com.alrinex.jfim.userdetail.model.I18nText;

public class ProductSpec {
    @SerializedName("key")
    private I18nText key = new I18nText();

    @SerializedName("val")
    private I18nText val = new I18nText();

    public I18nText getKey() {
        return key;
    }

    public I18nText getVal() {
        return val;
    }

    public void setKey(I18nText key) {
        this.key = key;
    }

    public void setVal(I18nText val) {
        this.val = val;
    }
}
