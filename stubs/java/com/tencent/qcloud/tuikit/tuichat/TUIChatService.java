// Stand-in for TUIChat's TUIChatService: the app context, per-chat backgrounds, and the message bean and row holder for each message (custom messages by the businessID in their JSON), written from its callers.
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.TIMCommonService;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CallingMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.MomentShareMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.PersonalCardMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CallingMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.MomentShareMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.PersonalCardMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.SoundMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.TextMessageHolder;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TUIChatService {
    private static final TUIChatService instance = new TUIChatService();
    // The custom messages TUIChat knows, by businessID, and the row holder of each bean class.
    private static final Map<String, Class<? extends TUIMessageBean>> CUSTOM = new HashMap<>();
    private static final List<Class<?>> BEANS = Arrays.asList(TextMessageBean.class, SoundMessageBean.class,
            PersonalCardMessageBean.class, MomentShareMessageBean.class, CallingMessageBean.class);
    private static final List<Class<? extends MessageContentHolder>> HOLDERS = Arrays.asList(TextMessageHolder.class,
            SoundMessageHolder.class, PersonalCardMessageHolder.class, MomentShareMessageHolder.class, CallingMessageHolder.class);

    static {
        CUSTOM.put("personal_card", PersonalCardMessageBean.class);
        CUSTOM.put("moment_share", MomentShareMessageBean.class);
        CUSTOM.put("av_call", CallingMessageBean.class);
    }

    public static TUIChatService getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return TIMCommonService.getAppContext();
    }

    private static SharedPreferences prefs() {
        return getAppContext().getSharedPreferences("tuichat_background", Context.MODE_PRIVATE);
    }

    public void setChatBackground(String chatId, String url) {
        prefs().edit().putString(chatId, url).apply();
    }

    public String getChatBackground(String chatId) {
        return prefs().getString(chatId, null);
    }

    /** The bean showing this message; a text bean labels the kinds this chat has no row for. */
    public static TUIMessageBean createBean(V2TIMMessage msg) {
        Class<? extends TUIMessageBean> type = TextMessageBean.class;
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) type = SoundMessageBean.class;
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            try {
                Class<? extends TUIMessageBean> c = CUSTOM.get(new JSONObject(new String(msg.getCustomElem().getData())).optString("businessID"));
                if (c != null) type = c;
            } catch (Exception ignored) {
            }
        }
        try {
            TUIMessageBean bean = type.newInstance();
            bean.setV2TIMMessage(msg);
            return bean;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getViewType(TUIMessageBean bean) {
        return BEANS.indexOf(bean.getClass());
    }

    public static MessageContentHolder createHolder(ViewGroup parent, int viewType) {
        try {
            return HOLDERS.get(viewType).getConstructor(android.view.View.class).newInstance(LayoutInflater.from(parent.getContext())
                    .inflate(com.tencent.qcloud.tuikit.timcommon.R.layout.timcommon_message_content_item, parent, false));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
