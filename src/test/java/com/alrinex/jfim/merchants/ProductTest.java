/*
 * Follows a product from two sides. A visitor goes from the merchant's homepage section through
 * the view-all list to the product detail, then into the media preview and a chat with the
 * merchant; the merchant opens the same kind of detail from its product centre. The origin extra
 * differs (1 from the visitor's list, 2 from the centre), and the detail then fetches from a
 * different backend path for each.
 */
package com.alrinex.jfim.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.ProductDetailActivity;
import com.alrinex.jfim.userdetail.UserHomepageActivity;

import org.junit.Test;

public class ProductTest extends MerchantsBase {

    /** The page's first image, tapped. */
    static void tapFirstImage(ProductDetailActivity detail) {
        // The first child of a ViewPager2 is its internal RecyclerView; the first page's item view
        // is tapped once it is bound.
        ViewPager2 pager = detail.findViewById(R.id.image_pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        waitFor("the image", () -> pages.findViewHolderForAdapterPosition(0) != null);
        pages.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void aVisitorBrowsesAMerchantsProductsPreviewsMediaAndConsults() throws Exception {
        String uuid = merchant("13810000701", "Pier Coffee", MerchantPageTest.BLOCKS, "Cold brew", "Espresso beans");
        signIn("13810000702");
        UserHomepageActivity home = HomepageTest.openHomepage(uuid);
        RecyclerView sections = home.findViewById(R.id.recycler_view);
        scrollTo(sections, "Cold brew");
        // The view-all link may sit below the products; up to ten steps of 200 pixels are tried
        // until it is inflated, and tap then climbs to its clickable ancestor.
        for (int i = 0; i < 10 && home.findViewById(R.id.tv_view_all) == null; i++) { sections.scrollBy(0, 200); idle(); }
        tap(home.findViewById(R.id.tv_view_all));
        ProductListActivity list = next(ProductListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor("both products", () -> texts(rows).contains("Espresso beans") && texts(rows).contains("Cold brew"));
        tap(withText(rows, "Espresso beans"));
        Intent open = nextIntent();
        // The visitor's list passes origin 1, which leads the detail to request
        // merchant-product-detail.
        assertEquals(1, open.getIntExtra("extra_product_from", 0));
        ProductDetailActivity detail = org.robolectric.Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        waitFor("the product", () -> texts(root(detail)).contains("Espresso beans"));
        assertTrue(jfim.backend.Backend.last("/app-user/merchant-product-detail") != null);

        tapFirstImage(detail);
        MediaPreviewActivity preview = next(MediaPreviewActivity.class);
        // The preview's counter shows the first of one item.
        assertTrue(texts(root(preview)), texts(root(preview)).contains("1/1"));

        detail.findViewById(R.id.btn_consult).performClick();
        Intent chat = nextIntent();
        // Consulting opens the C2C chat screen with the merchant's uuid as the chat id.
        assertTrue(chat.getComponent().getClassName().endsWith("TUIC2CChatActivity"));
        assertEquals(uuid, chat.getStringExtra("chatId"));
    }

    @Test
    public void aMerchantOpensTheirOwnProductFromTheProductCentre() throws Exception {
        merchant("13810000703", "Own Goods", MerchantPageTest.BLOCKS, "Linen towel");
        profileTab(signIn("13810000703")).findViewById(R.id.ll_product_center_entry).performClick();
        ProductManageActivity centre = next(ProductManageActivity.class);
        waitFor("my product", () -> texts(root(centre)).contains("Linen towel"));
        android.view.View row = withText(root(centre), "Linen towel");
        while (!(row.getParent() instanceof RecyclerView)) row = (android.view.View) row.getParent();
        row.performClick();
        Intent open = nextIntent();
        // From the product centre the origin is 2, and the detail uses merchant-product/detail
        // instead.
        assertEquals(2, open.getIntExtra("extra_product_from", 0));
        ProductDetailActivity detail = org.robolectric.Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        waitFor("my product's page", () -> texts(root(detail)).contains("Linen towel"));
        assertTrue(jfim.backend.Backend.last("/app-user/merchant-product/detail") != null);
    }
}
