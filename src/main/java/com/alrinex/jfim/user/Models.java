/*
 * Holds the data classes exchanged with the attribute, translation, user and system-configuration
 * endpoints; @SerializedName maps their snake_case JSON keys for Gson. I18nText carries one text
 * per language and picks one for the device locale. Each SubmitRequest item sends either an
 * attribute id or a custom I18nText. Attribute adds local selection and custom-entry state on top
 * of the server fields.
 */
package com.alrinex.jfim.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Models {

    // --- 通用多语言对象 (Result) ---
    public static class I18nText implements Serializable {
        public String cn; // 中文
        public String en; // 英文
        public String ru; // 俄文
        /**
         * Chooses by the default locale's language. For ru it falls back to en, for en it falls
         * back to cn, and every other language uses cn with en as the fallback. For example, on a
         * ru device with ru null and en "Hello", it returns "Hello". It can still return null when
         * both candidates are null, and ru is never used outside ru locales.
         */
        public String getText() {
            String lang = Locale.getDefault().getLanguage();
            if ("ru".equalsIgnoreCase(lang)) return ru == null ? en : ru;
            if ("en".equalsIgnoreCase(lang)) return en == null ? cn : en;
            return cn == null ? en : cn;
        }
    }

    public static class TranslateResultWrapper {
        public I18nText result;
    }

    // --- 翻译接口 Response ---
    public static class TranslateData {
        public String text;
    }
    public static class TranslateResponse {
        public int code;
        public TranslateData data;
    }

    // --- 提交接口 Request ---
    public static class SubmitRequest {
        public String uuid;
        public List<SubmitItem> attributes;

        public static class SubmitItem {
            public int type;
            public Integer attributeId; // 普通选项传ID
            public CustomValueWrapper customValue; // 自定义选项传文本对象

            /**
             * Each constructor fills only one of attributeId or customValue, so an item carries
             * exactly one of them and the other stays null.
             */
            public SubmitItem(int type, int id) {
                this.type = type;
                this.attributeId = id;
            }
            /**
             * Wraps the text in a CustomValueWrapper so it serializes nested as customValue.i18n.
             */
            public SubmitItem(int type, I18nText i18n) {
                this.type = type;
                this.customValue = new CustomValueWrapper();
                this.customValue.i18n = i18n;
            }
        }
    }
    public static class CustomValueWrapper {
        public I18nText i18n;
    }

    // --- 用户信息接口 Response ---
    public static class UserResponse {
        public int code;
        public UserData data;
    }
    public static class UserData {
        /**
         * Saved selections are keyed by a string, and each value groups the saved items under that
         * key.
         */
        @SerializedName("attribute_types")
        public Map<String, UserGroup> attributeTypes;
    }
    public static class UserGroup {
        public List<UserSavedItem> attributes;
    }
    public static class UserSavedItem {
        @SerializedName("attribute_id")
        public Integer attributeId;
        @SerializedName("custom_value")
        public CustomValueWrapper customValue;
    }

    // --- 系统配置接口 Response ---
    public static class SystemResponse {
        public int code;
        public String errMsg;
        public SystemData data;
    }
    public static class SystemData {
        @SerializedName("attribute_types")
        public List<AttributeType> attributeTypes;
    }
    public static class AttributeType implements Serializable {
        @SerializedName("type_info")
        public TypeInfo typeInfo;
        public List<Attribute> attributes;
    }
    public static class TypeInfo implements Serializable {
        public int id;
        public I18nText title;
        public I18nText content;
        @SerializedName("logo_url")
        public String logoUrl;
        @SerializedName("max_select")
        public int maxSelect;
        @SerializedName("is_required")
        public boolean isRequired;
    }
    public static class Attribute implements Serializable {
        public int id;
        @SerializedName("names_i18n")
        public I18nText namesI18n;
        public int type;

        // UI状态
        public boolean isSelected = false;

        // 是否为自定义输入项
        public boolean isCustomEntry = false;

        // 自定义输入项的多语言内容
        public I18nText customValueMap;

        /**
         * A custom entry that has content shows customValueMap's text; otherwise the localized
         * name is shown, and an empty string when neither exists. getText itself may still return
         * null.
         */
        public String getDisplayText() {
            // 自定义输入项且已有内容时，显示其文本
            if (isCustomEntry && customValueMap != null) {
                return customValueMap.getText();
            }
            // 否则显示默认文本
            if (namesI18n != null) {
                return namesI18n.getText();
            }
            return "";
        }
    }
}
