/*
 * Chat message bean for a personal contact card carried in a custom IM message. onProcessMessage
 * decodes the JSON payload into a PersonalCardMessage. It then sets the card label or the
 * unsupported-message label as display text, depending on whether decoding produced an object. The
 * getters expose the card's user id, nickname and avatar, with empty strings when nothing was
 * decoded.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.io.Serializable;

public class PersonalCardMessageBean extends TUIMessageBean {
    private static final  String TAG = "PersonalCardMessageBean";

    private PersonalCardMessage cardMessage;
    
    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return null;
    }

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // The payload is decoded with the platform default charset before Gson parses it as JSON;
        // empty data skips parsing, and errors are only logged.
        String data = new String(v2TIMMessage.getCustomElem().getData());
        
        TUIChatLog.d(TAG, "onProcessMessage data = " + data);

        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                cardMessage = gson.fromJson(data, PersonalCardMessage.class);
            } catch (Exception e) {
                TUIChatLog.e(TAG, "onProcessMessage exception e = " + e);
            }
        }

        if (cardMessage != null) {
            setExtra(TUIChatService.getAppContext().getString(R.string.personal_card_msg));
        } else {
            setExtra(TUIChatService.getAppContext().getString(R.string.no_support_msg));
        }
    }

    /**
     * Overrides the base getUserId to return the id from the card payload, or an empty string
     * before a payload is decoded.
     */
    @Override
    public String getUserId() {
        if (cardMessage != null) {
            return cardMessage.userId;
        }
        return "";
    }

    public String getNickname() {
        if (cardMessage != null) {
            return cardMessage.nickname;
        }
        return "";
    }

    public String getAvatar() {
        if (cardMessage != null) {
            return cardMessage.avatar;
        }
        return "";
    }

    /**
     * Returns null when no payload was decoded, unlike the field getters, which fall back to empty
     * strings.
     */
    public PersonalCardMessage getCardMessage() {
        return cardMessage;
    }

    /**
     * Unlike the moment payload, userId, nickname and avatar have no initial values, so keys
     * missing from the JSON leave them null and the getters pass that null through.
     */
    public static class PersonalCardMessage implements Serializable {
        public String businessID = "personal_card";
        public String userId;
        public String nickname;
        public String avatar;
    }
}
