/*
 * Reads a chat message's translation state and translated text from JSON stored in its cloud
 * custom data, and hands incoming messages to TranslateNewManager when they still need
 * translating. A lazily created singleton holds the logic. getTranslationStatus maps the
 * "tr_status" string to one of the status constants. processMessageIfNeeded uses that status to
 * skip the current user's own messages and any message already pending or done. getTranslationText
 * returns the "ru_text" field, and init stores an application context for other code to read.
 */
package com.tencent.qcloud.tuikit.tuichat.translate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import org.json.JSONObject;

/**
 * 翻译服务管理类
 */
public class TranslationService {
    private static final String TAG = "TranslationService";

    // 状态枚举
    public static final int TRANSLATE_STATUS_UNKNOWN = 0; // 未检测
    public static final int TRANSLATE_STATUS_HIDDEN = 1; // 不显示翻译
    public static final int TRANSLATE_STATUS_LOADING = 2; // 正在翻译
    public static final int TRANSLATE_STATUS_SHOWN = 3; // 已翻译完成
    public static final int TRANSLATE_STATUS_ERROR = 4; // 翻译出错


    /**
     * Stays null until init is called; nothing in this class reads it.
     */
    public Context appContext;
    private static TranslationService instance;

    private TranslationService() { }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from creating
     * another instance after the first thread has already built one.
     */
    public static TranslationService getInstance() {
        if (instance == null) {
            synchronized (TranslationService.class) {
                if (instance == null) {
                    instance = new TranslationService();
                }
            }
        }
        return instance;
    }

    /**
     * 处理需要显示译文的消息
     */
    public void processMessageIfNeeded(TUIMessageBean message) {
        // The current user's own messages are never sent for translation.
        if (message == null || message.isSelf()) {
            return;
        }
        int status = getTranslationStatus(message.getV2TIMMessage());
        // Only UNKNOWN and ERROR reach the manager, so a message whose earlier translation failed
        // is handed over again on the next call.
        if (status == TRANSLATE_STATUS_LOADING || status == TRANSLATE_STATUS_SHOWN) {
            return;
        }

        TranslateNewManager.processMessageIfNeeded(message);
    }


    /**
     * 从消息的 cloudCustomData 中读取翻译状态
     */
    public int getTranslationStatus(V2TIMMessage message) {
        if (message == null) {
            return TRANSLATE_STATUS_UNKNOWN;
        }

        String cloudCustomData = message.getCloudCustomData();
        if (TextUtils.isEmpty(cloudCustomData)) {
            return TRANSLATE_STATUS_UNKNOWN;
        }

        try {
            JSONObject data = new JSONObject(cloudCustomData);
            // A missing key yields null, and unrecognised values such as "skipped" match no
            // branch. Both end up as UNKNOWN, as does custom data that is not valid JSON, which is
            // caught below.
            String translateStatus = data.optString("tr_status", null);

            if ("pending".equals(translateStatus)) {
                return TRANSLATE_STATUS_LOADING;
            } else if ("done".equals(translateStatus)) {
                return TRANSLATE_STATUS_SHOWN;
            } else if ("error".equals(translateStatus)) {
                return TRANSLATE_STATUS_ERROR;
            }
        } catch (Exception e) {
            Log.e(TAG, "getTranslationStatus error", e);
        }

        return TRANSLATE_STATUS_UNKNOWN;
    }


    /**
     * 判断消息是否支持翻译
     */
    public boolean isTranslatable(TUIMessageBean message) {
        if (message == null || message.isSelf()) {
            return false;
        }
        V2TIMMessage v2Msg = message.getV2TIMMessage();
        if (v2Msg == null) {
            return false;
        }
        // Only text and sound elements qualify; images, files, custom and other element types are
        // rejected.
        return v2Msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ||
            v2Msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
    }

    public void init(Context appContext) {
        this.appContext = appContext;
    }

    public String getTranslationText(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        String cloudCustomData = message.getCloudCustomData();
        if (TextUtils.isEmpty(cloudCustomData)) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(cloudCustomData);
            // Returns null when the JSON has no "ru_text" key, so callers must treat both null and
            // an empty string as "no translation".
            return data.optString("ru_text", null);
        } catch (Exception e) {
            Log.e(TAG, "getTranslationText error", e);
            return null;
        }
    }
}
