/*
 * Drives the share entry screen end to end under Robolectric. shareOf builds an ACTION_SEND intent
 * that points at a temporary file. pickChat stands in for the user choosing a chat in the forward
 * picker that the share screen launched, and lastMessageWith reads a conversation's last message
 * back through the IM SDK. The first test shares while signed out and follows the app through
 * splash, login and main until the share screen comes back and the file is sent. The second test
 * checks that a text-only share finishes without starting any screen.
 */
package com.alrinex.jfim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.R;
import com.alrinex.jfim.SplashActivity;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.share.ShareEntryActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIForwardSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import jfim.backend.Backend;

public class ShareTest extends AppTest {

    /**
     * Writes a small file into a fresh temporary directory and attaches its file: Uri as
     * EXTRA_STREAM, the way another app would hand over a stream; the name and MIME type pass
     * through unchanged, e.g. "report.pdf" with "application/pdf".
     */
    static Intent shareOf(String name, String type) throws Exception {
        File file = new File(Files.createTempDirectory("outside").toFile(), name);
        Files.write(file.toPath(), "shared bytes".getBytes());
        return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
                .setClass(RuntimeEnvironment.getApplication(), ShareEntryActivity.class);
    }

    /** Picks the chat of this name in the forward picker the share screen opened, and hands the result back. */
    static void pickChat(ShareEntryActivity share, String name) {
        // The share screen must already have started the picker; its request intent is used both
        // to build the picker and as the request that receiveResult answers.
        Intent request = nextIntent();
        TUIForwardSelectActivity picker = Robolectric.buildActivity(TUIForwardSelectActivity.class, request).setup().get();
        ListView list = picker.findViewById(R.id.tuichat_forward_list);
        // Rows are ticked only once the list holds more than one row, so the loop below runs over
        // loaded chats rather than a partial list.
        waitFor("the chats", () -> list.getCount() > 1);
        // Every row is set, true only where the item equals the given name, so any other row left
        // checked by the picker is cleared.
        for (int i = 0; i < list.getCount(); i++) list.setItemChecked(i, name.equals(list.getItemAtPosition(i)));
        picker.findViewById(R.id.title_right_group).performClick(); // "Done"
        // The picker and the share screen are built separately, so the picker's result intent is
        // delivered to the share screen by hand with RESULT_OK.
        shadowOf(share).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Returns null when the callback has not run or reported an error, since last[0] is then never
     * set.
     */
    static V2TIMMessage lastMessageWith(String userID) {
        // A one-element array lets the anonymous callback store its result, because captured
        // locals must be effectively final.
        V2TIMMessage[] last = new V2TIMMessage[1];
        // One-to-one conversation IDs are the user ID with "c2c_" in front, e.g. user "u1" gives
        // "c2c_u1".
        V2TIMManager.getConversationManager().getConversation("c2c_" + userID, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation c) { last[0] = c.getLastMessage(); }

            @Override
            public void onError(int code, String desc) { }
        });
        // Draining the main looper lets the SDK callback run before last[0] is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return last[0];
    }

    @Test
    public void aFileSharedBeforeLogInIsSentToThePickedChatAfterIt() throws Exception {
        Backend.account("13800013042", "Hal", PASSWORD);
        String hal = Backend.language("13800013042", "cn");
        Backend.account("13800013041", "Me", PASSWORD);
        V2TIMManager.getInstance().logout(null); // the app starts signed out
        // With the guide and install screens marked as shown, splash does not route to them, and
        // login comes next.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_guide", 0).edit().putBoolean("guide_shown", true).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_install", 0).edit().putBoolean("install_shown", true).commit();
        // The share arrives while no one is signed in, so the share screen is expected to hand off
        // to splash, as the assertion checks.
        Robolectric.buildActivity(ShareEntryActivity.class, shareOf("report.pdf", "application/pdf")).setup();
        Intent splash = nextIntent();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        LoginForDevActivity login = next(LoginForDevActivity.class);
        ((EditText) login.findViewById(R.id.login_user)).setText("13800013041");
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.agreement_checkbox)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        next(MainActivity.class);
        // Sending a text first creates a conversation with Hal, so that chat is listed in the
        // forward picker.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("hi"), hal, null, 0, false, null, null);
        // After login the share screen opens again and still carries the shared file.
        ShareEntryActivity share = next(ShareEntryActivity.class);
        pickChat(share, hal);
        // The last message is fetched afresh on each check, since the file is sent asynchronously
        // after the pick.
        waitFor("the file message", () -> lastMessageWith(hal).getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        // Only the extension is checked, so the stored file name may differ from "report.pdf".
        assertTrue(lastMessageWith(hal).getFileElem().getFileName().endsWith(".pdf"));
    }

    @Test
    public void aShareWithoutAFileClosesWithoutSending() throws Exception {
        signIn("13800013043");
        // This intent carries EXTRA_TEXT but no EXTRA_STREAM, the case in which the share screen
        // has no file to send.
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "just text")
                .setClass(RuntimeEnvironment.getApplication(), ShareEntryActivity.class);
        ShareEntryActivity share = Robolectric.buildActivity(ShareEntryActivity.class, text).setup().get();
        assertTrue(share.isFinishing());
        // No activity may have been started, so neither the picker nor login opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
