/*
 * Walks the business-card flow from the profile tab for one signed-in account that the backend
 * marks as settled under a company. The card screen must show company, name and phone. It must
 * save an image through the content resolver and forward a custom message to a friend picked in
 * the chat forwarding screen. It must also build a WeChat share request carrying the user's share
 * link and a thumbnail. The steps share state in order: the friend added midway must exist before
 * the forward list can show it.
 */
package com.alrinex.jfim.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.card.MyCardActivity;
import com.alrinex.jfim.ui.share.ShareBottomSheetDialog;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIForwardSelectActivity;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jfim.backend.Backend;

public class CardTest extends ProfileAppTest {

    @Test
    public void myCardShowsTheDetailSavesTheImageAndIsSharedToAFriendAndToWeChat() throws Exception {
        String phone = "13800000841";
        MainActivity main = signIn(phone);
        // Settling comes after sign-in but before the card opens, so the card's own load sees the
        // company. waitFor covers that load finishing later.
        Backend.settle(phone, "Card Co");
        profile(main).findViewById(R.id.tv_my_card).performClick();
        MyCardActivity card = next(MyCardActivity.class);
        View screen = card.getWindow().getDecorView();
        waitFor("the company", () -> texts(screen).contains("Card Co"));
        assertTrue(texts(screen), texts(screen).contains("User " + phone) && texts(screen).contains(phone));

        card.findViewById(R.id.btn_save_album).performClick();
        assertEquals("名片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Robolectric records the MediaStore insert, and the first insert's display name must
        // start with BusinessCard_.
        assertTrue(shadowOf(card.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("BusinessCard_"));

        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read. The friendship must exist before the forwarding screen lists chats.
        boolean[] added = new boolean[1];
        V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication("friend-card-1"), new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override public void onSuccess(V2TIMFriendOperationResult r) { added[0] = true; }
            @Override public void onError(int code, String desc) { }
        });
        waitFor("a friend", () -> added[0]);
        share(card, R.id.btn_share_friend);
        // The share starts the forward picker for a result. That same intent is built into a real
        // picker here and passed back in receiveResult, so the card matches the reply to its
        // request.
        Intent pick = nextIntent();
        TUIForwardSelectActivity select = Robolectric.buildActivity(TUIForwardSelectActivity.class, pick).setup().get();
        ListView chats = select.findViewById(R.id.tuichat_forward_list);
        int[] friend = {-1};
        // Scans every row for the one whose item equals the friend's ID, retrying until the list
        // has loaded it. The value -1 means not found yet.
        waitFor("the friend", () -> {
            for (int i = 0; i < chats.getCount(); i++) if ("friend-card-1".equals(chats.getItemAtPosition(i))) friend[0] = i;
            return friend[0] >= 0;
        });
        chats.setItemChecked(friend[0], true);
        ((TitleBarLayout) select.findViewById(R.id.tuichat_forward_title)).getRightGroup().performClick();
        // The picker's result code and intent are delivered to the card by hand, as if the picker
        // had finished after its title-bar confirm.
        shadowOf(card).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor("the card sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        List<V2TIMMessage> sent = new ArrayList<>();
        // Reads up to 10 messages of the one-to-one history with the friend. The first message's
        // custom data, decoded as UTF-8, must hold the sender's display name and user ID.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("friend-card-1", 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override public void onSuccess(List<V2TIMMessage> list) { sent.addAll(list); }
            @Override public void onError(int code, String desc) { }
        });
        waitFor("the history", () -> !sent.isEmpty());
        String json = new String(sent.get(0).getCustomElem().getData(), "UTF-8");
        assertTrue(json, json.contains("User " + phone) && json.contains(UserInfo.getInstance().getUserId()));

        // No WeChat app answers here: the user is told so; with one standing in, the request reaches it.
        share(card, R.id.btn_share_wechat);
        waitFor("the WeChat answer", () -> "未安装微信，请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The returned request must target a chat session and link to the share page for the
        // user's main ID, with a non-empty thumbnail.
        SendMessageToWX.Req req = viaWeChat(() -> share(card, R.id.btn_share_wechat));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://share.example/share_user?userid=" + UserInfo.getInstance().getMain_id(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
    }

    /** Opens the card's share sheet (title bar's right button) and taps a channel. */
    private static void share(MyCardActivity card, int channel) {
        ((TitleBarLayout) card.findViewById(R.id.title_bar)).getRightGroup().performClick();
        // The sheet is taken as the newest fragment in the card's fragment manager, and the array
        // carries it out of the lambda. The wait ends only once its dialog exists and is showing,
        // because the channel buttons live in that dialog's view.
        ShareBottomSheetDialog[] sheet = new ShareBottomSheetDialog[1];
        waitFor("the share sheet", () -> {
            List<Fragment> all = card.getSupportFragmentManager().getFragments();
            Fragment last = all.isEmpty() ? null : all.get(all.size() - 1);
            return last instanceof ShareBottomSheetDialog && (sheet[0] = (ShareBottomSheetDialog) last).getDialog() != null
                    && sheet[0].getDialog().isShowing();
        });
        sheet[0].getDialog().findViewById(channel).performClick();
    }
}
