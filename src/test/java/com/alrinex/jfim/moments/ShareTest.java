/*
 * Shares a moment from the feed's share sheet in two ways, and each channel first records a
 * /message/share call with its channel name, APP or wechat. The IM path goes through the
 * forward-select screen, whose result is handed back to the main activity. The test then polls the
 * chat history with friend_gus for a custom message carrying moment_share and the post id. The
 * WeChat path asserts the not-installed toast, then repeats the clicks inside viaWeChat to capture
 * the request it sends. The second test removes the moments fragment before the send answers and
 * checks that the toast still shows.
 */
package com.alrinex.jfim.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIForwardSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jfim.backend.Backend;

public class ShareTest extends MomentsTest {

    @Test
    public void aMomentIsSharedToAnImFriendAndToWeChat() throws Exception {
        String me = "13900000951", author = "13900000952";
        Backend.account(author, "Fay", PASSWORD);
        long post = moment(author, "Harbour", "");
        MainActivity main = signIn(me);
        // Adding friend_gus through the IM friendship manager gives the forward list a target. The
        // null callback means the add is not awaited.
        V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication("friend_gus"), null);
        RecyclerView list = feed(main);
        row(list, 0).findViewById(R.id.ll_share).performClick();
        Object before = Backend.last("/message/share");
        sheet(main, "MomentShareDialog").findViewById(R.id.btn_share_friend).performClick();
        assertEquals("APP", waitSent("/message/share", before).get("channel").getAsString());

        // The friend button starts the picker. That intent is built into the real forward screen
        // here, so its result can be routed back for the same intent.
        Intent pick = nextIntent();
        TUIForwardSelectActivity forward = Robolectric.buildActivity(TUIForwardSelectActivity.class, pick).setup().get();
        ListView chats = forward.findViewById(R.id.tuichat_forward_list);
        waitFor("friends", () -> chats.getCount() > 0);
        StringBuilder names = new StringBuilder();
        // Each item's string form is joined with commas, and friend_gus's position is looked up in
        // that list; if the name is absent, index 0 is checked. For example, the items a and
        // friend_gus join to "a,friend_gus,", which splits into two entries, giving index 1.
        for (int i = 0; i < chats.getCount(); i++) names.append(chats.getItemAtPosition(i)).append(',');
        int gus = names.toString().contains("friend_gus") ? java.util.Arrays.asList(names.toString().split(",")).indexOf("friend_gus") : 0;
        chats.setItemChecked(gus, true);
        ((TitleBarLayout) forward.findViewById(R.id.tuichat_forward_title)).getRightGroup().performClick();
        // result() passes the forward screen's result back to main for the pick intent.
        result(main, pick, forward);
        List<V2TIMMessage> sent = new ArrayList<>();
        // Each poll asks for the last 10 messages with friend_gus. The callback refills sent, and
        // the wait ends once it holds anything. On timeout, the rethrown error carries the list
        // names and the latest toast.
        try { waitFor("share message", () -> {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList("friend_gus", 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override public void onSuccess(List<V2TIMMessage> m) { sent.clear(); sent.addAll(m); }
                @Override public void onError(int code, String desc) { }
            });
            return !sent.isEmpty();
        }); } catch (AssertionError e) { throw new AssertionError(names + " toast " + ShadowToast.getTextOfLatestToast()); }
        // The share arrives as a custom element, and its UTF-8 payload must name moment_share and
        // the post id.
        String data = new String(sent.get(0).getCustomElem().getData(), StandardCharsets.UTF_8);
        assertTrue(data, data.contains("moment_share") && data.contains(String.valueOf(post)));

        // WeChat: the SDK finds no WeChat on this device; with one standing in, the request reaches it.
        row(list, 0).findViewById(R.id.ll_share).performClick();
        before = Backend.last("/message/share");
        sheet(main, "MomentShareDialog").findViewById(R.id.btn_share_wechat).performClick();
        assertEquals("wechat", waitSent("/message/share", before).get("channel").getAsString());
        // The toast text is asserted exactly as shown, after the share call has been recorded.
        assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        // viaWeChat runs the same clicks again and returns the SendMessageToWX request. That
        // request must target a chat session and link a page whose URL contains the post id.
        SendMessageToWX.Req req = viaWeChat(() -> {
            row(list, 0).findViewById(R.id.ll_share).performClick();
            sheet(main, "MomentShareDialog").findViewById(R.id.btn_share_wechat).performClick();
        });
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains(String.valueOf(post)));
    }

    @Test
    public void aShareAnsweredAfterTheFeedIsGoneStillShowsItsToast() throws Exception {
        Backend.account("13900000954", "Ida", PASSWORD);
        moment("13900000954", "Pier", "");
        MainActivity main = signIn("13900000953");
        row(feed(main), 0).findViewById(R.id.ll_share).performClick();
        sheet(main, "MomentShareDialog").findViewById(R.id.btn_share_friend).performClick();
        // The picker is not opened. Its result is delivered straight to main for the picker
        // intent, with forward_select_conversation_key mapping friend_gus to false.
        HashMap<String, Boolean> to = new HashMap<>();
        to.put("friend_gus", false);
        shadowOf(main).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().putExtra("forward_select_conversation_key", to));
        // The send answers on a later turn of the main loop, when the moments tab is gone.
        main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentByTag("f1")).commitNow();
        waitFor("the share toast", () -> main.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
