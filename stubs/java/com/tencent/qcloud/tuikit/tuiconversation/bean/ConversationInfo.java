// Stand-in for TUIConversation's ConversationInfo: a conversation as the conversation list shows it.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import com.tencent.imsdk.v2.V2TIMConversation;

public class ConversationInfo {
    private final V2TIMConversation conversation;

    public ConversationInfo(V2TIMConversation conversation) {
        this.conversation = conversation;
    }

    public String getConversationId() {
        return conversation.getConversationID();
    }

    /** Unread messages; a conversation marked unread without any counts as one. */
    public int getUnRead() {
        int n = conversation.getUnreadCount();
        return n == 0 && conversation.getMarkList().contains(V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_UNREAD) ? 1 : n;
    }

    public boolean isShowDisturbIcon() {
        return conversation.getRecvOpt() != 0;
    }
}
