/*
 * Checks translation in one-to-one chats against the test backend. It covers three cases: an
 * incoming text gets a translated line below its bubble, the user's own message is not sent for
 * translation, and an incoming voice message shows its text and translation and can be spoken.
 * Each test creates accounts with their languages through Backend, signs in, opens the chat and
 * reads the message list. Each test then checks the last request the backend recorded on the
 * matching translation path.
 */
package com.alrinex.jfim.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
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
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import jfim.backend.Backend;

public class TranslationTest extends AppTest {

    @Test
    public void anIncomingTextIsTranslatedBelowItsBubble() throws Exception {
        Backend.account("13800013022", "Fay", PASSWORD);
        Backend.account("13800013021", "Me", PASSWORD);
        // Each account gets its chat language before any message flows; the returned IDs are the
        // ones passed to the IM SDK.
        String fay = Backend.language("13800013022", "cn"), me = Backend.language("13800013021", "cn");
        // The message is sent before the receiver signs in, so it is already waiting in the
        // conversation list at login.
        ChatTest.sendAs(fay, me, V2TIMManager.getMessageManager().createTextMessage("早上好"));
        MainActivity main = signIn("13800013021");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The conversation row is found by its last message text rather than by the sender's name.
        waitFor("the conversation with Fay", () -> ChatTest.row(list, "早上好") != null);
        ChatTest.row(list, "早上好").performClick();
        TUIC2CChatActivity chat = next(TUIC2CChatActivity.class);
        RecyclerView rows = chat.findViewById(R.id.tuichat_message_list);
        // Exactly one row must be bound, and its translate_tv must exist and read "[en] 早上好"; all
        // three parts are rechecked on each poll because binding and translation finish
        // asynchronously.
        waitFor("the translation", () -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.translate_tv) != null
                && "[en] 早上好".equals(((TextView) rows.getChildAt(0).findViewById(R.id.translate_tv)).getText().toString()));
        // The recorded translation request must carry the original text in its body.
        assertTrue(Backend.last("/ai_translate/text").text().contains("早上好"));
    }

    @Test
    public void ownMessagesAreNotTranslated() throws Exception {
        Backend.account("13800013024", "Ivy", PASSWORD);
        String ivy = Backend.language("13800013024", "cn");
        signIn("13800013023");
        // The chat screen is built directly from chatId and chatName extras instead of being
        // reached through the conversation list.
        TUIC2CChatActivity chat = Robolectric.buildActivity(TUIC2CChatActivity.class,
                new Intent().putExtra("chatId", ivy).putExtra("chatName", "Ivy")).setup().get();
        ChatTest.send(chat, "晚上好");
        RecyclerView rows = chat.findViewById(R.id.tuichat_message_list);
        waitFor("the sent text", () -> texts(rows).contains("晚上好"));
        // Two seconds of main-looper time give any translation request the chance to run before
        // the absence checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(texts(rows).contains("[en]"));
        // Passes either when no translation was ever requested or when the last request was for
        // some other text.
        assertTrue(Backend.last("/ai_translate/text") == null || !Backend.last("/ai_translate/text").text().contains("晚上好"));
    }

    @Test
    public void anIncomingVoiceMessageShowsItsTextAndTranslationAndSpeaksIt() throws Exception {
        Backend.account("13800013026", "Kim", PASSWORD);
        Backend.account("13800013025", "Me", PASSWORD);
        String kim = Backend.language("13800013026", "ru"), me = Backend.language("13800013025", "cn");
        // The file only needs to exist: its 100 zero bytes are never read as audio, because the
        // extractor shadow below supplies the track.
        File voice = new File(Files.createTempDirectory("im").toFile(), "voice.m4a");
        Files.write(voice.toPath(), new byte[100]);
        // The device's AAC decoder (Robolectric has none): 2 s of 16 kHz mono PCM passed through.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(voice.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), new byte[64000]);
        // The decoder copies each input buffer straight to its output, with 4096-byte buffers on
        // both sides.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ChatTest.sendAs(kim, me, V2TIMManager.getMessageManager().createSoundMessage(voice.getPath(), 2));
        MainActivity main = signIn("13800013025");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor("the conversation with Kim", () -> ChatTest.row(list, kim) != null);
        ChatTest.row(list, kim).performClick();
        RecyclerView rows = next(TUIC2CChatActivity.class).findViewById(R.id.tuichat_message_list);
        waitFor("the voice's text and translation", () -> texts(rows).contains("[en] "));
        // The short-audio request must ask for translation, which its body shows through the
        // isTrans flag.
        assertTrue(Backend.last("/aiTransmit/agent/short_audio_translate").text().contains("\"isTrans\":\"true\""));
        // The play control on the first row asks for speech, and the speech request must carry the
        // translated text.
        rows.getChildAt(0).findViewById(R.id.audio_trans_play).performClick();
        waitFor("the speech asked for", () -> Backend.last("/ai_translate/youdao-tts") != null
                && Backend.last("/ai_translate/youdao-tts").text().contains("[en] "));
    }
}
