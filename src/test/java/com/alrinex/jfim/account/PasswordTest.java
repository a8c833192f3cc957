/*
 * Tests password recovery, password change and account deactivation, and holds the navigation
 * helpers the other account tests reuse. The helpers reach settings and account safety from the
 * main screen through the profile tab. byTag finds a visible view by its tag.
 */
package com.alrinex.jfim.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.profile.SettingActivity;
import com.alrinex.jfim.profile.UserSafeActivity;
import com.alrinex.jfim.ui.EditPasswordActivity;
import com.alrinex.jfim.ui.ForgetPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jfim.backend.Backend;

public class PasswordTest extends AccountTest {

    /** From the main screen: profile tab, settings. */
    static SettingActivity openSettings(MainActivity main) {
        profileTab(main);
        View[] settings = {null};
        // The settings row is the visible view tagged 4; the lambda stores it so it can be clicked
        // after the wait.
        waitFor("the settings row", () -> (settings[0] = byTag(main.getWindow().getDecorView(), 4)) != null);
        settings[0].performClick();
        return next(SettingActivity.class);
    }

    static void profileTab(MainActivity main) {
        RecyclerView tabs = main.findViewById(R.id.tab_list);
        // The tab list must have all six tabs laid out before the one at index 4 is clicked.
        waitFor("the tabs", () -> tabs.getChildCount() == 6);
        tabs.getChildAt(4).performClick();
    }

    static UserSafeActivity openUserSafe(MainActivity main) {
        openSettings(main).findViewById(R.id.about_user_safe).performClick();
        return next(UserSafeActivity.class);
    }

    /**
     * Depth-first search in child order that returns the first view whose tag equals the given
     * one, or null. A view that is not VISIBLE is skipped together with its whole subtree, so
     * hidden copies are never matched.
     */
    static View byTag(View view, Object tag) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (tag.equals(view.getTag())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        Backend.account("13700000020", "Forgetful", PASSWORD);
        LoginForDevActivity login = loginScreen();
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        View root = forget.getWindow().getDecorView();
        type(root, R.id.et_phone, "13700000020");
        forget.findViewById(R.id.btn_send_code).performClick();
        waitForToast(forget.getString(R.string.register_code_sent));
        // The backend exposes the code it sent to this phone, so the test types the real code.
        type(root, R.id.et_verification_code, Backend.smsCode("13700000020"));
        forget.findViewById(R.id.btn_next_step1).performClick();
        waitFor("the new-password step", () -> forget.findViewById(R.id.step2_content).getVisibility() == View.VISIBLE);
        type(root, R.id.et_new_password, "newpass456");
        type(root, R.id.et_confirm_password, "newpass456");
        forget.findViewById(R.id.btn_complete).performClick();
        // The screen closing marks success; the reset request is checked only afterwards.
        waitFor("the screen to close", forget::isFinishing);
        String body = Backend.last("/app-user/reset-password").text();
        // The reset request names the phone and sends the new password as its MD5 hex.
        assertTrue(body, body.contains("13700000020") && body.contains(md5("newpass456")));
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnySmsRequest() {
        LoginForDevActivity login = loginScreen();
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        type(forget.getWindow().getDecorView(), R.id.et_phone, "12ab");
        forget.findViewById(R.id.btn_send_code).performClick();
        waitForToast(forget.getString(R.string.register_phone_invalid));
        // Passes if no SMS request was ever recorded, or if the last one was not for the malformed
        // number.
        assertTrue(Backend.last("/app-user/send-sms-code") == null || !Backend.last("/app-user/send-sms-code").text().contains("12ab"));
    }

    @Test
    public void signedInUserChangesThePassword() throws Exception {
        UserSafeActivity safe = openUserSafe(signIn("13700000021"));
        safe.findViewById(R.id.about_edit_password).performClick();
        EditPasswordActivity edit = next(EditPasswordActivity.class);
        View root = edit.getWindow().getDecorView();
        // A wrong old password is refused first; the new password fields stay filled, so only the
        // old password is retyped.
        type(root, R.id.et_old_password, "not-the-password");
        type(root, R.id.et_new_password, "changed789");
        type(root, R.id.et_confirm_password, "changed789");
        edit.findViewById(R.id.btn_complete).performClick();
        waitForToast("wrong old password");
        type(root, R.id.et_old_password, PASSWORD);
        edit.findViewById(R.id.btn_complete).performClick();
        waitFor("the screen to close", edit::isFinishing);
        String body = Backend.last("/app-user/change-password").text();
        // Both the old and the new password go out as MD5 hex.
        assertTrue(body, body.contains(md5(PASSWORD)) && body.contains(md5("changed789")));
    }

    @Test
    public void deactivationDeletesTheAccountAndReturnsToLogIn() throws Exception {
        UserSafeActivity safe = openUserSafe(signIn("13700000022"));
        safe.findViewById(R.id.cancel_account_lv).performClick();
        // Deactivation asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        next(LoginForDevActivity.class);
        assertTrue(safe.isFinishing());
        assertFalse(com.tencent.qcloud.tuicore.TUILogin.isUserLogined());
        assertTrue(Backend.last("/app-user/deactivate-account").text().contains("user_id"));
        LoginForDevActivity login = loginScreen();
        // After deactivation the same phone and password no longer log in.
        logIn(login, "13700000022", PASSWORD);
        waitForToast("wrong phone or password");
    }
}
