// Stand-in for TUIConversation's TUIConversationService: passes the IM stand-in's conversation events (new, changed, deleted, total unread) on to the registered ConversationEventListeners.
package com.tencent.qcloud.tuikit.tuiconversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.interfaces.ConversationEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIConversationService {
    private static final TUIConversationService instance = new TUIConversationService();
    private final List<ConversationEventListener> listeners = new CopyOnWriteArrayList<>();

    private TUIConversationService() {
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> list) {
                for (ConversationEventListener l : listeners) l.onNewConversation(infos(list));
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> list) {
                for (ConversationEventListener l : listeners) l.onConversationChanged(infos(list));
            }

            @Override
            public void onConversationDeleted(List<String> ids) {
                for (ConversationEventListener l : listeners) l.onConversationDeleted(ids);
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long total) {
                for (ConversationEventListener l : listeners) l.updateTotalUnreadMessageCount(total);
            }
        });
    }

    public static TUIConversationService getInstance() {
        return instance;
    }

    public static List<ConversationInfo> infos(List<V2TIMConversation> list) {
        List<ConversationInfo> out = new ArrayList<>();
        for (V2TIMConversation c : list) out.add(new ConversationInfo(c));
        return out;
    }

    public void addConversationEventListener(ConversationEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationEventListener(ConversationEventListener listener) {
        listeners.remove(listener);
    }
}
