/*
 * Seeds accounts and posts through Backend, signs in, then drives the real screens and checks both
 * what the lists show and the request bodies that sent(path) returns. The first test walks the
 * pages of MyMessageActivity, which are fragments tagged f0 to f2 and are each read through
 * list(), then deletes the rejected post and opens one friend's moments screen. The second test
 * destroys the screen while its delete request is in flight and checks that the success toast
 * still appears.
 */
package com.alrinex.jfim.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.mesage.UserMessageActivity;
import com.alrinex.jfim.ui.mesage.adapter.MessageCenterAdapter;
import com.alrinex.jfim.ui.my.MyMessageActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jfim.backend.Backend;

public class MyPostsTest extends MomentsTest {

    @Test
    public void myPostsAreListedByReviewStatusAndDeletedAndOneUsersMomentsListed() throws Exception {
        String me = "13900000921";
        Backend.account(me, "Me", PASSWORD);
        // Both posts exist before sign-in, and their ids are kept so they can be matched against
        // the delete request later.
        long approved = moment(me, "Approved", ""), rejected = moment(me, "Rejected", "");
        // Only the rejected post gets a review call, with status 2. The assertions below expect it
        // on the refused page and not on the normal one.
        Backend.review(rejected, 2);
        MainActivity main = signIn(me);
        tab(main, 3);
        // The fourth main tab's fragment is tagged f3, and its entry row opens MyMessageActivity.
        main.getSupportFragmentManager().findFragmentByTag("f3").getView().findViewById(R.id.ll_my_message_entry).performClick();
        MyMessageActivity my = next(MyMessageActivity.class);
        // Rows show the post text followed by " en", as every text assertion here expects.
        RecyclerView normal = list(my, "f1");
        waitShows(normal, "Approved en");
        assertFalse(texts(normal).contains("Rejected en"));
        ((TabLayout) my.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Selecting tab index 2 brings up page f2, and list() waits for it before returning its
        // RecyclerView.
        RecyclerView refused = list(my, "f2");
        waitShows(refused, "Rejected en");
        // The refused row also carries the not-passed label string.
        shows(refused, my.getString(R.string.my_message_no_passed));
        // Here list() is called only to wait until the pending page exists. No post is pending, so
        // its empty view must be the thing shown.
        list(my, "f0");
        waitFor("no pending", () -> my.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.empty_view).isShown());

        // The delete goes through a confirmation dialog. The wait is on the adapter's items
        // emptying, not on the view, and then the request must carry the rejected post's id.
        row(refused, 0).findViewById(R.id.ll_delete).performClick();
        confirm();
        waitFor("deleted", () -> ((MessageCenterAdapter) refused.getAdapter()).getItems().isEmpty());
        assertEquals(rejected, sent("/message/delete").get("message_id").getAsLong());

        // One user's moments, as the host opens them.
        String friend = "13900000923";
        Backend.account(friend, "Carol", PASSWORD);
        moment(friend, "Carol's day", "");
        // The activity is started directly with the friend's uuid in the userID extra, and the
        // user-list request must send that same uuid.
        UserMessageActivity user = Robolectric.buildActivity(UserMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMessageActivity.class).putExtra("userID", Backend.uuid(friend))).setup().get();
        RecyclerView list = user.findViewById(R.id.recycler_view);
        waitShows(list, "Carol's day en");
        assertEquals(Backend.uuid(friend), sent("/message/user-list").get("user_uuid").getAsString());
    }

    @Test
    public void aDeletionAnsweredAfterTheScreenIsClosedStillReportsIt() throws Exception {
        String me = "13900000924";
        Backend.account(me, "Me", PASSWORD);
        long post = moment(me, "Gone soon", "");
        signIn(me);
        // The activity is built through a controller so that the test can drive its lifecycle to
        // destroy by itself.
        ActivityController<MyMessageActivity> screen = Robolectric.buildActivity(MyMessageActivity.class).setup();
        RecyclerView normal = list(screen.get(), "f1");
        waitShows(normal, "Gone soon en");
        row(normal, 0).findViewById(R.id.ll_delete).performClick();
        confirm();
        // Idling the main looper lets the confirm click send the delete before the screen is torn
        // down.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is destroyed before the answer arrives, yet the toast must still appear when
        // the request completes.
        screen.pause().stop().destroy();
        waitFor("the deletion toast", () -> screen.get().getString(R.string.delete_message_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(post, sent("/message/delete").get("message_id").getAsLong());
    }

    /**
     * Polls until the fragment with this tag exists and has a view, because right after a tab
     * change the page may not exist yet. It then returns the fragment's recycler_view.
     */
    private static RecyclerView list(MyMessageActivity my, String tag) {
        waitFor("page " + tag, () -> my.getSupportFragmentManager().findFragmentByTag(tag) != null
                && my.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        Fragment f = my.getSupportFragmentManager().findFragmentByTag(tag);
        return f.getView().findViewById(R.id.recycler_view);
    }
}
