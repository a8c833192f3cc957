/*
 * Drives the profile screen's share and invite flows through the real UI under Robolectric, each
 * test signing in with its own phone number. One test opens the share sheet from a profile row,
 * checks that only the Moments target is offered and inspects the WeChat request the tap produces.
 * The other enters an unregistered number in the add-friend dialog and follows the started intent
 * into the invite screen. There it checks the link that is shown and copied, the empty-phone
 * toast, and the SMS path that puts recipient and text on the clipboard.
 */
package com.alrinex.jfim.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.InviteUserActivity;
import com.alrinex.jfim.ui.share.AppShareBottomSheetDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * signIn, rows, profile, waitFor, viaWeChat, nextIntent and text are neither defined nor
 * statically imported here, so they come from ProfileAppTest or its supertypes.
 */
public class ShareInviteTest extends ProfileAppTest {

    @Test
    public void theAppIsSharedToWeChatMoments() throws Exception {
        MainActivity main = signIn("13800000851");
        // getChildAt counts only attached child views, so index 1 is the second row currently laid
        // out in the profile list.
        rows(profile(main)).getChildAt(1).performClick();
        // A one-element array lets the lambda below store the fragment it finds, since a lambda
        // may only capture effectively final locals.
        AppShareBottomSheetDialog[] sheet = new AppShareBottomSheetDialog[1];
        // The fragment is looked up by its tag on every poll. The condition also requires its
        // dialog to exist and be showing, so the view lookups that follow do not run against a
        // sheet that is not yet up.
        waitFor("the share sheet", () -> (sheet[0] = (AppShareBottomSheetDialog) main.getSupportFragmentManager().findFragmentByTag("AppShareDialog")) != null
                && sheet[0].getDialog() != null && sheet[0].getDialog().isShowing());
        // The friend button is gone, so Moments is the only WeChat target this sheet offers.
        assertEquals(View.GONE, sheet[0].getDialog().findViewById(R.id.btn_share_friend).getVisibility());
        SendMessageToWX.Req req = viaWeChat(() -> sheet[0].getDialog().findViewById(R.id.btn_share_moments).performClick());
        // WXSceneTimeline is the WeChat SDK's scene constant for Moments, as opposed to a chat
        // session.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("RUSYI", req.message.title);
        assertEquals("https://m.download.example/#/app-download", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void anUnknownPhoneIsOfferedTheInvitationLinkAndSms() throws Exception {
        MainActivity main = signIn("13800000852");
        main.findViewById(R.id.ll_add_friend).performClick();
        // Returns the AlertDialog most recently shown in this test, which is expected to be the
        // one opened by the add-friend click.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The phone field is reached by searching the dialog's decor view for the first EditText,
        // not by id.
        editText(dialog.getWindow().getDecorView()).setText("13900000999");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Robolectric records started activities without launching them, so the invite screen is
        // built by hand from this intent.
        Intent intent = nextIntent();
        assertEquals(InviteUserActivity.class.getName(), intent.getComponent().getClassName());
        InviteUserActivity invite = Robolectric.buildActivity(InviteUserActivity.class, intent).setup().get();
        // The number typed in the dialog must arrive pre-filled in the invite screen's phone
        // field.
        assertEquals("13900000999", text(invite.getWindow().getDecorView(), R.id.et_phone));
        String link = "https://m.invite-app.example/p/13800000852/t/3";
        assertEquals(link, text(invite.getWindow().getDecorView(), R.id.tv_invite_text));
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // Before the tap, the send button reads the to_copy string, so it copies the link rather
        // than sending it.
        assertEquals(invite.getString(R.string.to_copy), text(invite.getWindow().getDecorView(), R.id.btn_send_invite));
        invite.findViewById(R.id.btn_send_invite).performClick();
        // After the tap, the clipboard's first item must hold exactly the link shown on screen.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ((EditText) invite.findViewById(R.id.et_phone)).setText(" ");
        // A single space counts as an empty phone, so the SMS button only shows the
        // register_phone_empty toast.
        invite.findViewById(R.id.btn_send_sms).performClick();
        assertEquals(invite.getString(R.string.register_phone_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.et_phone)).setText("13900000999");
        invite.findViewById(R.id.btn_send_sms).performClick(); // no SMS app here: recipient and text go to the clipboard
        String sms = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The message is passed to assertTrue so that a failure prints the copied text; it must
        // name the recipient and end with the invite link.
        assertTrue(sms, sms.contains("13900000999") && sms.endsWith("https://m.invite-app.example/p/13800000852/t/3"));
    }

    /**
     * Depth-first search that returns the view itself when it is an EditText, and otherwise the
     * first EditText among its children in order. A view that is neither an EditText nor a
     * ViewGroup fails the loop condition at once and yields null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
