package com.alrinex.jfim.account;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.R;
import com.alrinex.jfim.SplashActivity;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

import jfim.backend.Backend;

/** Helpers of the start and account tests: the log-in screen of a returning user, typing, registration. */
abstract class AccountTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Guide seen and privacy agreed: the splash opens the log-in screen. */
    static LoginForDevActivity loginScreen() {
        app().getSharedPreferences("app_guide", Context.MODE_PRIVATE).edit().putBoolean("guide_shown", true).commit();
        app().getSharedPreferences("app_install", Context.MODE_PRIVATE).edit().putBoolean("install_shown", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(LoginForDevActivity.class);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void logIn(LoginForDevActivity login, String phone, String password) {
        type(login.getWindow().getDecorView(), R.id.login_user, phone);
        type(login.getWindow().getDecorView(), R.id.login_password, password);
        ((CheckBox) login.findViewById(R.id.agreement_checkbox)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** The latest toast's text, once one with that text shows. */
    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the first link of a text whose target is found by the given part of the text. */
    static void clickLink(TextView view, String linkText) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains(linkText)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link on " + linkText + " in " + text);
    }

    /** Opens the register tab once the backend's two phone codes replaced the layout's placeholder list (three). */
    static void registerTab(LoginForDevActivity login) {
        login.findViewById(R.id.tab_register).performClick();
        waitFor("phone codes", () -> ((Spinner) login.findViewById(R.id.reg_spinner_country)).getCount() == 2);
    }

    /** Registers on the log-in screen's register tab (SMS code, password) and returns the main screen of the automatic log-in. */
    static MainActivity register(String phone, String name) {
        fillRegistration(phone, name, PASSWORD);
        return next(MainActivity.class);
    }

    /** Fills the register tab with the given confirmation and taps register; returns the log-in screen. */
    static LoginForDevActivity fillRegistration(String phone, String name, String confirmation) {
        LoginForDevActivity login = loginScreen();
        View root = login.getWindow().getDecorView();
        registerTab(login);
        type(root, R.id.reg_et_phone, phone);
        login.findViewById(R.id.reg_btn_send_code).performClick();
        waitFor("the password fields", () -> login.findViewById(R.id.reg_layout_password).getVisibility() == View.VISIBLE);
        type(root, R.id.reg_et_code, Backend.smsCode(phone));
        type(root, R.id.reg_et_nickname, name);
        type(root, R.id.reg_et_password, PASSWORD);
        type(root, R.id.reg_et_confirm_password, confirmation);
        ((CheckBox) login.findViewById(R.id.reg_agreement_checkbox)).setChecked(true);
        login.findViewById(R.id.reg_btn_submit).performClick();
        return login;
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
