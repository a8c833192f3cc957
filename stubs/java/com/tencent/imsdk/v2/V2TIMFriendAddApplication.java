// Stand-in for the IM SDK's V2TIMFriendAddApplication: whom to add, with wording and remark.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    String userID, addWording, friendRemark;

    public V2TIMFriendAddApplication(String userID) { this.userID = userID; }
    public void setAddWording(String addWording) { this.addWording = addWording; }
    public void setFriendRemark(String friendRemark) { this.friendRemark = friendRemark; }
}
