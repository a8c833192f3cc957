// Stand-in for TUIChat's TUIC2CChatActivity: a one-to-one chat (extras chatId, chatName) on the IM stand-in: the conversation's messages, each in the row TUIChatService gives its bean, and a text box that sends; titled with the peer's name from the app's profiles when none is given; polls its calls' summaries.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.api.UserData;
import com.tencent.qcloud.tuikit.tuichat.api.UserDataService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CallingMessageBean;
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioPlayer;
import com.tencent.qcloud.tuikit.tuichat.translate.TranslationLayoutProxy;
import com.tencent.qcloud.tuikit.tuichat.translate.TranslationService;
import com.tencent.qcloud.tuikit.tuichat.util.CallSummaryManager;
import com.tencent.qcloud.tuikit.tuichat.util.CallSummaryMessageFinder;
import com.tencent.qcloud.tuikit.tuichat.util.CallSummaryMessageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TUIC2CChatActivity extends BaseLightActivity {
    private final List<TUIMessageBean> messages = new ArrayList<>();
    private String chatId;
    private TitleBarLayout titleBar;
    private RecyclerView list;

    private final RecyclerView.Adapter<MessageContentHolder> adapter = new RecyclerView.Adapter<MessageContentHolder>() {
        @Override
        public int getItemViewType(int position) {
            return TUIChatService.getViewType(messages.get(position));
        }

        @NonNull
        @Override
        public MessageContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return TUIChatService.createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageContentHolder holder, int position) {
            holder.layoutViews(messages.get(position), position);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    };

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (!isThisChat(msg) || indexOf(msg) >= 0) return;
            add(msg);
            markRead();
        }

        @Override
        public void onRecvMessageModified(V2TIMMessage msg) {
            int i = indexOf(msg);
            if (i < 0) return;
            messages.set(i, TUIChatService.createBean(msg));
            adapter.notifyItemChanged(i);
        }
    };

    // Call summaries: this chat's calls are polled while it shows; the call kit's upload start marks a call's summary pending.
    private final CallSummaryManager.MessageIdProvider callIds = new CallSummaryManager.MessageIdProvider() {
        @Override
        public List<String> getMessageIds() {
            List<String> ids = new ArrayList<>();
            for (TUIMessageBean m : messages) {
                if (m instanceof CallingMessageBean && ((CallingMessageBean) m).getCallModel() != null) ids.add(((CallingMessageBean) m).getCallModel().getInviteID());
            }
            return ids;
        }

        @Override
        public TUIMessageBean findMessageByInviteID(String inviteID) {
            return CallSummaryMessageFinder.findMessageByInviteID(messages, inviteID);
        }
    };

    private final ITUINotification uploadStart = (key, subKey, param) -> runOnUiThread(() ->
            CallSummaryMessageHelper.setSummaryStatusPending(callIds.findMessageByInviteID((String) param.get("inviteID"))));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuichat_c2c_chat_activity);
        chatId = getIntent().getStringExtra("chatId");
        titleBar = findViewById(R.id.tuichat_title);
        String chatName = getIntent().getStringExtra("chatName");
        titleBar.setTitle(TextUtils.isEmpty(chatName) ? chatId : chatName, ITitleBarLayout.Position.MIDDLE);
        if (TextUtils.isEmpty(chatName) || chatName.equals(chatId)) loadName();
        list = findViewById(R.id.tuichat_message_list);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setStackFromEnd(true);
        list.setLayoutManager(lm);
        list.setAdapter(adapter);
        // The background is stored as "thumbnail,localPath": the local file when there is one.
        String bg = TUIChatService.getInstance().getChatBackground(chatId);
        if (!TextUtils.isEmpty(bg)) {
            String[] parts = bg.split(",");
            String path = parts.length > 1 && !"null".equals(parts[1]) ? parts[1] : parts[0];
            Glide.with(this).load(path).into((ImageView) findViewById(R.id.tuichat_background));
        }
        EditText input = findViewById(R.id.tuichat_input);
        findViewById(R.id.tuichat_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            input.setText("");
            send(V2TIMManager.getMessageManager().createTextMessage(text));
        });
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        TUICore.registerEvent("TUIChat", "CallSummaryUploadStart", uploadStart);
        // Only the 100 newest messages are fetched, once, while TUIChat's chat page loads older
        // ones as the list scrolls up.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatId, 100, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> history) {
                Collections.reverse(history);
                for (V2TIMMessage m : history) {
                    if (indexOf(m) < 0) add(m);
                }
                markRead();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    // The peer's name from the app's profiles (UserDataService), for chats opened without one.
    private void loadName() {
        UserDataService.getInstance().getUserData(V2TIMManager.getInstance().getLoginUser(), chatId, new UserDataService.UserDataCallback() {
            @Override
            public void onSuccess(UserData self, UserData peer) {
                if (!TextUtils.isEmpty(peer.username)) titleBar.setTitle(peer.username, ITitleBarLayout.Position.MIDDLE);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    private void send(V2TIMMessage msg) {
        V2TIMManager.getMessageManager().sendMessage(msg, chatId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        if (indexOf(sent) < 0) add(sent);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }

    private boolean isThisChat(V2TIMMessage msg) {
        return msg.getGroupID() == null && TextUtils.equals(chatId, msg.getUserID());
    }

    private int indexOf(V2TIMMessage msg) {
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(messages.get(i).getId(), msg.getMsgID())) return i;
        }
        return -1;
    }

    private void add(V2TIMMessage msg) {
        TUIMessageBean bean = TUIChatService.createBean(msg);
        messages.add(bean);
        adapter.notifyItemInserted(messages.size() - 1);
        list.scrollToPosition(messages.size() - 1);
        TranslationService.getInstance().processMessageIfNeeded(bean);
    }

    private void markRead() {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount("c2c_" + chatId, 0, 0, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TranslationLayoutProxy.onChatPageShown();
        CallSummaryManager.getInstance().startPolling(callIds);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TranslationLayoutProxy.onChatPageHidden();
        CallSummaryManager.getInstance().stopPolling();
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    protected void onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        TUICore.unRegisterEvent("TUIChat", "CallSummaryUploadStart", uploadStart);
        super.onDestroy();
    }
}
