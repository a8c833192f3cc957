/*
 * Exercises the merchant's product centre, reached from the profile tab's product-centre entry.
 * The tests unpublish and republish, create with generated content, edit and delete products, and
 * check that empty material and a nameless product are refused. Each action is proved through
 * sent, which reads one field of the last request the backend recorded on a path. A confirmation
 * dialog is passed by tapping the positive button of the latest framework dialog. Since only the
 * last request per path is kept, a test waits on a field value that differs from the previous
 * request's.
 */
package com.alrinex.jfim.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProductCentreTest extends MerchantsBase {

    /**
     * Unpublishing goes through a confirmation and sends status "0"; on the Unpublished tab,
     * publishing sends status "1" directly. Creating fills material with a name line and a weight
     * line, generates, checks the name and a spec, then submits with status "1".
     */
    @Test
    public void aMerchantUnpublishesAProductAndCreatesOneWithAi() throws Exception {
        merchant("13810000501", "Mill House", MerchantPageTest.BLOCKS, "Rye loaf");
        profileTab(signIn("13810000501")).findViewById(R.id.ll_product_center_entry).performClick();
        ProductManageActivity centre = next(ProductManageActivity.class);
        View root = root(centre);
        waitFor("my published product", () -> texts(root).contains("Rye loaf"));
        View row = withText(root, "Rye loaf");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.btn_status).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the unpublish request", () -> "0".equals(sent("/app-user/merchant-product/set-status", "status")));
        // It now sits under Unpublished, where publishing needs no confirmation.
        ((com.google.android.material.tabs.TabLayout) centre.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Exact matching counts only a view whose whole text is the label, not a longer text that
        // merely contains it.
        waitFor("the publish button", () -> withText(root, centre.getString(R.string.to_published), true) != null);
        withText(root, centre.getString(R.string.to_published), true).performClick();
        // Both status changes go to one path, so waiting for "1" tells the publish request apart
        // from the earlier "0".
        waitFor("the publish request", () -> "1".equals(sent("/app-user/merchant-product/set-status", "status")));

        centre.findViewById(R.id.fab_create_product).performClick();
        ProductCreateActivity create = next(ProductCreateActivity.class);
        ((EditText) create.findViewById(R.id.et_material_description)).setText("Oat cookie\nWeight: 200 g");
        create.findViewById(R.id.btn_generate).performClick();
        // Generation is asynchronous; the editing layout showing means the generated fields are
        // filled in.
        waitFor("the generated product", () -> create.findViewById(R.id.layout_editing).isShown());
        String name = ((EditText) create.findViewById(R.id.et_product_name)).getText().toString();
        assertTrue(name, name.contains("Oat cookie"));
        // "200 g" comes from the weight line of the material, so it proves the spec list was
        // derived from the second line.
        assertTrue(texts(create.findViewById(R.id.rv_specs)).contains("200 g"));
        create.findViewById(R.id.btn_submit).performClick();
        // The screen finishes itself after a successful submit, so finishing marks the request as
        // sent before its fields are read.
        waitFor("the product to be submitted", create::isFinishing);
        assertTrue(sent("/app-user/merchant-product/submit", "name_json").contains("Oat cookie"));
        assertEquals("1", sent("/app-user/merchant-product/submit", "status"));
    }

    /**
     * The row's edit icon yields an intent with edit_mode true; the form must load the existing
     * name, and saving a new one goes to the update path, not to submit.
     */
    @Test
    public void aMerchantEditsAProductThroughTheEditButton() throws Exception {
        merchant("13810000502", "Mill Two", MerchantPageTest.BLOCKS, "Spelt loaf");
        profileTab(signIn("13810000502")).findViewById(R.id.ll_product_center_entry).performClick();
        View root = root(next(ProductManageActivity.class));
        waitFor("my product", () -> texts(root).contains("Spelt loaf"));
        View row = withText(root, "Spelt loaf");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.iv_edit).performClick();
        Intent edit = nextIntent();
        assertTrue(edit.getBooleanExtra("edit_mode", false));
        // Built from the captured intent, so the extras set by the row reach the form unchanged.
        ProductCreateActivity create = Robolectric.buildActivity(ProductCreateActivity.class, edit).setup().get();
        EditText name = create.findViewById(R.id.et_product_name);
        waitFor("the product in the form", () -> name.isShown() && name.getText().toString().equals("Spelt loaf"));
        name.setText("Spelt loaf XL");
        create.findViewById(R.id.btn_submit).performClick();
        waitFor("the update", create::isFinishing);
        assertTrue(sent("/app-user/merchant-product/update", "name_json").contains("Spelt loaf XL"));
    }

    /**
     * After the positive button the row must disappear; the delete request is only checked to
     * exist, not for its fields.
     */
    @Test
    public void aMerchantDeletesAProductAfterConfirming() throws Exception {
        merchant("13810000503", "Mill Three", MerchantPageTest.BLOCKS, "Barley loaf");
        profileTab(signIn("13810000503")).findViewById(R.id.ll_product_center_entry).performClick();
        View root = root(next(ProductManageActivity.class));
        waitFor("my product", () -> texts(root).contains("Barley loaf"));
        View row = withText(root, "Barley loaf");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the product to leave the list", () -> !texts(root).contains("Barley loaf"));
        // Checks only that some delete request was recorded.
        assertTrue(jfim.backend.Backend.last("/app-user/merchant-product/delete") != null);
    }

    @Test
    public void emptyMaterialAndANamelessProductAreRefused() throws Exception {
        merchant("13810000504", "Mill Four", MerchantPageTest.BLOCKS);
        profileTab(signIn("13810000504")).findViewById(R.id.ll_product_center_entry).performClick();
        next(ProductManageActivity.class).findViewById(R.id.fab_create_product).performClick();
        ProductCreateActivity create = next(ProductCreateActivity.class);
        // Holds whatever generate request earlier tests left, possibly null; the identity check
        // below passes only when no newer request object was recorded.
        Object before = jfim.backend.Backend.last("/app-user/merchant-product/generate");
        create.findViewById(R.id.btn_generate).performClick();
        idle();
        // With no material, generating is refused with the upload-required toast.
        assertEquals(create.getString(R.string.merchant_toast_upload_required), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(before == jfim.backend.Backend.last("/app-user/merchant-product/generate"));
        ((EditText) create.findViewById(R.id.et_material_description)).setText("Rye crisps");
        create.findViewById(R.id.btn_generate).performClick();
        waitFor("the generated product", () -> create.findViewById(R.id.layout_editing).isShown());
        ((EditText) create.findViewById(R.id.et_product_name)).setText("");
        create.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals(create.getString(R.string.product_name_required), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A refused submit keeps the form open.
        assertTrue(!create.isFinishing());
    }
}
