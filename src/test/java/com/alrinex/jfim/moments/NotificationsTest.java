/*
 * Checks the like and comment notification lists. Another account likes and comments on the user's
 * post through direct calls before sign-in, and the test then opens each list from the main
 * screen. Clicking a row must mark exactly one notification read and open the post's detail. The
 * title bar's right action, after confirmation, marks everything read with type 2 and leaves the
 * rows listed.
 */
package com.alrinex.jfim.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.my.MsgActivity;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

import org.junit.Test;

import jfim.backend.Backend;

public class NotificationsTest extends MomentsTest {

    @Test
    public void likesAndCommentsOnMyPostsAreListedOpenedAndMarkedRead() throws Exception {
        String me = "13900000931", fan = "13900000932";
        Backend.account(me, "Me", PASSWORD);
        Backend.account(fan, "Dan", PASSWORD);
        long post = moment(me, "Sunset", "");
        // Dan's numeric id is the user_id in both raw bodies, so both notifications come from Dan.
        long dan = Backend.userId(fan);
        call("/message/like", "{\"user_id\":" + dan + ",\"message_id\":" + post + "}");
        call("/message/comment/create", "{\"user_id\":" + dan + ",\"message_id\":" + post
                + ",\"contents_i18n\":{\"cn\":\"好看\",\"en\":\"Lovely\",\"ru\":\"Красиво\"},\"content_origin\":\"Lovely\",\"language\":\"en\"}");
        MainActivity main = signIn(me);

        main.findViewById(R.id.ll_like).performClick();
        MsgActivity likes = next(MsgActivity.class);
        RecyclerView list = likes.findViewById(R.id.recycler_view);
        waitShows(list, "Dan");
        row(list, 0).performClick();
        // Backend.last stays null until that path is hit, so polling for non-null waits for the
        // read request. Its body must list exactly one id.
        waitFor("read", () -> Backend.last("/message/notification/read") != null);
        assertEquals(1, sent("/message/notification/read").getAsJsonArray("notification_ids").size());
        // The detail screen is not launched here. Instead, the next started intent is checked for
        // its target class and its message_id.
        Intent open = nextIntent();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post, open.getLongExtra("message_id", 0));

        main.findViewById(R.id.ll_comment).performClick();
        MsgActivity comments = next(MsgActivity.class);
        RecyclerView commentList = comments.findViewById(R.id.recycler_view);
        waitShows(commentList, "Dan");
        TitleBarLayout bar = comments.findViewById(R.id.title_bar);
        // The mark-all action must be visible on the comments list, and clicking its group opens a
        // confirm dialog.
        assertTrue(bar.getRightIcon().isShown());
        bar.getRightGroup().performClick();
        confirm();
        waitFor("all read", () -> Backend.last("/message/notification/read-all") != null);
        // The read-all body carries a type field, and for the comments list the test expects it to
        // be 2.
        assertEquals(2, sent("/message/notification/read-all").get("type").getAsInt());
        // Marking everything read does not remove rows, so Dan is still listed.
        shows(commentList, "Dan");
    }
}
