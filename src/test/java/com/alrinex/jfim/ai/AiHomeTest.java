/*
 * Checks the AI home screen: a question once asked comes back among the hot questions and reopens
 * the chat with its text, hold-to-talk sends the recognised speech, and the tool shortcuts,
 * history and camera buttons each start their own screen. Screens are checked by the intent they
 * start, not by running them.
 */
package com.alrinex.jfim.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AiHomeTest extends AiTest {

    @Test
    public void askedQuestionBecomesAHotQuestionThatOpensTheChat() throws Exception {
        View home = aiHome("13810000001");
        // More questions than the five a turn of hot questions shows: "换一换" turns to the others each time.
        for (String q : new String[]{"oolong prices", "tea sets", "tea shipping", "tea tariffs", "tea fairs"}) ask(home, q);
        ask(home, "where to buy green tea");
        View hot = home.findViewById(R.id.rv_suggested_questions);
        // Presses "换一换" at least twice and at most twenty times, stopping once the asked question
        // shows; each press waits until the shown questions differ from before.
        for (int k = 0; k < 20 && (k < 2 || !texts(hot).contains("where to buy green tea")); k++) {
            String was = texts(hot);
            home.findViewById(R.id.btn_change_questions).performClick();
            waitFor("other hot questions", () -> !texts(hot).equals(was));
        }
        tap(hot, "where to buy green tea");
        Intent chat = nextIntent();
        assertEquals("where to buy green tea", chat.getStringExtra("search_text"));
        // The hot question opens the chat as a general search with the question as its text.
        assertEquals("general", chat.getStringExtra("search_type"));
    }

    @Test
    public void holdToTalkSendsTheRecognisedText() throws Exception {
        microphone();
        View home = aiHome("13810000002");
        home.findViewById(R.id.iv_voice_switch).performClick();
        View hold = home.findViewById(R.id.btn_hold_to_talk);
        // Pressing and holding starts recording from the tone source; the bubble fills with
        // recognised text while the button is held.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TextView bubble = home.findViewById(R.id.recognition_bubble_text);
        waitFor("recognised speech", () -> bubble.getText().toString().contains("1.0"));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        home.findViewById(R.id.btn_overlay_send).performClick();
        String text = nextIntent().getStringExtra("search_text");
        // The sent text must be exactly what the bubble shows.
        assertTrue(text, text.startsWith("语音") && text.equals(bubble.getText().toString()));

        // A take without speech sends nothing: the bubble says nothing was recognised, not the last question.
        home.findViewById(R.id.iv_voice_switch).performClick();
        // Pressing and releasing at once records no speech.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        String none = home.getContext().getString(R.string.no_cecognized_text);
        waitFor("the no-speech hint", () -> none.equals(String.valueOf(bubble.getHint())) && bubble.getText().length() == 0);
        home.findViewById(R.id.btn_overlay_send).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void toolShortcutsAndHistoryOpenTheirScreens() throws Exception {
        View home = aiHome("13810000003");
        RecyclerView tools = home.findViewById(R.id.rv_translation_options);
        String[] screens = {"TransTextActivity", "TransConvActivity", "PicTranslationActivity", "DocTranslationActivity", "VideoTranslationActivity"};
        for (int k = 0; k < screens.length; k++) {
            // A tool's view holder only exists once its position is laid out, so each is scrolled
            // into view first.
            tools.scrollToPosition(k);
            // A copy of k for the lambda to capture, since k changes and is not effectively final.
            int at = k;
            waitFor("tool " + k, () -> tools.findViewHolderForAdapterPosition(at) != null);
            tools.findViewHolderForAdapterPosition(k).itemView.performClick();
            assertTrue(nextIntent().getComponent().getClassName().endsWith("." + screens[k]));
        }
        home.findViewById(R.id.iv_more_options).performClick();
        assertTrue(nextIntent().getComponent().getClassName().endsWith(".SearchHistoryListActivity"));
        home.findViewById(R.id.iv_camera).performClick();
        Intent camera = nextIntent();
        assertTrue(camera.getComponent().getClassName().endsWith(".CameraActivity"));
        // A result of 1 can come only from the extra, since the default here is 0.
        assertEquals(1, camera.getIntExtra("camera_type", 0));
    }
}
