/*
 * Drives the settings screen, reached from the profile's third row. Each row must start its own
 * screen, and the about screen shows the app version and checks for updates. Logout returns to the
 * dev login screen and ends the IM login. A second test publishes a release on the backend so the
 * update check opens the update screen. That screen must download with stepped progress and start
 * the package installer, and the release is cleared again afterwards.
 */
package com.alrinex.jfim.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.view.View;

import com.alrinex.jfim.BuildConfig;
import com.alrinex.jfim.R;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.ui.UserDocInfoActivity;
import com.alrinex.jfim.update.UpdateActivity;
import com.alrinex.jfim.user.AttributeActivity;
import com.alrinex.jfim.user.PreferActivity;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jfim.backend.Backend;

public class SettingsTest extends ProfileAppTest {

    @Test
    public void theSettingsRowsOpenTheirScreensAndLogOut() throws Exception {
        SettingActivity settings = settings("13800000821");
        // Rows and screens are parallel arrays. Indices 5 and 6 both open UserDocInfoActivity and
        // are told apart by the ARG_URL suffix: policy for 5, agreement for 6.
        int[] rows = {R.id.about_user_safe, R.id.attribute, R.id.recommend_for_you, R.id.about_im_lv, R.id.about_app_permission_lv,
                R.id.about_im_privacy_lv, R.id.about_user_agreement_lv};
        Class<?>[] screens = {UserSafeActivity.class, AttributeActivity.class, PreferActivity.class, AboutActivity.class,
                AppPermissionActivity.class, UserDocInfoActivity.class, UserDocInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent intent = nextIntent();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the about and permission screens are built and inspected. The other rows are
            // checked by the intent's target class alone.
            if (screens[i] == AboutActivity.class) {
                AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
                assertTrue(texts(about.getWindow().getDecorView()).contains(BuildConfig.VERSION_NAME));
                // With no release published, the check must answer with the already-latest toast.
                about.findViewById(R.id.about_check_version_lv).performClick(); // the server has no newer version
                waitFor("the answer", () -> about.getString(R.string.about_already_latest_version).equals(ShadowToast.getTextOfLatestToast()));
            } else if (screens[i] == AppPermissionActivity.class) {
                AppPermissionActivity permissions = Robolectric.buildActivity(AppPermissionActivity.class, intent).setup().get();
                assertTrue(texts(permissions.getWindow().getDecorView()).contains(permissions.getString(R.string.permission_camera_title)));
            } else if (screens[i] == UserDocInfoActivity.class) {
                assertTrue(intent.getStringExtra("ARG_URL").endsWith(i == 5 ? "/policy" : "/agreement"));
            }
        }
        settings.findViewById(R.id.logout_btn).performClick();
        assertEquals(LoginForDevActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertFalse(TUILogin.isUserLogined());
    }

    @Test
    public void aNewerVersionIsShownWithItsNotesAndDownloaded() throws Exception {
        // Publishes version 1.20.0 with these notes. The finally block resets the release to zeros
        // and nulls so later tests find no newer version.
        Backend.release(41, "1.20.0", "Faster translation", 300000);
        try {
            settings("13800000822").findViewById(R.id.about_im_lv).performClick();
            next(AboutActivity.class).findViewById(R.id.about_check_version_lv).performClick();
            UpdateActivity update = next(UpdateActivity.class);
            View screen = update.getWindow().getDecorView();
            assertTrue(texts(screen), texts(screen).contains("1.20.0") && texts(screen).contains("Faster translation"));
            List<String> progress = new ArrayList<>();
            ((TextView) update.findViewById(R.id.download_progress_text)).addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
                @Override public void onTextChanged(CharSequence s, int a, int b, int c) { progress.add(s.toString()); }
                @Override public void afterTextChanged(Editable s) { }
            });
            update.findViewById(R.id.download_button).performClick();
            waitFor("the download", () -> "100%".equals(text(screen, R.id.download_progress_text)));
            assertTrue(progress.toString(), progress.get(0).equals("0%") && progress.size() > 3);
            assertEquals(update.getString(R.string.update_download_done), text(screen, R.id.download_status_text));
            // The installer intent is read from the application's shadow rather than the update
            // activity's. It must be a VIEW of an APK.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            Backend.release(0, null, null, 0);
        }
    }

    /**
     * Signs in, opens the profile tab and taps row 2, the settings row.
     */
    private static SettingActivity settings(String phone) throws Exception {
        rows(profile(signIn(phone))).getChildAt(2).performClick();
        return next(SettingActivity.class);
    }
}
