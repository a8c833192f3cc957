/*
 * Reaches the AI home, asks questions and waits for final answers, finds and taps views by text or
 * content description, and feeds AudioRecord a generated tone. The finders search visible views
 * depth-first, so a test acts only on what is on screen.
 */
package com.alrinex.jfim.ai;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.ai.SearchNewActivity;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.function.Predicate;

/** Shared steps of the AI assistant tests. */
public abstract class AiTest extends AppTest {

    /** Signs in and opens the AI home with MainActivity's centre AI button. */
    static View aiHome(String phone) throws Exception {
        MainActivity main = signIn(phone);
        main.findViewById(R.id.btn_center_ai).performClick();
        // A one-element array lets the wait condition store the fragment it found, since a lambda
        // cannot assign a local variable.
        Fragment[] f = new Fragment[1];
        // The fragment tagged "f5" must both exist and have created its view before the home view
        // can be returned.
        waitFor("the AI home", () -> (f[0] = main.getSupportFragmentManager().findFragmentByTag("f5")) != null && f[0].getView() != null);
        return f[0].getView();
    }

    /** Types a question on the AI home and sends it; returns the chat screen once the answer is final. */
    static SearchNewActivity ask(View home, String question) {
        ((EditText) home.findViewById(R.id.tv_search_hint)).setText(question);
        home.findViewById(R.id.iv_search).performClick();
        SearchNewActivity chat = next(SearchNewActivity.class);
        waitFor("the answer", () -> chat.findViewById(R.id.btn_stop).getVisibility() == View.GONE);
        // After the stop button hides, 300 ms more of wall-clock time must pass before the chat is
        // returned.
        long saved = System.currentTimeMillis() + 300;
        waitFor("the answer saved", () -> System.currentTimeMillis() > saved);
        return chat;
    }

    /**
     * Searches depth-first in child order and returns the first match, or null; a view that is not
     * VISIBLE is skipped together with all its children.
     */
    static View find(View root, Predicate<View> p) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (p.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the visible text (or its nearest clickable parent). */
    static void tap(View root, String text) {
        // Matches any TextView whose text contains the given text, so a short text can hit a
        // longer label first.
        View v = find(root, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text));
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        View c = v;
        while (c != null && !c.hasOnClickListeners()) c = c.getParent() instanceof View ? (View) c.getParent() : null;
        if (c != null) {
            c.performClick();
            return;
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static void tapDesc(View root, String desc) {
        // Content descriptions must match exactly; with no match find returns null and this call
        // throws a NullPointerException.
        find(root, v -> desc.equals(v.getContentDescription())).performClick();
    }

    /** The microphone under the host: Robolectric's AudioRecord shadow, fed a 440 Hz tone at real-time pace. */
    static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean block) {
                // Sleeps size / 32 ms, the time 16-bit mono audio at 16 kHz takes for that many
                // bytes: 3200 bytes give 100 ms. An interrupt ends the read with 0 bytes.
                try { Thread.sleep(size / 32); } catch (InterruptedException e) { return 0; }
                // Each byte pair is one little-endian sample, low byte first; k / 32000.0 equals
                // sample index k / 2 over 16000, so the tone is 440 Hz at a 16 kHz rate with
                // amplitude 3000, and each read starts the wave again at k = 0.
                for (int k = 0; k + 1 < size; k += 2) {
                    short s = (short) (3000 * Math.sin(2 * Math.PI * 440 * k / 32000.0));
                    data[offset + k] = (byte) s;
                    data[offset + k + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
    }
}
