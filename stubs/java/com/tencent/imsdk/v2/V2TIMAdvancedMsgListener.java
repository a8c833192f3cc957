// Stand-in for the IM SDK's V2TIMAdvancedMsgListener. Here onRecvNewMessage is called for every message
// stored in the login user's conversations, including the ones sent in this process (dedupe by msgID).
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {}
    public void onRecvMessageModified(V2TIMMessage msg) {}
}
