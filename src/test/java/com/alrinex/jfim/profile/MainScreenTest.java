package com.alrinex.jfim.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.ConversationFragment;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.ai.SearchFragment;
import com.alrinex.jfim.ui.fragments.DynamicFeedFragment;
import com.alrinex.jfim.ui.tiktok.ui.VideoFragment;

import org.junit.Test;

public class MainScreenTest extends ProfileAppTest {

    @Test
    public void theTabsSwitchPagesAndEachTabShows() throws Exception {
        MainActivity main = signIn("13800000801");
        tapTab(main, 0);
        assertEquals(String.join(" | ", main.getString(R.string.tab_conversation_tab_text), main.getString(R.string.tab_community_tab_text),
                main.getString(R.string.tab_video_tab_text), main.getString(R.string.tab_profile_tab_text)), texts(main.findViewById(R.id.tab_list)));
        shows(main, 0, ConversationFragment.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_title_bar).getVisibility());
        int[] positions = {1, 3, 4, 0};
        int[] pages = {1, 2, 3, 0};
        Class<?>[] types = {DynamicFeedFragment.class, VideoFragment.class, ProfileFragment.class, ConversationFragment.class};
        for (int i = 0; i < positions.length; i++) {
            tapTab(main, positions[i]);
            shows(main, pages[i], types[i]);
        }
        main.findViewById(R.id.btn_center_ai).performClick();
        shows(main, 4, SearchFragment.class);
        assertEquals(View.GONE, main.findViewById(R.id.main_title_bar).getVisibility());
    }

    private static void shows(MainActivity main, int page, Class<?> type) {
        Fragment[] f = new Fragment[1];
        waitFor(type.getSimpleName(), () -> (f[0] = main.getSupportFragmentManager().findFragmentByTag("f" + page)) != null
                && f[0].isResumed() && f[0].getView() != null && f[0].getView().isShown());
        assertTrue(type.isInstance(f[0]));
        assertEquals(page, ((ViewPager2) main.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
