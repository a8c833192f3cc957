/*
 * Checks the moments feed. It loads in pages of 20, and its rows switch language, take likes and
 * open the author's homepage. When the user deletes their own post from its detail screen, that
 * post leaves the feed. The author's 21 posts plus one of the user's own ensure a second page
 * exists.
 */
package com.alrinex.jfim.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.adapter.MessageCenterAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import jfim.backend.Backend;

public class FeedTest extends MomentsTest {

    @Test
    public void feedPagesLikesSwitchesLanguageOpensAuthorAndDropsADeletedPost() throws Exception {
        String me = "13900000901", author = "13900000902";
        Backend.account(author, "Alice", PASSWORD);
        Backend.account(me, "Me", PASSWORD);
        // 21 posts plus the user's own post exceed one page of 20, so a second page must load.
        for (int i = 0; i < 21; i++) moment(author, "Post " + i, "");
        // A picture has no cover: its grid cell loads the picture itself.
        long mine = moment(me, "Mine", ",\"media_list\":[{\"media_type\":1,\"url\":\"https://media-cdn.example/feed/mine.png\",\"cover_url\":\"\"}]");
        // Earlier tests' posts are in the feed too: two pages hold up to 40.
        int total = Math.min(40, call("/message/friends", "{\"user_id\":" + Backend.userId(me) + ",\"page\":1,\"page_size\":1,\"is_visible\":1}").get("total").getAsInt());
        MainActivity main = signIn(me);
        tab(main, 1);
        Fragment page = child(main.getSupportFragmentManager().findFragmentByTag("f1"), "f0");
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        MessageCenterAdapter a = (MessageCenterAdapter) list.getAdapter();
        waitFor("first page", () -> a.getItems().size() == 20);
        // The user's own post, created last, comes first.
        shows(row(list, 0), "Mine en");
        // A request on the picture's path proves the grid cell fetched the picture itself, as its
        // cover URL is empty.
        waitFor("picture loaded", () -> Backend.last("/feed/mine.png") != null);
        list.scrollBy(0, 1000000);
        waitFor("second page", () -> a.getItems().size() == total);

        // Row 1 is the newest of the author's posts, "Post 20", since the feed is newest first.
        View row = row(list, 1);
        shows(row, "Alice");
        shows(row, "Post 20 en");
        row.findViewById(R.id.btn_lang_ru).performClick();
        shows(row, "Post 20 ru");
        row.findViewById(R.id.ll_like).performClick();
        waitFor("liked", () -> a.getItems().get(1).isLiked());
        // The row is fetched again because the list may rebind it after the like is applied.
        assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.tv_like)).getText().toString());
        row(list, 1).findViewById(R.id.ll_like).performClick();
        waitFor("unliked", () -> !a.getItems().get(1).isLiked());
        // The unlike request carries the viewer's own user id.
        assertEquals(Backend.userId(me), sent("/message/unlike").get("user_id").getAsLong());

        row(list, 1).findViewById(R.id.iv_avatar).performClick();
        Intent home = nextIntent();
        assertTrue(home.getComponent().getClassName().endsWith("UserHomepageActivity"));
        // The avatar opens the author's homepage with a non-empty userID extra.
        assertFalse(home.getStringExtra("userID").isEmpty());

        // My own post: deleted from its detail screen, the feed drops it (result 100).
        row(list, 0).performClick();
        Intent request = nextIntent();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, request).setup().get();
        RecyclerView post = detail.findViewById(R.id.rv_message);
        waitFor("detail", () -> post.getAdapter().getItemCount() > 0 && post.getChildCount() > 0);
        row(post, 0).findViewById(R.id.ll_message_setting).performClick();
        sheet(detail, "MessageItemActionSheet").findViewById(R.id.btn_delete).performClick();
        confirm();
        waitFor("deleted", detail::isFinishing);
        result(main, request, detail);
        // Only the deleted post leaves the loaded rows, so one fewer than the total remains.
        waitFor("row gone", () -> a.getItems().size() == total - 1);
        // The delete request names the user's own post.
        assertEquals(mine, sent("/message/delete").get("message_id").getAsLong());
    }
}
