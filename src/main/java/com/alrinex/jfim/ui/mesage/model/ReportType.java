/*
 * Report type option with an int id and per-language text for cn, en and ru, which Gson reads from
 * the contents key.
 */
package com.alrinex.jfim.ui.mesage.model;

import com.google.gson.annotations.SerializedName;

public class ReportType {
    @SerializedName("contents")
    private ReportTypeContents contents;

    @SerializedName("id")
    private int id;

    public static class ReportTypeContents {
        @SerializedName("cn")
        private String cn;

        @SerializedName("en")
        private String en;

        @SerializedName("ru")
        private String ru;

        /**
         * Picks the field for lang by an exact, case-sensitive match on "cn", "en" or "ru", and
         * returns "" when that field is null. Any other value, including null or "EN", also gives
         * "". There is no fallback between languages: with lang "en", en null and cn set, the
         * result is still "". The result is never null.
         */
        public String getTextByLang(String lang) {
            String text;
            if ("cn".equals(lang)) {
                text = this.cn;
                if (text != null) {
                    return text;
                }
            } else {
                if ("en".equals(lang)) {
                    text = this.en;
                    if (text != null) {
                        return text;
                    }
                    return "";
                }
                if ("ru".equals(lang)) {
                    text = this.ru;
                    if (text != null) {
                        return text;
                    }
                }
            }
            return "";
        }

        public String getCn() {
            return this.cn;
        }

        public String getEn() {
            return this.en;
        }

        public String getRu() {
            return this.ru;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setRu(String ru) {
            this.ru = ru;
        }
    }

    public ReportTypeContents getContents() {
        return this.contents;
    }

    public int getId() {
        return this.id;
    }

    public void setContents(ReportTypeContents contents) {
        this.contents = contents;
    }

    public void setId(int id) {
        this.id = id;
    }
}
