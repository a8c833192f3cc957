/*
 * Checks one spoken turn on the voice experience screen with the tone source as microphone: after
 * the languages are swapped and the turn started, the list must show the transcribed speech and a
 * translated answer, and the answer's audio must be written to an AudioTrack.
 */
package com.alrinex.jfim.ai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.ai.ExperienceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

public class ExperienceTest extends AiTest {

    @Test
    public void spokenTurnIsTranscribedAndAnswered() throws Exception {
        signIn("13810000051");
        microphone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicInteger played = new AtomicInteger();
        // Adds up the length of every PCM buffer written to any AudioTrack, so the test can wait
        // until enough of the answer's audio has played.
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> played.addAndGet(pcm.length));
        ExperienceActivity voice = Robolectric.buildActivity(ExperienceActivity.class).setup().get();
        voice.findViewById(R.id.iv_swap_languages).performClick();
        voice.findViewById(R.id.btn_start).performClick();
        View list = voice.findViewById(R.id.rv_messages);
        waitFor("the AI's answer", () -> texts(list).contains("I heard"));
        assertTrue(texts(list), texts(list).contains("речь") && texts(list).contains("[cn] I heard"));
        waitFor("the AI's voice played", () -> played.get() >= 19200);
        voice.findViewById(R.id.btn_stop).performClick();
    }
}
