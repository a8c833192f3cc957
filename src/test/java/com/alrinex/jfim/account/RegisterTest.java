package com.alrinex.jfim.account;

import static org.junit.Assert.assertTrue;

import com.alrinex.jfim.R;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.user.EditCompanyActivity;

import org.junit.Test;

import jfim.backend.Backend;

public class RegisterTest extends AccountTest {

    @Test
    public void registrationWithSmsCodeLogsInAndStartsOnboarding() throws Exception {
        MainActivity main = register("13700000040", "Newcomer");
        assertTrue(main.getIntent().getBooleanExtra("register_is_new_user", false));
        String body = Backend.last("/app-user/register").text();
        assertTrue(body, body.contains("\"phoneCode\":\"1\"") && body.contains(md5(PASSWORD)) && body.contains("Newcomer"));
        assertTrue(Backend.last("/app-user/login").text().contains("13700000040"));
        next(EditCompanyActivity.class);
    }

    @Test
    public void emptyConfirmationIsRefusedBeforeRegistering() {
        Object before = Backend.last("/app-user/register");
        LoginForDevActivity login = fillRegistration("13700000041", "Hasty", "");
        waitForToast(login.getString(R.string.register_password_tip));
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
}
