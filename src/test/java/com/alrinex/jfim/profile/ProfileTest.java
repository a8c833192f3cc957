/*
 * Checks the profile tab against the server's detail for a newly signed-in user. It covers the
 * name, the merchant entries that change once the account is settled, and the avatar opening the
 * self-detail screen. It also checks that the language choice is saved to the server and restarts
 * the main screen on the profile page in that language. Each test uses its own phone number so
 * backend state set in one test does not reach another.
 */
package com.alrinex.jfim.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager2.widget.ViewPager2;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.merchants.MerchantsCreateNewActivity;
import com.alrinex.jfim.merchants.MerchantsManageActivity;
import com.alrinex.jfim.ui.card.MyCardActivity;
import com.tencent.qcloud.tuikit.timcommon.component.activities.SelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import jfim.backend.Backend;

public class ProfileTest extends ProfileAppTest {

    @Test
    public void theProfileShowsTheServersDetailAndTheSettledFlagSwitchesTheMerchantEntries() throws Exception {
        String phone = "13800000811";
        MainActivity main = signIn(phone);
        UserLayout profile = profile(main);
        // Before settling, the card row is titled as merchants with a join label. The
        // product-centre entry raises a not-settled dialog, and its positive button leads to
        // merchant creation.
        assertEquals("User " + phone, text(profile, R.id.tv_user_name));
        assertEquals(main.getString(R.string.card_my_merchants), text(profile, R.id.tv_my_card_title));
        assertEquals(main.getString(R.string.to_join), text(profile, R.id.tv_my_card));
        profile.findViewById(R.id.ll_product_center_entry).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.profile_not_settled_dialog_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MerchantsCreateNewActivity.class.getName(), nextIntent().getComponent().getClassName());

        // Leaving for tab 0 and coming back refetches the detail. The settled company then appears
        // and the same row flips to the card title with a look label.
        Backend.settle(phone, "Acme Trading");
        tapTab(main, 0);
        UserLayout again = profile(main); // coming back to the tab reloads the detail
        waitFor("the company", () -> "Acme Trading".equals(text(again, R.id.tv_company)));
        assertEquals(main.getString(R.string.card_my), text(again, R.id.tv_my_card_title));
        assertEquals(main.getString(R.string.to_look), text(again, R.id.tv_my_card));
        again.findViewById(R.id.ll_enterprise_manage_entry).performClick();
        assertEquals(MerchantsManageActivity.class.getName(), nextIntent().getComponent().getClassName());
        again.findViewById(R.id.tv_my_card).performClick();
        assertEquals(MyCardActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void changingTheLanguageSavesItAndReopensTheMainScreenOnTheProfileTab() throws Exception {
        MainActivity main = signIn("13800000812");
        // Row 0 is the language row. The selection screen's list is reached by its layout path:
        // second child of the content view's first child.
        rows(profile(main)).getChildAt(0).performClick();
        SelectionActivity select = next(SelectionActivity.class);
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(main.getString(R.string.select_language_ru), list.getAdapter().getItem(1));
        // Clicking item 1 picks Russian. The wait ends once the backend's latest profile update
        // body holds language ru.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor("the language saved", () -> Backend.last("/app-user/update-user-profile") != null
                && Backend.last("/app-user/update-user-profile").text().contains("\"language\":\"ru\""));
        Intent intent = nextIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The restart intent is built into a new MainActivity. It must open on pager item 3, the
        // profile page, since tab 4 maps to page 3 past the AI slot.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor("the profile tab", () -> reopened.findViewById(R.id.profile_view) != null);
        assertEquals(3, ((ViewPager2) reopened.findViewById(R.id.view_pager)).getCurrentItem());
        SettingItemView language = (SettingItemView) rows(reopened.findViewById(R.id.profile_view)).getChildAt(0);
        // Both the language row and the tab labels read in Russian, so the new locale took effect
        // on screen and not only in the saved value.
        assertEquals("Русский", language.getRightTextView().getText().toString());
        assertTrue(texts(reopened.findViewById(R.id.tab_list)).contains("Профиль"));
    }

    @Test
    public void theAvatarOpensTheSelfDetail() throws Exception {
        String phone = "13800000813";
        MainActivity main = signIn(phone);
        Backend.settle(phone, "Self Co");
        profile(main).findViewById(R.id.iv_avatar).performClick();
        SelfDetailActivity self = next(SelfDetailActivity.class);
        View screen = self.getWindow().getDecorView();
        waitFor("the detail", () -> texts(screen).contains("Self Co"));
        assertTrue(texts(screen), texts(screen).contains("User " + phone) && texts(screen).contains(phone));
    }
}
