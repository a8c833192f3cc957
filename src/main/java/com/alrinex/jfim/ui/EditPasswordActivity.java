/*
 * Lets a signed-in user change their password. Three masked fields take the old, new and
 * confirmation passwords, each with its own show/hide toggle, and the complete button runs local
 * checks before handing the user id and both passwords to UserManagementService. The service is
 * initialised in onCreate before any listener can call it. While the request runs a loading
 * overlay is shown; on success the page closes one second after a toast, and on error the overlay
 * hides and the service's message is shown.
 */
package com.alrinex.jfim.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.UserManagementService;
import com.alrinex.jfim.bean.UserInfo;

/**
 * 修改密码页面
 * 已登录用户可以修改密码
 * 需要验证原密码
 */
public class EditPasswordActivity extends BaseLightActivity {
    private static final String TAG = "EditPasswordActivity";

    // UI控件
    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private ImageButton passwordVisibilityToggleOld, passwordVisibilityToggleNew, passwordVisibilityToggleConfirm;
    private TextView btnComplete, tvPasswordTip;
    private View loadingOverlay;
    private TextView tvLoadingText;

    // 密码显示状态
    private boolean isPasswordOldVisible = false;
    /**
     * Together with isPasswordOldVisible, one flag per field is flipped by
     * togglePasswordVisibility; false matches the masked state set in initViews.
     */
    private boolean isPasswordNewVisible = false;
    private boolean isPasswordConfirmVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);

        // 初始化UserManagementService
        UserManagementService userManagementService = UserManagementService.getInstance();
        // The shared service is initialised before any listener is registered, so changePassword
        // always runs after init.
        userManagementService.init();

        initViews();
        initListeners();
    }

    private void initViews() {
        // 初始化标题栏
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.edit_password_title), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        passwordVisibilityToggleOld = findViewById(R.id.password_visibility_toggle_old);
        passwordVisibilityToggleNew = findViewById(R.id.password_visibility_toggle_new);
        passwordVisibilityToggleConfirm = findViewById(R.id.password_visibility_toggle_confirm);
        tvPasswordTip = findViewById(R.id.tv_password_tip);
        btnComplete = findViewById(R.id.btn_complete);
        loadingOverlay = findViewById(R.id.loading_overlay);
        tvLoadingText = findViewById(R.id.tv_loading_text);

        // 设置密码输入框
        etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // As for the old-password field, the new and confirmation fields start masked, which
        // matches the false initial flags.
        etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void initListeners() {
        // 密码显示/隐藏切换
        passwordVisibilityToggleOld.setOnClickListener(v -> 
            togglePasswordVisibility(etOldPassword, passwordVisibilityToggleOld, true, true));
        
        // The two flags pick the state field: (true, any) is the old field, (false, true) the new
        // field, (false, false) the confirmation field.
        passwordVisibilityToggleNew.setOnClickListener(v -> 
            togglePasswordVisibility(etNewPassword, passwordVisibilityToggleNew, false, true));
        
        passwordVisibilityToggleConfirm.setOnClickListener(v -> 
            togglePasswordVisibility(etConfirmPassword, passwordVisibilityToggleConfirm, false, false));

        // 完成按钮
        btnComplete.setOnClickListener(v -> changePassword());

        // 确认密码输入框失焦时检查密码是否一致
        etConfirmPassword.setOnFocusChangeListener((v, hasFocus) -> {
            // The check runs only when focus leaves the confirmation field, so the tip updates
            // once the user moves on rather than on every keystroke.
            if (!hasFocus) {
                checkPasswordMatch();
            }
        });
    }

    /**
     * Reads the selected flag, stores its inverse, then applies the view for the new state: a
     * visible field is masked and gets ic_visibility_off, otherwise
     * HideReturnsTransformationMethod reveals it and the icon becomes ic_visibility. Example: the
     * first tap on the new-password toggle reads false, sets isPasswordNewVisible to true and
     * shows the text.
     */
    private void togglePasswordVisibility(EditText editText, ImageButton toggleButton, boolean isOldField, boolean isFirstField) {
        boolean isVisible;
        if (isOldField) {
            isVisible = isPasswordOldVisible;
            isPasswordOldVisible = !isVisible;
        } else if (isFirstField) {
            isVisible = isPasswordNewVisible;
            isPasswordNewVisible = !isVisible;
        } else {
            isVisible = isPasswordConfirmVisible;
            isPasswordConfirmVisible = !isVisible;
        }
        
        if (isVisible) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            toggleButton.setImageResource(R.drawable.ic_visibility_off);
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            toggleButton.setImageResource(R.drawable.ic_visibility);
        }
        // 保持光标在末尾
        editText.setSelection(editText.getText().length());
    }

    /**
     * Shows the mismatch tip only when the confirmation is non-empty and differs from the new
     * password; an empty confirmation or a match hides it. The text is compared exactly as typed.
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
     * Validates in a fixed order and stops at the first failure with a toast: old password
     * present, new password present and at least 6 characters after trimming, confirmation present
     * and equal, new different from old, and a non-empty user id. Example: old "abc123" and new "
     * abc123 " trim to the same value and are rejected as identical.
     */
    private void changePassword() {
        // 从UI获取用户输入
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.toastShortMessage(getString(R.string.edit_password_old_password_empty));
            return;
        }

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
            // A mismatch found here also shows the inline tip, the same one checkPasswordMatch
            // displays.
            tvPasswordTip.setVisibility(View.VISIBLE);
            tvPasswordTip.setText(getString(R.string.register_password_tip));
            ToastUtil.toastShortMessage(getString(R.string.register_password_tip));
            return;
        }

        // 验证新密码和旧密码不能相同
        if (oldPassword.equals(newPassword)) {
            ToastUtil.toastShortMessage(getString(R.string.edit_password_same_as_old));
            return;
        }

        // 获取当前用户ID
        String userId = UserInfo.getInstance().getUserId();
        // An empty user id means no logged-in user, and the request is not sent.
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.toastShortMessage(getString(R.string.edit_password_user_not_login));
            return;
        }

        // 调用服务修改密码
        showLoadingOverlay(getString(R.string.changing_password));
        UserManagementService.getInstance().changePassword(userId, oldPassword, newPassword,
                new UserManagementService.ChangePasswordCallback() {
            @Override
            public void onSuccess() {
                hideLoadingOverlay();
                ToastUtil.toastShortMessage(getString(R.string.change_password_success));
                // 延迟关闭页面，让用户看到成功提示
                btnComplete.postDelayed(() -> finish(), 1000);
            }

            @Override
            public void onError(String errorMessage) {
                hideLoadingOverlay();
                // Errors use the long toast and keep the page open so the user can edit the fields
                // and retry.
                ToastUtil.toastLongMessage(errorMessage);
            }
        });
    }

    /**
     * 显示加载遮罩
     */
    private void showLoadingOverlay(String message) {
        // Both null checks make the overlay calls do nothing when the layout lacks these views; an
        // empty message leaves the previous loading text in place.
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

}
