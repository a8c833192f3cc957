// Stand-in for the IM SDK's V2TIMConversationOperationResult: per-conversation result of markConversation.
package com.tencent.imsdk.v2;

public class V2TIMConversationOperationResult {
    String conversationID;
    int resultCode;

    public String getConversationID() { return conversationID; }
    public int getResultCode() { return resultCode; }
    public String getResultInfo() { return resultCode == 0 ? "" : "conversation not found"; }
}
