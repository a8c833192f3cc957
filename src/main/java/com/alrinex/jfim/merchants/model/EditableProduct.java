/*
 * Gson model of an editable product: localized name, description and marketing copy as I18nText,
 * plus a list of ProductSpec entries. Every field starts as an empty instance or an empty list, so
 * a new product, or one read from JSON that omits a key, returns non-null values. The setters
 * store whatever they are given, including null.
 */
package com.alrinex.jfim.merchants.model;

import com.google.gson.annotations.SerializedName;
import com.alrinex.jfim.userdetail.model.I18nText;

import java.util.ArrayList;
import java.util.List;

public class EditableProduct {

    @SerializedName("name")
    private I18nText name = new I18nText();

    @SerializedName("description")
    private I18nText description = new I18nText();

    @SerializedName("marketing_copy")
    private I18nText marketingCopy = new I18nText();

    @SerializedName("specs")
    private List<ProductSpec> specs = new ArrayList<>();

    public I18nText getDescription() {
        return description;
    }

    public I18nText getMarketingCopy() {
        return marketingCopy;
    }

    public I18nText getName() {
        return name;
    }

    public List<ProductSpec> getSpecs() {
        return specs;
    }

    public void setDescription(I18nText description) {
        this.description = description;
    }

    public void setMarketingCopy(I18nText marketingCopy) {
        this.marketingCopy = marketingCopy;
    }

    public void setName(I18nText name) {
        this.name = name;
    }

    public void setSpecs(List<ProductSpec> specs) {
        this.specs = specs;
    }
}
