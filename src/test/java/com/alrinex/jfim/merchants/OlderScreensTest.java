/*
 * Drives the older business screens end to end against the test backend: the business directory
 * with its detail and edit screens, the older user detail and friend homepage, and the image and
 * video previews reached from a merchant's own page. Each test creates a merchant through the base
 * helpers, signs in and opens a screen. It then waits on shown text or on the last request the
 * backend recorded instead of asserting at once, because the screens load asynchronously. Screens
 * opened by a tap are taken with next; a screen reached by an explicit intent is built directly
 * with Robolectric.
 */
package com.alrinex.jfim.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.alrinex.jfim.merchants.MerchantPageTest.t;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.business.BusinessDetailActivity;
import com.alrinex.jfim.business.BusinessEditActivity;
import com.alrinex.jfim.business.BusinessListActivity;
import com.alrinex.jfim.business.UserDetailActivity;
import com.alrinex.jfim.userdetail.FriendHomepageActivity;
import com.alrinex.jfim.userdetail.ImagePreviewActivity;
import com.alrinex.jfim.userdetail.VideoPreviewActivity;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OlderScreensTest extends MerchantsBase {

    /**
     * Cuts the closing bracket off the shared block array, appends a fifth visible video_list
     * block holding one item, and closes the array again, so the page keeps every base block and
     * gains the video. This relies on BLOCKS ending in exactly one "]".
     */
    static final String WITH_VIDEO = MerchantPageTest.BLOCKS.substring(0, MerchantPageTest.BLOCKS.length() - 1)
            + ",{\"id\":\"b5\",\"type\":\"video_list\",\"sort\":5,\"visible\":true,\"data\":{\"title\":" + t("Videos")
            + ",\"items\":[{\"video_url\":\"https://app.example/tour.mp4\",\"title\":" + t("Kitchen tour") + "}]}}]";

    /** Scrolls the list until a row shows the text, then taps that row. */
    static void tapRowWith(RecyclerView list, String text) {
        // The loop bound below reads the item count, so the adapter must exist and hold rows
        // first; with an empty list the loop would end at once.
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Moves one position at a time, idling so the new row binds, until some shown row holds
        // the text or the positions run out; if none matches, row below is null.
        for (int i = 0; i < list.getAdapter().getItemCount() && withText(list, text) == null; i++) { list.scrollToPosition(i); idle(); }
        View row = withText(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
    }

    /**
     * Signed in as the merchant account itself, so the detail opened from the directory is the
     * caller's own page; the rename is checked only through the merchant_info field of the
     * profile-update request containing the new name.
     */
    @Test
    public void theBusinessDirectoryOpensADetailThatItsOwnerEdits() throws Exception {
        merchant("13810000901", "Quay Books", MerchantPageTest.BLOCKS);
        signIn("13810000901");
        BusinessListActivity list = Robolectric.buildActivity(BusinessListActivity.class).setup().get();
        tapRowWith(list.findViewById(R.id.recycler_view), "Quay Books");
        BusinessDetailActivity detail = next(BusinessDetailActivity.class);
        waitFor("the detail", () -> texts(root(detail)).contains("Quay Books"));
        detail.findViewById(R.id.btn_edit).performClick();
        BusinessEditActivity edit = next(BusinessEditActivity.class);
        com.alrinex.jfim.widge.ClearableEditText name = edit.findViewById(R.id.et_merchant_name);
        assertEquals("Quay Books", name.getText());
        name.setText("Quay Books & Maps");
        ((TitleBarLayout) edit.findViewById(R.id.title_bar)).getRightGroup().performClick();
        waitFor("the save", () -> sent("/app-user/update-user-profile", "merchant_info").contains("Quay Books & Maps"));
    }

    /**
     * A second account views the merchant: the user detail must show two texts of the shared
     * blocks, and the friend homepage shows the company and page on its first tab and the
     * published product on the tab at index 1.
     */
    @Test
    public void theOlderUserDetailAndFriendHomepageShowTheMerchantsPage() throws Exception {
        String uuid = merchant("13810000902", "Lantern Tea", MerchantPageTest.BLOCKS, "Jasmine tin");
        UserDetailActivity.start(signIn("13810000903"), uuid);
        UserDetailActivity detail = next(UserDetailActivity.class);
        waitFor("the page blocks", () -> texts(root(detail)).contains("Family bakery") && texts(root(detail)).contains("Second oven"));

        // The uuid returned by merchant is passed under userID, the same key the homepage screens
        // read.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendHomepageActivity.class).putExtra("userID", uuid);
        FriendHomepageActivity home = Robolectric.buildActivity(FriendHomepageActivity.class, open).setup().get();
        waitFor("the merchant tab", () -> texts(root(home)).contains("Lantern Tea") && texts(root(home)).contains("Family bakery"));
        ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor("the products tab", () -> texts(root(home)).contains("Jasmine tin"));
    }

    @Test
    public void tappingPageMediaOpensTheImageAndVideoPreviews() throws Exception {
        merchant("13810000904", "Reel Studio", WITH_VIDEO);
        // The profile tab's enterprise entry opens the merchant's own page; waiting for the video
        // caption ensures the appended fifth block has rendered.
        profileTab(signIn("13810000904")).findViewById(R.id.ll_enterprise_manage_entry).performClick();
        View page = root(next(MerchantsManageActivity.class));
        waitFor("the page", () -> texts(page).contains("Kitchen tour"));
        View caption = withText(page, "Our shop");
        while (!caption.hasOnClickListeners()) caption = (View) caption.getParent();
        caption.performClick();
        ImagePreviewActivity image = next(ImagePreviewActivity.class);
        assertTrue(texts(root(image)), texts(root(image)).contains("Our shop"));
        View video = withText(page, "Kitchen tour");
        while (!video.hasOnClickListeners()) video = (View) video.getParent();
        video.performClick();
        VideoPreviewActivity player = next(VideoPreviewActivity.class);
        // Each preview is checked only by showing the caption of the item that was tapped.
        assertTrue(texts(root(player)), texts(root(player)).contains("Kitchen tour"));
    }
}
