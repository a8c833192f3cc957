/*
 * Gson model of the city-list reply. It holds a status code and errMsg, then data.countries with
 * one node per country key (CN and RU). Each node holds cities with an id, city_code and names in
 * three languages. City and NamesBean are Serializable, so a City can be passed as an Intent
 * extra.
 */
package com.alrinex.jfim.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

// 1. 接口根类
public class CityResponse {
    public int code;
    public String errMsg;
    public DataBean data;

    public static class DataBean {
        public CountriesBean countries;
    }

    // 2. countries 只包含国家代码节点
    public static class CountriesBean {
        @SerializedName("CN") // 映射 JSON 的 "CN" 键
        public CountryNode CN;

        @SerializedName("RU") // 映射 JSON 的 "RU" 键
        public CountryNode RU;
    }

    // 3. 表示每个国家节点（CN/RU）
    public static class CountryNode {
        public List<City> cities;
    }


    // 4. 城市类和名称类
    public static class City implements Serializable {
        public int id;
        public String city_code;
        public NamesBean names;

        /**
         * Picks a name for the device language. Chinese or Russian is used when that name is
         * non-empty, otherwise English. Any other language gets English. Example: a "ru" locale
         * with an empty ru name returns en.
         */
        public String getDisplayName() {
            if (names == null) return "";
            String lang = Locale.getDefault().getLanguage();
            if ("zh".equals(lang)) return TextUtils.isEmpty(names.cn) ? names.en : names.cn;
            if ("ru".equals(lang)) return TextUtils.isEmpty(names.ru) ? names.en : names.ru;
            return names.en;
        }
    }

    public static class NamesBean implements Serializable {
        public String cn;
        public String en;
        public String ru;
    }
}
