// Stand-in for TUIChat's FriendProfilePresenter: clears a chat, sets a friend's remark, removes a friend (IM stand-in).
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.Collections;

public class FriendProfilePresenter {
    public void clearHistoryMessage(String userId) {
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(userId, null);
    }

    public void modifyFriendRemark(String userId, String remark) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.setUserID(userId);
        info.setFriendRemark(remark);
        V2TIMManager.getFriendshipManager().setFriendInfo(info, null);
    }

    public void removeFriend(String userId) {
        V2TIMManager.getFriendshipManager().deleteFromFriendList(Collections.singletonList(userId),
                V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH, null);
    }
}
