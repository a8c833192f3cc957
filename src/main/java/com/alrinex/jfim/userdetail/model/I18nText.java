/*
 * Holds one piece of text in up to four language slots (cn, zh, en, ru) and chooses which slot to
 * show. Instances come from the constructors or from fromJson, which reads the four keys from a
 * Gson object. getText then picks the slot that matches a language code and falls back to any
 * other non-empty slot. The two-argument constructor leaves zh null, so "zh" requests through it
 * resolve to cn.
 */
package com.alrinex.jfim.userdetail.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * 多语言文本模型
 */
public class I18nText {
    private String cn;
    private String en;
    private String ru;
    private String zh;

    public I18nText() {}

    public I18nText(String cn, String en, String ru) {
        this.cn = cn;
        this.en = en;
        this.ru = ru;
    }

    /**
     * 从 JsonObject 解析，缺失或为 null 的字段取空字符串
     */
    public static I18nText fromJson(com.google.gson.JsonObject obj) {
        if (obj == null) return new I18nText();
        I18nText t = new I18nText();
        // A key that is absent or holds JSON null becomes "", never null, so getText never sees
        // null fields on parsed instances.
        t.cn = obj.has("cn") && !obj.get("cn").isJsonNull() ? obj.get("cn").getAsString() : "";
        t.zh = obj.has("zh") && !obj.get("zh").isJsonNull() ? obj.get("zh").getAsString() : "";
        t.en = obj.has("en") && !obj.get("en").isJsonNull() ? obj.get("en").getAsString() : "";
        t.ru = obj.has("ru") && !obj.get("ru").isJsonNull() ? obj.get("ru").getAsString() : "";
        return t;
    }

    /**
     * 根据当前语言获取对应文本
     * @param language 语言代码：cn/zh/en/ru
     * @return 对应语言的文本，如果为空则回退到其他语言
     */
    public String getText(String language) {
        String text;
        // The language code must be non-null, because switching on a null String throws
        // NullPointerException. Unknown codes are treated as "cn".
        switch (language) {
            case "en":
                text = en;
                break;
            case "ru":
                text = ru;
                break;
            case "zh":
                // For "zh", an empty zh slot uses cn first, for example zh="" and cn="你好" gives
                // "你好".
                text = !TextUtils.isEmpty(zh) ? zh : cn;
                break;
            case "cn":
            default:
                text = cn;
                break;
        }

        // 如果对应语言的文本为空，按优先级回退
        if (TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(cn)) {
                return cn;
            } else if (!TextUtils.isEmpty(zh)) {
                return zh;
            } else if (!TextUtils.isEmpty(en)) {
                return en;
            } else if (!TextUtils.isEmpty(ru)) {
                return ru;
            }
        }

        // This is reached when the chosen slot has text or all four slots are empty. It turns null
        // into "" so callers always get a non-null String.
        return text != null ? text : "";
    }

    // Getters
    public String getCn() {
        return cn;
    }

    public String getEn() {
        return en;
    }

    public String getRu() {
        return ru;
    }

    public String getZh() {
        return zh;
    }

    // Setters
    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }
}
