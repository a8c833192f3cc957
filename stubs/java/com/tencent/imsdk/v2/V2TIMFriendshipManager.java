// Stand-in for the IM SDK's V2TIMFriendshipManager: the login user's friend list in the in-memory server.
// Adding needs no approval and makes both users friends; deleting removes both ways.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps friend lists in V2TIMManager's per-user maps, under V2TIMManager's class lock, as records
 * that hold a user ID and a remark. Every record handed out is a copy, so changing a returned
 * record has no effect until it is passed back through setFriendInfo. Only this manager's
 * listeners are told of changes, and only from the login user's side.
 */
public class V2TIMFriendshipManager {
    private final List<V2TIMFriendshipListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMFriendshipManager() {}

    public void addFriendListener(V2TIMFriendshipListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeFriendListener(V2TIMFriendshipListener listener) { listeners.remove(listener); }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (V2TIMManager.noLogin(callback)) return;
        List<V2TIMFriendInfo> out = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            for (V2TIMFriendInfo f : V2TIMManager.friends(V2TIMManager.loginUser).values()) out.add(copy(f));
        }
        V2TIMManager.value(callback, out);
    }

    /**
     * addWording is dropped, and an existing friend keeps its record, taking a new remark only
     * when one is given.
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (V2TIMManager.noLogin(callback)) return;
        String self = V2TIMManager.loginUser, id = application.userID;
        V2TIMFriendOperationResult r = new V2TIMFriendOperationResult(id);
        if (id == null || id.isEmpty() || id.equals(self)) {
            r.resultCode = 30525;
            r.resultInfo = "cannot add this user";
            V2TIMManager.value(callback, r);
            return;
        }
        final V2TIMFriendInfo f;
        synchronized (V2TIMManager.class) {
            Map<String, V2TIMFriendInfo> mine = V2TIMManager.friends(self);
            f = mine.containsKey(id) ? mine.get(id) : friend(id);
            if (application.friendRemark != null) f.friendRemark = application.friendRemark;
            mine.put(id, f);
            Map<String, V2TIMFriendInfo> theirs = V2TIMManager.friends(id);
            if (!theirs.containsKey(self)) theirs.put(self, friend(self));
        }
        final List<V2TIMFriendInfo> added = Collections.singletonList(copy(f));
        V2TIMManager.post(() -> {
            for (V2TIMFriendshipListener l : listeners) l.onFriendListAdded(added);
        });
        V2TIMManager.value(callback, r);
    }

    /**
     * deleteType is ignored. The other user's entry for the login user is removed even when that
     * ID was not in the login user's list.
     */
    public void deleteFromFriendList(List<String> userIDList, int deleteType,
                                     V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (V2TIMManager.noLogin(callback)) return;
        String self = V2TIMManager.loginUser;
        List<V2TIMFriendOperationResult> out = new ArrayList<>();
        final List<String> gone = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            for (String id : userIDList) {
                V2TIMFriendOperationResult r = new V2TIMFriendOperationResult(id);
                if (V2TIMManager.friends(self).remove(id) != null) gone.add(id);
                else {
                    r.resultCode = 31704;
                    r.resultInfo = "not a friend";
                }
                V2TIMManager.friends(id).remove(self);
                out.add(r);
            }
        }
        if (!gone.isEmpty()) V2TIMManager.post(() -> {
            for (V2TIMFriendshipListener l : listeners) l.onFriendListDeleted(gone);
        });
        V2TIMManager.value(callback, out);
    }

    /** Sets the remark of a friend. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (V2TIMManager.noLogin(callback)) return;
        final V2TIMFriendInfo f;
        synchronized (V2TIMManager.class) {
            f = V2TIMManager.friends(V2TIMManager.loginUser).get(info.userID);
            if (f != null) f.friendRemark = info.friendRemark;
        }
        if (f == null) {
            V2TIMManager.fail(callback, 31704, "not a friend");
            return;
        }
        final List<V2TIMFriendInfo> changed = Collections.singletonList(copy(f));
        V2TIMManager.post(() -> {
            for (V2TIMFriendshipListener l : listeners) l.onFriendInfoChanged(changed);
        });
        V2TIMManager.ok(callback);
    }

    /**
     * checkType is ignored, so both directions are always checked.
     */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        if (V2TIMManager.noLogin(callback)) return;
        String self = V2TIMManager.loginUser;
        List<V2TIMFriendCheckResult> out = new ArrayList<>();
        synchronized (V2TIMManager.class) {
            for (String id : userIDList) {
                V2TIMFriendCheckResult r = new V2TIMFriendCheckResult();
                r.userID = id;
                boolean mine = V2TIMManager.friends(self).containsKey(id), theirs = V2TIMManager.friends(id).containsKey(self);
                r.resultType = mine && theirs ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY
                        : mine ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST
                        : theirs ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST
                        : V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
                out.add(r);
            }
        }
        V2TIMManager.value(callback, out);
    }

    private static V2TIMFriendInfo friend(String id) {
        V2TIMFriendInfo f = new V2TIMFriendInfo();
        f.userID = id;
        return f;
    }

    private static V2TIMFriendInfo copy(V2TIMFriendInfo f) {
        V2TIMFriendInfo c = friend(f.userID);
        c.friendRemark = f.friendRemark;
        return c;
    }
}
