/*
 * Drives the login screen, which has a login tab, a register tab, a language switcher and
 * scrolling that reacts to the keyboard. A login submission runs a chain of asynchronous calls.
 * The account service's phone login returns a user id and a signature, and the IM SDK login
 * follows. The user's own profile is then read, and its nickname is written first if it is empty.
 * After that the shared UserInfo singleton is filled, the credentials are saved, and the official
 * service conversation is made to exist and pinned before MainActivity opens. Every failure before
 * UserInfo is filled hides the loading overlay and re-enables the login button on the UI thread;
 * initActivity rebuilds the whole view tree, and a language-change broadcast runs it again with
 * tab and language state carried over.
 */
package com.alrinex.jfim.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginConfig;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuicore.util.UserUtil;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;
import com.alrinex.jfim.TIMAppService;
import com.alrinex.jfim.api.UserManagementService;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.config.AppConfig;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.signature.GenerateTestUserSig;
import com.alrinex.jfim.ui.ForgetPasswordActivity;
import com.alrinex.jfim.ui.UserDocInfoActivity;
import com.alrinex.jfim.utils.DemoLog;
import com.alrinex.jfim.utils.PrivacyPolicyDialogHelper;
import com.alrinex.jfim.utils.TUIUtils;
import com.alrinex.jfim.utils.ThirdPartySDKManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginForDevActivity extends BaseLightActivity {
    private static final String TAG = LoginForDevActivity.class.getSimpleName();
    /**
     * Peer user id of the official service account, used as the conversation peer when the local
     * greeting is inserted.
     */
    private static final String OFFICIAL_SERVICE_USER_ID = "b8a15fff9b1542f5976e8844adc0ed83";
    /**
     * The c2c_ prefix plus the peer id forms the conversation id used both to look the
     * conversation up and to pin it.
     */
    private static final String OFFICIAL_SERVICE_CONVERSATION_ID = "c2c_" + OFFICIAL_SERVICE_USER_ID;

    /**
     * Kept so the next initActivity call and onDestroy can remove this exact listener instance
     * from the content view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private ITUINotification loginStateNotification;

    private Context mContext;
    private TextView mLoginSubmitBtn;
    private EditText mUserAccount;
    private EditText mPasswordEditText;
    private ImageButton mPasswordVisibilityToggle;

    private boolean isPasswordVisible = false;
    private LinearLayout agreementLayout;

    private CheckBox agreementCheckbox;
    private TextView agreementText;
    /**
     * Guards the first-install privacy dialog in onResume so it is offered at most once per
     * activity instance.
     */
    private boolean isShowDialog = false;
    /**
     * Set by the register callback and consumed once in goToMain to add the new-user extra.
     */
    private boolean isNewUserRegisterSuccess = false;
    private LoadingOverlayView loadingOverlay;
    private TextView languageChineseBtn;
    private TextView languageRussianBtn;
    private TextView languageEnglishBtn;
    private String currentLanguage;

    private BroadcastReceiver languageChangedReceiver;
    private BroadcastReceiver themeChangedReceiver;

    /**
     * Bottom padding of the freshly inflated scroll view; the keyboard listener always sets
     * padding relative to this value, so extra padding never piles up.
     */
    private int originalFormScrollPaddingBottom;
    private ScrollView formScrollView;

    private TextView tabLogin;
    private TextView tabRegister;
    private ViewGroup layoutLoginForm;
    private ViewGroup layoutRegisterForm;
    /**
     * Survives the rebuild that a language change causes, and also tells the keyboard scroll logic
     * which form is active.
     */
    private boolean isRegisterTab = false;
    private RegisterFormDelegate registerDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rebuilds the whole screen in the new language. It is registered only with the local
        // broadcast manager, so it hears in-process broadcasts with this action, including the one
        // switchLanguage sends from this same activity.
        languageChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initActivity();
            }
        };
        themeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setCurrentTheme();
            }
        };
        // Separate filters make each receiver react only to its own action string.
        IntentFilter intentFilter = new IntentFilter();
        IntentFilter languageIntentFilter = new IntentFilter();
        intentFilter.addAction("demoThemeChangedAction");
        languageIntentFilter.addAction("demoLanguageChangedAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(languageChangedReceiver, languageIntentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(themeChangedReceiver, intentFilter);
        // 初始化用户管理服务
        UserManagementService.getInstance().init();

        // mContext is this activity; click handlers, the agreement spans and the login chain all
        // read it later.
        mContext = this;
        initActivity();

        loginStateNotification = new ITUINotification() {
                    @Override
                    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {

                    }
                };
        // The same key, sub-key and instance are passed to unRegisterEvent in onDestroy.
        TUICore.registerEvent("eventLoginStateChanged", "eventSubKeyUserLoginSuccess", loginStateNotification);
    }

    /**
     * Inflates the layout and binds every view and listener from scratch. It runs from onCreate
     * and again from the language receiver, so any view reference held from an earlier call is
     * stale once it returns.
     */
    private void initActivity() {
        setContentView(R.layout.activity_login_for_dev);

        // An empty stored language falls back to zh, which also selects the zh span offsets and
        // the highlighted zh button.
        currentLanguage = TUIThemeManager.getInstance().getCurrentLanguage();
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = "zh";
        }
        // Applies the configuration's layout direction to the new content, so a right-to-left
        // locale mirrors the layout.
        findViewById(android.R.id.content).setLayoutDirection(getResources().getConfiguration().getLayoutDirection());

        SystemBarHelper.setImmersiveStatusBar(this);
        SystemBarHelper.setLightStatusBar(this, true);
        SystemBarHelper.setLightNavigationBar(this, true);
        formScrollView = findViewById(R.id.form_scroll_view);
        originalFormScrollPaddingBottom = formScrollView.getPaddingBottom();
        final View contentView = findViewById(android.R.id.content);
        // The content view outlives setContentView. Without this removal, each language change
        // would stack another keyboard listener on it.
        if (keyboardLayoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = () -> {
            Rect rect = new Rect();
            contentView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = contentView.getRootView().getHeight();
            // The keyboard height is the gap between the root view's bottom and the bottom of the
            // visible frame.
            int keyboardHeight = screenHeight - rect.bottom;
            boolean keyboardShow;
            // A gap above 15% of the root height counts as a keyboard. Example: a root height of
            // 2400 and a visible bottom of 1500 give 900, which is above 360, so keyboardShow is
            // true; a 100 px system bar gap stays below the threshold and is ignored.
            if ((double) keyboardHeight > ((double) screenHeight * 0.15)) {
                keyboardShow = true;
            } else {
                keyboardShow = false;
            }
            if (keyboardShow) {
                int keyboardCoveredFormHeight = getScrollViewCoveredBottom(rect);
                // The padding grows by exactly the part of the scroll view hidden under the
                // keyboard, so the last form field can still be scrolled above it.
                formScrollView.setPadding(formScrollView.getPaddingLeft(), formScrollView.getPaddingTop(),
                        formScrollView.getPaddingRight(), originalFormScrollPaddingBottom + keyboardCoveredFormHeight);
                // Posted so the scrolling measures after the new padding is laid out. The active
                // form's bottom is brought up first, then the focused field is adjusted.
                formScrollView.post(() -> {
                    scrollActiveFormBottomToVisibleArea();
                    scrollFocusedViewIntoVisibleArea();
                });
            } else {
                // Once the keyboard hides, the padding returns to the recorded original.
                formScrollView.setPadding(formScrollView.getPaddingLeft(), formScrollView.getPaddingTop(),
                        formScrollView.getPaddingRight(), originalFormScrollPaddingBottom);
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        tabLogin = findViewById(R.id.tab_login);
        tabRegister = findViewById(R.id.tab_register);
        layoutLoginForm = findViewById(R.id.layout_login_form);
        layoutRegisterForm = findViewById(R.id.layout_register_form);
        tabLogin.setOnClickListener(v -> switchToLoginTab());
        tabRegister.setOnClickListener(v -> switchToRegisterTab());

        mLoginSubmitBtn = findViewById(R.id.login_btn);

        mUserAccount = findViewById(R.id.login_user);
        mPasswordEditText = findViewById(R.id.login_password);
        mPasswordVisibilityToggle = findViewById(R.id.password_visibility_toggle);
        agreementCheckbox = findViewById(R.id.agreement_checkbox);
        agreementLayout = findViewById(R.id.agreement_layout);
        agreementText = findViewById(R.id.agreement_text);
        loadingOverlay = findViewById(R.id.loading_overlay);

        // Resets the password field to masked on every rebuild.
        initPasswordVisibilityToggle();

        // 初始化语言切换按钮
        languageChineseBtn = findViewById(R.id.language_chinese_btn);
        languageRussianBtn = findViewById(R.id.language_russian_btn);
        languageEnglishBtn = findViewById(R.id.language_endlish_btn);
        initLanguageSwitch();

        mLoginSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed password is checked here; the account field gates the button
                // through the watcher below. Without the agreement ticked, the privacy dialog
                // opens, and login proceeds only from its accept action, which also ticks the box
                // and records consent. No decline action is passed.
                hideSoftInput();
                String password = mPasswordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.toastLongMessage(getString(R.string.register_password_empty));
                    return;
                }
                if (!agreementCheckbox.isChecked()) {
                    PrivacyPolicyDialogHelper.show(LoginForDevActivity.this,
                            () -> {
                                agreementCheckbox.setChecked(true);
                                ThirdPartySDKManager.getInstance().markPrivacyConsentGranted();
                                attemptLogin();
                            },
                            null);
                    return;
                }
                attemptLogin();
            }
        });

        mUserAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the login button exactly when the account text is non-empty. The watcher
                // is attached before the saved phone is filled in below, so restoring a saved
                // phone also enables the button.
                mLoginSubmitBtn.setEnabled(!TextUtils.isEmpty(mUserAccount.getText()));
            }
        });

        // 初始化忘记密码按钮
        TextView forgetPasswordBtn = findViewById(R.id.tv_forget_password);
        // Null-checked, so a layout without this view still binds.
        if (forgetPasswordBtn != null) {
            forgetPasswordBtn.setOnClickListener(v -> {
                // 跳转到忘记密码页面
                Intent intent = new Intent(mContext, ForgetPasswordActivity.class);
                startActivity(intent);
            });
        }


        // 从SharedPreferences读取用户信息
        android.content.SharedPreferences prefs = getSharedPreferences("login_prefs", MODE_PRIVATE);
        // The empty defaults leave both fields blank until saveUserPassword has stored values
        // after a successful login.
        String savedPhone = prefs.getString("saved_phone", "");
        String savedPassword = prefs.getString("saved_password", "");

        // 设置读取到的信息到对应的输入框
        mUserAccount.setText(savedPhone);
        mPasswordEditText.setText(savedPassword);

        initLoginAgreementText();

        // On successful registration, the new credentials are copied into the login form, the
        // agreement is ticked, and the login tab is shown. Login is then clicked 500 ms later if
        // the button is enabled, which the watcher ensures whenever the phone text is non-empty.
        registerDelegate = new RegisterFormDelegate(this, currentLanguage, (phone, password) -> {
            mUserAccount.setText(phone);
            mPasswordEditText.setText(password);
            agreementCheckbox.setChecked(true);
            switchToLoginTab();
            isNewUserRegisterSuccess = true;
            mLoginSubmitBtn.postDelayed(() -> {
                if (mLoginSubmitBtn != null && mLoginSubmitBtn.isEnabled()) {
                    mLoginSubmitBtn.performClick();
                }
            }, 500);
        });

        registerDelegate.attach(
                findViewById(R.id.reg_et_nickname),
                findViewById(R.id.reg_et_phone),
                findViewById(R.id.reg_et_code),
                findViewById(R.id.reg_et_password),
                findViewById(R.id.reg_et_confirm_password),
                findViewById(R.id.reg_password_visibility_toggle1),
                findViewById(R.id.reg_password_visibility_toggle2),
                findViewById(R.id.reg_layout_sms),
                findViewById(R.id.reg_layout_password),
                findViewById(R.id.reg_layout_password_confirm),
                findViewById(R.id.reg_spinner_country),
                findViewById(R.id.reg_btn_send_code),
                findViewById(R.id.reg_btn_submit),
                findViewById(R.id.reg_agreement_checkbox),
                findViewById(R.id.reg_agreement_text)
        );

        // Restores whichever tab was open before a language-driven rebuild; the first call shows
        // the login tab.
        if (isRegisterTab) {
            switchToRegisterTab();
        } else {
            switchToLoginTab();
        }
    }

    /**
     * Updates the flag read by the keyboard scroll logic, gives the login tab the selected
     * background in white bold, greys the register tab to 0xFF666666 normal, shows only the login
     * form and closes the keyboard.
     */
    private void switchToLoginTab() {
        isRegisterTab = false;
        tabLogin.setBackgroundResource(R.drawable.bg_tab_selected);
        tabLogin.setTextColor(getResources().getColor(R.color.white));
        tabLogin.setTypeface(null, Typeface.BOLD);
        tabRegister.setBackgroundResource(R.drawable.bg_tab_unselected);
        tabRegister.setTextColor(0xFF666666);
        tabRegister.setTypeface(null, Typeface.NORMAL);
        layoutLoginForm.setVisibility(View.VISIBLE);
        layoutRegisterForm.setVisibility(View.GONE);
        hideSoftInput();
    }

    /**
     * Mirror of switchToLoginTab, with the roles of the two tabs and forms swapped.
     */
    private void switchToRegisterTab() {
        isRegisterTab = true;
        tabRegister.setBackgroundResource(R.drawable.bg_tab_selected);
        tabRegister.setTextColor(getResources().getColor(R.color.white));
        tabRegister.setTypeface(null, Typeface.BOLD);
        tabLogin.setBackgroundResource(R.drawable.bg_tab_unselected);
        tabLogin.setTextColor(0xFF666666);
        tabLogin.setTypeface(null, Typeface.NORMAL);
        layoutLoginForm.setVisibility(View.GONE);
        layoutRegisterForm.setVisibility(View.VISIBLE);
        hideSoftInput();
    }

    private void initLoginAgreementText() {
        getString(R.string.agreement_text);
        // The spans are laid over the text the freshly inflated layout gave agreementText, in the
        // current language.
        SpannableStringBuilder spannable = new SpannableStringBuilder(agreementText.getText().toString());
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UserDocInfoActivity.toUserAgreement(mContext);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_295dff));//设置文字颜色
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpanPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UserDocInfoActivity.toPrivacyPolicy(mContext);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_295dff));//设置文字颜色
                ds.setUnderlineText(true);
            }
        };
        try {
            // A transparent highlight keeps a pressed link from showing a coloured block.
            agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            // Offsets are fixed character indices into the localized agreement text, with the end
            // index exclusive; for zh, the user agreement link covers indices 7 to 10 and the
            // policy link covers 12 to 15. Any language other than zh, ru or en uses the ru
            // ranges. If the text is shorter than an end offset, setSpan throws, the catch logs
            // the error, and the text is still set with any span added before the throw.
            if ("zh".equals(currentLanguage)) {
                spannable.setSpan(clickableSpanUser, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(clickableSpanPolicy, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("ru".equals(currentLanguage)) {
                spannable.setSpan(clickableSpanUser, 24, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(clickableSpanPolicy, 56, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("en".equals(currentLanguage)) {
                spannable.setSpan(clickableSpanUser, 23, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(clickableSpanPolicy, 42, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable.setSpan(clickableSpanUser, 24, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(clickableSpanPolicy, 56, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Log.e(TAG, "initLoginAgreementText: " + e.getMessage());
        }
        // LinkMovementMethod is what routes taps to the ClickableSpan handlers; without it the
        // links draw but do nothing.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannable);
    }

    /**
     * Starts masked so that the first toggle reveals the text; the initial icon comes from the
     * layout.
     */
    private void initPasswordVisibilityToggle() {
        mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        isPasswordVisible = false;

        mPasswordVisibilityToggle.setOnClickListener(v -> togglePasswordVisibility());
    }

    /**
     * Flips between the masked and plain display and swaps the icon, showing ic_visibility while
     * the text is plain.
     */
    private void togglePasswordVisibility() {
        if (isPasswordVisible) {
            mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPasswordVisibilityToggle.setImageResource(R.drawable.ic_visibility_off);
            isPasswordVisible = false;
        } else {
            mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPasswordVisibilityToggle.setImageResource(R.drawable.ic_visibility);
            isPasswordVisible = true;
        }

        // 将光标移到文本末尾
        mPasswordEditText.setSelection(mPasswordEditText.getText().length());
    }

    private void initLanguageSwitch() {
        // 根据当前语言设置选中状态
        updateLanguageDisplay();

        // 设置中文点击事件
        languageChineseBtn.setOnClickListener(v -> switchLanguage("zh"));
        // 设置俄语点击事件
        languageRussianBtn.setOnClickListener(v -> switchLanguage("ru"));
        languageEnglishBtn.setOnClickListener(v -> switchLanguage("en"));

    }

    /**
     * Does nothing when the language is unchanged. Otherwise it changes the app language,
     * refreshes the buttons and the register form, then broadcasts. This activity's own receiver
     * catches that broadcast and runs initActivity, rebuilding the screen in the new language.
     */
    private void switchLanguage(String language) {
        if (!language.equals(currentLanguage)) {
            currentLanguage = language;

            // 切换应用语言
            TUIThemeManager.getInstance().changeLanguage(mContext, currentLanguage);

            // 更新语言切换按钮的选中状态
            updateLanguageDisplay();

            if (registerDelegate != null) {
                registerDelegate.setCurrentLanguage(currentLanguage);
            }

            // 发送语言变化广播
            Intent intent = new Intent();
            intent.setAction("demoLanguageChangedAction");
            intent.putExtra("language", currentLanguage);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Shows the current language's button as selected with white text and the others with black
     * text. A code other than zh, ru or en changes nothing, leaving the state from the layout.
     */
    private void updateLanguageDisplay() {
        if ("zh".equals(currentLanguage)) {
            languageChineseBtn.setSelected(true);
            languageRussianBtn.setSelected(false);
            languageEnglishBtn.setSelected(false);
            // 更新文字颜色
            languageChineseBtn.setTextColor(getResources().getColor(R.color.white));
            languageRussianBtn.setTextColor(getResources().getColor(R.color.black));
            languageEnglishBtn.setTextColor(getResources().getColor(R.color.black));
        } else if ("ru".equals(currentLanguage)) {
            languageChineseBtn.setSelected(false);
            languageRussianBtn.setSelected(true);
            languageEnglishBtn.setSelected(false);
            // 更新文字颜色
            languageChineseBtn.setTextColor(getResources().getColor(R.color.black));
            languageRussianBtn.setTextColor(getResources().getColor(R.color.white));
            languageEnglishBtn.setTextColor(getResources().getColor(R.color.black));
        } else if ("en".equals(currentLanguage)) {
            languageChineseBtn.setSelected(false);
            languageRussianBtn.setSelected(false);
            languageEnglishBtn.setSelected(true);
            // 更新文字颜色
            languageChineseBtn.setTextColor(getResources().getColor(R.color.black));
            languageRussianBtn.setTextColor(getResources().getColor(R.color.black));
            languageEnglishBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Null checks let the login chain call these even if the layout has no overlay.
     */
    private void showLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setLoadingText(getString(R.string.login_loading));
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Plays shake_animation on the agreement row.
     */
    private void showShakeAnimation() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        agreementLayout.startAnimation(shakeAnimation);
    }

    /**
     * Starts the login chain. The button stays disabled and the overlay stays visible until a
     * failure callback re-enables the button or goToMain finishes the activity, which blocks a
     * second submission while requests are in flight.
     */
    private void attemptLogin() {
        TIMAppService.getInstance().initBeforeLogin(0);
        mLoginSubmitBtn.setEnabled(false);
        showLoadingOverlay();

        String phone = mUserAccount.getText().toString();
        String password = mPasswordEditText.getText().toString();

        // 使用UserManagementService进行手机号登录获取userId和usersig
        UserManagementService.getInstance().login(phone, password, currentLanguage, new UserManagementService.UserLoginCallback() {
            @Override
            public void onSuccess(String userId, String nickname, String phone, int user_type_id, int main_id, String userSig) {
                // 获取userId后执行IMSDK登录
                performIMSDKLogin(userId, nickname, phone, user_type_id, main_id, userSig);
            }

            @Override
            public void onError(String errorMessage) {
                // runOnUiThread posts the UI reset to the main thread when the callback arrives on
                // another thread.
                runOnUiThread(() -> {
                    hideLoadingOverlay();
                    ToastUtil.toastLongMessage(errorMessage);
                    mLoginSubmitBtn.setEnabled(true);
                });
                Log.e(TAG, "获取用户ID失败: " + errorMessage);
            }
        });
    }

    /**
     * finalUserSig is the signature passed to the IM login and later stored in UserInfo, so
     * whichever signature logged in is the one kept.
     */
    private void performIMSDKLogin(String userId, String nickname, String phone, int user_type_id, int main_id, String providedUserSig) {
        // 优先使用从服务器获取的userSig，如果为空则使用本地生成的
        final String finalUserSig = TextUtils.isEmpty(providedUserSig)
                ? GenerateTestUserSig.genTestUserSig(userId) : providedUserSig;

        TUILoginConfig config = TUIUtils.getLoginConfig();
        config.setInitLocalStorageOnly(false);
        LoginWrapper.getInstance().loginIMSDK(mContext, AppConfig.DEMO_SDK_APPID, userId, finalUserSig, config, new TUICallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                // 登录失败，重置登录按钮状态
                runOnUiThread(() -> {
                    hideLoadingOverlay();
                    ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + errorCode + ", errInfo = " + errorInfo);
                    mLoginSubmitBtn.setEnabled(true);
                });
                DemoLog.i(TAG, "imLogin errorCode = " + errorCode + ", errorInfo = " + errorInfo);
            }

            @Override
            public void onSuccess() {
                // On IM login success, the flow continues to the profile read with the same
                // signature.
                getUserInfo(userId, nickname, finalUserSig, phone, user_type_id, main_id);
            }
        });
    }

    /**
     * Reads the logged-in user's own IM profile by a one-element id list. An empty nickname routes
     * through updateProfile to write the nickname and phone first; otherwise UserInfo is filled
     * directly. In both branches, UserInfo's name is the nickname from the account service, and
     * both end in saveUserPassword and ensureOfficialServicePinned.
     */
    private void getUserInfo(String userId, String nickname, String userSig, String phone, int user_type_id, int main_id) {
        List<String> userList = new ArrayList<>();
        userList.add(userId);
        V2TIMManager.getInstance().getUsersInfo(userList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // An empty result is handled as a login failure, with the same reset as an error.
                if (v2TIMUserFullInfos.isEmpty()) {
                    runOnUiThread(() -> {
                        hideLoadingOverlay();
                        mLoginSubmitBtn.setEnabled(true);
                        ToastUtil.toastLongMessage(getString(R.string.failed_login_tip));
                    });
                    return;
                }

                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                if (TextUtils.isEmpty(v2TIMUserFullInfo.getNickName())) {
                    updateProfile(userId, nickname, userSig, phone, user_type_id, main_id);
                } else {
                    UserInfo.getInstance().setUserId(userId);
                    UserInfo.getInstance().setUserSig(userSig);
                    UserInfo.getInstance().setPhone(phone);
                    UserInfo.getInstance().setName(nickname);
                    UserInfo.getInstance().setUser_type_id(user_type_id);
                    UserInfo.getInstance().setMain_id(main_id);
                    UserInfo.getInstance().setAutoLogin(true);
                    UserInfo.getInstance().setDebugLogin(true);
                    // Stores the trimmed account text and the untrimmed password, as the fields
                    // hold them at this moment.
                    saveUserPassword(mUserAccount.getText().toString().trim(), mPasswordEditText.getText().toString());
                    ensureOfficialServicePinned();
                }
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(() -> {
                    hideLoadingOverlay();
                    mLoginSubmitBtn.setEnabled(true);
                    ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + i + ", errInfo = " + s);
                });
            }
        });
    }

    /**
     * apply writes in the background; initActivity reads these same keys back to prefill the form.
     */
    private void saveUserPassword(String phone, String password) {
        android.content.SharedPreferences prefs = getSharedPreferences("login_prefs", MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putString("saved_phone", phone);
        editor.putString("saved_password", password);
        editor.apply();
    }

    /**
     * Writes the nickname and phone to the IM profile before filling UserInfo, so the profile read
     * on the next login finds a nickname.
     */
    private void updateProfile(String userId, String nickname, String userSig, String phone, int user_type_id, int main_id) {
        V2TIMUserFullInfo userInfo = new V2TIMUserFullInfo();
        userInfo.setNickname(nickname);
        UserUtil.setUserPhone(userInfo, phone);
        V2TIMManager.getInstance().setSelfInfo(userInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                UserInfo.getInstance().setUserId(userId);
                UserInfo.getInstance().setUserSig(userSig);
                UserInfo.getInstance().setName(nickname);
                UserInfo.getInstance().setPhone(phone);
                UserInfo.getInstance().setUser_type_id(user_type_id);
                UserInfo.getInstance().setMain_id(main_id);
                UserInfo.getInstance().setAutoLogin(true);
                UserInfo.getInstance().setDebugLogin(true);
                // Only this branch pushes the nickname to TUIConfig; the branch in getUserInfo
                // leaves TUIConfig unchanged.
                TUIConfig.setSelfNickName(nickname);
                saveUserPassword(mUserAccount.getText().toString().trim(), mPasswordEditText.getText().toString());
                ensureOfficialServicePinned();
            }

            @Override
            public void onError(int code, String desc) {
                runOnUiThread(() -> {
                    hideLoadingOverlay();
                    mLoginSubmitBtn.setEnabled(true);
                    ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
                });


            }
        });
    }

    /**
     * Makes sure the official service conversation exists and is pinned. When there is no
     * conversation, a local message is inserted and then pinned; an already pinned conversation
     * goes straight to main; an unpinned one is pinned first.
     */
    private void ensureOfficialServicePinned() {
        List<String> conversationIds = new ArrayList<>();
        conversationIds.add(OFFICIAL_SERVICE_CONVERSATION_ID);
        V2TIMManager.getConversationManager().getConversationList(conversationIds, new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversationList) {

                if (conversationList == null || conversationList.isEmpty()) {
                    insertLocalMessageAndPin();
                    return;
                }

                if (conversationList.get(0).isPinned()) {
                    goToMain();
                    return;
                }

                pinAndGoToMain();
            }

            @Override
            public void onError(int i, String s) {
                // A failed lookup skips pinning; this step never blocks the move to MainActivity.
                goToMain();
            }
        });
    }

    /**
     * Creates the conversation by inserting a local greeting into the conversation with
     * OFFICIAL_SERVICE_USER_ID, passing the logged-in user as the sender argument, so that pinning
     * has a conversation to act on.
     */
    private void insertLocalMessageAndPin() {
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(getResources().getString(R.string.saytohello));
        String selfID = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(v2TIMMessage, OFFICIAL_SERVICE_USER_ID, selfID, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                DemoLog.i(TAG, "insertLocalMessage success");
                pinAndGoToMain();
            }

            @Override
            public void onError(int i, String s) {
                DemoLog.e(TAG, "insertLocalMessage failed code=" + i + " desc=" + s);
                goToMain();
            }
        });
    }

    /**
     * Both outcomes continue to main, so a pin failure only leaves the conversation unpinned.
     */
    private void pinAndGoToMain() {
        V2TIMManager.getConversationManager().pinConversation(OFFICIAL_SERVICE_CONVERSATION_ID, true, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                goToMain();
            }

            @Override
            public void onError(int i, String s) {
                goToMain();
            }
        });
    }

    /**
     * The final step of every successful chain. Clearing the flag here sends the new-user extra at
     * most once per registration. Push registration is requested after MainActivity is started,
     * and finish removes the login screen so Back does not return to it.
     */
    private void goToMain() {
        hideLoadingOverlay();
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("from_login", true);
        if (isNewUserRegisterSuccess) {
            intent.putExtra("register_is_new_user", true);
            isNewUserRegisterSuccess = false;
        }
        startActivity(intent);
        TIMAppService.getInstance().registerPushManually();
        finish();
    }

    /**
     * Theme broadcasts only reset the login button's background.
     */
    private void setCurrentTheme() {
        mLoginSubmitBtn.setBackgroundResource(R.drawable.button_border_light);
    }

    /**
     * Scrolls just enough to keep the focused field, plus a 16 dp margin, inside the area above
     * the padding. Example: with scrollY 0, height 1800 and bottom padding 800, visibleBottom is
     * 1000; a field bottom of 1100 with a 44 px margin scrolls to 1100 + 44 - 1000 = 144.
     */
    private void scrollFocusedViewIntoVisibleArea() {
        if (formScrollView == null) {
            return;
        }
        View focusedView = getCurrentFocus();
        // Focus outside the scroll view is left alone, since this view cannot scroll it.
        if (focusedView == null || !isDescendantOf(focusedView, formScrollView)) {
            return;
        }

        Rect focusedRect = new Rect();
        focusedView.getDrawingRect(focusedRect);
        // Converts the rectangle into the scroll view's content coordinates, the same space as
        // getScrollY, so the two can be compared.
        formScrollView.offsetDescendantRectToMyCoords(focusedView, focusedRect);

        int margin = dpToPx(16);
        int currentScrollY = formScrollView.getScrollY();
        int visibleBottom = currentScrollY + formScrollView.getHeight() - formScrollView.getPaddingBottom();
        int nextScrollY = currentScrollY;

        if (focusedRect.bottom + margin > visibleBottom) {
            nextScrollY = currentScrollY + focusedRect.bottom + margin - visibleBottom;
        } else if (focusedRect.top - margin < currentScrollY) {
            // A field above the top scrolls up to its top minus the margin, clamped at 0.
            nextScrollY = Math.max(0, focusedRect.top - margin);
        }

        if (nextScrollY != currentScrollY) {
            formScrollView.smoothScrollTo(0, nextScrollY);
        }
    }

    /**
     * Scrolls down so that the active form's bottom, plus 8 dp, sits at the edge of the padded
     * area, and never scrolls up. Example: a form bottom of 1400, a 22 px margin, height 1800 and
     * padding 800 give a target of 1400 + 22 - 1000 = 422, applied only when scrollY is below 422.
     */
    private void scrollActiveFormBottomToVisibleArea() {
        if (formScrollView == null) {
            return;
        }
        ViewGroup activeForm = isRegisterTab ? layoutRegisterForm : layoutLoginForm;
        // A hidden form has no layout to scroll to.
        if (activeForm == null || activeForm.getVisibility() != View.VISIBLE) {
            return;
        }

        Rect formRect = new Rect();
        activeForm.getDrawingRect(formRect);
        formScrollView.offsetDescendantRectToMyCoords(activeForm, formRect);

        int margin = dpToPx(8);
        int targetScrollY = formRect.bottom + margin
                - (formScrollView.getHeight() - formScrollView.getPaddingBottom());
        targetScrollY = Math.max(0, targetScrollY);

        if (targetScrollY > formScrollView.getScrollY()) {
            formScrollView.smoothScrollTo(0, targetScrollY);
        }
    }

    /**
     * Returns how many pixels of the scroll view lie below the visible frame, or 0 if none do.
     * Example: a top at screen y 300 and a height of 2000 put the bottom at 2300; with the visible
     * bottom at 1500, 800 px are covered.
     */
    private int getScrollViewCoveredBottom(Rect visibleFrame) {
        if (formScrollView == null) {
            return 0;
        }
        int[] location = new int[2];
        formScrollView.getLocationOnScreen(location);
        int scrollViewBottom = location[1] + formScrollView.getHeight();
        return Math.max(0, scrollViewBottom - visibleFrame.bottom);
    }

    /**
     * Walks up the parent chain, counting the view itself as a match. It stops with false at the
     * root, whose parent is not a View.
     */
    private boolean isDescendantOf(View view, ViewGroup parent) {
        View current = view;
        while (current != null) {
            if (current == parent) {
                return true;
            }
            ViewParent viewParent = current.getParent();
            if (!(viewParent instanceof View)) {
                return false;
            }
            current = (View) viewParent;
        }
        return false;
    }

    /**
     * Rounds to the nearest pixel; for example, 16 dp at density 2.75 gives 44 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    protected void onResume() {
        super.onResume();
        android.content.SharedPreferences appPreferences = getSharedPreferences("app_install", MODE_PRIVATE);
        boolean installShown = appPreferences.getBoolean("install_shown", false);
        // Until install_shown is stored, the privacy dialog opens on resume, guarded by
        // isShowDialog, which this class never clears. Accepting stores the flag so later launches
        // skip the dialog and syncs the consent state; declining finishes the activity.
        if (!installShown && !isShowDialog) {
            isShowDialog = true;
            PrivacyPolicyDialogHelper.show(this,
                    () -> {
                        appPreferences.edit().putBoolean("install_shown", true).apply();
                        ThirdPartySDKManager.getInstance().syncPrivacyConsentState();
                    },
                    this::finish);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Releases what onCreate and initActivity registered, each guarded by a null check. The
        // keyboard listener is removed from the content view it was last added to.
        super.onDestroy();
        // 移除键盘监听器
        if (keyboardLayoutListener != null) {
            View contentView = findViewById(android.R.id.content);
            if (contentView != null) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            }
            keyboardLayoutListener = null;
        }

        if (registerDelegate != null) {
            registerDelegate.onDestroy();
        }

        if (loginStateNotification != null) {
            TUICore.unRegisterEvent("eventLoginStateChanged", "eventSubKeyUserLoginSuccess", loginStateNotification);
            loginStateNotification = null;
        }

        if (themeChangedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(themeChangedReceiver);
            themeChangedReceiver = null;
        }

        if (languageChangedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(languageChangedReceiver);
            languageChangedReceiver = null;
        }
    }
}
