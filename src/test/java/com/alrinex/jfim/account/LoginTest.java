/*
 * Drives the log-in screen end to end. It checks what the log-in request sends, the pinned
 * official conversation, the saved phone and password, the server's refusal message, the language
 * switch and the agreement links. Each account is created on the test backend before its screen is
 * used. Links are clicked by their visible text, and the page they open is checked by the URL its
 * WebView last loaded.
 */
package com.alrinex.jfim.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.UserDocInfoActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jfim.backend.Backend;

public class LoginTest extends AccountTest {

    @Test
    public void logInSendsTheHashedPasswordAndPinsTheOfficialConversation() throws Exception {
        MainActivity main = signIn("13700000001");
        assertTrue(main.getIntent().getBooleanExtra("from_login", false));
        String body = Backend.last("/app-user/login").text();
        // The request must carry the MD5 hex of the password and never the password itself.
        assertTrue(body, body.contains(md5(PASSWORD)) && !body.contains(PASSWORD));
        // A one-element array lets the callback hand its answer back; null means no answer yet,
        // and onError stores false so the wait still ends.
        Object[] pinned = {null};
        V2TIMManager.getConversationManager().getConversationList(Collections.singletonList("c2c_b8a15fff9b1542f5976e8844adc0ed83"),
                new V2TIMValueCallback<List<V2TIMConversation>>() {
                    @Override public void onSuccess(List<V2TIMConversation> list) { pinned[0] = !list.isEmpty() && list.get(0).isPinned(); }
                    @Override public void onError(int code, String desc) { pinned[0] = false; }
                });
        waitFor("the official conversation", () -> pinned[0] != null);
        // Compares a Boolean, so a missing conversation fails here as false rather than as null.
        assertEquals(true, pinned[0]);
        assertEquals("13700000001", app().getSharedPreferences("login_prefs", Context.MODE_PRIVATE).getString("saved_phone", ""));
    }

    @Test
    public void aPasswordEndingInASpaceIsSavedAsTyped() throws Exception {
        // The trailing space is part of the stored password, so a log-in that trimmed it would be
        // refused and never reach the main screen.
        Backend.account("13700000003", "Spacer", PASSWORD + " ");
        logIn(loginScreen(), "13700000003", PASSWORD + " ");
        next(MainActivity.class);
        assertEquals(PASSWORD + " ", app().getSharedPreferences("login_prefs", Context.MODE_PRIVATE).getString("saved_password", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Backend.account("13700000002", "User", PASSWORD);
        LoginForDevActivity login = loginScreen();
        logIn(login, "13700000002", "not-the-password");
        waitForToast("wrong phone or password");
        // After the refusal the screen stays open and the button is enabled again for another try.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void languageButtonsSwitchTheScreensTexts() {
        // The language buttons can change the default locale, so it is saved here and restored in
        // finally, and later tests start from the same locale.
        Locale before = Locale.getDefault();
        try {
            LoginForDevActivity login = loginScreen();
            login.findViewById(R.id.language_russian_btn).performClick();
            // Waits for the switch to take effect by looking for the Russian log-in label among
            // the screen's texts.
            waitFor("Russian texts", () -> texts(login.getWindow().getDecorView()).contains("Войти"));
            assertTrue(login.findViewById(R.id.language_russian_btn).isSelected());
            // The agreement sentence's two links cover the documents' names in Russian too.
            clickLink(login.findViewById(R.id.agreement_text), "«Пользовательское соглашение»");
            assertTrue(shadowOf((android.webkit.WebView) next(UserDocInfoActivity.class).findViewById(R.id.wb_train)).getLastLoadedUrl().contains("/agreement"));
            clickLink(login.findViewById(R.id.agreement_text), "«Правила конфиденциальности»");
            assertTrue(shadowOf((android.webkit.WebView) next(UserDocInfoActivity.class).findViewById(R.id.wb_train)).getLastLoadedUrl().contains("/policy"));
            // Switching back to English is checked by the English label returning.
            login.findViewById(R.id.language_endlish_btn).performClick();
            waitFor("English texts", () -> texts(login.getWindow().getDecorView()).contains("Log in"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void agreementAndPolicyOpenFromTheLogInScreenAndTheConsentDialog() {
        LoginForDevActivity login = loginScreen();
        // The search text only has to be part of a link's text; the first matching link is
        // clicked.
        clickLink(login.findViewById(R.id.agreement_text), "Agree");
        UserDocInfoActivity doc = next(UserDocInfoActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) doc.findViewById(R.id.wb_train)).getLastLoadedUrl().contains("/app-android-spt/agreement"));
        login.findViewById(R.id.login_btn).performClick(); // no password: refused before the consent
        waitForToast(login.getString(R.string.register_password_empty));
        // The empty password is refused before any dialog is built, so the latest dialog is still
        // null.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        type(login.getWindow().getDecorView(), R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_btn).performClick(); // agreement box not ticked: the consent dialog
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog carries its own link to the policy, opening the same document screen
        // as the log-in screen's link.
        clickLink(consent.findViewById(R.id.privacy_content), "Privacy Policy");
        doc = next(UserDocInfoActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) doc.findViewById(R.id.wb_train)).getLastLoadedUrl().contains("/app-android-spt/policy"));
    }
}
