/*
 * Checks a moment's detail screen opened from the feed's comment button. A top-level comment and a
 * reply are sent and listed, the author's other post shows on the second tab, and the result
 * handed back updates the feed row's comment count. Requests are read through the moments helpers,
 * which wait for a request newer than the one recorded before the tap.
 */
package com.alrinex.jfim.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.adapter.MessageCenterAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import jfim.backend.Backend;

public class DetailTest extends MomentsTest {

    @Test
    public void commentAndReplyOnADetailUpdateTheFeedRowAndTheAuthorsOtherPostsShow() throws Exception {
        String me = "13900000911", author = "13900000912";
        Backend.account(author, "Bob", PASSWORD);
        moment(author, "Older hike", "");
        long post = moment(author, "Lake trip", "");
        MainActivity main = signIn(me);
        tab(main, 1);
        // The moments tab fragment f1 holds a child fragment f0 whose list is the feed.
        Fragment page = child(main.getSupportFragmentManager().findFragmentByTag("f1"), "f0");
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        MessageCenterAdapter a = (MessageCenterAdapter) list.getAdapter();
        waitFor("feed", () -> !a.getItems().isEmpty());
        // The post created last is first in the feed.
        assertEquals(post, a.getItems().get(0).getMessageId());
        row(list, 0).findViewById(R.id.ll_comment).performClick();
        Intent request = nextIntent();
        // The comment button asks the detail to open on tab 0, the comments.
        assertEquals(0, request.getIntExtra("target_tab", -1));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, request).setup().get();
        RecyclerView message = detail.findViewById(R.id.rv_message);
        waitFor("detail", () -> message.getAdapter().getItemCount() > 0 && message.getChildCount() > 0);
        // moment stores the text in three languages with suffixes; the feed shows the en variant.
        shows(row(message, 0), "Lake trip en");

        EditText input = detail.findViewById(R.id.et_comment);
        input.setText("Nice view");
        Object before = Backend.last("/message/comment/create");
        detail.findViewById(R.id.tv_send).performClick();
        JsonObject sent = waitSent("/message/comment/create", before);
        // A parent_id of 0 marks a top-level comment; the reply below must carry a positive one.
        assertEquals(0, sent.get("parent_id").getAsLong());
        assertEquals("Nice view", sent.get("content_origin").getAsString());
        Fragment comments = detail.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView commentList = comments.getView().findViewById(R.id.recycler_view);
        waitFor("comment listed", () -> commentList.getChildCount() > 0 && texts(commentList).contains("Nice view"));

        // Reply to it through its action sheet.
        row(commentList, 0).performClick();
        sheet(detail, "MessageItemActionSheet").findViewById(R.id.btn_reply).performClick();
        input.setText("Thanks");
        detail.findViewById(R.id.tv_send).performClick();
        // Waits on the content because the earlier comment stays the last request on this path
        // until the reply arrives.
        waitFor("reply", () -> sent("/message/comment/create").get("content_origin").getAsString().equals("Thanks"));
        sent = sent("/message/comment/create");
        assertTrue(sent.get("parent_id").getAsLong() > 0);
        // The reply targets the signed-in user's own comment, so reply_to_user_id is that user's
        // id.
        assertEquals(Backend.userId(me), sent.get("reply_to_user_id").getAsLong());
        waitShows(commentList, "Thanks");

        // The author's other posts.
        ((com.google.android.material.tabs.TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("related", () -> detail.getSupportFragmentManager().findFragmentByTag("f1") != null
                && detail.getSupportFragmentManager().findFragmentByTag("f1").getView() != null);
        waitShows(detail.getSupportFragmentManager().findFragmentByTag("f1").getView(), "Older hike en");

        detail.finish();
        // The detail reports RESULT_UPDATED; result hands it to the main screen with the original
        // request.
        assertEquals(MessageDetailActivity.RESULT_UPDATED, org.robolectric.Shadows.shadowOf(detail).getResultCode());
        result(main, request, detail);
        // The count of 2 covers the comment and the reply.
        assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.tv_comment)).getText().toString());
    }
}
