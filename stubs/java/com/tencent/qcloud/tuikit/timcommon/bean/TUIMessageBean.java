// Stand-in for TIMCommon's TUIMessageBean: a chat message bean over a V2TIMMessage (written from its callers and subclasses).
package com.tencent.qcloud.tuikit.timcommon.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

public abstract class TUIMessageBean {
    private V2TIMMessage v2TIMMessage;
    private String extra;

    // Keeps the message and lets the subclass read its content.
    public void setV2TIMMessage(V2TIMMessage message) {
        v2TIMMessage = message;
        onProcessMessage(message);
    }

    public V2TIMMessage getV2TIMMessage() { return v2TIMMessage; }

    public String getId() { return v2TIMMessage == null ? null : v2TIMMessage.getMsgID(); }

    public boolean isSelf() { return v2TIMMessage != null && v2TIMMessage.isSelf(); }

    public String getUserId() { return v2TIMMessage == null ? null : v2TIMMessage.getSender(); }

    public int getMsgType() { return v2TIMMessage == null ? 0 : v2TIMMessage.getElemType(); }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    public void onProcessMessage(V2TIMMessage v2TIMMessage) {}

    public String onGetDisplayString() { return extra; }

    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() { return null; }
}
