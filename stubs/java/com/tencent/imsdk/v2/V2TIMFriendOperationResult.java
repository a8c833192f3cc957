// Stand-in for the IM SDK's V2TIMFriendOperationResult: per-user result of add/delete friend.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
    String userID, resultInfo = "";
    int resultCode;

    V2TIMFriendOperationResult(String userID) { this.userID = userID; }
    public String getUserID() { return userID; }
    public int getResultCode() { return resultCode; }
    public String getResultInfo() { return resultInfo; }
}
