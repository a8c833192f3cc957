/*
 * Decides the first screen at launch through a fixed chain: the guide, then consent, then the
 * auto-login attempt. Each step calls the next only when it completes, so the guide result
 * callback, the consent dialog's accept action and the IM callback carry control forward. The
 * guide_pending flag survives recreation so the chain is not restarted while the guide is open.
 * The parked share lives in a static field read by takeShareIntent.
 */
package com.alrinex.jfim;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.config.AppConfig;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.alrinex.jfim.login.LoginWrapper;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.ui.share.ShareEntryActivity;
import com.alrinex.jfim.utils.PrivacyPolicyDialogHelper;
import com.alrinex.jfim.utils.TUIUtils;
import com.alrinex.jfim.utils.ThirdPartySDKManager;

/**
 * The launcher: the guide on first run, then the privacy consent, then either the IM log-in of the
 * saved auto-login user and the main screen, or the log-in screen. A share handed over by
 * ShareEntryActivity ("share_intent") is kept until a main screen opens, which passes it on.
 */
public class SplashActivity extends BaseLightActivity {

    /**
     * Static so it outlives this activity, which finishes before the main screen reads it. Each
     * launch that carries share_intent replaces it.
     */
    private static Intent pendingShare;

    /**
     * True while GuideActivity is open for a result; saved in onSaveInstanceState.
     */
    private boolean guidePending;

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. The result code is ignored, so any return from the guide moves on to
     * consent.
     */
    private final ActivityResultLauncher<Intent> guideLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                guidePending = false;
                checkConsent();
            });

    /** The kept share, addressed to ShareEntryActivity, once; null when there is none. */
    public static Intent takeShareIntent() {
        Intent share = pendingShare;
        pendingShare = null;
        return share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Intent share = getIntent().getParcelableExtra("share_intent");
        if (share != null) {
            // Copied and retargeted at ShareEntryActivity; the read-URI grant flag lets that
            // target read content URIs carried in the shared data.
            pendingShare = new Intent(share).setClass(this, ShareEntryActivity.class)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // After recreation while the guide was open, the guide's result still arrives through
        // guideLauncher, which continues the chain. Going on here would launch a second guide.
        if (savedInstanceState != null && savedInstanceState.getBoolean("guide_pending", false)) {
            guidePending = true;
            return;
        }
        if (getSharedPreferences("app_guide", MODE_PRIVATE).getBoolean("guide_shown", false)) {
            checkConsent();
        } else {
            guidePending = true;
            guideLauncher.launch(new Intent(this, GuideActivity.class));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("guide_pending", guidePending);
    }

    /**
     * The accepted flag is written before the SDK sync and start. Declining finishes the splash
     * without storing anything, so the dialog appears again at the next launch.
     */
    private void checkConsent() {
        SharedPreferences appPreferences = getSharedPreferences("app_install", MODE_PRIVATE);
        if (appPreferences.getBoolean("install_shown", false)) {
            start();
            return;
        }
        PrivacyPolicyDialogHelper.show(this,
                () -> {
                    appPreferences.edit().putBoolean("install_shown", true).apply();
                    ThirdPartySDKManager.getInstance().syncPrivacyConsentState();
                    start();
                },
                this::finish);
    }

    private void start() {
        UserInfo user = UserInfo.getInstance();
        // All three are required: the auto-login flag plus a non-empty user id and user sig.
        // UserInfo returns empty strings for missing keys.
        if (!user.isAutoLogin() || TextUtils.isEmpty(user.getUserId()) || TextUtils.isEmpty(user.getUserSig())) {
            openLogin();
            return;
        }
        LoginWrapper.getInstance().loginIMSDK(this, AppConfig.DEMO_SDK_APPID, user.getUserId(), user.getUserSig(),
                TUIUtils.getLoginConfig(), new TUICallback() {
                    @Override
                    public void onSuccess() {
                        // The callback may arrive off the main thread, so navigation is posted to
                        // the UI thread.
                        runOnUiThread(() -> {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("from_login", true));
                            // In this build registerPushManually only writes a log line.
                            TIMAppService.getInstance().registerPushManually();
                            finish();
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Any log-in error falls back to the log-in screen, with no retry.
                        runOnUiThread(() -> openLogin());
                    }
                });
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginForDevActivity.class));
        finish();
    }
}
