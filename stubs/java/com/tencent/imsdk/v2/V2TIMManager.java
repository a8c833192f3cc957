// Stand-in for the IM SDK's V2TIMManager and the IM server behind it: an in-process, in-memory server.
// Log-in accepts any user; profiles, per-user conversations (with their messages) and friend lists are
// kept in static maps; every callback is posted to the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    static final int ERR_NOT_LOGIN = 6014;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final Map<String, V2TIMUserFullInfo> PROFILES = new HashMap<>();
    private static final Map<String, Map<String, V2TIMConversation>> CONVERSATIONS = new HashMap<>();
    private static final Map<String, Map<String, V2TIMFriendInfo>> FRIENDS = new HashMap<>();
    static volatile String loginUser;

    public static V2TIMManager getInstance() { return INSTANCE; }
    public static V2TIMMessageManager getMessageManager() { return MESSAGE_MANAGER; }
    public static V2TIMConversationManager getConversationManager() { return CONVERSATION_MANAGER; }
    public static V2TIMFriendshipManager getFriendshipManager() { return FRIENDSHIP_MANAGER; }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            fail(callback, 6017, "invalid userID");
            return;
        }
        // userSig is never checked and no SDK initialization is needed here, so any non-empty
        // userID logs in; the real SDK needs initSDK first and has the IM server check the
        // userSig.
        loginUser = userID;
        ok(callback);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        ok(callback);
    }

    public String getLoginUser() { return loginUser; }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (noLogin(callback)) return;
        synchronized (V2TIMManager.class) {
            V2TIMUserFullInfo self = profile(loginUser);
            if (info.nickName != null) self.nickName = info.nickName;
            if (info.faceUrl != null) self.faceUrl = info.faceUrl;
            if (info.customInfo != null) {
                if (self.customInfo == null) self.customInfo = new HashMap<>();
                self.customInfo.putAll(info.customInfo);
            }
        }
        ok(callback);
    }

    /** Every user ID is known to this server: an unknown one gets an empty profile. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String id : userIDList) list.add(copy(profile(id)));
        value(callback, list);
    }

    // ---- the server's state, shared by the managers ----

    static synchronized V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo p = PROFILES.get(userID);
        if (p == null) {
            p = new V2TIMUserFullInfo();
            p.userID = userID;
            PROFILES.put(userID, p);
        }
        return p;
    }

    private static V2TIMUserFullInfo copy(V2TIMUserFullInfo p) {
        V2TIMUserFullInfo c = new V2TIMUserFullInfo();
        c.userID = p.userID;
        c.nickName = p.nickName;
        c.faceUrl = p.faceUrl;
        c.customInfo = p.customInfo == null ? null : new HashMap<>(p.customInfo);
        return c;
    }

    /** The conversations of a user, by conversation ID. */
    static synchronized Map<String, V2TIMConversation> conversations(String owner) {
        Map<String, V2TIMConversation> m = CONVERSATIONS.get(owner);
        if (m == null) CONVERSATIONS.put(owner, m = new LinkedHashMap<>());
        return m;
    }

    /** The friends of a user, by user ID. */
    static synchronized Map<String, V2TIMFriendInfo> friends(String owner) {
        Map<String, V2TIMFriendInfo> m = FRIENDS.get(owner);
        if (m == null) FRIENDS.put(owner, m = new LinkedHashMap<>());
        return m;
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static boolean noLogin(V2TIMCallback callback) {
        if (loginUser != null) return false;
        fail(callback, ERR_NOT_LOGIN, "sdk not login");
        return true;
    }

    static boolean noLogin(V2TIMValueCallback<?> callback) {
        if (loginUser != null) return false;
        fail(callback, ERR_NOT_LOGIN, "sdk not login");
        return true;
    }

    static void ok(final V2TIMCallback callback) {
        if (callback != null) post(callback::onSuccess);
    }

    static void fail(final V2TIMCallback callback, final int code, final String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    static <T> void value(final V2TIMValueCallback<T> callback, final T value) {
        if (callback != null) post(() -> callback.onSuccess(value));
    }

    static void fail(final V2TIMValueCallback<?> callback, final int code, final String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }
}
