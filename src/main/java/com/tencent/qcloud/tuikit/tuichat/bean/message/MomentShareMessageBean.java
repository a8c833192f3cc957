/*
 * Chat message bean for a shared moment post carried in a custom IM message. onProcessMessage
 * reads the custom element's bytes as JSON and decodes them into a MomentShareMessage. It then
 * sets the display text to a generic custom-message string, or to an unsupported-message string
 * when the data was empty or decoding failed. The getters read the decoded payload and fall back
 * to 0 or an empty string when nothing was decoded.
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

public class MomentShareMessageBean extends TUIMessageBean {
    private static final  String TAG = "MomentShareMessageBean";

    private MomentShareMessage momentShareMessage;
    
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
        String data = new String(v2TIMMessage.getCustomElem().getData());
        
        TUIChatLog.d(TAG, "onProcessMessage data = " + data);

        // Empty data skips parsing. A parse error is logged and leaves momentShareMessage
        // unchanged, so with no earlier value the unsupported text is chosen below.
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                momentShareMessage = gson.fromJson(data, MomentShareMessage.class);
            } catch (Exception e) {
                TUIChatLog.e(TAG, "onProcessMessage exception e = " + e);
            }
        }

        if (momentShareMessage != null) {
            setExtra(TUIChatService.getAppContext().getString(R.string.custom_msg));
        } else {
            setExtra(TUIChatService.getAppContext().getString(R.string.no_support_msg));
        }
    }

    /**
     * Returns 0 when no payload was decoded; getMomentUserId uses the same fallback.
     */
    public long getMomentMessageId() {
        if (momentShareMessage != null) {
            return momentShareMessage.messageId;
        }
        return 0L;
    }

    public long getMomentUserId() {
        if (momentShareMessage != null) {
            return momentShareMessage.publisherUserId;
        }
        return 0L;
    }

    public String getTitle() {
        if (momentShareMessage != null) {
            return momentShareMessage.title;
        }
        return "";
    }

    public String getContent() {
        if (momentShareMessage != null) {
            return momentShareMessage.content;
        }
        return "";
    }

    public String getImageUrl() {
        if (momentShareMessage != null) {
            return momentShareMessage.imageUrl;
        }
        return "";
    }

    public String getUsername() {
        if (momentShareMessage != null) {
            return momentShareMessage.username;
        }
        return "";
    }

    /**
     * Gson target: field names must match the JSON keys, and keys absent from the JSON keep these
     * initial values.
     */
    public static class MomentShareMessage implements Serializable {
        public String businessID = "moment_share";
        public long messageId = 0;
        public long publisherUserId = 0;
        public String title = "";
        public String content = "";
        public String imageUrl = "";
        public String username = "";
    }
}
