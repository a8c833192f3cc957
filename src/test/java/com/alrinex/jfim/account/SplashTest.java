/*
 * Walks through the app's start: first-run guide, then the privacy consent, then log-in. It covers
 * refusing the consent, the consent showing again after the splash is recreated, a saved
 * auto-login user going straight to the main screen, and a share that arrives before log-in being
 * passed on after it. The guide and install preferences decide which of these steps the splash
 * shows, so each test sets them first.
 */
package com.alrinex.jfim.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.alrinex.jfim.GuideActivity;
import com.alrinex.jfim.R;
import com.alrinex.jfim.SplashActivity;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.share.ShareEntryActivity;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AccountTest {

    @Test
    public void firstRunShowsTheGuideThenTheConsentThenTheLogInScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the guide for a result; the guide is built from that intent, and its
        // result is fed back to the splash by hand.
        Intent guideIntent = nextIntent();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.tvSkip).performClick();
        assertTrue(guide.isFinishing());
        // A skipped guide returns RESULT_CANCELED with no data, and the splash then goes on to the
        // consent.
        shadowOf(splash).receiveResult(guideIntent, Activity.RESULT_CANCELED, null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_agree).performClick();
        next(LoginForDevActivity.class);
        // Agreeing marks both the guide and the install consent as seen.
        assertTrue(app().getSharedPreferences("app_guide", Context.MODE_PRIVATE).getBoolean("guide_shown", false));
        assertTrue(app().getSharedPreferences("app_install", Context.MODE_PRIVATE).getBoolean("install_shown", false));
    }

    @Test
    public void refusingTheConsentLeavesTheApp() {
        // Only the guide is marked seen, so the splash shows the consent.
        app().getSharedPreferences("app_guide", Context.MODE_PRIVATE).edit().putBoolean("guide_shown", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_refuse).performClick();
        assertTrue(splash.isFinishing());
        // Refusing starts no other activity and leaves the install consent unrecorded.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(app().getSharedPreferences("app_install", Context.MODE_PRIVATE).getBoolean("install_shown", false));
    }

    @Test
    public void theConsentShowsAgainAfterTheSplashIsRecreated() {
        app().getSharedPreferences("app_guide", Context.MODE_PRIVATE).edit().putBoolean("guide_shown", true).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        // A recreated splash builds a new dialog, checked by reference below.
        splash.recreate();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent != first && consent.isShowing());
        consent.findViewById(R.id.tv_agree).performClick();
        next(LoginForDevActivity.class);
    }

    @Test
    public void savedAutoLoginUserGoesStraightToTheMainScreen() {
        UserInfo user = UserInfo.getInstance();
        user.setUserId("auto-user-1");
        user.setUserSig("sig");
        // With a user id, a signature and auto-login saved, the splash skips log-in.
        user.setAutoLogin(true);
        app().getSharedPreferences("app_guide", Context.MODE_PRIVATE).edit().putBoolean("guide_shown", true).commit();
        app().getSharedPreferences("app_install", Context.MODE_PRIVATE).edit().putBoolean("install_shown", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);
        assertEquals("auto-user-1", TUILogin.getLoginUser());
    }

    @Test
    public void shareBeforeLogInIsPassedOnAfterLogIn() throws Exception {
        // Signing the IM session out first makes the share entry send the user to the splash
        // instead of handling the share.
        TUILogin.logout(null);
        Intent share = new Intent(app(), ShareEntryActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "shared words");
        Robolectric.buildActivity(ShareEntryActivity.class, share).setup();
        Intent splash = nextIntent();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        app().getSharedPreferences("app_guide", Context.MODE_PRIVATE).edit().putBoolean("guide_shown", true).commit();
        app().getSharedPreferences("app_install", Context.MODE_PRIVATE).edit().putBoolean("install_shown", true).commit();
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        jfim.backend.Backend.account("13700000010", "Sharer", PASSWORD);
        logIn(next(LoginForDevActivity.class), "13700000010", PASSWORD);
        next(MainActivity.class);
        // After log-in the main screen starts the share entry again with the text that was shared
        // before.
        Intent passedOn = nextIntent();
        assertEquals(ShareEntryActivity.class.getName(), passedOn.getComponent().getClassName());
        assertEquals("shared words", passedOn.getStringExtra(Intent.EXTRA_TEXT));
    }
}
