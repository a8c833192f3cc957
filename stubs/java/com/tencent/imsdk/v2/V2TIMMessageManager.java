// Stand-in for the IM SDK's V2TIMMessageManager: creates messages, stores sent ones in the in-memory
// server (the sender's conversation and, for one-to-one, the receiver's), lists a conversation's history
// and tells the advanced message listeners.
package com.tencent.imsdk.v2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class V2TIMMessageManager {
    private static final AtomicLong SEQ = new AtomicLong();
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {}

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) { listeners.remove(listener); }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        m.textElem = new V2TIMTextElem();
        m.textElem.text = text;
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data) { return createCustomMessage(data, null, null); }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        m.customElem = new V2TIMCustomElem();
        m.customElem.data = data;
        m.customElem.description = description;
        m.customElem.extension = extension;
        return m;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        m.imageElem = new V2TIMImageElem();
        m.imageElem.path = imagePath;
        return m;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO);
        m.videoElem = new V2TIMVideoElem();
        m.videoElem.videoPath = videoFilePath;
        m.videoElem.type = type;
        m.videoElem.duration = duration;
        m.videoElem.snapshotPath = snapshotPath;
        return m;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        m.fileElem = new V2TIMFileElem();
        m.fileElem.path = filePath;
        m.fileElem.fileName = fileName;
        m.fileElem.fileSize = filePath == null ? 0 : new File(filePath).length();
        return m;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage m = create(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        m.soundElem = new V2TIMSoundElem();
        m.soundElem.path = soundPath;
        m.soundElem.duration = duration;
        return m;
    }

    /** Sends to a user (receiver) or a group (groupID); returns the msgID. */
    public String sendMessage(final V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              final V2TIMSendCallback<V2TIMMessage> callback) {
        // priority, onlineUserOnly and offlinePushInfo are ignored here. In the real SDK, an
        // onlineUserOnly message is not kept in the history and offlinePushInfo controls offline
        // push.
        if (V2TIMManager.noLogin(callback)) return message.msgID;
        boolean toGroup = groupID != null && !groupID.isEmpty();
        if (!toGroup && (receiver == null || receiver.isEmpty())) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            V2TIMManager.fail(callback, 6017, "invalid receiver");
            return message.msgID;
        }
        String self = V2TIMManager.loginUser;
        message.sender = self;
        message.receiver = toGroup ? null : receiver;
        message.groupID = toGroup ? groupID : null;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        stamp(message);
        store(self, toGroup ? "group_" + groupID : "c2c_" + receiver, message, true);
        // A group message is stored only in the sender's own conversation, so no other member ever
        // receives it; the real server delivers it to the group's members.
        if (!toGroup && !receiver.equals(self)) store(receiver, "c2c_" + self, message, true);
        // onProgress is called once with 100 for every message, even one that has no file; the
        // real SDK reports upload progress while a message's file is sent.
        if (callback != null) {
            V2TIMManager.post(() -> {
                callback.onProgress(100);
                callback.onSuccess(message);
            });
        }
        return message.msgID;
    }

    /** Puts a message into the login user's conversation with userID as if sender had sent it (no unread). */
    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                                 V2TIMValueCallback<V2TIMMessage> callback) {
        if (V2TIMManager.noLogin(callback)) return message.msgID;
        String self = V2TIMManager.loginUser;
        message.sender = sender;
        message.receiver = self.equals(sender) ? userID : self;
        message.groupID = null;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        stamp(message);
        store(self, "c2c_" + userID, message, false);
        V2TIMManager.value(callback, message);
        return message.msgID;
    }

    /** The login user's messages with userID, newest first, older than lastMsg when given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    /** The login user's messages in groupID, newest first, older than lastMsg when given. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    /** The message object is the stored one: its changes are kept; listeners are told. */
    public void modifyMessage(final V2TIMMessage msg, final V2TIMCompleteCallback<V2TIMMessage> callback) {
        V2TIMManager.post(() -> {
            for (V2TIMAdvancedMsgListener l : listeners) l.onRecvMessageModified(msg);
            if (callback != null) callback.onComplete(0, "", msg);
        });
    }

    /** Empties the login user's conversation with userID. */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        if (V2TIMManager.noLogin(callback)) return;
        String self = V2TIMManager.loginUser;
        synchronized (V2TIMManager.class) {
            V2TIMConversation c = V2TIMManager.conversations(self).get("c2c_" + userID);
            if (c != null) {
                c.messages.clear();
                c.unreadCount = 0;
            }
        }
        V2TIMManager.getConversationManager().changed(self, "c2c_" + userID);
        V2TIMManager.ok(callback);
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (V2TIMManager.noLogin(callback)) return;
        List<V2TIMMessage> out = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            V2TIMConversation c = V2TIMManager.conversations(V2TIMManager.loginUser).get(conversationID);
            if (c != null) {
                int i = c.messages.size() - 1;
                if (lastMsg != null) {
                    int at = c.messages.indexOf(lastMsg);
                    if (at >= 0) i = at - 1;
                }
                for (; i >= 0 && out.size() < count; i--) out.add(c.messages.get(i));
            }
        }
        V2TIMManager.value(callback, out);
    }

    private static V2TIMMessage create(int elemType) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = elemType;
        return m;
    }

    private static void stamp(V2TIMMessage m) {
        m.seq = SEQ.incrementAndGet();
        m.timestamp = System.currentTimeMillis() / 1000;
        m.msgID = "msg-" + System.currentTimeMillis() + "-" + m.seq;
    }

    static V2TIMConversation conversation(String owner, String conversationID) {
        Map<String, V2TIMConversation> all = V2TIMManager.conversations(owner);
        V2TIMConversation c = all.get(conversationID);
        if (c == null) all.put(conversationID, c = new V2TIMConversation(owner, conversationID));
        return c;
    }

    /** Adds the message to owner's conversation; a live one is unread when someone else sent it and goes
     *  to the message listeners; the conversation listeners are told. */
    private void store(String owner, String conversationID, final V2TIMMessage message, boolean live) {
        boolean isNew;
        synchronized (V2TIMManager.class) {
            isNew = !V2TIMManager.conversations(owner).containsKey(conversationID);
            V2TIMConversation c = conversation(owner, conversationID);
            c.messages.add(message);
            if (live && !owner.equals(message.sender)) c.unreadCount++;
        }
        if (!owner.equals(V2TIMManager.loginUser)) return;
        if (live) V2TIMManager.post(() -> {
            for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(message);
        });
        if (isNew) V2TIMManager.getConversationManager().added(owner, conversationID);
        else V2TIMManager.getConversationManager().changed(owner, conversationID);
    }
}
