/*
 * Checks the AI chat screen: a streamed answer rendered from Markdown with tappable follow-up
 * questions, the like, dislike, copy and regenerate buttons on an answer, refusal of blank
 * questions, and the move to the login screen once the account is gone. Requests are checked
 * through sent, which reads one JSON field from the latest request Backend reports for a path, so
 * each test waits for that field to take its expected value rather than counting requests.
 */
package com.alrinex.jfim.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alrinex.jfim.R;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.ui.ai.SearchNewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jfim.backend.Backend;
import jfim.backend.Api.Req;

public class AiChatTest extends AiTest {

    /**
     * Returns null when no request for the path exists yet or its body lacks the field, so waitFor
     * conditions built on it stay false instead of throwing; the body must parse as a JSON object.
     */
    static String sent(String path, String field) {
        Req r = Backend.last(path);
        JsonObject j = r == null ? null : JsonParser.parseString(r.text()).getAsJsonObject();
        return j == null || !j.has(field) ? null : j.get(field).getAsString();
    }

    @Test
    public void answerStreamsAsMarkdownWithSuggestedQuestions() throws Exception {
        View home = aiHome("13810000011");
        Backend.settle("13810000011", "Sunrise Espresso Roasters");
        SearchNewActivity chat = ask(home, "espresso");
        View list = chat.findViewById(R.id.rv_messages);
        String shown = texts(list);
        // The name given to Backend.settle must appear while raw "**" and "###" must not, which
        // shows the Markdown was rendered rather than printed.
        assertTrue(shown, shown.contains("espresso") && shown.contains("Sunrise Espresso Roasters") && !shown.contains("**") && !shown.contains("###"));
        tap(list, "Tell me more about Sunrise Espresso Roasters");
        waitFor("the follow-up", () -> "Tell me more about Sunrise Espresso Roasters".equals(sent("/agent/chat/stream", "query")));
        waitFor("its answer", () -> chat.findViewById(R.id.btn_stop).getVisibility() == View.GONE);
        assertTrue(texts(list).contains("Tell me more about Sunrise Espresso Roasters"));
    }

    @Test
    public void likeDislikeCopyAndRegenerate() throws Exception {
        SearchNewActivity chat = ask(aiHome("13810000012"), "jasmine tea");
        View list = chat.findViewById(R.id.rv_messages);
        tapDesc(list, "有用");
        waitFor("the like", () -> "like".equals(sent("/agent/messages/feedback", "feedback_type")));
        // Liking redraws the answer row, so the test waits until the "无用" button can be found in
        // the current view tree before tapping it.
        waitFor("the row redrawn", () -> find(list, v -> "无用".equals(v.getContentDescription())) != null);
        tapDesc(list, "无用");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.findViewById(R.id.btn_submit).getRootView();
        dialog.findViewById(R.id.btn_submit).performClick();
        // Submitting the dislike sheet with no reason chosen only shows a toast: the dialog stays
        // open and the last feedback sent is still the like.
        assertEquals("Choose a reason", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("like", sent("/agent/messages/feedback", "feedback_type"));
        tap(sheet, "Not helpful");
        ((EditText) dialog.findViewById(R.id.et_feedback)).setText("too short");
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("the dislike", () -> "dislike".equals(sent("/agent/messages/feedback", "feedback_type")));
        // The chosen reason and the typed text reach the request joined by a colon and a space.
        assertEquals("Not helpful: too short", sent("/agent/messages/feedback", "reason"));
        waitFor("the row redrawn", () -> find(list, v -> "复制".equals(v.getContentDescription())) != null);
        tapDesc(list, "复制");
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("jasmine tea"));
        // Requests are compared by reference, so any new request to the stream path counts as the
        // regeneration, and it must carry the same query.
        Req before = Backend.last("/agent/chat/stream");
        tapDesc(list, "重新生成");
        waitFor("the answer regenerated", () -> Backend.last("/agent/chat/stream") != before);
        assertEquals("jasmine tea", sent("/agent/chat/stream", "query"));
    }

    @Test
    public void blankQuestionIsNotSent() throws Exception {
        View home = aiHome("13810000013");
        ((EditText) home.findViewById(R.id.tv_search_hint)).setText("  ");
        home.findViewById(R.id.iv_search).performClick();
        waitFor("a moment", () -> true);
        // A blank question on the home screen must start no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SearchNewActivity chat = ask(home, "oolong");
        Req before = Backend.last("/agent/chat/stream");
        ((EditText) chat.findViewById(R.id.et_input)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor("a moment", () -> true);
        // Whitespace-only input in the chat must make no new request and add no "Thinking" row.
        assertSame(before, Backend.last("/agent/chat/stream"));
        assertFalse(texts(chat.findViewById(R.id.rv_messages)).contains("Thinking"));
    }

    @Test
    public void expiredLoginLogsOut() throws Exception {
        View home = aiHome("13810000014");
        // With the account removed from Backend, the question still opens the chat, and the next
        // started activity must be the login screen.
        Backend.remove("13810000014");
        ((EditText) home.findViewById(R.id.tv_search_hint)).setText("rooibos");
        home.findViewById(R.id.iv_search).performClick();
        next(SearchNewActivity.class);
        assertEquals(LoginForDevActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
