// Stand-in for the IM SDK's V2TIMConversation: one of the login user's conversations ("c2c_<userID>" or
// "group_<groupID>") in the in-memory IM server, holding its messages oldest first.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1, V2TIM_GROUP = 2;
    public static final long V2TIM_CONVERSATION_MARK_TYPE_STAR = 1, V2TIM_CONVERSATION_MARK_TYPE_UNREAD = 2;

    final String owner, conversationID, userID, groupID;
    final List<V2TIMMessage> messages = new ArrayList<>();
    final List<Long> marks = new ArrayList<>();
    int unreadCount;
    boolean pinned;

    V2TIMConversation(String owner, String conversationID) {
        this.owner = owner;
        this.conversationID = conversationID;
        boolean c2c = conversationID.startsWith("c2c_");
        userID = c2c ? conversationID.substring(4) : null;
        groupID = c2c ? null : conversationID.substring(conversationID.indexOf('_') + 1);
    }

    public String getConversationID() { return conversationID; }
    public int getType() { return userID != null ? V2TIM_C2C : V2TIM_GROUP; }
    public String getUserID() { return userID; }
    public String getGroupID() { return groupID; }
    /** Friend remark, else nickname, else the ID. */
    public String getShowName() {
        if (groupID != null) return groupID;
        V2TIMFriendInfo f = V2TIMManager.friends(owner).get(userID);
        if (f != null && f.friendRemark != null && !f.friendRemark.isEmpty()) return f.friendRemark;
        String nick = V2TIMManager.profile(userID).getNickName();
        return nick != null && !nick.isEmpty() ? nick : userID;
    }
    public String getFaceUrl() { return userID != null ? V2TIMManager.profile(userID).getFaceUrl() : null; }
    public int getUnreadCount() { return unreadCount; }
    public boolean isPinned() { return pinned; }
    public V2TIMMessage getLastMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }
    public List<Long> getMarkList() { return new ArrayList<>(marks); }
    public int getRecvOpt() { return 0; }
    /** Orders the list: grows with each message stored in the conversation. */
    public long getOrderKey() { V2TIMMessage m = getLastMessage(); return m == null ? 0 : m.seq; }
}
