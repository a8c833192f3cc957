/*
 * Tests the merchant directory tab in the main screen and the older merchant list screen. Twelve
 * merchants share one name part, so a search fills a 10-row page 1, and scrolling loads the
 * remaining two as page 2. A search with no match shows a fallback notice over an unfiltered list.
 * A unique word narrows the list to one row, whose tap opens that merchant's homepage. For a user
 * who has no merchant page, the join banner opens the editor.
 */
package com.alrinex.jfim.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.userdetail.UserHomepageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MerchantDirectoryTest extends MerchantsBase {

    /**
     * A single visible rich_text block with the same text in all three languages, used as the page
     * for every merchant in this file.
     */
    private static final String PAGE = "[{\"id\":\"b1\",\"type\":\"rich_text\",\"sort\":1,\"visible\":true,\"data\":{\"content\":{\"cn\":\"Hi\",\"en\":\"Hi\",\"ru\":\"Hi\"}}}]";

    @Test
    public void searchPagesFallsBackAndOpensTheTappedMerchant() throws Exception {
        // first plus the 11 created in the loop make 12 merchants matching "Kettleworks", two more
        // than one page of 10.
        String first = merchant("13810000100", "Kettleworks Primeval", PAGE, "Steel kettle");
        // Each pass builds a distinct account number from 10 + i, giving 11 accounts for i = 1 to
        // 11.
        for (int i = 1; i < 12; i++) merchant("138100001" + (10 + i), "Kettleworks " + i, PAGE);
        MainActivity main = signIn("13810000001");
        RecyclerView tabs = main.findViewById(R.id.tab_list);
        // Six tabs must be bound before the sixth one, at index 5, can be tapped.
        waitFor("the tabs", () -> tabs.getChildCount() == 6);
        tabs.getChildAt(5).performClick(); // the merchants tab
        Fragment[] f = new Fragment[1];
        // The directory fragment is looked up by its "f4" tag and used only once its view exists.
        waitFor("the directory", () -> (f[0] = main.getSupportFragmentManager().findFragmentByTag("f4")) != null && f[0].getView() != null);
        View v = f[0].getView();
        waitFor("the join banner of a user who is not settled", () -> v.findViewById(R.id.banner_invitation).getVisibility() == View.VISIBLE);

        EditText search = v.findViewById(R.id.et_search);
        RecyclerView list = v.findViewById(R.id.recycler_view);
        search.setText("Kettleworks");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The unfiltered first page may hold 10 rows too: page 1 is the search's once its loading ends.
        waitFor("page 1", () -> v.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE && list.getAdapter().getItemCount() == 10);
        // Scrolls in 300-pixel steps, idling after each, for at most 20 steps, and stops early
        // once 12 rows are present.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() < 12; i++) { list.scrollBy(0, 300); idle(); }
        try {
            waitFor("page 2", () -> list.getAdapter().getItemCount() == 12);
        } catch (AssertionError e) {
            // The failure message reports rows, list height, child count and the last page
            // requested, which shows whether scrolling ever asked for page 2.
            throw new AssertionError("rows " + list.getAdapter().getItemCount() + ", height " + list.getHeight() + ", children " + list.getChildCount()
                    + ", last page asked " + sent("/app-user/merchants-list-new", "page"), e);
        }
        assertEquals("2", sent("/app-user/merchants-list-new", "page"));

        search.setText("zzqxv");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView notice = v.findViewById(R.id.tv_fallback_message);
        waitFor("the fallback notice", () -> notice.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.merchant_list_fallback_message), notice.getText().toString());
        // The fallback fills the list with unfiltered merchants rather than leaving it empty, so
        // at least 10 rows remain.
        assertTrue(list.getAdapter().getItemCount() >= 10);

        search.setText("Primeval");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the one match", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).contains("Kettleworks Primeval"));
        // The only matching row is tapped, and it must open UserHomepageActivity with the first
        // merchant's ID.
        tapRow(list, 1, 0);
        Intent home = nextIntent();
        assertEquals(UserHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(first, home.getStringExtra("userID"));

        // The banner shown earlier, for a user who is not settled, opens the new merchant editor.
        v.findViewById(R.id.btn_banner_join).performClick();
        assertEquals(MerchantsCreateNewActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void theOlderListScreenShowsMerchants() throws Exception {
        merchant("13810000200", "Oldlist Trading", PAGE);
        signIn("13810000002");
        // The older screen is built directly, with no extras, and tapping a row must open a
        // homepage.
        MerchantsListActivity screen = Robolectric.buildActivity(MerchantsListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        tapRow(list, 1, 0);
        assertEquals(UserHomepageActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
