package com.alrinex.jfim.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import jfim.backend.Backend;

public class TranslationTest extends AppTest {

    @Test
    public void anIncomingTextIsTranslatedBelowItsBubble() throws Exception {
        Backend.account("13800013022", "Fay", PASSWORD);
        Backend.account("13800013021", "Me", PASSWORD);
        String fay = Backend.language("13800013022", "cn"), me = Backend.language("13800013021", "cn");
        ChatTest.sendAs(fay, me, V2TIMManager.getMessageManager().createTextMessage("早上好"));
        MainActivity main = signIn("13800013021");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor("the conversation with Fay", () -> ChatTest.row(list, "早上好") != null);
        ChatTest.row(list, "早上好").performClick();
        TUIC2CChatActivity chat = next(TUIC2CChatActivity.class);
        RecyclerView rows = chat.findViewById(R.id.tuichat_message_list);
        waitFor("the translation", () -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.translate_tv) != null
                && "[en] 早上好".equals(((TextView) rows.getChildAt(0).findViewById(R.id.translate_tv)).getText().toString()));
        assertTrue(Backend.last("/ai_translate/text").text().contains("早上好"));
    }

    @Test
    public void ownMessagesAreNotTranslated() throws Exception {
        Backend.account("13800013024", "Ivy", PASSWORD);
        String ivy = Backend.language("13800013024", "cn");
        signIn("13800013023");
        TUIC2CChatActivity chat = Robolectric.buildActivity(TUIC2CChatActivity.class,
                new Intent().putExtra("chatId", ivy).putExtra("chatName", "Ivy")).setup().get();
        ChatTest.send(chat, "晚上好");
        RecyclerView rows = chat.findViewById(R.id.tuichat_message_list);
        waitFor("the sent text", () -> texts(rows).contains("晚上好"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(texts(rows).contains("[en]"));
        assertTrue(Backend.last("/ai_translate/text") == null || !Backend.last("/ai_translate/text").text().contains("晚上好"));
    }
}
