// Stand-in for TUIConversation's ConversationProvider: pages through, hides, marks and deletes the login user's conversations on the IM stand-in. A hidden conversation shows again once a new message arrives.
package com.tencent.qcloud.tuikit.tuiconversation.model;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationOperationResult;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.TUIConversationService;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationProvider {
    private static final String MODULE = "TUIConversation";
    // Hidden conversation ID -> its last message ID when hidden.
    private static final Map<String, String> hidden = new ConcurrentHashMap<>();
    private long nextSeq;

    public void loadMoreConversation(int count, IUIKitCallback<List<ConversationInfo>> callback) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                nextSeq = result.getNextSeq();
                List<V2TIMConversation> shown = new ArrayList<>();
                for (V2TIMConversation c : result.getConversationList()) {
                    String at = hidden.get(c.getConversationID());
                    V2TIMMessage last = c.getLastMessage();
                    if (at == null || last != null && !at.equals(last.getMsgID())) {
                        hidden.remove(c.getConversationID());
                        shown.add(c);
                    }
                }
                callback.onSuccess(TUIConversationService.infos(shown));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE, code, desc);
            }
        });
    }

    public void markConversationHidden(String conversationId, boolean hide, IUIKitCallback<Void> callback) {
        V2TIMManager.getConversationManager().getConversation(conversationId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation c) {
                V2TIMMessage last = c.getLastMessage();
                if (hide) hidden.put(conversationId, last == null ? "" : last.getMsgID());
                else hidden.remove(conversationId);
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE, code, desc);
            }
        });
    }

    public void markConversationUnread(ConversationInfo info, boolean markUnread, IUIKitCallback<Void> callback) {
        String id = info.getConversationId();
        if (!markUnread) {
            V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(id, 0, 0, voidCallback(callback));
            return;
        }
        V2TIMManager.getConversationManager().markConversation(Collections.singletonList(id),
                V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_UNREAD, true, new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMConversationOperationResult> results) {
                        V2TIMConversationOperationResult r = results.get(0);
                        if (r.getResultCode() == 0) callback.onSuccess(null);
                        else callback.onError(MODULE, r.getResultCode(), r.getResultInfo());
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(MODULE, code, desc);
                    }
                });
    }

    public void deleteConversation(String conversationId, IUIKitCallback<Void> callback) {
        V2TIMManager.getConversationManager().deleteConversation(conversationId, voidCallback(callback));
    }

    private static V2TIMCallback voidCallback(IUIKitCallback<Void> callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE, code, desc);
            }
        };
    }
}
