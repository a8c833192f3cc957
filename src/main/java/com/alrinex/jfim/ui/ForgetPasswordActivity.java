/*
 * Resets a forgotten password in two steps on one screen. Step one validates a phone number, asks
 * SmsVerificationService for a code under the forget_password purpose with a 60-second resend
 * countdown, then verifies the entered code; on success the phone is stored in verifiedPhone and
 * the step-one layout is swapped for step two. Step two checks the new password and its
 * confirmation and passes verifiedPhone and the password to UserManagementService.resetPassword.
 * Both services are initialised in onCreate before listeners exist, and the countdown timer is
 * cancelled in onDestroy.
 */
package com.alrinex.jfim.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.SmsVerificationService;
import com.alrinex.jfim.api.UserManagementService;
import com.alrinex.jfim.login.SecurityValidator;

/**
 * 忘记密码页面
 * 两步流程：1. 验证手机号和验证码 2. 设置新密码
 */
public class ForgetPasswordActivity extends BaseLightActivity {
    /**
     * Values for currentStep; goToStep2 switches it from STEP_VERIFY_CODE to STEP_SET_PASSWORD
     * while also swapping the visible layouts.
     */
    private static final int STEP_SET_PASSWORD = 2;
    private static final int STEP_VERIFY_CODE = 1;
    private static final String TAG = "ForgetPasswordActivity";

    // UI控件
    private LinearLayout step1Content, step2Content;
    private EditText etPhone, etNewPassword, etConfirmPassword;
    /**
     * The code field is a Material TextInputEditText, which receives focus as soon as a code is
     * requested.
     */
    private TextInputEditText etVerificationCode;
    private MaterialButton btnSendCode;
    private TextView btnNextStep1, btnComplete, tvPasswordTip;
    private ImageButton passwordVisibilityToggle1, passwordVisibilityToggle2;
    private View loadingOverlay;
    private TextView tvLoadingText;

    // 页面状态
    private int currentStep = STEP_VERIFY_CODE; // 当前步骤：1=验证手机号和验证码，2=设置新密码
    /**
     * Visibility flags for the new and confirmation fields; false matches the masked state set in
     * initViews.
     */
    private boolean isPassword1Visible = false;
    private boolean isPassword2Visible = false;
    /**
     * Holds the running resend countdown so that a new countdown can cancel it and onDestroy can
     * stop it.
     */
    private android.os.CountDownTimer countDownTimer;
    /**
     * Set only after verifySmsCode succeeds; resetPassword refuses to run while it is empty.
     */
    private String verifiedPhone; // 已验证的手机号
    /**
     * Set when sendSmsCode succeeds and never cleared, so verifyCodeAndNext can tell whether any
     * code was requested during this page's life.
     */
    private boolean isCodeSent = false; // 验证码是否已发送

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // 初始化服务
        SmsVerificationService smsService = SmsVerificationService.getInstance();
        smsService.init();
        
        UserManagementService userManagementService = UserManagementService.getInstance();
        userManagementService.init();

        initViews();
        initListeners();
    }

    private void initViews() {
        // 初始化标题栏
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.forget_password_title), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        step1Content = findViewById(R.id.step1_content);
        etPhone = findViewById(R.id.et_phone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        btnSendCode = findViewById(R.id.btn_send_code);
        btnNextStep1 = findViewById(R.id.btn_next_step1);

        step2Content = findViewById(R.id.step2_content);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        passwordVisibilityToggle1 = findViewById(R.id.password_visibility_toggle1);
        passwordVisibilityToggle2 = findViewById(R.id.password_visibility_toggle2);
        tvPasswordTip = findViewById(R.id.tv_password_tip);
        btnComplete = findViewById(R.id.btn_complete);
        loadingOverlay = findViewById(R.id.loading_overlay);
        tvLoadingText = findViewById(R.id.tv_loading_text);

        // 设置密码输入框
        etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void initListeners() {
        // 发送验证码
        btnSendCode.setOnClickListener(v -> sendVerificationCode());

        // 下一步（验证码验证）
        btnNextStep1.setOnClickListener(v -> verifyCodeAndNext());

        // 密码显示/隐藏切换
        passwordVisibilityToggle1.setOnClickListener(v -> 
            togglePasswordVisibility(etNewPassword, passwordVisibilityToggle1, true));
        
        passwordVisibilityToggle2.setOnClickListener(v -> 
            togglePasswordVisibility(etConfirmPassword, passwordVisibilityToggle2, false));

        // 完成按钮
        btnComplete.setOnClickListener(v -> resetPassword());

        // 确认密码输入框失焦时检查密码是否一致
        etConfirmPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                checkPasswordMatch();
            }
        });
    }

    /**
     * Validates the phone (non-empty, then SecurityValidator.isPhoneNumber), disables the button
     * to block repeat taps, and requests a forget_password code. Success marks the code as sent
     * and starts the countdown, which keeps the button disabled; failure re-enables it with its
     * original label.
     */
    private void sendVerificationCode() {
        String phone = etPhone.getText().toString().trim();
        
        // 验证手机号
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.register_phone_empty));
            return;
        }

        if (!SecurityValidator.isPhoneNumber(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.register_phone_invalid));
            return;
        }

        // 禁用按钮并显示发送中
        btnSendCode.setEnabled(false);
        btnSendCode.setText(getString(R.string.register_code_sending));
        
        // Moves focus to the code field while the request is in flight.
        etVerificationCode.requestFocus();

        // 调用服务发送验证码
        SmsVerificationService.getInstance().sendSmsCode("forget_password", phone, new SmsVerificationService.SmsCallback() {
            @Override
            public void onSuccess(String message) {
                // 显示提示并开始倒计时
                ToastUtil.toastShortMessage(getString(R.string.register_code_sent));
                isCodeSent = true;
                startCountDown();
            }

            @Override
            public void onError(String errorMessage) {
                // 显示错误提示
                ToastUtil.toastLongMessage(errorMessage);
                btnSendCode.setEnabled(true);
                btnSendCode.setText(getString(R.string.get_verify_code));
            }
        });
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 60000 ms in total with a 1000 ms tick. Example: a tick with 59000 ms left gives 59000 /
        // 1000 = 59, shown as 59 followed by the second string; integer division drops the
        // remainder, so 58500 shows 58.
        countDownTimer = new android.os.CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                btnSendCode.setText(seconds + getString(R.string.second));
            }

            @Override
            public void onFinish() {
                // The button is re-enabled only here or on a send error, so no new code can be
                // requested during the countdown.
                btnSendCode.setEnabled(true);
                btnSendCode.setText(getString(R.string.get_verify_code));
            }
        };
        countDownTimer.start();
    }

    /**
     * 验证验证码并进入下一步
     */
    private void verifyCodeAndNext() {
        // 从UI获取用户输入
        String phone = etPhone.getText().toString().trim();
        String verificationCode = etVerificationCode.getText().toString().trim();

        // Repeats the phone checks from sendVerificationCode because the phone field can be edited
        // after the code was sent; the number verified is whatever the field holds now.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.register_phone_empty));
            return;
        }

        if (!SecurityValidator.isPhoneNumber(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.register_phone_invalid));
            return;
        }

        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.toastShortMessage(getString(R.string.register_code_empty));
            return;
        }

        // Blocks verification until a send has succeeded at least once.
        if (!isCodeSent) {
            ToastUtil.toastShortMessage(getString(R.string.forget_password_code_not_sent));
            return;
        }

        showLoadingOverlay(getString(R.string.verifying));
        
        // 调用验证码验证接口
        SmsVerificationService.getInstance().verifySmsCode("forget_password", phone, verificationCode, 
                new SmsVerificationService.SmsCallback() {
            @Override
            public void onSuccess(String message) {
                // 验证成功，保存手机号并进入第二步
                hideLoadingOverlay();
                ToastUtil.toastShortMessage(getString(R.string.verify_success));
                // The phone comes from this call's local copy, so later edits to the field do not
                // change the number used by resetPassword.
                verifiedPhone = phone;
                goToStep2();
            }

            @Override
            public void onError(String errorMessage) {
                // 显示错误提示
                hideLoadingOverlay();
                ToastUtil.toastLongMessage(errorMessage);
            }
        });
    }

    /**
     * Hides step one and shows step two; nothing on this page switches back to step one.
     */
    private void goToStep2() {
        currentStep = STEP_SET_PASSWORD;
        // 显示第二步内容
        step1Content.setVisibility(View.GONE);
        step2Content.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the flag for the chosen field, then either masks the text and shows ic_visibility_off
     * (clearing the flag) or reveals it with HideReturnsTransformationMethod and shows
     * ic_visibility (setting the flag). isFirstField true means the new-password field, false the
     * confirmation field.
     */
    private void togglePasswordVisibility(EditText editText, ImageButton toggleButton, boolean isFirstField) {
        boolean isVisible = isFirstField ? isPassword1Visible : isPassword2Visible;
        
        if (isFirstField) {
            if (isVisible) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                toggleButton.setImageResource(R.drawable.ic_visibility_off);
                isPassword1Visible = false;
            } else {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                toggleButton.setImageResource(R.drawable.ic_visibility);
                isPassword1Visible = true;
            }
        } else {
            if (isVisible) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                toggleButton.setImageResource(R.drawable.ic_visibility_off);
                isPassword2Visible = false;
            } else {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                toggleButton.setImageResource(R.drawable.ic_visibility);
                isPassword2Visible = true;
            }
        }
        // 保持光标在末尾
        editText.setSelection(editText.getText().length());
    }

    /**
     * Hides the tip for an empty confirmation or a match and shows it for a mismatch; the text is
     * compared exactly as typed.
     */
    private void checkPasswordMatch() {
        String password = etNewPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        
        if (!TextUtils.isEmpty(confirmPassword)) {
            if (!password.equals(confirmPassword)) {
                tvPasswordTip.setVisibility(View.VISIBLE);
                tvPasswordTip.setText(getString(R.string.register_password_tip));
            } else {
                tvPasswordTip.setVisibility(View.GONE);
            }
        } else {
            tvPasswordTip.setVisibility(View.GONE);
        }
    }

    /**
     * 重置密码
     * 使用第一步已验证的手机号重置密码
     */
    private void resetPassword() {
        // 从UI获取用户输入
        String newPassword = etNewPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();

        // Checks run in order and stop at the first failure: new password present and at least 6
        // trimmed characters, confirmation present and equal, then a verified phone. Example: a
        // new password "abcde" has length 5 and fails the minimum before the confirmation is
        // looked at.
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.toastShortMessage(getString(R.string.register_password_empty));
            return;
        }

        // 验证新密码长度
        if (newPassword.length() < 6) {
            ToastUtil.toastShortMessage(getString(R.string.register_password_min_length));
            return;
        }

        // 验证确认密码
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.toastShortMessage(getString(R.string.register_confirm_password_empty));
            return;
        }

        // 验证密码是否一致
        if (!newPassword.equals(confirmPassword)) {
            // A mismatch also shows the inline tip, the same one checkPasswordMatch displays.
            tvPasswordTip.setVisibility(View.VISIBLE);
            tvPasswordTip.setText(getString(R.string.register_password_tip));
            ToastUtil.toastShortMessage(getString(R.string.register_password_tip));
            return;
        }

        // 验证手机号是否已验证
        if (TextUtils.isEmpty(verifiedPhone)) {
            // Only a successful verifyCodeAndNext sets verifiedPhone.
            ToastUtil.toastShortMessage(getString(R.string.forget_password_phone_not_verified));
            return;
        }

        // 调用服务重置密码
        showLoadingOverlay(getString(R.string.resetting_password));
        // The request carries only the verified phone number and the new password; the SMS code
        // itself is not sent again.
        UserManagementService.getInstance().resetPassword(verifiedPhone, newPassword, 
                new UserManagementService.ResetPasswordCallback() {
            @Override
            public void onSuccess() {
                // On success the page closes one second after the toast; on error the overlay
                // hides and the long toast shows the service message, leaving step two open for
                // another try.
                hideLoadingOverlay();
                ToastUtil.toastShortMessage(getString(R.string.reset_password_success));
                // 延迟关闭页面，让用户看到成功提示
                btnComplete.postDelayed(() -> finish(), 1000);
            }

            @Override
            public void onError(String errorMessage) {
                hideLoadingOverlay();
                ToastUtil.toastLongMessage(errorMessage);
            }
        });
    }

    /**
     * 显示加载遮罩
     */
    private void showLoadingOverlay(String message) {
        // Does nothing if the overlay view is absent; an empty message keeps the existing loading
        // text.
        if (loadingOverlay != null) {
            if (tvLoadingText != null && !TextUtils.isEmpty(message)) {
                tvLoadingText.setText(message);
            }
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载遮罩
     */
    private void hideLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops its callbacks from updating the button after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
