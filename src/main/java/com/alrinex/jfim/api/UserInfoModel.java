/*
 * Models a user and company profile that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. Plain text fields sit beside per-language maps for the company name,
 * business scope, contact position and introduction. The getLocalized methods pick a language from
 * those maps and fall back to the plain field. Attribute lists arrive grouped under string keys,
 * and getAllAttributes flattens them into one list. The parcel methods carry the attribute groups
 * as a JSON string.
 */
package com.alrinex.jfim.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrinex.jfim.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户信息实体类
 */
public class UserInfoModel implements Parcelable {
    
    @SerializedName("uuid")
    private String uuid; // 用户uuid
    
    @SerializedName("username")
    private String username; // 用户名
    
    @SerializedName("user_id")
    private String userId; // 用户ID
    
    @SerializedName("phone")
    private String phone; // 手机号
    
    @SerializedName("language")
    private String language; // 语言
    
    @SerializedName("user_pic")
    private String userPic; // 用户头像
    
    @SerializedName("company_name")
    private String companyName; // 公司名称
    
    /**
     * Keyed by language code as read by getLocalizedText (cn, zh, en, ru or the caller's code); it
     * stays null when the JSON omits the key.
     */
    @SerializedName("company_name_i18n")
    private Map<String, String> companyNameI18n; // 公司名称国际化
    
    @SerializedName("company_logo")
    private String companyLogo; // 公司logo

    @SerializedName("user_type_id")
    private int userTypeId; // 用户类型ID
    
    @SerializedName("business_scope")
    private String businessScope; // 经营范围
    
    @SerializedName("business_scope_i18n")
    private Map<String, String> businessScopeI18n; // 经营范围国际化
    
    @SerializedName("contact_name")
    private String contactName; // 联系人姓名

    @SerializedName("contact_position")
    private String contactPosition; // 联系人职位
    
    @SerializedName("contact_position_i18n")
    private Map<String, String> contactPositionI18n; // 联系人职位国际化
    
    @SerializedName("company_introduction")
    private String companyIntroduction; // 公司介绍
    
    @SerializedName("company_introduction_i18n")
    private Map<String, String> companyIntroductionI18n; // 公司介绍国际化
    
    /**
     * Starts as true, and Gson builds objects through the public no-arg constructor, so a response
     * without is_settled keeps true rather than false.
     */
    @SerializedName("is_settled")
    private boolean isSettled = true; // 是否已入驻
    
    /**
     * Each group supplies a list of UserAttribute; nothing in this class interprets the map keys.
     */
    @SerializedName("attribute_types")
    private Map<String, AttributeTypeGroup> attributeTypes; // 根据类型分组的所有属性

    /**
     * Gson uses this constructor, so field initializers such as the isSettled default run.
     */
    public UserInfoModel() {
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them: twelve strings, then the four
     * i18n maps, then the settled flag, the user type id and the attribute groups as JSON. Any
     * field added or moved must change both methods the same way.
     */
    protected UserInfoModel(Parcel in) {
        uuid = in.readString();
        companyName = in.readString();
        companyLogo = in.readString();
        businessScope = in.readString();
        contactName = in.readString();
        contactPosition = in.readString();
        companyIntroduction = in.readString();
        username = in.readString();
        userId = in.readString();
        phone = in.readString();
        language = in.readString();
        userPic = in.readString();
        companyNameI18n = readStringMap(in);
        businessScopeI18n = readStringMap(in);
        contactPositionI18n = readStringMap(in);
        companyIntroductionI18n = readStringMap(in);
        // The flag is written as 1 or 0, and any value other than 1 reads as false.
        isSettled = in.readInt() == 1;
        userTypeId = in.readInt();
        // A null group map was written as the JSON literal null and reads back as null; otherwise
        // Gson rebuilds the groups as new objects.
        attributeTypes = new Gson().fromJson(in.readString(), new TypeToken<Map<String, AttributeTypeGroup>>() {}.getType());
    }
    
    /**
     * Android calls this to rebuild instances from a Parcel, for example when the model travels in
     * an Intent or Bundle.
     */
    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel in) {
            return new UserInfoModel(in);
        }
        
        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };
    
    /**
     * readHashMap returns a raw map, hence the unchecked cast. A map that writeMap wrote as null
     * reads back as null.
     */
    private static Map<String, String> readStringMap(Parcel in) {
        return (Map<String, String>) in.readHashMap(String.class.getClassLoader());
    }

    /**
     * Each of the four getLocalized methods pairs one i18n map with its plain field as the
     * fallback.
     */
    public String getLocalizedCompanyName(String currentLanguage) {
        return getLocalizedText(companyNameI18n, currentLanguage, companyName);
    }

    public String getLocalizedBusinessScope(String currentLanguage) {
        return getLocalizedText(businessScopeI18n, currentLanguage, businessScope);
    }

    public String getLocalizedContactPosition(String currentLanguage) {
        return getLocalizedText(contactPositionI18n, currentLanguage, contactPosition);
    }
    
    public String getLocalizedCompanyIntroduction(String currentLanguage) {
        return getLocalizedText(companyIntroductionI18n, currentLanguage, companyIntroduction);
    }

    /**
     * getLocalizedText uses this value when no language is passed; it is the trimmed stored
     * language, or "" when null or empty.
     */
    public String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            return "";
        }
        return language.trim();
    }

    /**
     * Only null falls back to the avatar held by the shared UserInfo; an empty string is returned
     * as is.
     */
    public String getUserPic() {
        if (userPic == null) {
            return UserInfo.getInstance().getAvatar();
        }
        return userPic;
    }
    
    /**
     * 获取所有属性列表（从所有类型组中合并）
     */
    public List<UserAttribute> getAllAttributes() {
        // Builds a new list on each call in the map's iteration order. A null map gives an empty
        // list, and groups whose list is null add nothing.
        List<UserAttribute> allAttributes = new ArrayList<>();
        if (attributeTypes != null) {
            for (AttributeTypeGroup group : attributeTypes.values()) {
                if (group.getAttributes() != null) {
                    allAttributes.addAll(group.getAttributes());
                }
            }
        }
        return allAttributes;
    }

    /**
     * After the language is normalized, the lookup order is: requested, cn, zh, en, ru, then
     * defaultValue or "". Null and empty entries are skipped. Example: map {"cn":"","en":"Acme"}
     * with language "zh" becomes cn, finds an empty entry, misses zh and returns Acme.
     */
    private String getLocalizedText(Map<String, String> i18nMap, String language, String defaultValue) {
        // An absent or empty map goes straight to the plain field without looking at the language.
        if (i18nMap == null || i18nMap.isEmpty()) {
            return defaultValue == null ? "" : defaultValue;
        }

        // A blank argument falls back to the stored language, which may itself be "", and in that
        // case no requested entry is found.
        String currentLanguage = TextUtils.isEmpty(language) ? getLanguage() : language.trim();
        // A zh request looks up cn first; the later zh step still finds entries stored under zh.
        if ("zh".equals(currentLanguage)) {
            currentLanguage = "cn";
        }

        String localizedValue = i18nMap.get(currentLanguage);
        if (!TextUtils.isEmpty(localizedValue)) {
            return localizedValue;
        }

        localizedValue = i18nMap.get("cn");
        if (!TextUtils.isEmpty(localizedValue)) {
            return localizedValue;
        }

        localizedValue = i18nMap.get("zh");
        if (!TextUtils.isEmpty(localizedValue)) {
            return localizedValue;
        }

        localizedValue = i18nMap.get("en");
        if (!TextUtils.isEmpty(localizedValue)) {
            return localizedValue;
        }

        localizedValue = i18nMap.get("ru");
        if (!TextUtils.isEmpty(localizedValue)) {
            return localizedValue;
        }

        return defaultValue == null ? "" : defaultValue;
    }
    
    @Override
    public int describeContents() {
        // The parcel holds only strings, maps and ints and no file descriptors, so no content
        // flags are reported.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(companyName);
        dest.writeString(companyLogo);
        dest.writeString(businessScope);
        dest.writeString(contactName);
        dest.writeString(contactPosition);
        dest.writeString(companyIntroduction);
        dest.writeString(username);
        dest.writeString(userId);
        dest.writeString(phone);
        dest.writeString(language);
        dest.writeString(userPic);
        // writeMap records a null map so that readStringMap turns it back into null, which keeps
        // absent i18n maps absent after the round trip.
        dest.writeMap(companyNameI18n);
        dest.writeMap(businessScopeI18n);
        dest.writeMap(contactPositionI18n);
        dest.writeMap(companyIntroductionI18n);
        // Written as 1 or 0 to match the constructor's equality test with 1.
        dest.writeInt(isSettled ? 1 : 0);
        dest.writeInt(userTypeId);
        // The groups are not Parcelable, so they travel as the JSON they were read from.
        dest.writeString(new Gson().toJson(attributeTypes));
    }
    
    @Override
    public String toString() {
        // Lists the text fields, the four i18n maps and the settled flag; the user type id and
        // attribute groups are left out.
        return "UserInfoModel{" +
                "uuid='" + uuid + '\'' +
                ", username='" + username + '\'' +
                ", userId='" + userId + '\'' +
                ", phone='" + phone + '\'' +
                ", language='" + language + '\'' +
                ", userPic='" + userPic + '\'' +
                ", companyName='" + companyName + '\'' +
                ", companyNameI18n=" + companyNameI18n +
                ", companyLogo='" + companyLogo + '\'' +
                ", businessScope='" + businessScope + '\'' +
                ", businessScopeI18n=" + businessScopeI18n +
                ", contactName='" + contactName + '\'' +
                ", contactPosition='" + contactPosition + '\'' +
                ", contactPositionI18n=" + contactPositionI18n +
                ", companyIntroduction='" + companyIntroduction + '\'' +
                ", companyIntroductionI18n=" + companyIntroductionI18n +
                ", isSettled='" + isSettled + '\'' +
                '}';
    }
    
    // Getters and Setters
    
    public Map<String, AttributeTypeGroup> getAttributeTypes() {
        return attributeTypes;
    }
    
    public String getBusinessScope() {
        return businessScope;
    }
    
    public Map<String, String> getBusinessScopeI18n() {
        return businessScopeI18n;
    }

    public String getCompanyIntroduction() {
        return companyIntroduction;
    }
    
    public Map<String, String> getCompanyIntroductionI18n() {
        return companyIntroductionI18n;
    }
    
    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }
    
    public Map<String, String> getCompanyNameI18n() {
        return companyNameI18n;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPosition() {
        return contactPosition;
    }
    
    public Map<String, String> getContactPositionI18n() {
        return contactPositionI18n;
    }

    /**
     * These display variants replace null with "" so callers can set text directly, while the
     * plain getters return the raw value.
     */
    public String getDisplayContactName() {
        return contactName == null ? "" : contactName;
    }

    public String getDisplayPosition() {
        return contactPosition == null ? "" : contactPosition;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }
    
    public boolean isSettled() {
        return isSettled;
    }
    
    public void setAttributeTypes(Map<String, AttributeTypeGroup> attributeTypes) {
        this.attributeTypes = attributeTypes;
    }
    
    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }
    
    public void setBusinessScopeI18n(Map<String, String> businessScopeI18n) {
        this.businessScopeI18n = businessScopeI18n;
    }

    public void setCompanyIntroduction(String companyIntroduction) {
        this.companyIntroduction = companyIntroduction;
    }
    
    public void setCompanyIntroductionI18n(Map<String, String> companyIntroductionI18n) {
        this.companyIntroductionI18n = companyIntroductionI18n;
    }
    
    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }
    
    /**
     * The setters only assign the field. None of them changes the matching i18n map, so a
     * localized getter keeps returning the map's text over a new plain value.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
    
    public void setCompanyNameI18n(Map<String, String> companyNameI18n) {
        this.companyNameI18n = companyNameI18n;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPosition(String contactPosition) {
        this.contactPosition = contactPosition;
    }
    
    public void setContactPositionI18n(Map<String, String> contactPositionI18n) {
        this.contactPositionI18n = contactPositionI18n;
    }
    
    public void setLanguage(String language) {
        this.language = language;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    /**
     * Gson fills isSettled through the field itself, not through this setter.
     */
    public void setSettled(boolean settled) {
        isSettled = settled;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
    
    public void setUserTypeId(int userTypeId) {
        this.userTypeId = userTypeId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
