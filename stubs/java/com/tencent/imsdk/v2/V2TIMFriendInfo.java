// Stand-in for the IM SDK's V2TIMFriendInfo: a friend of the login user, with remark and profile.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1, V2TIM_FRIEND_TYPE_BOTH = 2;
    String userID, friendRemark;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getFriendRemark() { return friendRemark; }
    public void setFriendRemark(String friendRemark) { this.friendRemark = friendRemark; }
    public V2TIMUserFullInfo getUserProfile() { return V2TIMManager.profile(userID); }
}
