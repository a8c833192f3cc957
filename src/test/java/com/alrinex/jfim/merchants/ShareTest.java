/*
 * Checks the WeChat share requests built from a merchant homepage and from a product detail.
 * viaWeChat captures the SendMessageToWX request produced by the tap inside the share sheet, and
 * the tests check its scene, webpage URL and title. A merchant page goes to a chat session, a
 * product to the Moments timeline.
 */
package com.alrinex.jfim.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.ProductDetailActivity;
import com.alrinex.jfim.userdetail.UserHomepageActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;


public class ShareTest extends MerchantsBase {

    @Test
    public void aVisitorSharesAMerchantPageToWeChat() throws Exception {
        String uuid = merchant("13810000801", "Pier Coffee", MerchantPageTest.BLOCKS, "Cold brew");
        signIn("13810000802");
        UserHomepageActivity home = HomepageTest.openHomepage(uuid);
        // The share button opens a sheet tagged merchant_share; idling lets it attach before the
        // lookup.
        home.findViewById(R.id.fab_share_merchant).performClick();
        idle();
        SendMessageToWX.Req req = viaWeChat(() -> HomepageTest.sheet(home, "merchant_share").findViewById(R.id.btn_share_wechat).performClick());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("https://m.merchant-share.example/#/merchant-profile?user_id="));
        // The shared title is the merchant's company name.
        assertEquals("Pier Coffee", req.message.title);
    }

    @Test
    public void aVisitorSharesAProductToWeChatMoments() throws Exception {
        String uuid = merchant("13810000803", "Pier Coffee", MerchantPageTest.BLOCKS, "Cold brew");
        signIn("13810000804");
        UserHomepageActivity home = HomepageTest.openHomepage(uuid);
        tap(scrollTo(home.findViewById(R.id.recycler_view), "Cold brew"));
        Intent open = nextIntent();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        waitFor("the product", () -> texts(root(detail)).contains("Cold brew"));
        detail.findViewById(R.id.btn_share).performClick();
        idle();
        SendMessageToWX.Req req = viaWeChat(() -> HomepageTest.sheet(detail, "product_share").findViewById(R.id.btn_share_moments).performClick());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The URL ends with the product id that the homepage row put into the intent; 0 would be
        // read if that extra were absent.
        assertEquals("https://m.shop.example/#/product-detail?product_id=" + open.getIntExtra("extra_product_id", 0), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
