/*
 * Keeps two lists for a combined screen, recent conversations and friends, and reloads them from
 * the IM SDK whenever the conversation service or the friendship manager reports a change. Each
 * reload runs asynchronously, then posts to the main-thread handler. There it replaces the whole
 * list, recomputes the unread total and broadcasts it locally, then tells the single registered
 * OnDataChangedListener. The constructor registers both SDK listeners, so the owner sets the data
 * listener, calls loadAllData, and must call destroy to unregister. The hide, mark-unread and
 * delete actions go through the same provider and end in a full conversation reload.
 */
package com.alrinex.jfim.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserStatus;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.TUIConversationService;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.interfaces.ConversationEventListener;
import com.tencent.qcloud.tuikit.tuiconversation.model.ConversationProvider;
import com.alrinex.jfim.ui.bean.SimpleContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并列表Presenter
 * 处理会话列表和通讯录数据的加载与管理
 */
public class CombinedListPresenter {
    private static final String TAG = "CombinedListPresenter";

    /**
     * Used only to get the LocalBroadcastManager for the unread-count broadcast.
     */
    private Context context;

    // 会话数据
    private List<ConversationInfo> conversationList = new ArrayList<>();
    /**
     * Serves the first load and the hide, mark-unread and delete actions; event-driven reloads use
     * a separate provider in updateConversationList.
     */
    private ConversationProvider conversationProvider;
    /**
     * Kept so destroy can unregister exactly this instance from the conversation service.
     */
    private ConversationEventListener conversationEventListener;

    // 通讯录数据
    private List<SimpleContactBean> contactList = new ArrayList<>();
    /**
     * Kept so destroy can remove exactly this instance from the friendship manager.
     */
    private V2TIMFriendshipListener friendshipListener;

    // 主线程Handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 是否处于焦点
    private boolean isFocusing = true;

    // 数据变化监听器
    public interface OnDataChangedListener {
        /**
         * Fires on the main thread after either list is replaced; it does not say which list
         * changed, so receivers should rebind both.
         */
        void onDataChanged();
    }
    /**
     * Only one listener is held; setting another replaces it, and while it is null changes are
     * only logged.
     */
    private OnDataChangedListener dataChangedListener;

    /**
     * Listeners are registered before setOnDataChangedListener can be called, so early SDK events
     * still update the lists but only log a warning instead of notifying.
     */
    public CombinedListPresenter(Context context) {
        this.context = context;
        initConversationProvider();
        initFriendshipListener();
    }

    private void initConversationProvider() {
        conversationProvider = new ConversationProvider();
        // Only sync-finished, new, changed and deleted events trigger work, and each one reloads
        // the first page of conversations rather than patching the list; the other callbacks are
        // empty.
        conversationEventListener = new ConversationEventListener() {
            @Override
            public void onSyncServerFinish() {
                Log.d(TAG, "onSyncServerFinish");
                updateConversationList();
            }

        @Override
        public void updateTotalUnreadMessageCount(long unreadCount) {
            // Only logged; the total shown to the app is recomputed locally in
            // updateAndSendUnreadCount.
            Log.d(TAG, "updateTotalUnreadMessageCount: " + unreadCount);
        }

            @Override
            public void onNewConversation(List<ConversationInfo> conversationInfoList) {
                Log.d(TAG, "onNewConversation: " + conversationInfoList.size());
                updateConversationList();
            }

            @Override
            public void onConversationChanged(List<ConversationInfo> conversationInfoList) {
                Log.d(TAG, "onConversationChanged: " + conversationInfoList.size());
                updateConversationList();
            }

            @Override
            public void onConversationDeleted(List<String> conversationIDList) {
                Log.d(TAG, "onConversationDeleted: " + conversationIDList.size());
                updateConversationList();
            }

            // 其他回调方法
            @Override
            public void onUserStatusChanged(List<V2TIMUserStatus> list) {}
            @Override
            public void clearConversationMessage(String conversationID, boolean loadMoreDatas) {}
            @Override
            public void deleteConversation(String conversationID, boolean isClearClick) {}
            @Override
            public void setConversationTop(String conversationID, boolean setTopConversation, IUIKitCallback<Void> callback) {}
            @Override
            public long getUnreadTotal() { return 0; }
            @Override
            public void onFriendRemarkChanged(String userId, String remark) {}
            @Override
            public void refreshUserStatusFragmentUI() {}
            @Override
            public void onReceiveMessage(String conversationID, boolean isVisible) {}
            @Override
            public void onMessageSendForHideConversation(String conversationID) {}
            @Override
            public void onConversationLastMessageBeanChanged(String conversationID, TUIMessageBean lastMessageBean) {}
            @Override
            public boolean isTopConversation(String conversationID) { return false; }
            @Override
            public void clearFoldMarkAndDeleteConversation(String conversationID) {}
        };
        // Registered on the conversation service singleton, so it stays active until destroy
        // removes it.
        TUIConversationService.getInstance().addConversationEventListener(conversationEventListener);
    }

    private void initFriendshipListener() {
        // Any add, delete or profile change refetches the entire friend list rather than applying
        // the delta.
        friendshipListener = new V2TIMFriendshipListener() {
            @Override
            public void onFriendListAdded(List<V2TIMFriendInfo> list) {
                loadContactList();
            }

            @Override
            public void onFriendListDeleted(List<String> list) {
                loadContactList();
            }

            @Override
            public void onFriendInfoChanged(List<V2TIMFriendInfo> list) {
                loadContactList();
            }
        };
        V2TIMManager.getFriendshipManager().addFriendListener(friendshipListener);
    }

    /**
     * 加载所有数据
     */
    public void loadAllData() {
        // Two independent async requests whose completion order is not fixed; each one calls
        // notifyDataChanged on its own, so the listener usually fires twice.
        loadConversationList();
        loadContactList();
    }

    /**
     * Page size for a single loadMoreConversation call; no further pages are requested, so at most
     * this many conversations are held.
     */
    private static final int GET_CONVERSATION_COUNT = 100;

    /**
     * 加载会话列表
     */
    private void loadConversationList() {
        Log.d(TAG, "loadConversationList");
        // On success the list is replaced on the main thread; on error it keeps its old contents
        // and no notification is sent.
        conversationProvider.loadMoreConversation(GET_CONVERSATION_COUNT, new IUIKitCallback<List<ConversationInfo>>() {
            @Override
            public void onSuccess(List<ConversationInfo> conversationInfos) {
                Log.d(TAG, "loadConversationList onSuccess: " + conversationInfos.size());
                // Posting keeps list mutation and listener calls on the main looper, where the UI
                // also reads the lists through the getters.
                mainHandler.post(() -> {
                    conversationList.clear();
                    conversationList.addAll(conversationInfos);
                    notifyDataChanged();
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "loadConversationList onError: " + errCode + ", " + errMsg);
            }
        });
    }

    private void updateConversationList() {
        // 使用新的Provider实例重新加载
        ConversationProvider tempProvider = new ConversationProvider();
        // Same page request and result handling as loadConversationList, but through a new
        // provider created for this call.
        tempProvider.loadMoreConversation(GET_CONVERSATION_COUNT, new IUIKitCallback<List<ConversationInfo>>() {
            @Override
            public void onSuccess(List<ConversationInfo> conversationInfos) {
                Log.d(TAG, "updateConversationList onSuccess: " + conversationInfos.size());
                mainHandler.post(() -> {
                    conversationList.clear();
                    conversationList.addAll(conversationInfos);
                    notifyDataChanged();
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "updateConversationList onError: " + errCode + ", " + errMsg);
            }
        });
    }

    /**
     * 加载通讯录数据
     */
    public void loadContactList() {
        // Fetches the whole friend list each time; there is no paging or incremental merge.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friendInfoList) {
                // A null result is treated as empty, so the contact list is cleared and listeners
                // are notified.
                Log.d(TAG, "loadContactList success, size: " + (friendInfoList != null ? friendInfoList.size() : 0));
                List<SimpleContactBean> tempList = new ArrayList<>();
                if (friendInfoList != null) {
                    for (V2TIMFriendInfo info : friendInfoList) {
                        // Display name falls back in order: remark, then profile nickname, then
                        // user ID. For example, remark "" and nickname "Ann" gives "Ann"; both
                        // empty gives the user ID.
                        SimpleContactBean bean = new SimpleContactBean();
                        bean.setId(info.getUserID());
                        // 优先使用备注
                        String nickname = info.getFriendRemark(); 
                        
                        // 其次使用用户昵称
                        if (nickname == null || nickname.isEmpty()) {
                            nickname = info.getUserProfile().getNickName();
                        }
                        
                        // 最后使用ID
                        if (nickname == null || nickname.isEmpty()) {
                            nickname = info.getUserID();
                        }
                        
                        bean.setNickname(nickname);
                        bean.setAvatarUrl(info.getUserProfile().getFaceUrl()); 
                        tempList.add(bean);
                    }
                }
                
                // The list is built on the callback thread and swapped in on the main thread, so
                // the UI never sees a half-built list.
                mainHandler.post(() -> {
                    contactList.clear();
                    contactList.addAll(tempList);
                    notifyDataChanged();
                });
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "loadContactList error: " + code + ", " + desc);
            }
        });
    }

    public int getTotalCount() {
        // Sum of both lists, for example 3 conversations plus 5 contacts gives 8.
        return conversationList.size() + contactList.size();
    }

    private void notifyDataChanged() {
        Log.d(TAG, "notifyDataChanged: conversations=" + conversationList.size() + ", contacts=" + contactList.size());
        
        // Runs on every change, including contact-only changes, and always recomputes from the
        // current conversation list.
        updateAndSendUnreadCount();
        
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        } else {
            Log.w(TAG, "notifyDataChanged: dataChangedListener is null!");
        }
    }

    private void updateAndSendUnreadCount() {
        long totalUnreadCount = 0;
        // Muted conversations are skipped. For example, unread counts 2, 5 (muted) and 3 give a
        // total of 5.
        for (ConversationInfo info : conversationList) {
            // 如果免打扰，不计入总未读数
            // info.isShowDisturbIcon() 返回 true 表示开启了消息免打扰
            if (info.isShowDisturbIcon()) {
                continue; 
            }
            totalUnreadCount += info.getUnRead();
        }
        
        Log.d(TAG, "updateAndSendUnreadCount: totalUnreadCount=" + totalUnreadCount);
        
        // 发送未读数本地广播
        Intent intent = new Intent();
        // Receivers must register for this action string and read the total as a long extra under
        // "unread_count_extra".
        intent.setAction("conversation_unread_count_action");
        intent.putExtra("unread_count_extra", totalUnreadCount);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void destroy() {
        if (conversationEventListener != null) {
            // Only unregisters listeners; requests already in flight are not cancelled and can
            // still post, replace the lists and notify afterwards.
            TUIConversationService.getInstance().removeConversationEventListener(conversationEventListener);
        }
        if (friendshipListener != null) {
            V2TIMManager.getFriendshipManager().removeFriendListener(friendshipListener);
        }
    }

    /**
     * 隐藏会话
     */
    public void hideConversation(ConversationInfo info) {
        Log.d(TAG, "hideConversation: " + info.getConversationId());
        // Sets the hidden flag to true. On success the first page is reloaded so the list reflects
        // the provider's state; on error nothing changes.
        conversationProvider.markConversationHidden(info.getConversationId(), true, new IUIKitCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                Log.d(TAG, "hideConversation onSuccess");
                updateConversationList();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "hideConversation onError: " + errCode + ", " + errMsg);
            }
        });
    }

    /**
     * 设置会话未读状态
     */
    public void markConversationUnread(ConversationInfo info, boolean isUnread) {
        Log.d(TAG, "markConversationUnread: " + info.getConversationId() + ", markUnread=" + isUnread);
        // isUnread true marks the conversation unread and false clears that mark; on success the
        // list is reloaded.
        conversationProvider.markConversationUnread(info, isUnread, new IUIKitCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                Log.d(TAG, "markConversationUnread onSuccess");
                updateConversationList();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "markConversationUnread onError: " + errCode + ", " + errMsg);
            }
        });
    }

    /**
     * 删除会话
     */
    public void deleteConversation(ConversationInfo info) {
        Log.d(TAG, "deleteConversation: " + info.getConversationId());
        // Deletes through the provider and reloads on success; on failure the list is left
        // untouched.
        conversationProvider.deleteConversation(info.getConversationId(), new IUIKitCallback<Void>() {
             @Override
             public void onSuccess(Void data) {
                 Log.d(TAG, "deleteConversation onSuccess");
                 updateConversationList();
             }

             @Override
             public void onError(String module, int errCode, String errMsg) {
                 Log.e(TAG, "deleteConversation onError: " + errCode + ", " + errMsg);
             }
        });
    }

    /**
     * Returns the live internal list, not a copy; later reloads clear and refill this same object
     * on the main thread.
     */
    public List<SimpleContactBean> getContactList() {
        return contactList;
    }

    /**
     * Live internal list, replaced in place by every conversation reload.
     */
    public List<ConversationInfo> getConversationList() {
        return conversationList;
    }

    public void setFocus(boolean focus) {
        this.isFocusing = focus;
    }

    /**
     * Passing null stops notifications; changes are then only logged.
     */
    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }
}
