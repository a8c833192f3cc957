/*
 * Serializable tag entry read from JSON by Gson; its localized names sit in a LanguageBean and are
 * picked by language through getTagString.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageTagItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private long id;

    @SerializedName("names_i18n")
    private LanguageBean namesI18n;

    @SerializedName("usage_count")
    private int usageCount;

    /**
     * Returns an empty string when no names object was supplied, so callers get non-null text in
     * that case; otherwise the lookup and its result are left to LanguageBean.getStringText.
     */
    public String getTagString(String lang) {
        if (this.namesI18n == null) {
            return "";
        }
        return this.namesI18n.getStringText(lang);
    }

    public long getId() {
        return this.id;
    }

    public LanguageBean getNamesI18n() {
        return this.namesI18n;
    }

    public int getUsageCount() {
        return this.usageCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNamesI18n(LanguageBean namesI18n) {
        this.namesI18n = namesI18n;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }
}
