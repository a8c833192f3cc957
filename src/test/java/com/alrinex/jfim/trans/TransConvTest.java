/*
 * Tests the spoken-conversation tool. With the microphone permission granted and Robolectric's
 * AudioRecord fed silence, it holds the Chinese record button for about a second and a half, waits
 * for a translated row, and checks the short-audio request and the history saved to the backend.
 * It then opens that history entry and expects the same translation in a rebuilt screen. A second
 * test denies the permission and expects the press to start PermissionRationaleActivity.
 */
package com.alrinex.jfim.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

public class TransConvTest extends TransTest {

    @Test
    public void recordsTranslatesSavesAndReopensFromHistory() throws Exception {
        // The permission is granted on the application shadow before the screen opens, so the
        // press records instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone: silence at the recorder's pace (16 kHz, 16 bit).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // At 16 kHz and 2 bytes per sample the recorder takes 32 bytes per ms, so a
                // 3200-byte read sleeps 100 ms. The buffer is left untouched and its full size is
                // reported as read; an interrupt reports 0 bytes.
                try { Thread.sleep(size / 32); } catch (InterruptedException e) { return 0; }
                return size;
            }
        });
        TransConvActivity a = tool("13811000011", R.string.trans_dialog, TransConvActivity.class);
        View hold = a.findViewById(R.id.btn_record_chinese);
        // A press at (5, 5) dispatched straight to the button; the arguments are down time, event
        // time, action, x, y and meta state.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor("recording", () -> a.findViewById(R.id.voice_recording_view).getVisibility() == View.VISIBLE);
        // waitFor against a wall-clock deadline keeps the recording going for 1.5 seconds.
        long end = System.currentTimeMillis() + 1500;
        waitFor("a second of speech", () -> System.currentTimeMillis() > end);
        // Releasing the button ends the recording and starts the translation.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        RecyclerView list = a.findViewById(R.id.rv_trans_conv);
        waitFor("the translated row", () -> list.getChildCount() > 0);
        // The uploaded recording must be a .wav file.
        assertTrue(sent("/ai_translate/short-audio", "audio_url").endsWith(".wav"));
        waitFor("history saved", () -> sent("/aiTransmit/agent/save_audio_translate_history") != null);
        // The first saved detail supplies the translated and source texts that the later checks
        // look for.
        JsonObject d = sent("/aiTransmit/agent/save_audio_translate_history").getAsJsonArray("details").get(0).getAsJsonObject();
        String translated = d.get("translate_text").getAsString();
        // The row's texts are passed as the message, so a failure shows what the row displayed.
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).contains(translated));

        ((TitleBarLayout) a.findViewById(R.id.title_bar)).getRightGroup().performClick();
        AudioHistoryActivity h = next(AudioHistoryActivity.class);
        View[] row = new View[1];
        waitFor("history row", () -> (row[0] = row(h.findViewById(R.id.rv_trans_history), d.get("source_text").getAsString())) != null);
        row[0].performClick();
        // Tapping the history row starts the conversation screen; a new instance is built from
        // that intent.
        TransConvActivity again = Robolectric.buildActivity(TransConvActivity.class, nextIntent()).setup().get();
        RecyclerView reopened = again.findViewById(R.id.rv_trans_conv);
        waitFor("the reopened row", () -> reopened.getChildCount() > 0);
        assertTrue(texts(reopened.getChildAt(0)).contains(translated));
    }

    @Test
    public void withoutMicrophonePermissionPressingAsksForIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        TransConvActivity a = tool("13811000012", R.string.trans_dialog, TransConvActivity.class);
        // With the permission denied, pressing the Russian button must start the rationale screen,
        // not record.
        a.findViewById(R.id.btn_record_russian).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(com.alrinex.jfim.network.PermissionRationaleActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
