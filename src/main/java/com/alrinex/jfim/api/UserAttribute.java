/*
 * Holds one attribute entry as Gson maps it from JSON, and picks a display name for it in a given
 * language.
 */
package com.alrinex.jfim.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class UserAttribute {

    @SerializedName("attribute_id")
    private int attributeId;

    @SerializedName("custom_value")
    private JsonObject customValue;

    @SerializedName("id")
    private int id;

    @SerializedName("names_i18n")
    private JsonObject namesI18n;

    @SerializedName("type")
    private int type;

    public int getAttributeId() { return attributeId; }
    public JsonObject getCustomValue() { return customValue; }
    public int getId() { return id; }
    public JsonObject getNamesI18n() { return namesI18n; }
    public int getType() { return type; }

    /**
     * Tries names_i18n first, then the i18n object inside custom_value; a source that yields null
     * or an empty string is skipped, and "" is returned when neither gives text. Example:
     * names_i18n {"en":""} with language en yields "", so custom_value's i18n is tried next.
     */
    public String getDisplayName(String currentLanguage) {
        if (namesI18n != null) {
            String localized = getI18nFromJson(namesI18n, currentLanguage);
            if (!TextUtils.isEmpty(localized)) {
                return localized;
            }
        }

        if (customValue != null && customValue.has("i18n") && customValue.get("i18n").isJsonObject()) {
            JsonObject i18n = customValue.getAsJsonObject("i18n");
            String localized = getI18nFromJson(i18n, currentLanguage);
            if (!TextUtils.isEmpty(localized)) {
                return localized;
            }
        }

        return "";
    }

    // Requested language first, then cn, en, ru
    private String getI18nFromJson(JsonObject i18nJson, String language) {
        if (i18nJson == null) {
            return "";
        }

        // A key counts when it is present with a non-null value, even an empty string, so an empty
        // requested entry ends this search before cn is tried.
        if (i18nJson.has(language) && !i18nJson.get(language).isJsonNull()) {
            return i18nJson.get(language).getAsString();
        }

        if (i18nJson.has("cn") && !i18nJson.get("cn").isJsonNull()) {
            return i18nJson.get("cn").getAsString();
        }

        if (i18nJson.has("en") && !i18nJson.get("en").isJsonNull()) {
            return i18nJson.get("en").getAsString();
        }

        if (i18nJson.has("ru") && !i18nJson.get("ru").isJsonNull()) {
            return i18nJson.get("ru").getAsString();
        }

        return "";
    }
}
