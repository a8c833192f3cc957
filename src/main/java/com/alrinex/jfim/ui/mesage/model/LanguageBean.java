/*
 * Holds one piece of text in Chinese, Russian and English plus an original form, mapped from the
 * JSON keys cn, ru, en and original. getStringText picks a language by its code, while the
 * original value can be read only through its getter and toString.
 */
package com.alrinex.jfim.ui.mesage.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 统一的语言字段JavaBean，用于存储字符串类型的多语言内容。
 * 此类同样实现了 Serializable 接口
 */

public class LanguageBean implements Serializable {
    // 中文
    @SerializedName("cn")
    private String cn;

    // 英文
    @SerializedName("en")
    private String en;

    // 原始/未修改内容
    @SerializedName("original")
    private String original;

    // 俄文
    @SerializedName("ru")
    private String ru;

    /**
     * 根据传入的语言代码动态获取对应的文本内容。
     *
     * @param lang 语言代码("cn", "ru", "en").
     * @return 对应语言的字符串，如果未找到则返回空字符串。
     */
    public String getStringText(String lang) {
        // Codes are matched exactly and case-sensitively, so "CN" falls through to the default. A
        // null lang throws NullPointerException, as any switch on a null String does. Null or
        // empty values come back as "", so this method never returns null.
        switch (lang) {
            case "cn":
                return TextUtils.isEmpty(cn) ? "" : cn;
            case "ru":
                return TextUtils.isEmpty(ru) ? "" : ru;
            case "en":
                return TextUtils.isEmpty(en) ? "" : en;
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return "LanguageBean{" +
                "cn='" + cn + '\'' +
                ", ru='" + ru + '\'' +
                ", en='" + en + '\'' +
                ", original='" + original + '\'' +
                '}';
    }

    public String getCn() {
        return cn;
    }

    public String getEn() {
        return en;
    }

    public String getOriginal() {
        return original;
    }

    public String getRu() {
        return ru;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }
}
