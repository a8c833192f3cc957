/*
 * Models a partner-list response: a code, an error message, and a data wrapper whose partners
 * carry the fields PartnerAdapter displays. Each Partner also has an isSelected flag that starts
 * false and is toggled only locally, by the adapter.
 */
package com.alrinex.jfim.user;

import android.text.TextUtils;

import java.util.List;

public class PartnerResponse {
    private int code;
    private DataBean data;
    private String errMsg;

    public int getCode() { return code; }
    public DataBean getData() { return data; }
    public String getErrMsg() { return errMsg; }

    public static class DataBean {
        private List<Partner> partners;

        public List<Partner> getPartners() { return partners; }
    }

    public static class Partner {
        private String uuid;
        private String username;
        private String company_name;
        private String official_tag;
        private List<String> tags;
        private String user_pic;
        private String city_name;

        private boolean isSelected = false;

        // 公司名为空时显示用户名
        public String getTitle() {
            if (TextUtils.isEmpty(company_name)) return username;
            return company_name;
        }

        // 城市名
        public String getCityName() { return city_name; }

        // 公司名
        public String getCompanyName() { return company_name; }

        // 官方标签
        public String getOfficialTag() { return official_tag; }

        // 标签
        public List<String> getTags() { return tags; }

        // 用户头像
        public String getUserPic() { return user_pic; }

        // 用户名
        public String getUsername() { return username; }

        // UUID
        public String getUuid() { return uuid; }

        // 选中相关
        public boolean isSelected() { return isSelected; }
        public void setSelected(boolean selected) { isSelected = selected; }
    }
}
