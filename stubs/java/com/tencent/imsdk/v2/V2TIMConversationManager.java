// Stand-in for the IM SDK's V2TIMConversationManager: lists, pins, marks, clears and deletes the login
// user's conversations in the in-memory server, and tells the conversation listeners.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads and changes the login user's conversations in V2TIMManager's per-user maps, under
 * V2TIMManager's class lock. Results go back through V2TIMManager's value and ok helpers, and
 * listener calls go through post. Pinning, clearing unread counts and marking each post
 * onConversationChanged together with the recomputed total unread count. Deleting posts
 * onConversationDeleted and the new total. Events are sent only for the login user's own
 * conversations.
 */
public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {}

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) { listeners.remove(listener); }

    /** Pinned first, then the latest message first; nextSeq is the index to go on from. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (V2TIMManager.noLogin(callback)) return;
        List<V2TIMConversation> all = sorted();
        V2TIMConversationResult r = new V2TIMConversationResult();
        int from = (int) Math.min(nextSeq, all.size()), to = Math.min(all.size(), from + Math.max(count, 0));
        r.list = new ArrayList<>(all.subList(from, to));
        r.nextSeq = to;
        r.finished = to >= all.size();
        V2TIMManager.value(callback, r);
    }

    /** Only the conversations that exist are returned. */
    public void getConversationList(List<String> conversationIDList, V2TIMValueCallback<List<V2TIMConversation>> callback) {
        if (V2TIMManager.noLogin(callback)) return;
        List<V2TIMConversation> out = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            for (String id : conversationIDList) {
                V2TIMConversation c = V2TIMManager.conversations(V2TIMManager.loginUser).get(id);
                if (c != null) out.add(c);
            }
        }
        V2TIMManager.value(callback, out);
    }

    /** An unknown ID gives a new, empty conversation. */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        if (V2TIMManager.noLogin(callback)) return;
        synchronized (V2TIMManager.class) {
            V2TIMManager.value(callback, V2TIMMessageManager.conversation(V2TIMManager.loginUser, conversationID));
        }
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        if (V2TIMManager.noLogin(callback)) return;
        synchronized (V2TIMManager.class) {
            V2TIMMessageManager.conversation(V2TIMManager.loginUser, conversationID).pinned = isPinned;
        }
        changed(V2TIMManager.loginUser, conversationID);
        V2TIMManager.ok(callback);
    }

    /** Marks all of a conversation's messages read (the timestamp and sequence are not needed here). */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence,
                                                    V2TIMCallback callback) {
        if (V2TIMManager.noLogin(callback)) return;
        synchronized (V2TIMManager.class) {
            V2TIMConversation c = V2TIMManager.conversations(V2TIMManager.loginUser).get(conversationID);
            if (c != null) {
                c.unreadCount = 0;
                c.marks.remove(V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_UNREAD);
            }
        }
        changed(V2TIMManager.loginUser, conversationID);
        V2TIMManager.ok(callback);
    }

    /** Sets or clears a mark (e.g. V2TIM_CONVERSATION_MARK_TYPE_UNREAD) on each conversation. */
    public void markConversation(List<String> conversationIDList, long markType, boolean enableMark,
                                 V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        if (V2TIMManager.noLogin(callback)) return;
        List<V2TIMConversationOperationResult> out = new ArrayList<>();
        for (String id : conversationIDList) {
            V2TIMConversationOperationResult r = new V2TIMConversationOperationResult();
            r.conversationID = id;
            synchronized (V2TIMManager.class) {
                V2TIMConversation c = V2TIMManager.conversations(V2TIMManager.loginUser).get(id);
                if (c == null) r.resultCode = 6013;
                else if (!enableMark) c.marks.remove(markType);
                else if (!c.marks.contains(markType)) c.marks.add(markType);
            }
            if (r.resultCode == 0) changed(V2TIMManager.loginUser, id);
            out.add(r);
        }
        V2TIMManager.value(callback, out);
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (V2TIMManager.noLogin(callback)) return;
        final String self = V2TIMManager.loginUser;
        synchronized (V2TIMManager.class) {
            V2TIMManager.conversations(self).remove(conversationID);
        }
        final List<String> ids = Collections.singletonList(conversationID);
        V2TIMManager.post(() -> {
            for (V2TIMConversationListener l : listeners) l.onConversationDeleted(ids);
        });
        unreadChanged(self);
        V2TIMManager.ok(callback);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        if (V2TIMManager.noLogin(callback)) return;
        V2TIMManager.value(callback, total(V2TIMManager.loginUser));
    }

    private static List<V2TIMConversation> sorted() {
        List<V2TIMConversation> all;
        synchronized (V2TIMManager.class) {
            all = new ArrayList<>(V2TIMManager.conversations(V2TIMManager.loginUser).values());
        }
        Collections.sort(all, (a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1)
                : Long.compare(b.getOrderKey(), a.getOrderKey()));
        return all;
    }

    private static long total(String owner) {
        long n = 0;
        synchronized (V2TIMManager.class) {
            for (V2TIMConversation c : V2TIMManager.conversations(owner).values()) n += c.unreadCount;
        }
        return n;
    }

    void added(String owner, String conversationID) { tell(owner, conversationID, true); }

    void changed(String owner, String conversationID) { tell(owner, conversationID, false); }

    private void tell(String owner, String conversationID, final boolean isNew) {
        if (!owner.equals(V2TIMManager.loginUser)) return;
        final V2TIMConversation c = V2TIMManager.conversations(owner).get(conversationID);
        if (c == null) return;
        final List<V2TIMConversation> list = Collections.singletonList(c);
        V2TIMManager.post(() -> {
            for (V2TIMConversationListener l : listeners) {
                if (isNew) l.onNewConversation(list);
                else l.onConversationChanged(list);
            }
        });
        unreadChanged(owner);
    }

    private void unreadChanged(String owner) {
        final long n = total(owner);
        V2TIMManager.post(() -> {
            for (V2TIMConversationListener l : listeners) l.onTotalUnreadMessageCountChanged(n);
        });
    }
}
