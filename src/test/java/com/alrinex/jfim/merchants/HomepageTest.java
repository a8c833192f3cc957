/*
 * Tests the merchant homepage, opened through TUICore by route name, and the parcel round trip of
 * the user model. The visitor test opens one merchant's page as another user, switches its
 * language and scrolls to its blocks. It then presses each action in turn, chat, voice call,
 * recommend, report, QR code and avatar, and checks the intent or dialog each one produces. Most
 * started activities are checked only through nextIntent. In the recommend flow, however, the
 * forward picker's result is injected, and the sent card message is read back through the IM SDK.
 */
package com.alrinex.jfim.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.alrinex.jfim.R;
import com.alrinex.jfim.api.UserInfoModel;
import com.alrinex.jfim.userdetail.UserHomepageActivity;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomepageTest extends MerchantsBase {

    /** A merchant's homepage, opened by name as the app's lists do. */
    static UserHomepageActivity openHomepage(String uuid) {
        // The homepage is started through TUICore's route name with a userID bundle, so the
        // routing itself is exercised.
        Bundle b = new Bundle();
        b.putString("userID", uuid);
        TUICore.startActivity("UserHomepageActivity", b);
        UserHomepageActivity home = next(UserHomepageActivity.class);
        try {
            // The page counts as loaded once both the company name and the founded year from
            // MerchantPageTest.BLOCKS appear; both belong to the merchant that the visitor test
            // creates.
            waitFor("the homepage", () -> texts(root(home)).contains("Pier Coffee") && texts(root(home)).contains("1998"));
        } catch (AssertionError e) {
            // On timeout the message lists every text on screen, showing whether another page or
            // nothing at all was loaded.
            throw new AssertionError("homepage shows: " + texts(root(home)), e);
        }
        return home;
    }

    /**
     * Returns the decor view of the dialog owned by the DialogFragment with this tag; if no such
     * fragment exists, the cast and call chain throw, so callers idle first.
     */
    static View sheet(androidx.fragment.app.FragmentActivity a, String tag) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void aVisitorSeesTheSectionsAndChatsRecommendsReportsAndPreviews() throws Exception {
        // The extra "Cold brew" argument is what the second scroll below looks for, next to the
        // page's own "Family bakery" block.
        String uuid = merchant("13810000601", "Pier Coffee", MerchantPageTest.BLOCKS, "Cold brew");
        signIn("13810000602");
        UserHomepageActivity home = openHomepage(uuid);
        // Once Russian is chosen, a Russian section label must appear, showing that the page
        // labels follow the chosen language.
        home.findViewById(R.id.btn_lang_ru).performClick();
        assertTrue(texts(root(home)).contains("Компания"));
        scrollTo(home.findViewById(R.id.recycler_view), "Family bakery");
        scrollTo(home.findViewById(R.id.recycler_view), "Cold brew");

        home.findViewById(R.id.btn_chat).performClick();
        Intent chat = nextIntent();
        // The regex strips everything up to the last dot, e.g. ".page.TUIC2CChatActivity" becomes
        // "TUIC2CChatActivity", so only the simple class name is compared.
        assertEquals("TUIC2CChatActivity", chat.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(uuid, chat.getStringExtra("chatId"));

        home.findViewById(R.id.btn_voice_call).performClick();
        Intent call = nextIntent();
        assertEquals(com.tencent.qcloud.tuikit.tuicallkit.view.CallMainActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(uuid, call.getStringExtra(com.tencent.qcloud.tuikit.tuicallkit.view.CallMainActivity.EXTRA_USER_ID));

        // Recommend as a contact card to a conversation picked in the forward screen.
        home.findViewById(R.id.rl_more).performClick();
        // The more button shows a DialogFragment sheet; idling lets its transaction commit so that
        // sheet() can find it by the "friend_actions" tag.
        idle();
        withText(sheet(home, "friend_actions"), home.getString(R.string.friend_action_recommend)).performClick();
        Intent forward = nextIntent();
        assertEquals("TUIForwardSelectActivity", forward.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        HashMap<String, Boolean> picked = new HashMap<>();
        // The picker's result is a map keyed by conversation ID, and here it holds the single
        // entry "pal-1".
        picked.put("pal-1", false);
        shadowOf(home).receiveResult(forward, Activity.RESULT_OK, new Intent().putExtra("forward_select_conversation_key", picked));
        List<V2TIMMessage> sent = new ArrayList<>();
        // The history is fetched again on each poll and copied into sent, since the callback is
        // the only way to get the list out.
        waitFor("the card message", () -> {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList("pal-1", 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override public void onSuccess(List<V2TIMMessage> list) { sent.clear(); sent.addAll(list); }
                @Override public void onError(int code, String desc) { }
            });
            idle();
            return !sent.isEmpty();
        });
        // The card is a custom message whose data bytes, read as a string, must name the card type
        // and the merchant's ID.
        String card = new String(sent.get(0).getCustomElem().getData());
        assertTrue(card, card.contains("personal_card") && card.contains(uuid));

        home.findViewById(R.id.rl_more).performClick();
        idle();
        withText(sheet(home, "friend_actions"), home.getString(R.string.friend_action_report)).performClick();
        Intent report = nextIntent();
        assertTrue(report.getComponent().getClassName(), report.getComponent().getClassName().endsWith("ReportActivity"));

        home.findViewById(R.id.ll_user_qdcode).performClick();
        // The QR code is shown in a plain Dialog, so the test takes the latest dialog that
        // Robolectric recorded.
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.iv_user_qrcode);
        // The cast fails unless the image view holds a BitmapDrawable, and the bitmap inside it
        // must not be null.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        home.findViewById(R.id.iv_avatar).performClick();
        Intent preview = nextIntent();
        assertEquals("com.tencent.qcloud.tuikit.timcommon.preview.VideoMediaBrowseActivity", preview.getComponent().getClassName());
        // The default of -1 makes a missing extra fail, so only an explicit index of 0 passes.
        assertEquals(0, preview.getIntExtra("current_index", -1));
    }

    @Test
    public void aUserModelKeepsItsTypeAndAttributesThroughAParcel() {
        // Parses a model with type id 2 and one attribute group "1" holding attribute id 7, then
        // writes it to a parcel and reads it back.
        UserInfoModel model = new Gson().fromJson("{\"user_type_id\":2,\"attribute_types\":{\"1\":{\"type\":1,"
                + "\"attributes\":[{\"id\":7,\"names_i18n\":{\"en\":\"Tea\"}}]}}}", UserInfoModel.class);
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before reading; otherwise createFromParcel would
        // start past the written data.
        parcel.setDataPosition(0);
        UserInfoModel back = UserInfoModel.CREATOR.createFromParcel(parcel);
        assertEquals(2, back.getUserTypeId());
        // The attribute nested in its group must come back as the first item of getAllAttributes.
        assertEquals(7, back.getAllAttributes().get(0).getId());
    }
}
