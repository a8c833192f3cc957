/*
 * Checks that a past AI session reopens from the history list with its messages loaded page by
 * page: one session gets six questions, the history row is checked, and the reopened session shows
 * the first question only after an earlier page is loaded.
 */
package com.alrinex.jfim.ai;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.ai.SearchHistoryListActivity;
import com.alrinex.jfim.ui.ai.SearchNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AiHistoryTest extends AiTest {

    @Test
    public void pastSessionOpensWithItsMessagesPageByPage() throws Exception {
        View home = aiHome("13810000021");
        SearchNewActivity chat = ask(home, "question 1");
        for (int k = 2; k <= 6; k++) {
            ((EditText) chat.findViewById(R.id.et_input)).setText("question " + k);
            chat.findViewById(R.id.btn_send).performClick();
            waitFor("answer " + k, () -> chat.findViewById(R.id.btn_stop).getVisibility() == View.GONE);
        }
        home.findViewById(R.id.iv_more_options).performClick();
        SearchHistoryListActivity history = next(SearchHistoryListActivity.class);
        View sessions = history.findViewById(R.id.rv_history);
        waitFor("the session", () -> texts(sessions).contains("question 1"));
        // Six questions and their six answers make twelve messages, the count the session row must
        // show.
        assertTrue(texts(sessions), texts(sessions).contains("12"));
        tap(sessions, "question 1");
        Intent intent = nextIntent();
        // nextIntent only yields the intent, so the chat is built from it here.
        SearchNewActivity past = Robolectric.buildActivity(SearchNewActivity.class, intent).setup().get();
        RecyclerView list = past.findViewById(R.id.rv_messages);
        waitFor("the last page", () -> list.getAdapter().getItemCount() == 11);
        // Only laid-out rows are children of the RecyclerView, so the list is scrolled to the top
        // before its texts are read.
        list.scrollToPosition(0);
        waitFor("the top", () -> texts(list).contains("Load earlier messages"));
        tap(list, "Load earlier messages");
        waitFor("the earlier page", () -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        waitFor("the first question", () -> texts(list).contains("question 1"));
    }
}
