/*
 * Checks the merchant management screen for a settled merchant and the join prompt for a user who
 * is not one. BLOCKS is a four-block page of carousel, key-value list, rich text and timeline,
 * built with t. HomepageTest reuses BLOCKS, so its texts are what both files look for on screen.
 */
package com.alrinex.jfim.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alrinex.jfim.R;

import org.junit.Test;

public class MerchantPageTest extends MerchantsBase {

    /**
     * Wraps one string as the same value in all three languages, e.g. t("Facts") gives
     * {"cn":"Facts","en":"Facts","ru":"Facts"}.
     */
    static String t(String s) { return "{\"cn\":\"" + s + "\",\"en\":\"" + s + "\",\"ru\":\"" + s + "\"}"; }

    /**
     * The four blocks are listed in sort order 1 to 4 and all are visible, so text from each one
     * is expected on screen.
     */
    static final String BLOCKS = "[{\"id\":\"b1\",\"type\":\"image_carousel\",\"sort\":1,\"visible\":true,\"data\":{\"title\":" + t("Gallery") + ",\"items\":[{\"image_url\":\"https://app.example/a.jpg\",\"caption\":" + t("Our shop") + "}]}},"
            + "{\"id\":\"b2\",\"type\":\"key_value_list\",\"sort\":2,\"visible\":true,\"data\":{\"title\":" + t("Facts") + ",\"items\":[{\"label\":" + t("Founded") + ",\"value\":" + t("1998") + "}]}},"
            + "{\"id\":\"b3\",\"type\":\"rich_text\",\"sort\":3,\"visible\":true,\"data\":{\"title\":" + t("About") + ",\"content\":" + t("Family bakery") + "}},"
            + "{\"id\":\"b4\",\"type\":\"timeline\",\"sort\":4,\"visible\":true,\"data\":{\"title\":" + t("History") + ",\"items\":[{\"time\":\"2001\",\"event\":" + t("Second oven") + "}]}}]";

    @Test
    public void aMerchantSeesTheReviewStatusAndEveryBlockOfTheirPage() throws Exception {
        merchant("13810000401", "Crumb Bakery", BLOCKS);
        profileTab(signIn("13810000401")).findViewById(R.id.ll_enterprise_manage_entry).performClick();
        MerchantsManageActivity manage = next(MerchantsManageActivity.class);
        View root = root(manage);
        // The wait ends on text from the timeline block, the last one in BLOCKS.
        waitFor("the page", () -> texts(root).contains("Second oven"));
        String shown = texts(root);
        // The approved status title must appear along with text from every block, and a failure
        // prints all the text shown.
        for (String s : new String[] {manage.getString(R.string.merchant_status_approved_title), "Gallery", "Our shop", "Founded", "1998",
                "About", "Family bakery", "History", "2001"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        manage.findViewById(R.id.btn_fixed_edit_merchant).performClick();
        Intent edit = nextIntent();
        assertEquals(MerchantsCreateNewActivity.class.getName(), edit.getComponent().getClassName());
        // The fixed edit button must open the new editor with edit_mode set; the default of false
        // makes a missing extra fail.
        assertTrue(edit.getBooleanExtra("edit_mode", false));
    }

    @Test
    public void aUserWhoIsNotSettledIsOfferedToJoinInstead() throws Exception {
        profileTab(signIn("13810000402")).findViewById(R.id.ll_enterprise_manage_entry).performClick();
        // Without a merchant page, the entry shows a dialog instead of the management screen, and
        // its positive button opens the editor.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MerchantsCreateNewActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
