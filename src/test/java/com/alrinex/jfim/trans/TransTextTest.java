/*
 * Covers the text-translation tool: translating typed Chinese, the saved history and speech
 * requests, copy and paste through the result buttons, and reopening from history. It also checks
 * that blank input is refused and that the target picked in the language dialog is sent.
 * Backend.last is read before an action and compared by reference afterwards, so each wait ends
 * only on a request made after that point.
 */
package com.alrinex.jfim.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinex.jfim.R;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import jfim.backend.Backend;

public class TransTextTest extends TransTest {

    @Test
    public void translatesSavesSpeaksAndReopensFromHistory() throws Exception {
        TransTextActivity a = tool("13811000001", R.string.trans_txt, TransTextActivity.class);
        ((EditText) a.findViewById(R.id.et_input)).setText("你好世界");
        // The backend keeps earlier tests' requests (TransConvTest also speaks): wait for this screen's own.
        jfim.backend.Api.Req saved = Backend.last("/aiTransmit/agent/save_text_translate_history"), spoken = Backend.last("/ai_translate/youdao-tts");
        a.findViewById(R.id.btn_translate).performClick();
        TextView result = a.findViewById(R.id.tv_result);
        waitFor("the translation", () -> result.getText().length() > 0);
        // The typed text must reach the backend unchanged.
        assertEquals("你好世界", sent("/ai_translate/text", "text"));
        assertTrue(result.getText().toString(), result.getText().toString().endsWith("你好世界"));
        // Compares by identity, so any new request object on the path ends the wait.
        waitFor("history saved", () -> Backend.last("/aiTransmit/agent/save_text_translate_history") != saved);
        waitFor("speech asked", () -> Backend.last("/ai_translate/youdao-tts") != spoken);
        // The speech request must carry exactly the shown translation.
        assertEquals(result.getText().toString(), sent("/ai_translate/youdao-tts", "text"));

        // Copy, start a new translation, then paste. The input must then hold the earlier result,
        // so the copy had to reach the clipboard.
        a.findViewById(R.id.btn_copy).performClick();
        a.findViewById(R.id.btn_new_translate).performClick();
        a.findViewById(R.id.btn_paste).performClick();
        assertEquals(result.getText().toString(), ((EditText) a.findViewById(R.id.et_input)).getText().toString());

        ((TitleBarLayout) a.findViewById(R.id.title_bar)).getRightGroup().performClick();
        TextHistoryActivity h = next(TextHistoryActivity.class);
        android.view.View[] row = new android.view.View[1];
        waitFor("history row", () -> (row[0] = row(h.findViewById(R.id.rv_trans_history), "你好世界")) != null);
        row[0].performClick();
        // The history row starts the text screen; a new instance built from that intent must show
        // the same result.
        Intent back = nextIntent();
        TransTextActivity again = Robolectric.buildActivity(TransTextActivity.class, back).setup().get();
        assertEquals(result.getText().toString(), ((TextView) again.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        TransTextActivity a = tool("13811000002", R.string.trans_txt, TransTextActivity.class);
        // May be null if no text translation has been requested yet; the final equals check covers
        // that case too.
        jfim.backend.Api.Req before = Backend.last("/ai_translate/text");
        ((EditText) a.findViewById(R.id.et_input)).setText("   ");
        a.findViewById(R.id.btn_translate).performClick();
        // Waits for the toast that shows the hint_trans_text string.
        waitFor("the hint", () -> a.getString(R.string.hint_trans_text).equals(ShadowToast.getTextOfLatestToast()));
        // The last text request is still the one from before the tap, so the blank input was never
        // sent.
        assertEquals(before, Backend.last("/ai_translate/text"));
    }

    @Test
    public void targetChosenInThePickerIsAskedFor() throws Exception {
        TransTextActivity a = tool("13811000003", R.string.trans_txt, TransTextActivity.class);
        // The right-hand language button opens the target language dialog.
        a.findViewById(R.id.btnRight).performClick();
        android.view.View[] ru = new android.view.View[1];
        // Polls the latest dialog's language list for the row labelled with trans_ru.
        waitFor("the language list", () -> (ru[0] = row(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rvLanguages),
                a.getString(R.string.trans_ru))) != null);
        ru[0].performClick();
        ((EditText) a.findViewById(R.id.et_input)).setText("good morning");
        a.findViewById(R.id.btn_translate).performClick();
        TextView result = a.findViewById(R.id.tv_result);
        waitFor("the translation", () -> result.getText().length() > 0);
        assertEquals("ru", sent("/ai_translate/text", "to"));
        // The shown result must be exactly the Russian-prefixed input.
        assertEquals("[ru] good morning", result.getText().toString());
    }
}
