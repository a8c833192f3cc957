// Stand-in for the IM SDK's V2TIMMessage: a message kept by the in-memory IM server (V2TIMManager).
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0, V2TIM_ELEM_TYPE_TEXT = 1, V2TIM_ELEM_TYPE_CUSTOM = 2,
            V2TIM_ELEM_TYPE_IMAGE = 3, V2TIM_ELEM_TYPE_SOUND = 4, V2TIM_ELEM_TYPE_VIDEO = 5, V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_MSG_STATUS_SENDING = 1, V2TIM_MSG_STATUS_SEND_SUCC = 2, V2TIM_MSG_STATUS_SEND_FAIL = 3,
            V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;

    String msgID, sender, receiver, groupID, cloudCustomData;
    long timestamp, seq;
    int elemType, status = V2TIM_MSG_STATUS_SENDING;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMVideoElem videoElem;
    V2TIMFileElem fileElem;
    V2TIMSoundElem soundElem;

    public String getMsgID() { return msgID; }
    /** Seconds since the epoch. */
    public long getTimestamp() { return timestamp; }
    public String getSender() { return sender; }
    /** The other party of a one-to-one message as seen by the login user; null in a group. */
    public String getUserID() {
        if (groupID != null) return null;
        return isSelf() ? receiver : sender;
    }
    public String getGroupID() { return groupID; }
    public boolean isSelf() { return sender != null && sender.equals(V2TIMManager.loginUser); }
    public int getStatus() { return status; }
    public int getElemType() { return elemType; }
    /**
     * This reads the sender's current profile, so a later nickname change also shows on old
     * messages; the real SDK keeps the nickname that came with the message.
     */
    public String getNickName() { return V2TIMManager.profile(sender).getNickName(); }
    public String getFaceUrl() { return V2TIMManager.profile(sender).getFaceUrl(); }
    public String getCloudCustomData() { return cloudCustomData; }
    public void setCloudCustomData(String data) { cloudCustomData = data; }
    public V2TIMTextElem getTextElem() { return textElem; }
    public V2TIMCustomElem getCustomElem() { return customElem; }
    public V2TIMImageElem getImageElem() { return imageElem; }
    public V2TIMVideoElem getVideoElem() { return videoElem; }
    public V2TIMFileElem getFileElem() { return fileElem; }
    public V2TIMSoundElem getSoundElem() { return soundElem; }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + msgID + ", sender=" + sender + ", elemType=" + elemType + ", status=" + status
                + ", cloudCustomData=" + cloudCustomData + "}";
    }
}
