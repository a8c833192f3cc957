// Stand-in for the IM SDK's V2TIMFriendCheckResult: the friend relation of one user to the login user.
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
    public static final int V2TIM_FRIEND_RELATION_TYPE_NONE = 0, V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST = 1,
            V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST = 2, V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY = 3;
    String userID;
    int resultType;

    public String getUserID() { return userID; }
    public int getResultCode() { return 0; }
    public int getResultType() { return resultType; }
}
