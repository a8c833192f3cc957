/*
 * Registration screen that hosts the sign-up form, three language toggles and a one-time privacy
 * dialog, with the form itself handed to a RegisterFormDelegate. onCreate registers a local
 * receiver for "demoLanguageChangedAction" before it resolves the language and builds the views. A
 * language tap here broadcasts that same action, and the receiver then recreates the activity so
 * it reloads with the new strings. When the delegate reports success through
 * returnToLoginWithAutoLogin, the phone and password go back to the caller as a RESULT_OK result.
 * onResume shows the privacy dialog until a flag in the "app_install" preferences is stored, and
 * onDestroy releases the delegate and the receiver.
 */
package com.alrinex.jfim.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.utils.PrivacyPolicyDialogHelper;
import com.alrinex.jfim.utils.ThirdPartySDKManager;

import android.widget.TextView;

import java.util.Locale;

public class RegisterNewActivity extends BaseLightActivity {

    private static final String TAG = "RegisterNewActivity";

    private TitleBarLayout titleBar;
    private TextView languageChineseBtn;
    private TextView languageRussianBtn;
    private TextView languageEnglishBtn;
    private BroadcastReceiver languageChangedReceiver;
    
    /**
     * Resolved once per activity instance; it drives which toggle is highlighted and is passed to
     * the delegate, so a language change takes effect through recreation rather than by updating
     * this field in place.
     */
    private String currentLanguage;

    /**
     * Keeps onResume from opening the dialog again while this instance lives; a recreated instance
     * starts with false, so the dialog can reappear if the preference flag was not yet stored.
     */
    private boolean isShowDialog = false;

    private RegisterFormDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_ui);
        // Any broadcast with this action in the process triggers it, including the one sent by
        // switchLanguage on this screen.
        languageChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recreate();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("demoLanguageChangedAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(languageChangedReceiver, filter);
        initLanguage();
        initViews();
    }

    /**
     * Fallback chain: the theme manager's current language, then its now-language, then "zh" from
     * Locale.SIMPLIFIED_CHINESE, so currentLanguage is never empty after this call.
     */
    private void initLanguage() {
        currentLanguage = TUIThemeManager.getInstance().getCurrentLanguage();
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = TUIThemeManager.getInstance().getNowLanguage();
        }
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = Locale.SIMPLIFIED_CHINESE.getLanguage();
        }
    }

    private void initViews() {
        // 初始化标题栏
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.regiter_user), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());

        // 语言切换按钮
        languageChineseBtn = findViewById(R.id.language_chinese_btn);
        languageRussianBtn = findViewById(R.id.language_russian_btn);
        languageEnglishBtn = findViewById(R.id.language_endlish_btn);
        initLanguageSwitch();

        // 表单逻辑下放到 RegisterFormDelegate
        delegate = new RegisterFormDelegate(this, currentLanguage, this::returnToLoginWithAutoLogin);
        delegate.attach(
                findViewById(R.id.etNickname),
                findViewById(R.id.etPhone),
                findViewById(R.id.etCode),
                findViewById(R.id.etPassword),
                findViewById(R.id.etConfirmPassword),
                findViewById(R.id.password_visibility_toggle1),
                findViewById(R.id.password_visibility_toggle2),
                findViewById(R.id.layoutSms),
                findViewById(R.id.layout_password),
                findViewById(R.id.layout_password_confirm),
                findViewById(R.id.spinnerCountryCode),
                findViewById(R.id.btnSendCode),
                findViewById(R.id.btnRegister),
                findViewById(R.id.agreement_checkbox),
                findViewById(R.id.agreement_text)
        );
    }

    private void initLanguageSwitch() {
        updateLanguageDisplay();
        languageChineseBtn.setOnClickListener(v -> switchLanguage(Locale.SIMPLIFIED_CHINESE.getLanguage()));
        // The literal "ru" has to match the comparison in updateLanguageDisplay, or the Russian
        // toggle never shows as selected.
        languageRussianBtn.setOnClickListener(v -> switchLanguage("ru"));
        languageEnglishBtn.setOnClickListener(v -> switchLanguage(Locale.ENGLISH.getLanguage()));
    }

    private void switchLanguage(String newLanguage) {
        // Tapping the language that is already active does nothing, which avoids a needless
        // recreate. The toggles are not restyled here; the broadcast recreates the activity, and
        // the new instance calls updateLanguageDisplay.
        if (!newLanguage.equals(currentLanguage)) {
            currentLanguage = newLanguage;
            TUIThemeManager.getInstance().changeLanguage(this, currentLanguage);

            Intent intent = new Intent();
            intent.setAction("demoLanguageChangedAction");
            intent.putExtra("language", currentLanguage);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * If currentLanguage is none of the three codes, for example "ja", no branch matches and the
     * toggles keep the state they have in the layout.
     */
    private void updateLanguageDisplay() {
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(currentLanguage)) {
            languageChineseBtn.setSelected(true);
            languageRussianBtn.setSelected(false);
            languageEnglishBtn.setSelected(false);
            languageChineseBtn.setTextColor(getResources().getColor(R.color.white));
            languageRussianBtn.setTextColor(getResources().getColor(R.color.black));
            languageEnglishBtn.setTextColor(getResources().getColor(R.color.black));
        } else if ("ru".equals(currentLanguage)) {
            languageChineseBtn.setSelected(false);
            languageRussianBtn.setSelected(true);
            languageEnglishBtn.setSelected(false);
            languageChineseBtn.setTextColor(getResources().getColor(R.color.black));
            languageRussianBtn.setTextColor(getResources().getColor(R.color.white));
            languageEnglishBtn.setTextColor(getResources().getColor(R.color.black));
        } else if (Locale.ENGLISH.getLanguage().equals(currentLanguage)) {
            languageChineseBtn.setSelected(false);
            languageRussianBtn.setSelected(false);
            languageEnglishBtn.setSelected(true);
            languageChineseBtn.setTextColor(getResources().getColor(R.color.black));
            languageRussianBtn.setTextColor(getResources().getColor(R.color.black));
            languageEnglishBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The userID argument travels under the "phone" key, so the caller reads the phone extra to
     * get it.
     */
    private void returnToLoginWithAutoLogin(String userID, String psw) {
        Intent intent = new Intent();
        intent.putExtra("phone", userID);
        intent.putExtra("password", psw);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences =
                getSharedPreferences("app_install", MODE_PRIVATE);
        boolean installShown = sharedPreferences.getBoolean("install_shown", false);
        // For example, on a first launch the flag is false and isShowDialog is false, so the
        // dialog opens once; later resumes of the same instance skip it.
        if (!installShown && !isShowDialog) {
            isShowDialog = true;
            PrivacyPolicyDialogHelper.show(this, () -> {
                // apply writes asynchronously, and the privacy consent state is synced only after
                // the flag is saved.
                sharedPreferences.edit().putBoolean("install_shown", true).apply();
                ThirdPartySDKManager.getInstance().syncPrivacyConsentState();
            }, this::finish);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delegate is released before the receiver is unregistered.
        if (delegate != null) {
            delegate.onDestroy();
        }
        if (languageChangedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(languageChangedReceiver);
            languageChangedReceiver = null;
        }
    }
}
