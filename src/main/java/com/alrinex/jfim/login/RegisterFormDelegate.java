/*
 * Drives a phone-number registration form. The attach method stores the widgets, wires the click
 * and selection listeners, and loads the country-code list in the background. The selected code
 * decides whether an SMS code is needed: with SMS, the password rows stay hidden until a code has
 * been sent, and submitting verifies the code before the account is created; without SMS, the
 * account is created directly. The callbacks share and change widget visibility, the enabled state
 * of the buttons, the selected code id and the hasSentSmsCode flag. The owner must call attach
 * before any interaction and onDestroy at teardown so the countdown stops.
 */
package com.alrinex.jfim.login;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.PhoneCodeService;
import com.alrinex.jfim.api.SmsVerificationService;
import com.alrinex.jfim.api.UserManagementService;
import com.alrinex.jfim.ui.UserDocInfoActivity;
import com.alrinex.jfim.utils.DemoLog;
import com.alrinex.jfim.utils.PrivacyPolicyDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册表单处理委托类。
 * 封装注册页面的所有逻辑处理（密码显示/隐藏、发送验证码、国家码选择、注册提交等），
 * 并通过 {@link OnRegisterSuccessListener} 回调状态给上层容器。
 */
public class RegisterFormDelegate {

    /**
     * Tag passed to DemoLog for this class's error messages.
     */
    private static final String TAG = "RegisterFormDelegate";

    // 由注册页面持有的外部组件
    private final Activity activity;
    /**
     * Not final: it is read when attach builds the agreement links and again on every registration
     * request, so setCurrentLanguage changes later requests but not links already built.
     */
    private String currentLanguage;
    /**
     * Called only after the registration request succeeds, never after a failed verification or
     * registration.
     */
    private final OnRegisterSuccessListener successListener;

    // 从注册布局中引用的子控件
    private TextInputEditText etNickname;
    private TextInputEditText etPhone;
    private TextInputEditText etCode;
    private TextInputEditText etPassword;
    private TextInputEditText etConfirmPassword;
    private ImageButton passwordToggle;
    private ImageButton confirmPasswordToggle;
    private LinearLayout layoutSms;
    private LinearLayout layoutPassword;
    private LinearLayout layoutPasswordConfirm;
    private Spinner spinnerCountryCode;
    private MaterialButton btnSendCode;
    private MaterialButton btnRegister;
    private CheckBox agreementCheckbox;
    private TextView agreementText;

    /**
     * True means the field shows plain text. Both start false to match the masking that
     * initPasswordToggles applies.
     */
    private boolean isPassword1Visible = false;
    private boolean isPassword2Visible = false;
    /**
     * Filled by loadPhoneCodes. Spinner positions map one-to-one to indexes in this list, and
     * onPhoneCodeSelected relies on that.
     */
    private final List<PhoneCodeService.PhoneCode> phoneCodeList = new ArrayList<>();
    /**
     * 0 means no code has been selected yet; doRegister treats 0 as unset and falls back to the
     * first list entry.
     */
    private int selectedPhoneCodeId = 0;
    /**
     * Copied from the selected entry. It decides whether the SMS row shows, whether sending is
     * allowed, whether validation demands a code and whether submission verifies first.
     */
    private boolean selectedPhoneCodeSupportSms = false;
    /**
     * Null while no countdown runs; cancelSmsCountDown always sets it back to null.
     */
    private CountDownTimer smsCountDownTimer;
    /**
     * Set to true only after a successful send, and nothing in this class clears it. Once true,
     * switching to another SMS country keeps the password rows visible, and validation passes the
     * send check.
     */
    private boolean hasSentSmsCode = false;

    /**
     * 注册成功回调接口，由容器实现，在注册成功时被调用。
     */
    public interface OnRegisterSuccessListener {
        /**
         * Receives the same trimmed phone and password that were sent in the registration request.
         */
        void onSuccess(String phone, String password);
    }

    /**
     * Only stores dependencies. The widgets stay null until attach runs, so no other method may
     * run before it.
     */
    public RegisterFormDelegate(Activity activity,
                                String currentLanguage,
                                OnRegisterSuccessListener successListener) {
        this.activity = activity;
        this.currentLanguage = currentLanguage;
        this.successListener = successListener;
    }

    /**
     * 绑定注册表单的所有子控件并初始化逻辑。
     */
    public void attach(TextInputEditText etNickname,
                       TextInputEditText etPhone,
                       TextInputEditText etCode,
                       TextInputEditText etPassword,
                       TextInputEditText etConfirmPassword,
                       ImageButton passwordToggle,
                       ImageButton confirmPasswordToggle,
                       LinearLayout layoutSms,
                       LinearLayout layoutPassword,
                       LinearLayout layoutPasswordConfirm,
                       Spinner spinnerCountryCode,
                       MaterialButton btnSendCode,
                       MaterialButton btnRegister,
                       CheckBox agreementCheckbox,
                       TextView agreementText) {
        this.etNickname = etNickname;
        this.etPhone = etPhone;
        this.etCode = etCode;
        this.etPassword = etPassword;
        this.etConfirmPassword = etConfirmPassword;
        this.passwordToggle = passwordToggle;
        this.confirmPasswordToggle = confirmPasswordToggle;
        this.layoutSms = layoutSms;
        this.layoutPassword = layoutPassword;
        this.layoutPasswordConfirm = layoutPasswordConfirm;
        this.spinnerCountryCode = spinnerCountryCode;
        this.btnSendCode = btnSendCode;
        this.btnRegister = btnRegister;
        this.agreementCheckbox = agreementCheckbox;
        this.agreementText = agreementText;

        // Services are set up first: loadPhoneCodes at the end of attach needs PhoneCodeService,
        // and later clicks use the other two.
        initServices();
        initPasswordToggles();
        initAgreementText();

        // 初始状态：隐藏密码输入框
        layoutPassword.setVisibility(View.GONE);
        // Both rows start hidden. onPhoneCodeSelected shows them at once for a code without SMS;
        // for an SMS code, onSendCodeClick shows them after a successful send.
        layoutPasswordConfirm.setVisibility(View.GONE);

        btnSendCode.setOnClickListener(v -> onSendCodeClick());
        btnRegister.setOnClickListener(v -> onRegisterClick());
        spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onPhoneCodeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Called last so the spinner listener and the layouts are ready when the background result
        // arrives and applies the default selection.
        loadPhoneCodes();
    }

    // ======================================================================
    // 初始化
    // ======================================================================

    private void initServices() {
        // The three singletons are initialised on every attach call.
        UserManagementService.getInstance().init();
        SmsVerificationService.getInstance().init();
        PhoneCodeService.getInstance().init();
    }

    private void initPasswordToggles() {
        // Both fields start masked, matching the false visibility flags.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The boolean argument picks which visibility flag a toggle flips, so the state of each
        // field is tracked separately.
        passwordToggle.setOnClickListener(v -> togglePasswordVisibility(etPassword, passwordToggle, true));
        confirmPasswordToggle.setOnClickListener(v -> togglePasswordVisibility(etConfirmPassword, confirmPasswordToggle, false));
    }

    /**
     * Flips one field between masked and plain text and updates its flag. The icon shows the new
     * state: ic_visibility when the text is shown, ic_visibility_off when it is masked.
     */
    private void togglePasswordVisibility(EditText editText, ImageButton toggle, boolean isMainPassword) {
        if (isMainPassword) {
            if (isPassword1Visible) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                toggle.setImageResource(R.drawable.ic_visibility_off);
                isPassword1Visible = false;
            } else {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                toggle.setImageResource(R.drawable.ic_visibility);
                isPassword1Visible = true;
            }
        } else {
            if (isPassword2Visible) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                toggle.setImageResource(R.drawable.ic_visibility_off);
                isPassword2Visible = false;
            } else {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                toggle.setImageResource(R.drawable.ic_visibility);
                isPassword2Visible = true;
            }
        }
        // Moves the cursor to the end after the transformation changes, so typing continues after
        // the existing text.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Turns two ranges of the agreement label into clickable links that open the user agreement
     * and the privacy policy. Returns early when no label was attached.
     */
    private void initAgreementText() {
        if (agreementText == null) {
            return;
        }
        // Spans go onto a copy of the label's current text, so the offsets below must fit the
        // string shown for that language.
        String fullText = agreementText.getText().toString();
        SpannableStringBuilder spanText = new SpannableStringBuilder(fullText);
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UserDocInfoActivity.toUserAgreement(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.color_295dff));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UserDocInfoActivity.toPrivacyPolicy(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.color_295dff));
                ds.setUnderlineText(true);
            }
        };
        try {
            // A transparent highlight stops a colored background from appearing when a link is
            // pressed.
            agreementText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
            // Each language gets fixed character ranges. Any language other than "zh" and "en"
            // uses the same ranges as "ru". SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a
            // range's edges out of the link.
            if ("zh".equals(currentLanguage)) {
                spanText.setSpan(userAgreementSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(privacyPolicySpan, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("ru".equals(currentLanguage)) {
                spanText.setSpan(userAgreementSpan, 24, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(privacyPolicySpan, 56, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("en".equals(currentLanguage)) {
                spanText.setSpan(userAgreementSpan, 23, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(privacyPolicySpan, 42, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanText.setSpan(userAgreementSpan, 24, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(privacyPolicySpan, 56, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // If a range runs past the text, setSpan throws. The error is logged, and the text is
            // still set with any spans applied before the failure.
            DemoLog.e(TAG, "Agreement span error: " + e.getMessage());
        }
        // LinkMovementMethod is needed for clicks on a ClickableSpan to reach its onClick.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spanText);
    }

    /**
     * Fetches the codes for the "register" scene, fills the spinner from the result and applies
     * the server's default entry.
     */
    private void loadPhoneCodes() {
        PhoneCodeService.getInstance().fetchPhoneCodes("register",
                new PhoneCodeService.PhoneCodeCallback() {
                    @Override
                    public void onSuccess(List<PhoneCodeService.PhoneCode> codes,
                                          PhoneCodeService.PhoneCode defaultCode) {
                        // The list is replaced, not appended to, so a repeated load cannot
                        // duplicate entries or break the alignment between list indexes and
                        // spinner positions.
                        phoneCodeList.clear();
                        phoneCodeList.addAll(codes);
                        List<String> codeStrings = new ArrayList<>();
                        int selectedIndex = 0;
                        for (int i = 0; i < phoneCodeList.size(); i++) {
                            PhoneCodeService.PhoneCode pc = phoneCodeList.get(i);
                            codeStrings.add(pc.code);
                            // The default is matched by id. If it is null or not in the list,
                            // index 0 is used. Example: ids [3, 7, 9] with default id 7 give index
                            // 1.
                            if (defaultCode != null && pc.id == defaultCode.id) {
                                selectedIndex = i;
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                                android.R.layout.simple_spinner_item, codeStrings);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerCountryCode.setAdapter(adapter);
                        spinnerCountryCode.setSelection(selectedIndex);
                        // Called directly so the selection state is set now, even if the spinner
                        // does not fire its listener for a position that is already selected.
                        onPhoneCodeSelected(selectedIndex);
                    }

                    @Override
                    public void onError(String error) {
                        DemoLog.e(TAG, "Load phone codes failed: " + error);
                        // On failure the list and the spinner stay empty, the selected id stays 0
                        // and the SMS flag stays false.
                        ToastUtil.toastShortMessageCenter(activity.getString(R.string.online_fail));
                    }
                });
    }

    /**
     * Ignores positions outside the list, such as -1 or any position before the codes have loaded.
     */
    private void onPhoneCodeSelected(int position) {
        if (position >= 0 && position < phoneCodeList.size()) {
            PhoneCodeService.PhoneCode selectedCode = phoneCodeList.get(position);
            selectedPhoneCodeId = selectedCode.id;
            selectedPhoneCodeSupportSms = selectedCode.needsSmsCode;
            if (selectedPhoneCodeSupportSms) {
                layoutSms.setVisibility(View.VISIBLE);
                // Once a code has been sent, the password rows stay visible when the user switches
                // between SMS countries.
                if (!hasSentSmsCode) {
                    layoutPassword.setVisibility(View.GONE);
                    layoutPasswordConfirm.setVisibility(View.GONE);
                }
            } else {
                layoutSms.setVisibility(View.GONE);
                layoutPassword.setVisibility(View.VISIBLE);
                layoutPasswordConfirm.setVisibility(View.VISIBLE);
            }
        }
    }

    // ======================================================================
    // 验证码发送
    // ======================================================================

    private void onSendCodeClick() {
        // Checked first, so no SMS request is made for a code that does not use SMS.
        if (!selectedPhoneCodeSupportSms) {
            ToastUtil.toastShortMessageCenter(activity.getString(R.string.sms_not_supported));
            return;
        }
        // Only emptiness is checked here. The selected country code is not part of the send
        // request.
        String phone = etPhone != null ? etPhone.getText().toString().trim() : "";
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessageCenter(activity.getString(R.string.input_number));
            return;
        }
        if (etCode != null) {
            etCode.requestFocus();
        }
        // Disabled before the request so repeated taps cannot send twice. It is enabled again on
        // error, or when the countdown finishes after a successful send.
        btnSendCode.setEnabled(false);
        SmsVerificationService.getInstance().sendSmsCode("register", phone, new SmsVerificationService.SmsCallback() {
            @Override
            public void onSuccess(String message) {
                ToastUtil.toastShortMessageCenter(message);
                hasSentSmsCode = true;
                layoutPassword.setVisibility(View.VISIBLE);
                layoutPasswordConfirm.setVisibility(View.VISIBLE);
                startSmsCountDown();
            }

            @Override
            public void onError(String error) {
                ToastUtil.toastShortMessageCenter(error);
                btnSendCode.setEnabled(true);
                // Makes sure no countdown is left running after a failed send.
                cancelSmsCountDown();
            }
        });
    }

    private void startSmsCountDown() {
        // Any earlier timer is cancelled first, so at most one countdown updates the button.
        cancelSmsCountDown();
        // Counts down 60 seconds in one-second ticks, showing whole seconds left. Example: 45,300
        // ms remaining shows 45.
        smsCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                btnSendCode.setText(activity.getString(R.string.resend_with_seconds, seconds));
            }

            @Override
            public void onFinish() {
                btnSendCode.setEnabled(true);
                btnSendCode.setText(activity.getString(R.string.get_verify_code));
            }
        };
        smsCountDownTimer.start();
    }

    /**
     * Does nothing when no timer is running, so it can be called repeatedly.
     */
    private void cancelSmsCountDown() {
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
            smsCountDownTimer = null;
        }
    }

    // ======================================================================
    // 注册逻辑
    // ======================================================================

    private void onRegisterClick() {
        // Fields are validated first; the agreement is only checked once they pass.
        if (!validateRegisterFields()) {
            return;
        }
        if (agreementCheckbox != null && !agreementCheckbox.isChecked()) {
            // If the agreement is unchecked, the helper gets a callback that ticks the box and
            // continues with the same registration.
            PrivacyPolicyDialogHelper.show(activity,
                    () -> {
                        agreementCheckbox.setChecked(true);
                        attemptRegister();
                    },
                    null);
            return;
        }
        attemptRegister();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing its message:
     * nickname, phone, a non-empty password of at least 6 trimmed characters, matching
     * confirmation, then, for SMS codes, a code that is not empty and a prior send. Example: "
     * abc12  " trims to 5 characters and is rejected.
     */
    private boolean validateRegisterFields() {
        String nickname = etNickname != null ? etNickname.getText().toString().trim() : "";
        String phone = etPhone != null ? etPhone.getText().toString().trim() : "";
        String smsCode = etCode != null ? etCode.getText().toString().trim() : "";
        String password = etPassword != null ? etPassword.getText().toString().trim() : "";
        String confirmPassword = etConfirmPassword != null ? etConfirmPassword.getText().toString().trim() : "";

        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.toastShortMessageCenter(activity.getString(R.string.register_nickname_hint));
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessageCenter(activity.getString(R.string.input_number));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShortMessageCenter(activity.getString(R.string.register_password_empty));
            return false;
        }
        if (password.length() < 6) {
            ToastUtil.toastShortMessageCenter(activity.getString(R.string.register_password_too_short));
            return false;
        }
        // Both values are trimmed before comparison, so surrounding spaces are ignored.
        if (!password.equals(confirmPassword)) {
            ToastUtil.toastShortMessageCenter(activity.getString(R.string.register_password_tip));
            return false;
        }
        if (selectedPhoneCodeSupportSms) {
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.toastShortMessageCenter(activity.getString(R.string.input_verification));
                return false;
            }
            if (!hasSentSmsCode) {
                ToastUtil.toastShortMessageCenter(activity.getString(R.string.please_send_sms_first));
                return false;
            }
        }
        return true;
    }

    /**
     * Re-reads the fields instead of reusing values from validation, so after the agreement prompt
     * it uses whatever the fields contain at that moment.
     */
    private void attemptRegister() {
        final String nickname = etNickname != null ? etNickname.getText().toString().trim() : "";
        final String phone = etPhone != null ? etPhone.getText().toString().trim() : "";
        final String smsCode = etCode != null ? etCode.getText().toString().trim() : "";
        final String password = etPassword != null ? etPassword.getText().toString().trim() : "";
        if (selectedPhoneCodeSupportSms) {
            // Stays disabled through verification and registration. It is enabled again by a
            // verification error or by a registration callback.
            btnRegister.setEnabled(false);
            SmsVerificationService.getInstance().verifySmsCode("register", phone, smsCode,
                    new SmsVerificationService.SmsCallback() {
                        @Override
                        public void onSuccess(String message) {
                            ToastUtil.toastShortMessageCenter(message);
                            // The account is only created after the server accepts the code.
                            doRegister(nickname, phone, password);
                        }

                        @Override
                        public void onError(String error) {
                            btnRegister.setEnabled(true);
                            ToastUtil.toastShortMessageCenter(error);
                        }
                    });
        } else {
            btnRegister.setEnabled(false);
            doRegister(nickname, phone, password);
        }
    }

    /**
     * Sends the registration with the resolved country-code id, the fixed value 2 and the current
     * language.
     */
    private void doRegister(String nickname, String phone, String password) {
        // Example: a selected id of 0 with a first entry of id 5 resolves to 5; with an empty list
        // it stays 0.
        int phoneCodeId = selectedPhoneCodeId != 0
                ? selectedPhoneCodeId
                : (!phoneCodeList.isEmpty() ? phoneCodeList.get(0).id : 0);
        UserManagementService.getInstance().registerWithPhoneCode(
                nickname, phone, phoneCodeId, password, 2, currentLanguage,
                new UserManagementService.UserRegisterCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.toastShortMessageCenter(activity.getString(R.string.register_success));
                        btnRegister.setEnabled(true);
                        // The button is enabled again before control passes to the owner.
                        successListener.onSuccess(phone, password);
                    }

                    @Override
                    public void onError(String error) {
                        btnRegister.setEnabled(true);
                        ToastUtil.toastShortMessageCenter(error);
                    }
                });
    }

    // ======================================================================
    // 生命周期
    // ======================================================================

    /** 释放倒计时定时器等资源。 */
    public void onDestroy() {
        // Stops any running countdown, which would otherwise keep updating the button after
        // teardown.
        cancelSmsCountDown();
    }

    /** 更新语言。 */
    public void setCurrentLanguage(String currentLanguage) {
        // Only later registration requests use the new value; agreement links built during attach
        // keep their earlier ranges.
        this.currentLanguage = currentLanguage;
    }
}
