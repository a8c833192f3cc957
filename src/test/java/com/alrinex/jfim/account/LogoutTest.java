/*
 * Covers the two ways a signed-in user is sent back to log-in: the settings' log-out button and a
 * token refresh the server rejects. Each case checks that log-in opens and that the IM session and
 * the auto-login flag are gone.
 */
package com.alrinex.jfim.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.main.MainActivity;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.Test;

public class LogoutTest extends AccountTest {

    @Test
    public void logOutFromTheSettingsClearsTheUserAndOpensLogIn() throws Exception {
        PasswordTest.openSettings(signIn("13700000030")).findViewById(R.id.logout_btn).performClick();
        Intent login = nextIntent();
        assertEquals(LoginForDevActivity.class.getName(), login.getComponent().getClassName());
        // The clear-task flag drops the old screens, so Back cannot return to the signed-in app.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(TUILogin.isUserLogined());
        assertFalse(UserInfo.getInstance().isAutoLogin());
    }

    @Test
    public void failedTokenRefreshForcesLogOut() throws Exception {
        MainActivity main = signIn("13700000031");
        // A refresh token the backend does not know makes the forced refresh fail.
        UserInfo.getInstance().setRefreshToken("rt-not-known");
        UserInfo.getInstance().setAccessTokenExpireAt(1); // long expired: the next request refreshes first
        // Opening the profile tab sends the request that triggers the refresh.
        PasswordTest.profileTab(main);
        Intent login = nextIntent();
        assertEquals(LoginForDevActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(TUILogin.isUserLogined());
        assertFalse(UserInfo.getInstance().isAutoLogin());
    }
}
