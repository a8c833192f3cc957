/*
 * Covers three failure and edge paths of moments: a post removed on the server before its detail
 * opens, deleting one's own comment from the detail screen, and publishing audio with no
 * recording. Each test seeds state through Backend, drives the real screens, and checks a toast, a
 * result intent, or that Backend.last is unchanged.
 */
package com.alrinex.jfim.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.PublishAudioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import jfim.backend.Backend;

/** The rules and error paths the moments jobs rest on. */
public class RulesTest extends MomentsTest {

    @Test
    public void aMomentDeletedMeanwhileShowsTheServersMessageAndTheDetailCloses() throws Exception {
        String me = "13900000991", author = "13900000992";
        Backend.account(author, "Jon", PASSWORD);
        long post = moment(author, "Soon gone", "");
        MainActivity main = signIn(me);
        RecyclerView list = feed(main);
        // The post is deleted after the feed has loaded it, so its row is still shown while the
        // server no longer has it.
        call("/message/delete", "{\"user_id\":" + Backend.userId(author) + ",\"message_id\":" + post + "}");
        row(list, 0).performClick();
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        waitFor("detail closes", detail::isFinishing);
        // The toast shows the server's message text verbatim, and the detail screen finishes by
        // itself.
        assertEquals("moment not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingMyCommentLowersTheCountTheFeedGetsBack() throws Exception {
        String me = "13900000993", author = "13900000994";
        Backend.account(me, "Me", PASSWORD);
        Backend.account(author, "Kim", PASSWORD);
        long post = moment(author, "Garden", "");
        // The comment is written by the signed-in user, which is why its action sheet offers
        // delete.
        call("/message/comment/create", "{\"user_id\":" + Backend.userId(me) + ",\"message_id\":" + post
                + ",\"contents_i18n\":{\"cn\":\"美\",\"en\":\"Pretty\",\"ru\":\"Мило\"},\"content_origin\":\"Pretty\",\"language\":\"en\"}");
        MainActivity main = signIn(me);
        row(feed(main), 0).findViewById(R.id.ll_comment).performClick();
        // The comment button's intent is used to build a fresh MessageDetailActivity, so its
        // result can be read through the shadow.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, nextIntent()).setup().get();
        // The comments page is the fragment tagged f0. The test waits until both the fragment and
        // its view exist.
        waitFor("comments", () -> detail.getSupportFragmentManager().findFragmentByTag("f0") != null
                && detail.getSupportFragmentManager().findFragmentByTag("f0").getView() != null);
        Fragment comments = detail.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = comments.getView().findViewById(R.id.recycler_view);
        waitShows(list, "Pretty");
        row(list, 0).performClick();
        sheet(detail, "MessageItemActionSheet").findViewById(R.id.btn_delete).performClick();
        // The detail screen sets a result once the delete succeeds. The caller gets comment_count
        // 0, down from 1, together with RESULT_UPDATED.
        waitFor("count", () -> shadowOf(detail).getResultIntent() != null);
        assertEquals(0, shadowOf(detail).getResultIntent().getIntExtra("comment_count", -1));
        assertEquals(MessageDetailActivity.RESULT_UPDATED, shadowOf(detail).getResultCode());
        // The delete request must carry the signed-in user's id.
        assertEquals(Backend.userId(me), sent("/message/comment/delete").get("user_id").getAsLong());
    }

    @Test
    public void anAudioMomentWithoutARecordingIsRefused() throws Exception {
        MainActivity main = signIn("13900000995");
        publishFrom(main, R.id.btn_record_audio);
        PublishAudioActivity publish = next(PublishAudioActivity.class);
        // A cancelled recorder result leaves the screen with no audio file.
        shadowOf(publish).receiveResult(nextIntent(), Activity.RESULT_CANCELED, new Intent());
        ((EditText) publish.findViewById(R.id.et_desc)).setText("No sound here");
        Object before = Backend.last("/message/create");
        publish.findViewById(R.id.tv_publish).performClick();
        // Publishing is refused with the need_audio_file toast even though a description is set.
        assertEquals(publish.getString(R.string.need_audio_file), ShadowToast.getTextOfLatestToast());
        // Because the last create record is the same object, no create request was sent.
        assertSame(before, Backend.last("/message/create"));
    }
}
