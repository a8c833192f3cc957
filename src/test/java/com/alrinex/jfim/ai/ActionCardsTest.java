/*
 * Drives the AI chat through its action cards end to end: a friend request, a direct message and a
 * translation with playback. Each action first shows a card, a tap on Confirm carries it out, and
 * the test then waits for the result text or request.
 */
package com.alrinex.jfim.ai;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.ai.SearchNewActivity;

import org.junit.Test;

import jfim.backend.Backend;

public class ActionCardsTest extends AiTest {

    /**
     * Sends one more line in an open chat and returns only once the stop button is gone again, the
     * sign that the answer is final.
     */
    static void say(SearchNewActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        waitFor("the answer", () -> chat.findViewById(R.id.btn_stop).getVisibility() == View.GONE);
    }

    @Test
    public void addFriendSendMessageAndTranslateFromTheChat() throws Exception {
        Backend.account("13810000042", "Wang Lei", PASSWORD);
        SearchNewActivity chat = ask(aiHome("13810000041"), "add friend Wang Lei");
        View list = chat.findViewById(R.id.rv_messages);
        assertTrue(texts(list), texts(list).contains("Wang Lei | 13810000042 | Add Wang Lei as a friend?"));
        tap(list, "Confirm");
        // Either the English or the Chinese success text counts.
        waitFor("the request sent", () -> texts(list).contains("Success") || texts(list).contains("成功"));
        say(chat, "send Wang Lei: see you at 3");
        tap(list, "Confirm");
        waitFor("the message sent", () -> texts(list).contains("Sent successfully"));
        say(chat, "translate 明天见");
        waitFor("the translation", () -> texts(list).contains("Translation（en）：[en] 明天见"));
        tapDesc(list, "Play voice");
        waitFor("the speech", () -> Backend.last("/ai_translate/youdao-tts") != null);
    }
}
