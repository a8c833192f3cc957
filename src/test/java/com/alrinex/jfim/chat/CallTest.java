/*
 * Checks voice calls started from a user's homepage. When the two users' languages differ, the
 * call screen shows subtitles of the peer's speech with a translation, the call is recorded in the
 * chat, and after hanging up the call audio is uploaded and a summary arrives on a later poll;
 * when the languages match, the subtitle view stays hidden.
 */
package com.alrinex.jfim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.userdetail.UserHomepageActivity;
import com.tencent.qcloud.tuikit.tuicallkit.view.CallMainActivity;
import com.tencent.qcloud.tuikit.tuicallkit.view.component.transcription.TranscriptionView;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.tencent.qcloud.tuikit.tuichat.util.CallSummaryManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import jfim.backend.Backend;

public class CallTest extends AppTest {

    @Test
    public void aCallBetweenLanguagesHasSubtitlesAndItsSummaryReachesTheChat() throws Exception {
        Backend.account("13800013032", "Gus", PASSWORD);
        // The returned id is what the conversation list and the requests show for this user.
        String gus = Backend.language("13800013032", "ru");
        CallSummaryManager.getInstance().stopPolling(); // a fresh process: earlier tests' chats are still open in this one
        MainActivity main = signIn("13800013031");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatTest.findByPhone(main, "13800013032");
        UserHomepageActivity home = next(UserHomepageActivity.class);
        home.findViewById(R.id.btn_voice_call).performClick();
        Intent intent = nextIntent();
        assertEquals(CallMainActivity.class.getName(), intent.getComponent().getClassName());
        // The call screen is built from the started intent so the test holds its controller and
        // can drive its lifecycle later.
        ActivityController<CallMainActivity> call = Robolectric.buildActivity(CallMainActivity.class, intent).setup();
        // The call layout is read by child position: child 0 shows the callee, child 2 holds the
        // subtitles and the last child hangs up.
        ViewGroup root = (ViewGroup) ((ViewGroup) call.get().findViewById(android.R.id.content)).getChildAt(0);
        waitFor("whom the user calls", () -> texts(root.getChildAt(0)).contains("Gus"));
        // The languages differ: the call's played audio, Gus's voice, is recognised in Gus's language and shows
        // with its translation into the user's as Gus's lines (on the left).
        TranscriptionView subtitles = (TranscriptionView) root.getChildAt(2);
        // Waits for the recognised sentence together with its "[cn]" translation.
        waitFor("a finished sentence", () -> texts(subtitles).contains("речь 2.0 с | [cn] речь 2.0 с"));
        assertEquals(View.VISIBLE, subtitles.getVisibility());
        // The translate request must name the peer's language as the speaker's.
        assertEquals("ru", Backend.last("/translate").param("speakerLang"));
        RecyclerView lines = subtitles.findViewById(R.id.rv_transcription);
        assertEquals(0, lines.getChildViewHolder(lines.getChildAt(0)).getItemViewType()); // left: the other user
        // During the call the user opens the chat with Gus: the call is recorded there.
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor("the conversation with Gus", () -> ChatTest.row(list, gus) != null);
        ChatTest.row(list, gus).performClick();
        TUIC2CChatActivity chat = next(TUIC2CChatActivity.class);
        RecyclerView rows = chat.findViewById(R.id.tuichat_message_list);
        waitFor("the call row", () -> texts(rows).contains("Voice call"));
        root.getChildAt(root.getChildCount() - 1).performClick(); // hang up
        assertTrue(call.get().isFinishing());
        // Finishing alone does not end the activity under Robolectric, so the controller moves it
        // through pause, stop and destroy.
        call.pause().stop().destroy();
        waitFor("the summary being prepared", () -> texts(rows).contains("Call summary: being prepared"));
        String inviteID = intent.getStringExtra("inviteID");
        // The upload-complete request must carry this call's inviteID, which ties the uploaded
        // audio to the call.
        waitFor("the call audio uploaded", () -> Backend.last("/aiTransmit/summaryAudioUploadComplete") != null
                && Backend.last("/aiTransmit/summaryAudioUploadComplete").text().contains(inviteID));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the next poll
        waitFor("the call summary", () -> texts(rows).contains("Call audio received: 1 parts"));
        // The batch request of that poll must also name the call.
        assertTrue(Backend.last("/aiTransmit/summaryGetBatch").text().contains(inviteID));
    }

    @Test
    public void aCallInOneLanguageHasNoSubtitles() throws Exception {
        Backend.account("13800013034", "Jon", PASSWORD);
        String jon = Backend.language("13800013034", "cn");
        MainActivity main = signIn("13800013033");
        ChatTest.findByPhone(main, "13800013034");
        next(UserHomepageActivity.class).findViewById(R.id.btn_voice_call).performClick();
        CallMainActivity call = next(CallMainActivity.class);
        waitFor("the languages asked", () -> Backend.last("/app-user/get-users-by-uuids") != null
                && Backend.last("/app-user/get-users-by-uuids").text().contains(jon));
        // Once the callee's profile has been requested, two seconds of looper time let the screen
        // settle on showing subtitles or not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup root = (ViewGroup) ((ViewGroup) call.findViewById(android.R.id.content)).getChildAt(0);
        // INVISIBLE rather than GONE: the view keeps its place in the layout but is not shown.
        assertEquals(View.INVISIBLE, root.getChildAt(2).getVisibility());
    }
}
