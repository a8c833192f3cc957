/*
 * Checks the main screen's bottom tabs. The five labels must appear in a fixed order, and each tap
 * must bring its fragment up as the ViewPager2's current page. The messages tab's entries must
 * open their screens with a type code. The moments page's friends switch must move its inner
 * pager, and the centre AI button must show a search page with the title bar hidden. The shows
 * helper ties each step to the pager's state and the fragment being visible.
 */
package com.alrinex.jfim.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.ConversationFragment;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.merchants.MerchantListFragment;
import com.alrinex.jfim.ui.ai.SearchFragment;
import com.alrinex.jfim.ui.fragments.DynamicFeedFragment;
import com.alrinex.jfim.ui.my.MsgActivity;
import com.alrinex.jfim.ui.tiktok.ui.VideoFragment;
import com.alrinex.jfim.user.ContactsActivity;

import org.junit.Test;

import jfim.backend.Backend;

public class MainScreenTest extends ProfileAppTest {

    @Test
    public void theTabsSwitchPagesAndEachTabShows() throws Exception {
        // A second account with a merchant seeds the merchant directory, so its list has a row to
        // wait for.
        Backend.account("13800000802", "Plover", PASSWORD);
        Backend.merchant("13800000802", "Plover Mills", "[]"); // at least one row
        MainActivity main = signIn("13800000801");
        tapTab(main, 0);
        assertEquals(String.join(" | ", main.getString(R.string.tab_conversation_tab_text), main.getString(R.string.tab_community_tab_text),
                main.getString(R.string.tab_video_tab_text), main.getString(R.string.tab_profile_tab_text), main.getString(R.string.tab_merchant)), texts(main.findViewById(R.id.tab_list)));
        shows(main, 0, ConversationFragment.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_title_bar).getVisibility());
        // Positions are tab indices and pages are the ViewPager2 items they select. Slot 2 belongs
        // to the AI button, so tab 3 maps to page 2, tab 4 to page 3 and tab 5 to page 4. The loop
        // ends on tab 0 so the messages page is showing for the entry clicks below.
        int[] positions = {1, 3, 4, 5, 0};
        int[] pages = {1, 2, 3, 4, 0};
        Class<?>[] types = {DynamicFeedFragment.class, VideoFragment.class, ProfileFragment.class, MerchantListFragment.class, ConversationFragment.class};
        for (int i = 0; i < positions.length; i++) {
            tapTab(main, positions[i]);
            View page = shows(main, pages[i], types[i]);
            if (pages[i] == 4) { // the merchants tab is the directory
                RecyclerView merchants = page.findViewById(R.id.recycler_view);
                waitFor("the directory's rows", () -> merchants.getChildCount() > 0);
            }
        }
        // The first two entries open MsgActivity with TYPE 1 and 2, the index plus one. The
        // new-friend entry opens ContactsActivity without TYPE, so reading it with default 0 gives
        // 0.
        int[] entries = {R.id.ll_like, R.id.ll_comment, R.id.ll_new_friend};
        for (int i = 0; i < entries.length; i++) { // the messages tab's entries
            main.findViewById(entries[i]).performClick();
            Intent intent = nextIntent();
            assertEquals((i < 2 ? MsgActivity.class : ContactsActivity.class).getName(), intent.getComponent().getClassName());
            assertEquals(i < 2 ? i + 1 : 0, intent.getIntExtra("TYPE", 0));
        }
        tapTab(main, 1);
        View feed = shows(main, 1, DynamicFeedFragment.class);
        feed.findViewById(R.id.btn_friends).performClick(); // the moments tab's All / Friends switch
        waitFor("the friends' page", () -> ((ViewPager2) feed.findViewById(R.id.view_pager)).getCurrentItem() == 1 && feed.findViewById(R.id.btn_friends).isSelected());
        main.findViewById(R.id.btn_center_ai).performClick();
        // Page 5 has no tab of its own and is reached only through the AI button.
        shows(main, 5, SearchFragment.class);
        assertEquals(View.GONE, main.findViewById(R.id.main_title_bar).getVisibility());
    }

    /**
     * FragmentStateAdapter tags each page's fragment with f and its item ID, such as f3 for page
     * 3, where item IDs equal positions. The helper waits until that fragment is resumed and its
     * view shown, then checks the fragment's type and that the pager's current item is that page.
     */
    private static View shows(MainActivity main, int page, Class<?> type) {
        Fragment[] f = new Fragment[1];
        waitFor(type.getSimpleName(), () -> (f[0] = main.getSupportFragmentManager().findFragmentByTag("f" + page)) != null
                && f[0].isResumed() && f[0].getView() != null && f[0].getView().isShown());
        assertTrue(type.isInstance(f[0]));
        assertEquals(page, ((ViewPager2) main.findViewById(R.id.view_pager)).getCurrentItem());
        return f[0].getView();
    }
}
