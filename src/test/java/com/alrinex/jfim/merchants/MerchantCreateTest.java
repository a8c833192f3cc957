/*
 * Walks the merchant page editor through its two steps. The first step gathers material, a picked
 * document plus free text, and sends it for generation. The second step covers block editing,
 * preview and submit. The first test makes a full pass and then opens the older editor screen to
 * check that it loads what was submitted. The second test checks that generation is refused with
 * no material and submit is refused with an empty company name. Submitted values are read through
 * sent, which returns a field of the last request the test backend recorded on a path.
 */
package com.alrinex.jfim.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.profile.UserLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MerchantCreateTest extends MerchantsBase {

    @Test
    public void aUserGeneratesEditsAndSubmitsTheirMerchantPage() throws Exception {
        // The editor is reached from the profile tab's card entry, the way a signed-in user would
        // reach it.
        UserLayout profile = profileTab(signIn("13810000301"));
        profile.findViewById(R.id.ll_my_card).performClick();
        MerchantsCreateNewActivity editor = next(MerchantsCreateNewActivity.class);
        // layout_input is the material step; layout_editing, waited for later, is the block
        // editing step.
        waitFor("the material step", () -> editor.findViewById(R.id.layout_input).isShown());
        // A document from the system picker is uploaded and read by the generator.
        java.io.File doc = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "menu.txt");
        // The document is written into the app's cache dir, so the file: Uri returned below points
        // at readable content.
        java.nio.file.Files.write(doc.toPath(), "Teas: green and oolong".getBytes("UTF-8"));
        editor.findViewById(R.id.btn_pick_document).performClick();
        Intent pick = nextAny();
        // The pick request is checked only by its action, and the document is then returned as
        // though the system picker had chosen it.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        // The files row must show both the file name and the success status before the test moves
        // on, so generation starts with the document uploaded.
        waitFor("the document upload", () -> texts(editor.findViewById(R.id.rv_files)).contains("menu.txt") && texts(editor.findViewById(R.id.rv_files)).contains("上传成功"));
        ((EditText) editor.findViewById(R.id.et_extra_content)).setText("Harbor Tea\nWe grow tea on the hills.");
        // With a document and extra text present, next sends the material for generation instead
        // of refusing.
        editor.findViewById(R.id.btn_next).performClick();
        waitFor("the generated page", () -> editor.findViewById(R.id.layout_editing).isShown());
        RecyclerView blocks = editor.findViewById(R.id.rv_blocks);
        // The second line of the extra text must appear in the generated blocks, showing that the
        // free text reached the generator.
        assertTrue(texts(blocks), texts(blocks).contains("We grow tea on the hills."));

        // Edit the about-us text block.
        waitFor("the blocks", () -> blocks.findViewHolderForAdapterPosition(1) != null);
        ((ViewGroup) blocks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview_container)).getChildAt(0).performClick();
        // Tapping the block's first preview child opens its editor as a dialog, taken here as the
        // latest one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_content)).setText("Fresh leaves every spring");
        sheet.findViewById(R.id.btn_done).performClick();
        // Add a timeline block from the picker; its editor opens and is closed.
        editor.findViewById(R.id.btn_add_block).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The block-type rows are the children of the ScrollView's first child; the row at index 4
        // is the one that adds the timeline block that the submitted JSON must contain.
        ViewGroup rows = (ViewGroup) find(picker.getWindow().getDecorView(), ScrollView.class).getChildAt(0);
        rows.getChildAt(4).performClick();
        // The new editor must be a different dialog from the picker, so the check compares it
        // against picker before testing isShowing.
        waitFor("the new block's editor", () -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();

        editor.findViewById(R.id.btn_preview).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(texts(preview.getWindow().getDecorView()).contains("Fresh leaves every spring"));
        preview.dismiss();

        View info = editor.findViewById(R.id.merchant_info_content);
        editor.findViewById(R.id.merchant_info_header).performClick();
        // The info header toggles its content: one tap hides it, and a second tap shows it again
        // before the company name is typed.
        assertEquals(View.GONE, info.getVisibility());
        editor.findViewById(R.id.merchant_info_header).performClick();
        ((EditText) editor.findViewById(R.id.et_company_name)).setText("Harbor Tea Co");
        editor.findViewById(R.id.btn_next).performClick();
        // Success on the editing step is judged by the activity finishing.
        waitFor("the page to be submitted", editor::isFinishing);
        assertEquals("Harbor Tea Co", sent("/app-user/merchant-profile/submit", "company_name"));
        String page = sent("/app-user/merchant-profile/submit", "blocks_json");
        // The blocks JSON must carry the edited text, the added timeline block and the uploaded
        // file name.
        assertTrue(page, page.contains("Fresh leaves every spring") && page.contains("\"timeline\"") && page.contains("menu.txt"));

        // The older editor screen opens the submitted page for editing.
        MerchantsCreateActivity old = Robolectric.buildActivity(MerchantsCreateActivity.class).setup().get();
        // The older screen is built with no extras and must load the saved page by itself, opening
        // straight on the editing step.
        waitFor("the saved page in the editor", () -> old.findViewById(R.id.layout_editing).isShown()
                && texts(old.findViewById(R.id.rv_blocks)).contains("Fresh leaves every spring"));
        assertEquals("Harbor Tea Co", ((EditText) old.findViewById(R.id.et_company_name)).getText().toString());
    }

    @Test
    public void emptyMaterialAndAPageWithoutACompanyNameAreRefused() throws Exception {
        profileTab(signIn("13810000302")).findViewById(R.id.ll_my_card).performClick();
        MerchantsCreateNewActivity editor = next(MerchantsCreateNewActivity.class);
        waitFor("the material step", () -> editor.findViewById(R.id.layout_input).isShown());
        // The last generate request is kept so that finding the same object afterwards proves no
        // new request was sent.
        Object before = jfim.backend.Backend.last("/app-user/merchant-profile/generate");
        editor.findViewById(R.id.btn_next).performClick();
        idle();
        // With no document and no text, next only shows the upload-required toast.
        assertEquals(editor.getString(R.string.merchant_toast_upload_required), ShadowToast.getTextOfLatestToast());
        assertTrue(before == jfim.backend.Backend.last("/app-user/merchant-profile/generate"));
        ((EditText) editor.findViewById(R.id.et_extra_content)).setText("Night Market\nStreet food stalls.");
        editor.findViewById(R.id.btn_next).performClick();
        waitFor("the generated page", () -> editor.findViewById(R.id.layout_editing).isShown());
        ((EditText) editor.findViewById(R.id.et_company_name)).setText("");
        // Submit with an empty company name must show the required-field toast and leave the
        // editor open.
        editor.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals(editor.getString(R.string.merchant_toast_company_name_required), ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
    }
}
