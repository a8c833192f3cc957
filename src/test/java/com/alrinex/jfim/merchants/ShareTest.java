package com.alrinex.jfim.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.share.WeChatShareHelper;
import com.alrinex.jfim.userdetail.ProductDetailActivity;
import com.alrinex.jfim.userdetail.UserHomepageActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ShareTest extends MerchantsBase {

    /** What reached the WeChat API (WeChat itself is not on the device: the API object stands in for it). */
    private final List<SendMessageToWX.Req> requests = new ArrayList<>();

    /** Called just before a share: the app's own start sets up the real API, which finds no WeChat here. */
    private void weChatInstalled() throws Exception {
        Field f = WeChatShareHelper.class.getDeclaredField("wxApi");
        f.setAccessible(true);
        f.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) requests.add((SendMessageToWX.Req) a[0]);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null;
        }));
    }

    private SendMessageToWX.Req shared() {
        try {
            waitFor("the WeChat request", () -> !requests.isEmpty());
        } catch (AssertionError e) {
            throw new AssertionError("last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
        return requests.get(0);
    }

    @Test
    public void aVisitorSharesAMerchantPageToWeChat() throws Exception {
        String uuid = merchant("13810000801", "Pier Coffee", MerchantPageTest.BLOCKS, "Cold brew");
        signIn("13810000802");
        UserHomepageActivity home = HomepageTest.openHomepage(uuid);
        weChatInstalled();
        home.findViewById(R.id.fab_share_merchant).performClick();
        idle();
        HomepageTest.sheet(home, "merchant_share").findViewById(R.id.btn_share_wechat).performClick();
        SendMessageToWX.Req req = shared();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("https://m.merchant-share.example/#/merchant-profile?user_id="));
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
        weChatInstalled();
        detail.findViewById(R.id.btn_share).performClick();
        idle();
        HomepageTest.sheet(detail, "product_share").findViewById(R.id.btn_share_moments).performClick();
        SendMessageToWX.Req req = shared();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://m.shop.example/#/product-detail?product_id=" + open.getIntExtra("extra_product_id", 0), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
