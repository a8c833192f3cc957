/*
 * Publishes an audio moment end to end. The publish screen starts the recorder by itself, and the
 * test answers that request with three small files and a duration. It then checks the
 * empty-description refusal and the create request. The path extras from the result reach the
 * player, and on publish they become the entries of audio_urls_i18n, which must be non-empty for
 * cn, ru and en, along with a non-empty original.
 */
package com.alrinex.jfim.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;


import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.mesage.AudioCreateActivity;
import com.alrinex.jfim.ui.mesage.PublishAudioActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import jfim.backend.Backend;

public class PublishAudioTest extends MomentsTest {

    @Test
    public void anAudioMomentUploadsItsThreeTracksAndPublishes() throws Exception {
        MainActivity main = signIn("13900000971");
        publishFrom(main, R.id.btn_record_audio);
        PublishAudioActivity publish = next(PublishAudioActivity.class);
        // The recorder opens by itself. Recording and recognition need the device's microphone and
        // codecs, so its result (the take and the two synthesized tracks) is handed back as it returns it.
        Intent record = nextIntent();
        assertEquals(AudioCreateActivity.class.getName(), record.getComponent().getClassName());
        Intent take = new Intent();
        // There are three path extras: the recorder's constant for the take and two literal keys
        // for the synthesized tracks. Each file gets its own distinct text content.
        String[] keys = {AudioCreateActivity.RECORD_AUDIO_PATH, "TTL_AUDIO_PATH", "TTL_AUDIO_PATH_EN"};
        for (String key : keys) {
            File f = new File(publish.getCacheDir(), key + ".m4a");
            Files.write(f.toPath(), ("audio " + key).getBytes("UTF-8"));
            take.putExtra(key, f.getAbsolutePath());
        }
        // The duration of 6 must come back unchanged as audio_duration in the create body.
        take.putExtra("AUDIO_DURATION", 6);
        // The reply goes to the exact request intent captured above, so the activity's result
        // handler matches it.
        shadowOf(publish).receiveResult(record, Activity.RESULT_OK, take);
        waitFor("player shown", () -> publish.findViewById(R.id.layout_audio_player).isShown());

        publish.findViewById(R.id.tv_publish).performClick();
        // With a recording but no description, publishing is refused with the input_content toast.
        assertEquals(publish.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_desc)).setText("Voice note from the market");
        // This is the baseline that waitSent compares against, so an earlier create request cannot
        // satisfy the wait.
        Object before = Backend.last("/message/create");
        publish.findViewById(R.id.tv_publish).performClick();
        JsonObject sent = waitSent("/message/create", before);
        // The body's type is expected to be 2 when sent from this screen.
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals(6, sent.get("audio_duration").getAsInt());
        JsonObject audio = sent.getAsJsonObject("audio_urls_i18n");
        assertFalse(sent.get("original").getAsString().isEmpty());
        for (String lang : new String[] {"cn", "ru", "en"}) assertFalse(sent.toString(), audio.get(lang).getAsString().isEmpty());
        // The screen finishing is the sign that the publish succeeded.
        waitFor("publish screen closes", publish::isFinishing);
    }
}
