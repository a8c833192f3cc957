/*
 * Checks one-to-one chat and contacts: finding a user by phone from the messages tab, sending a
 * text that then lists in the conversation tab, listing a friend in contacts, offering an
 * invitation for an unknown phone, and showing a received contact card and moment share as cards
 * that open the profile and moment screens. The static helpers are also used by CallTest to reach
 * a user's homepage and conversation row.
 */
package com.alrinex.jfim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.user.ContactsActivity;
import com.alrinex.jfim.userdetail.UserHomepageActivity;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.FriendProfileActivity;

import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.share.MomentShareHelper;
import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.tuichat.bean.message.PersonalCardMessageBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jfim.backend.Backend;

public class ChatTest extends AppTest {

    /** Types a phone into the messages tab's "add friend" dialog and confirms. */
    static void findByPhone(MainActivity main, String phone) {
        // The add-friend button opens an AlertDialog whose view is the phone's EditText; the
        // positive button submits it.
        main.findViewById(R.id.ll_add_friend).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void send(TUIC2CChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.tuichat_input)).setText(text);
        chat.findViewById(R.id.tuichat_send).performClick();
    }

    /** The conversation row showing this text (the official service's pinned row is there too). */
    static View row(RecyclerView list, String text) {
        // Only rows the RecyclerView has laid out are its children, so a row scrolled out of view
        // is not found; the first row whose texts contain the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    static RecyclerView messages(android.app.Activity chat) {
        return chat.findViewById(R.id.tuichat_message_list);
    }

    @Test
    public void userFoundByPhoneGetsATextThatTheConversationTabLists() throws Exception {
        Backend.account("13800013002", "Bob", PASSWORD);
        MainActivity main = signIn("13800013001");
        findByPhone(main, "13800013002");
        UserHomepageActivity home = next(UserHomepageActivity.class);
        // The phone must reach the uuid lookup as a quoted JSON string, not a number.
        assertTrue(Backend.last("/app-user/get-user-uuid").text().contains("\"13800013002\""));
        home.findViewById(R.id.btn_chat).performClick();
        TUIC2CChatActivity chat = next(TUIC2CChatActivity.class);
        send(chat, "Hello Bob");
        waitFor("the sent text", () -> texts(messages(chat)).contains("Hello Bob"));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor("the conversation row", () -> row(list, "Hello Bob") != null);
        // The row opens the chat again, titled with the peer's name from the app's profiles.
        row(list, "Hello Bob").performClick();
        TUIC2CChatActivity again = next(TUIC2CChatActivity.class);
        // The title is read from the whole window, since the name is outside the message list.
        waitFor("the peer's name", () -> texts(again.getWindow().getDecorView()).contains("Bob"));
        assertTrue(texts(messages(again)).contains("Hello Bob"));
        String bob = Backend.language("13800013002", "cn");
        // The profile lookup must include the peer's id.
        waitFor("the peer's profile asked for", () -> Backend.last("/app-user/get-users-by-uuids").text().contains(bob));
    }

    @Test
    public void contactsListFriendsAndOpenTheirProfile() throws Exception {
        Backend.account("13800013004", "Carol", PASSWORD);
        String carol = Backend.language("13800013004", "cn");
        MainActivity main = signIn("13800013003");
        V2TIMFriendAddApplication add = new V2TIMFriendAddApplication(carol);
        add.setFriendRemark("Carol");
        // The friend is added straight through the IM SDK with no callback, so the test then waits
        // for the contacts list to show it.
        V2TIMManager.getFriendshipManager().addFriend(add, null);
        main.findViewById(R.id.ll_new_friend).performClick();
        ContactsActivity contacts = next(ContactsActivity.class);
        ListView list = contacts.findViewById(R.id.tuicontact_list);
        // Exactly one row must list, the added friend under its remark.
        waitFor("the friend", () -> list.getChildCount() == 1 && texts(list).contains("Carol"));
        // performItemClick with position 0 and id 0 runs the list's item-click listener as a tap
        // on the first row would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = nextIntent();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(carol, profile.getStringExtra("userID"));
    }

    @Test
    public void anUnknownPhoneIsOfferedAnInvitation() throws Exception {
        MainActivity main = signIn("13800013005");
        findByPhone(main, "13800013999");
        Intent invite = nextIntent();
        // An unknown phone leads to an intent carrying that phone under adduserphone, together
        // with a toast saying the user was not found.
        assertEquals("13800013999", invite.getStringExtra("adduserphone"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("user not found"));
    }

    /** The other user sends from their own IM log-in before the test user starts the app (the IM stand-in is per process). */
    static void sendAs(String sender, String receiver, V2TIMMessage message) {
        // The sender logs out afterwards so that signIn below can log the test user in.
        V2TIMManager.getInstance().login(sender, "", null);
        V2TIMManager.getMessageManager().sendMessage(message, receiver, null, 0, false, null, null);
        V2TIMManager.getInstance().logout(null);
    }

    @Test
    public void receivedContactCardAndMomentShareShowAsCardsThatOpenProfileAndMoment() throws Exception {
        Backend.account("13800013012", "Dave", PASSWORD);
        Backend.account("13800013011", "Me", PASSWORD);
        String dave = Backend.language("13800013012", "cn"), me = Backend.language("13800013011", "cn");
        // A contact card is a custom message whose bytes are the Gson JSON of a
        // PersonalCardMessage holding a user id and nickname.
        PersonalCardMessageBean.PersonalCardMessage card = new PersonalCardMessageBean.PersonalCardMessage();
        card.userId = "erin-id";
        card.nickname = "Erin";
        sendAs(dave, me, V2TIMManager.getMessageManager().createCustomMessage(new Gson().toJson(card).getBytes()));
        // The moment share is built by MomentShareHelper from a MessageCenterItem; its message id
        // and user id must come back as the detail screen's extras.
        MessageCenterItem moment = new MessageCenterItem();
        moment.setMessageId(4242);
        moment.setUserId(77);
        moment.setUsername("Dave");
        sendAs(dave, me, MomentShareHelper.buildMomentShareMessage(moment));
        MainActivity main = signIn("13800013011");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor("the conversation with Dave", () -> row(list, dave) != null);
        row(list, dave).performClick();
        TUIC2CChatActivity chat = next(TUIC2CChatActivity.class);
        RecyclerView rows = messages(chat);
        // Exactly two rows, the card first and the moment second, in the order they were sent.
        waitFor("both cards", () -> rows.getChildCount() == 2);
        assertTrue(texts(rows.getChildAt(0)).contains("Erin | ID: erin-id"));
        assertTrue(texts(rows.getChildAt(1)).contains("Dave"));
        // A tap on the card's content area opens the profile of the user id inside the card, not
        // of the sender.
        rows.getChildAt(0).findViewById(R.id.msg_content_fl).performClick();
        Intent profile = nextIntent();
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("erin-id", profile.getStringExtra("userID"));
        rows.getChildAt(1).findViewById(R.id.msg_content_fl).performClick();
        Intent detail = nextIntent();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The ids set on the shared item, 4242 and 77, must arrive as long extras; the default 0
        // makes a missing extra fail.
        assertEquals(4242, detail.getLongExtra("message_id", 0));
        assertEquals(77, detail.getLongExtra("user_id", 0));
    }
}
