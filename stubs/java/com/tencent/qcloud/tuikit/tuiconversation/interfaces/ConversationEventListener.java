// Stand-in for TUIConversation's ConversationEventListener: what TUIConversationService tells about conversations.
package com.tencent.qcloud.tuikit.tuiconversation.interfaces;

import com.tencent.imsdk.v2.V2TIMUserStatus;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

public interface ConversationEventListener {
    void onSyncServerFinish();

    void updateTotalUnreadMessageCount(long unreadCount);

    void onNewConversation(List<ConversationInfo> conversationList);

    void onConversationChanged(List<ConversationInfo> conversationList);

    void onConversationDeleted(List<String> conversationIDList);

    void onUserStatusChanged(List<V2TIMUserStatus> userStatusList);

    void clearConversationMessage(String conversationID, boolean loadMoreDatas);

    void deleteConversation(String conversationID, boolean isClearClick);

    void setConversationTop(String conversationID, boolean setTopConversation, IUIKitCallback<Void> callback);

    long getUnreadTotal();

    void onFriendRemarkChanged(String userId, String remark);

    void refreshUserStatusFragmentUI();

    void onReceiveMessage(String conversationID, boolean isVisible);

    void onMessageSendForHideConversation(String conversationID);

    void onConversationLastMessageBeanChanged(String conversationID, TUIMessageBean lastMessageBean);

    boolean isTopConversation(String conversationID);

    void clearFoldMarkAndDeleteConversation(String conversationID);
}
