/*
 * Base for the user-detail block views: it stacks children vertically and gives subclasses lenient
 * readers over Gson objects that return "", a default or false when a key is missing or JSON null.
 * Subclasses build their views in setData from these helpers and dp, and getI18nText resolves a
 * localized object with the language fixed at construction.
 */
package com.alrinex.jfim.userdetail.blockview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.alrinex.jfim.userdetail.model.I18nText;

/**
 * 用户详情页 Block 视图基类。
 */
public abstract class BaseBlockView extends LinearLayout {

    protected String language;

    public BaseBlockView(Context context, String language) {
        super(context);
        this.language = language;
        setOrientation(VERTICAL);
    }

    /**
     * 绑定对应 block 的原始数据。
     */
    public abstract void setData(JsonObject data);

    protected String getI18nText(JsonObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        return I18nText.fromJson(jsonObject).getText(language);
    }

    /**
     * The i18n object under key, or null when it is absent or not a JSON object (a plain string,
     * a JSON null), so getI18nText then gives "".
     */
    protected JsonObject getI18nObject(JsonObject json, String key) {
        return json != null && json.has(key) && json.get(key).isJsonObject() ? json.getAsJsonObject(key) : null;
    }

    protected String getStringFromJson(JsonObject json, String key) {
        if (json != null && json.has(key) && !json.get(key).isJsonNull()) {
            // A nested object, or an array that does not hold exactly one element, makes
            // getAsString throw, and that is not caught here.
            return json.get(key).getAsString();
        }
        return "";
    }

    protected int getIntFromJson(JsonObject json, String key, int defaultValue) {
        if (json != null && json.has(key) && !json.get(key).isJsonNull()) {
            try {
                // A non-numeric value such as "abc" or a nested object throws here, and the catch
                // turns that into defaultValue.
                return json.get(key).getAsInt();
            } catch (Exception ignore) {
            }
        }
        return defaultValue;
    }

    protected int dp(int value) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (value * density + 0.5f);
    }

    protected boolean hasNonEmpty(JsonObject json, String key) {
        if (json == null || !json.has(key) || json.get(key).isJsonNull()) {
            return false;
        }
        String value = json.get(key).getAsString();
        return !TextUtils.isEmpty(value);
    }
}
