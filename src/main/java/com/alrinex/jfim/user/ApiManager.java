/*
 * Calls the user-profile and translation endpoints and turns their JSON replies into model objects
 * as RxJava streams. The attribute flow runs the system catalogue request and the user's
 * saved-attribute request together and zips them. mergeLogic then marks the user's choices inside
 * the catalogue list, so callers get one list ready for display. The two translation methods post
 * the same parameters to different endpoints, and each reduces its reply to an I18nText.
 * submitProfile posts the chosen attributes. Public methods subscribe on the IO scheduler and
 * deliver on the Android main thread, while the private request builders leave threading to their
 * callers.
 */
package com.alrinex.jfim.user;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.user.Models.Attribute;
import com.alrinex.jfim.user.Models.AttributeType;
import com.alrinex.jfim.user.Models.I18nText;
import com.alrinex.jfim.user.Models.SubmitRequest;
import com.alrinex.jfim.user.Models.SystemResponse;
import com.alrinex.jfim.user.Models.TranslateResponse;
import com.alrinex.jfim.user.Models.TranslateResultWrapper;
import com.alrinex.jfim.user.Models.UserData;
import com.alrinex.jfim.user.Models.UserGroup;
import com.alrinex.jfim.user.Models.UserResponse;
import com.alrinex.jfim.user.Models.UserSavedItem;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiManager {
    
    private static final String TAG = "ApiManager";
    
    // API 接口地址
    private static final String URL_SYSTEM_ATTRIBUTES_LIST = "https://api.service.example/app-user/list-system-attributes";
    private static final String URL_USER_ATTRIBUTES = "https://api.service.example/app-user/get-user-attributes";
    private static final String URL_USER_ATTRIBUTES_INITIALIZE = "https://api.service.example/app-user/initialize-profile";

    // 翻译文本接口
    private static final String URL_TEXT_AGENT_TRANS = "https://api.service.example/aiTransmit/agent/translate_text";

    private static final String TRANSLATE_TEXT_URL = "https://api.service.example/ai_translate/text";

    // Gson 实例
    private static final Gson gson = new Gson();

    // 1. 系统库请求
    private static Single<SystemResponse> getSystemAttributesSingle() {
        Map<String, String> headers = new HashMap<>();
        // The catalogue request posts an empty parameter map.
        Map<String, String> params = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // Every request in this class carries the same page-name header.
        headers.put("x-page-name", "user_attribute");
        return NetworkManager.getInstance()
                .postSingle(URL_SYSTEM_ATTRIBUTES_LIST, headers, params)
                .map(body -> {
                    Log.e(TAG, "getSystemAttributesSingle: " + body);
                    return gson.fromJson(body, SystemResponse.class);
                });
    }

    // 2. 用户数据请求
    private static Single<UserResponse> getUserAttributesSingle(String uuid) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "user_attribute");

        Map<String, String> params = new HashMap<>();
        // The user's saved attributes are looked up by the uuid passed to loadAndMergeSingle.
        params.put("uuid", uuid);
        return NetworkManager.getInstance()
                .postSingle(URL_USER_ATTRIBUTES, headers, params)
                .map(body -> {
            Log.e(TAG, "getUserAttributesSingle: " + body);
            return gson.fromJson(body, UserResponse.class);
        });
    }

    // 3. 合并逻辑 Single
    public static Single<List<AttributeType>> loadAndMergeSingle(String uuid) {
        Single<SystemResponse> sysReq = getSystemAttributesSingle();
        // If the user request fails, an empty UserResponse is emitted instead, so a failed lookup
        // still yields the full catalogue. The fallback object is built once, when this method is
        // called.
        Single<UserResponse> userReq = getUserAttributesSingle(uuid)
                .onErrorReturnItem(createEmptyUserResponse());

        // zip waits for both requests. An error from the system request fails the whole stream,
        // since only the user request has a fallback.
        return Single.zip(sysReq, userReq, (sysRes, userRes) -> {
                    // Without catalogue data there is nothing to show, so this throws and the
                    // subscriber's error path runs.
                    if (sysRes == null || sysRes.data == null) throw new RuntimeException("Sys data null");
                    Log.e(TAG, "loadAndMergeSingle: " + sysRes.code);
                    // masterList is the parsed catalogue list itself, so mergeLogic edits it in
                    // place and the same list is returned.
                    List<AttributeType> masterList = sysRes.data.attributeTypes;
                    if (userRes != null && userRes.data != null) {
                        mergeLogic(masterList, userRes.data);
                    }
                    return masterList;
                })
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
    }

    // 4. Observable 包装
    public static Observable<List<AttributeType>> loadAndMergeData(String uuid) {
        // Gives the same result as loadAndMergeSingle for callers that work with Observable.
        return loadAndMergeSingle(uuid).toObservable();
    }

    // 5. 翻译文本
    public static Observable<I18nText> translateText(String text) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "user_attribute");
        Map<String, String> params = new HashMap<>();
        // key 为 text，val 为传入的实际参数
        params.put("text", text);

        params.put("multi_flag", "1");

        return NetworkManager.getInstance()
                .postSingle(URL_TEXT_AGENT_TRANS, headers, params)
                .map(body -> {
                    Log.e(TAG, "translateText response: " + body);
                    TranslateResponse response = gson.fromJson(body, TranslateResponse.class);
                    // A non-zero code or missing data becomes an error on the stream instead of an
                    // emitted value.
                    if (response.code != 0 || response.data == null) {
                        throw new RuntimeException("Translate Code Error");
                    }
                    // data.text 是一个 json string，需要再次解析
                    // 例如: "{\n\"result\":{\"cn\":\"...\",\"en\":\"...\",\"ru\":\"...\"}}"
                    TranslateResultWrapper wrapper = gson.fromJson(response.data.text, TranslateResultWrapper.class);
                    return wrapper.result;
                })
                .toObservable() // 转为 Observable
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
    }

    // 5. 翻译文本 New
    public static Observable<I18nText> translateTextNew(String text) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "user_attribute");
        Map<String, String> params = new HashMap<>();
        // key 为 text，val 为传入的实际参数
        params.put("text", text);

        params.put("multi_flag", "1");

        return NetworkManager.getInstance()
                .postSingle(TRANSLATE_TEXT_URL, headers, params)
                .map(body -> {
                    Log.e(TAG, "translateText response: " + body);
                    TranslateResponseNew response = gson.fromJson(body, TranslateResponseNew.class);
                    // This endpoint also needs the translations map present, or the stream errors.
                    if (response.code != 0 || response.data == null || response.data.translations == null) {
                        throw new RuntimeException("Translate Code Error");
                    }
                    // data.translations 是按语言分组的译文
                    Map<String, String> translations = response.data.translations;
                    I18nText i18nText = new I18nText();
                    // Keys absent from the translations map leave the matching field null. For
                    // example, a reply holding only "en" gives cn and ru as null.
                    i18nText.cn = translations.get("cn");
                    i18nText.en = translations.get("en");
                    i18nText.ru = translations.get("ru");
                    return i18nText;
                })
                .toObservable() // 转为 Observable
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
    }

    // 6. 提交数据
    public static Observable<Boolean> submitProfile(SubmitRequest requestBody) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "user_attribute");
        return NetworkManager.getInstance()
                .postSingle(URL_USER_ATTRIBUTES_INITIALIZE, headers, requestBody)
                .map(body -> {
                    Log.e(TAG, "submitProfile response: " + body);
                    // The body is only logged. Any response that reaches map counts as success,
                    // and only an error signalled by postSingle reaches the subscriber's error
                    // handler.
                    return true; // 请求成功即视为提交成功
                })
                .toObservable()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * For each catalogue type, looks up the user's saved group by the type id as a string, so type
     * id 3 matches key "3". A saved item with an attributeId marks the matching catalogue
     * attribute selected. A saved item with only a custom i18n value is appended as a new selected
     * custom entry of that type. Types without a saved group are left untouched.
     */
    private static void mergeLogic(List<AttributeType> masterList, UserData userData) {
        // The empty UserData from createEmptyUserResponse reaches this point, and when its
        // attributeTypes is null the merge stops at once.
        if (userData.attributeTypes == null) return;
        for (AttributeType masterType : masterList) {
            String typeIdStr = String.valueOf(masterType.typeInfo.id);
            UserGroup userGroup = userData.attributeTypes.get(typeIdStr);
            if (userGroup == null || userGroup.attributes == null) continue;

            for (UserSavedItem userItem : userGroup.attributes) {
                if (userItem.attributeId != null) {
                    // 内部库选中
                    for (Attribute attr : masterType.attributes) {
                        // Stops at the first matching id; an id absent from the catalogue selects
                        // nothing.
                        if (attr.id == userItem.attributeId) { attr.isSelected = true; break; }
                    }
                } else if (userItem.customValue != null && userItem.customValue.i18n != null) {
                    // 自定义输入
                    Attribute customAttr = new Attribute();
                    customAttr.isCustomEntry = true;
                    customAttr.isSelected = true;
                    customAttr.type = masterType.typeInfo.id;
                    customAttr.customValueMap = userItem.customValue.i18n;
                    // Appending here does not disturb the loop, which walks userGroup.attributes
                    // rather than masterType.attributes.
                    masterType.attributes.add(customAttr);
                }
            }
        }
    }

    /**
     * data is set to a new UserData so that the zip function's null check passes and mergeLogic
     * decides what to merge.
     */
    private static UserResponse createEmptyUserResponse() {
        UserResponse resp = new UserResponse();
        resp.data = new UserData();
        return resp;
    }

    // New 翻译相关数据结构
    private static class TranslateResponseNew {
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private TranslateData data;
        @SerializedName("errMsg")
        private String errMsg;

        public int getCode() {
            return code;
        }

        public TranslateData getData() {
            return data;
        }

        public String getErrMsg() {
            return errMsg;
        }

        private static class TranslateData {
            @SerializedName("translations")
            private Map<String, String> translations;

            /**
             * Returns the translations map, despite the method name.
             */
            public Map<String, String> getResult() {
                return this.translations;
            }
        }
    }


}
