// Stand-in for TUIChat's CallModel: the call a calling message is about.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class CallModel {
    private final String inviteID;

    public CallModel(String inviteID) {
        this.inviteID = inviteID;
    }

    public String getInviteID() {
        return inviteID;
    }
}
