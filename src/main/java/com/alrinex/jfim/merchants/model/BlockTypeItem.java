/*
 * Gson model of one block type the editor can offer, holding raw JSON strings for its display
 * names and its example data. getLocalizedName parses namesJson on each call to pick a display
 * name and falls back to typeKey. parseExampleData parses exampleData into a new JsonObject and
 * returns an empty object instead of throwing.
 */
package com.alrinex.jfim.merchants.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlockTypeItem {

    @SerializedName("id")
    private int id;

    @SerializedName("type_key")
    private String typeKey;

    /**
     * A JSON object stored as a string and keyed by short language codes; it is parsed only when a
     * name is requested.
     */
    @SerializedName("names_json")
    private String namesJson;

    @SerializedName("example_data")
    private String exampleData;

    @SerializedName("sort")
    private int sort;

    // 按语言代码获取本地化名称，找不到时依次回退到 zh/cn/en/ru
    public String getLocalizedName(String languageCode) {
        if (TextUtils.isEmpty(namesJson)) {
            return typeKey; // 兜底返回 typeKey
        }
        try {
            JsonObject namesObj = JsonParser.parseString(namesJson).getAsJsonObject();
            
            // 定义查找优先级列表
            List<String> lookupKeys = new ArrayList<>();
            if (languageCode != null) {
                // Locale.US makes lowercasing the same on every device locale, so the prefix tests
                // behave the same everywhere.
                String lowerCode = languageCode.toLowerCase(Locale.US);
                if (lowerCode.startsWith("zh") || lowerCode.startsWith("cn")) {
                    lookupKeys.add("zh");
                    lookupKeys.add("cn");
                } else if (lowerCode.startsWith("ru")) {
                    lookupKeys.add("ru");
                } else if (lowerCode.startsWith("en")) {
                    lookupKeys.add("en");
                }
            }
            // 默认兜底优先级
            if (!lookupKeys.contains("zh")) lookupKeys.add("zh");
            if (!lookupKeys.contains("cn")) lookupKeys.add("cn");
            if (!lookupKeys.contains("en")) lookupKeys.add("en");
            if (!lookupKeys.contains("ru")) lookupKeys.add("ru");

            for (String key : lookupKeys) {
                if (namesObj.has(key)) {
                    String value = namesObj.get(key).getAsString();
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败时回退到 typeKey
        }
        return typeKey;
    }

    /**
     * Parses on every call, so changes to the returned object do not touch exampleData; empty,
     * malformed or non-object JSON all give an empty object.
     */
    public JsonObject parseExampleData() {
        if (TextUtils.isEmpty(exampleData)) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(exampleData).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    public String getExampleData() {
        return exampleData;
    }

    public int getId() {
        return id;
    }

    public String getNamesJson() {
        return namesJson;
    }

    public int getSort() {
        return sort;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setExampleData(String exampleData) {
        this.exampleData = exampleData;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNamesJson(String namesJson) {
        this.namesJson = namesJson;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }
}
