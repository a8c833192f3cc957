/*
 * Covers registration on the log-in screen's register tab and on the separate step-by-step
 * register screen. Registration with the sent SMS code logs in and starts onboarding, while an
 * empty confirmation, an empty phone or a wrong code stops the flow. A request that never went out
 * is shown by the backend's last recorded request still being the same object.
 */
package com.alrinex.jfim.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrinex.jfim.R;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.login.RegisterActivity;
import com.alrinex.jfim.widge.ClearableEditText;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.user.EditCompanyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import jfim.backend.Backend;

public class RegisterTest extends AccountTest {

    @Test
    public void registrationWithSmsCodeLogsInAndStartsOnboarding() throws Exception {
        MainActivity main = register("13700000040", "Newcomer");
        assertTrue(main.getIntent().getBooleanExtra("register_is_new_user", false));
        String body = Backend.last("/app-user/register").text();
        // The register request must carry the phone code "1", the hashed password and the
        // nickname.
        assertTrue(body, body.contains("\"phoneCode\":\"1\"") && body.contains(md5(PASSWORD)) && body.contains("Newcomer"));
        assertTrue(Backend.last("/app-user/login").text().contains("13700000040"));
        next(EditCompanyActivity.class);
    }

    @Test
    public void emptyConfirmationIsRefusedBeforeRegistering() {
        Object before = Backend.last("/app-user/register");
        LoginForDevActivity login = fillRegistration("13700000041", "Hasty", "");
        waitForToast(login.getString(R.string.register_password_tip));
        // No new register request was recorded, so the refusal happened in the app.
        assertTrue(Backend.last("/app-user/register") == before);
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnySmsRequest() {
        LoginForDevActivity login = loginScreen();
        registerTab(login);
        Object before = Backend.last("/app-user/send-sms-code");
        login.findViewById(R.id.reg_btn_send_code).performClick();
        waitForToast(login.getString(R.string.input_number));
        assertTrue(Backend.last("/app-user/send-sms-code") == before);
    }

    @Test
    public void theStepScreenMovesToThePasswordOnlyWithTheSentCode() {
        String phone = "13700000042";
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The first step has no inputs, so this click only moves on to the phone step.
        r.findViewById(R.id.btn_next).performClick();
        ((ClearableEditText) r.findViewById(R.id.et_nickname)).setText("Stepper");
        ((ClearableEditText) r.findViewById(R.id.et_phone)).setText(phone);
        r.findViewById(R.id.btn_send_code).performClick();
        waitFor("the code", () -> Backend.smsCode(phone) != null);
        ClearableEditText code = r.findViewById(R.id.et_verification_code);
        // A wrong code that cannot match the real one: if the real code is 000000 the test types
        // 111111, otherwise 000000.
        code.setText(Backend.smsCode(phone).equals("000000") ? "111111" : "000000");
        r.findViewById(R.id.btn_next).performClick();
        // The button being enabled again means the check of the wrong code has answered.
        waitFor("the answer", () -> r.findViewById(R.id.btn_next).isEnabled());
        assertFalse(r.findViewById(R.id.step4_content).isShown());
        // Retyping the real code is what moves the screen to the password step.
        code.setText(Backend.smsCode(phone));
        r.findViewById(R.id.btn_next).performClick();
        waitFor("the password step", () -> r.findViewById(R.id.step4_content).isShown());
    }
}
