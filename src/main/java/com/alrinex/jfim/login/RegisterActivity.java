/*
 * Runs a four-step sign-up screen: a first step, a second step shown only when userType is 2, SMS
 * phone verification, and password entry, ending in a call to UserManagementService. All steps
 * live in one layout. currentStep and userType decide which step panel, progress dots and button
 * labels updateStepDisplay shows, and the Prev and Next listeners move currentStep between them.
 * Sending and checking the code go through SmsVerificationService callbacks, and a verified code
 * unlocks the password step. Switching language broadcasts an action that this same activity
 * listens for; it rebuilds the layout through initActivity and copies the typed values back. On
 * success the phone and password go back to the caller as the activity result.
 */
package com.alrinex.jfim.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.ActivityResultResolver;
import com.alrinex.jfim.R;
import com.alrinex.jfim.api.SmsVerificationService;
import com.alrinex.jfim.api.UserManagementService;
import com.alrinex.jfim.widge.ClearableEditText;

import java.io.ByteArrayOutputStream;

/**
 * 手机号注册页面
 */
public class RegisterActivity extends AppCompatActivity {
    private static final String TAG = "RegisterActivity";
    
    // 步骤常量
    private static final int STEP_BASIC_INFO = 1;      // 基本信息
    /**
     * Step values run from 1 to 4 so that updateProgressIndicator can light every step up to the
     * current one with >= tests. userType 1 jumps from step 1 straight to step 3 and never visits
     * step 2.
     */
    private static final int STEP_MERCHANT_INFO = 2;   // 工商信息（PUB）
    private static final int STEP_PHONE_VERIFY = 3;    // 手机号验证
    private static final int STEP_PASSWORD = 4;        // 设置密码
    
    // 请求码
    private static final int CHOOSE_LOGO_REQUEST_CODE = 1001;
    
    // UI组件
    private TitleBarLayout titleBar;
    private TextView languageChineseBtn;
    private TextView languageRussianBtn;
    private TextView userTypePersonalBtn;
    private TextView userTypeBusinessBtn;
    
    // 商户信息
    private LinearLayout step1Content;
    private ImageView ivMerchantLogo;
    private ImageView ivDeleteLogo;
    private ClearableEditText etMerchantName;
    private ClearableEditText etBusinessScope;
    private ClearableEditText etCompanyIntroduction;
    private ClearableEditText etContactName;
    private ClearableEditText etContactPosition;
    
    private ClearableEditText etNickname;
    private ClearableEditText etPhone;
    private ClearableEditText etVerificationCode;
    private TextView btnSendCode;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private ImageButton passwordToggle;
    private ImageButton confirmPasswordToggle;
    private TextView tvPasswordTip;
    
    // 步骤内容
    private LinearLayout step2Content;
    private LinearLayout step3Content;
    private LinearLayout step4Content;
    
    // 进度指示器
    private View step1Indicator;
    private View step2Indicator;
    private View step3Indicator;
    private View step4Indicator;
    private LinearLayout step2Container;
    private View step2LineBefore;
    private View step2LineAfter;
    private View step3LineAfter;
    private TextView tvStep1Name;
    private TextView tvStep2Name;
    private TextView tvStep3Name;
    private TextView tvStep4Name;
    
    // 导航按钮
    private TextView btnPrev;
    private TextView btnNext;
    
    // 状态变量
    private int currentStep = STEP_BASIC_INFO;
    private String currentLanguage = "zh";
    /**
     * Chooses the flow. 1 skips the second step and registers through register; 2 shows the second
     * step and registers through registerWithMerchant. Only the two type buttons set it, and other
     * code treats any value besides 1 or 2 per its own test.
     */
    private int userType = 1; // 1=个人, 2=商户
    private boolean isPassword1Visible = false;
    private boolean isPassword2Visible = false;
    private boolean isCodeSent = false;
    /**
     * Set only by a successful verifyCode. Together with verifiedPhone it lets Next skip
     * verification again, but only while the phone field still equals the number that was
     * verified.
     */
    private boolean isCodeVerified = false;
    private String verifiedPhone;
    /**
     * Kept so that a running countdown can be cancelled before a new one starts and again in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * selectedLogoUri and logoBase64 are cleared together by deleteLogo. The URI drives
     * hasMerchantData and the logo reload after a language change; the Base64 text is what
     * registerWithMerchant receives.
     */
    private Uri selectedLogoUri;
    private String logoBase64;
    
    // 语言切换广播接收器
    private BroadcastReceiver languageChangedReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both services are initialised and the language is read before initActivity runs, so
        // listeners can call the services and updateLanguageDisplay marks the right pill on first
        // draw.
        super.onCreate(savedInstanceState);
        
        // 初始化服务
        UserManagementService.getInstance().init();
        SmsVerificationService.getInstance().init();
        
        // 获取当前语言
        currentLanguage = TUIThemeManager.getInstance().getCurrentLanguage();
        // A null or empty language from TUIThemeManager falls back to zh, so the Chinese pill
        // starts selected.
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = "zh";
        }
        
        // 注册语言切换广播接收器
        languageChangedReceiver = new BroadcastReceiver() {
            // Fires for the demoLanguageChangedAction broadcast, including the one switchLanguage
            // sends from this activity. initActivity calls setContentView again, which replaces
            // every view and loses typed text. So the values are read from the old views first and
            // written into the new ones afterwards.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 保存所有组件的值
                Uri savedLogoUri = selectedLogoUri;
                int savedCurrentStep = currentStep;
                int savedUserType = userType;
                
                // 保存基本信息组件
                String savedNickname = etNickname != null ? etNickname.getText() : "";
                String savedPhone = etPhone != null ? etPhone.getText() : "";
                String savedVerificationCode = etVerificationCode != null ? etVerificationCode.getText() : "";
                String savedPassword1 = etPassword != null ? etPassword.getText().toString() : "";
                String savedPassword2 = etConfirmPassword != null ? etConfirmPassword.getText().toString() : "";
                
                // 保存工商信息组件
                String savedMerchantName = etMerchantName != null ? etMerchantName.getText() : "";
                String savedBusinessScope = etBusinessScope != null ? etBusinessScope.getText() : "";
                String savedCompanyIntroduction = etCompanyIntroduction != null ? etCompanyIntroduction.getText() : "";
                String savedContactName = etContactName != null ? etContactName.getText() : "";
                String savedContactPosition = etContactPosition != null ? etContactPosition.getText() : "";
                
                // 重新初始化界面
                initActivity();
                
                // 恢复所有组件的值
                if (!TextUtils.isEmpty(savedNickname) && etNickname != null) {
                    etNickname.setText(savedNickname);
                }
                if (!TextUtils.isEmpty(savedPhone) && etPhone != null) {
                    etPhone.setText(savedPhone);
                }
                if (!TextUtils.isEmpty(savedVerificationCode) && etVerificationCode != null) {
                    etVerificationCode.setText(savedVerificationCode);
                }
                if (!TextUtils.isEmpty(savedPassword1) && etPassword != null) {
                    etPassword.setText(savedPassword1);
                }
                if (!TextUtils.isEmpty(savedPassword2) && etConfirmPassword != null) {
                    etConfirmPassword.setText(savedPassword2);
                }
                if (!TextUtils.isEmpty(savedMerchantName) && etMerchantName != null) {
                    etMerchantName.setText(savedMerchantName);
                }
                if (!TextUtils.isEmpty(savedBusinessScope) && etBusinessScope != null) {
                    etBusinessScope.setText(savedBusinessScope);
                }
                if (!TextUtils.isEmpty(savedCompanyIntroduction) && etCompanyIntroduction != null) {
                    etCompanyIntroduction.setText(savedCompanyIntroduction);
                }
                if (!TextUtils.isEmpty(savedContactName) && etContactName != null) {
                    etContactName.setText(savedContactName);
                }
                if (!TextUtils.isEmpty(savedContactPosition) && etContactPosition != null) {
                    etContactPosition.setText(savedContactPosition);
                }
                
                // 恢复Logo
                if (savedLogoUri != null && ivMerchantLogo != null) {
                    selectedLogoUri = savedLogoUri;
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), savedLogoUri);
                        ivMerchantLogo.setImageBitmap(bitmap);
                        if (ivDeleteLogo != null) {
                            ivDeleteLogo.setVisibility(android.view.View.VISIBLE);
                        }
                        logoBase64 = bitmapToBase64(bitmap);
                    } catch (Exception e) {
                        Log.e(TAG, "恢复图片失败: " + e.getMessage());
                    }
                }
                
                // 恢复状态
                userType = savedUserType;
                // userType and currentStep are assigned again before updateStepDisplay, so the
                // rebuilt layout shows the same step panel and progress row as before the rebuild.
                currentStep = savedCurrentStep;
                
                // 更新显示
                updateStepDisplay();
            }
        };
        // Registered before the first initActivity and removed in onDestroy. LocalBroadcastManager
        // keeps delivery inside this app process.
        IntentFilter filter = new IntentFilter();
        filter.addAction("demoLanguageChangedAction");
        LocalBroadcastManager.getInstance(this).registerReceiver(languageChangedReceiver, filter);
        
        initActivity();
    }
    
    /**
     * Shared by onCreate and the language receiver. It inflates the layout, looks up the views,
     * attaches listeners, then draws the current step. The order matters because initListeners and
     * updateStepDisplay dereference the fields that initViews fills.
     */
    private void initActivity() {
        setContentView(R.layout.activity_register);
        
        initViews();
        initListeners();
        updateStepDisplay();
    }
    
    /**
     * 初始化视图
     */
    private void initViews() {
        // 初始化标题栏
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.register_title), ITitleBarLayout.Position.MIDDLE);
        // Tapping the left group of the title bar closes the screen without setting a result, so
        // the caller gets no phone or password.
        titleBar.getLeftGroup().setOnClickListener(v -> finish());
        
        // 初始化语言切换按钮
        languageChineseBtn = findViewById(R.id.language_chinese_btn);
        languageRussianBtn = findViewById(R.id.language_russian_btn);
        
        // 初始化用户类型按钮
        userTypePersonalBtn = findViewById(R.id.user_type_personal_btn);
        userTypeBusinessBtn = findViewById(R.id.user_type_business_btn);
        
        // 初始化商户信息视图
        ivMerchantLogo = findViewById(R.id.iv_merchant_logo);
        ivDeleteLogo = findViewById(R.id.iv_delete_logo);
        
        // The second step's fields are read back later by validateMerchantInfo, hasMerchantData,
        // clearMerchantData and completeRegistration, not only while step 2 is shown.
        etMerchantName = findViewById(R.id.et_merchant_name);
        etBusinessScope = findViewById(R.id.et_business_scope);
        etCompanyIntroduction = findViewById(R.id.et_company_introduction);
        etContactName = findViewById(R.id.et_contact_name);
        etContactPosition = findViewById(R.id.et_contact_position);
        
        
        etNickname = findViewById(R.id.et_nickname);
        etPhone = findViewById(R.id.et_phone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        btnSendCode = findViewById(R.id.btn_send_code);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        passwordToggle = findViewById(R.id.password_visibility_toggle1);
        confirmPasswordToggle = findViewById(R.id.password_visibility_toggle2);
        tvPasswordTip = findViewById(R.id.tv_password_tip);
        
        
        // 初始化步骤内容
        step1Content = findViewById(R.id.step1_content);
        step2Content = findViewById(R.id.step2_content);
        step3Content = findViewById(R.id.step3_content);
        step4Content = findViewById(R.id.step4_content);
        
        // 初始化进度指示器
        step1Indicator = findViewById(R.id.step1_indicator);
        step2Indicator = findViewById(R.id.step2_indicator);
        step3Indicator = findViewById(R.id.step3_indicator);
        step4Indicator = findViewById(R.id.step4_indicator);
        
        // 初始化步骤容器（用于控制PUB时的显示/隐藏）
        step2Container = findViewById(R.id.step2_container);
        
        // 初始化连接线
        step2LineBefore = findViewById(R.id.step2_line_before);
        step2LineAfter = findViewById(R.id.step2_line_after);
        step3LineAfter = findViewById(R.id.step3_line_after);
        
        // 初始化步骤文字
        tvStep1Name = findViewById(R.id.tv_step1_name);
        tvStep2Name = findViewById(R.id.tv_step2_name);
        tvStep3Name = findViewById(R.id.tv_step3_name);
        tvStep4Name = findViewById(R.id.tv_step4_name);
        
        // 初始化导航按钮
        btnPrev = findViewById(R.id.btn_prev);
        btnNext = findViewById(R.id.btn_next);
        
        // 更新语言显示
        updateLanguageDisplay();
        
        // 更新用户类型显示
        updateUserTypeDisplay();
    }
    
    /**
     * 初始化监听器
     */
    private void initListeners() {
        // 语言切换
        languageChineseBtn.setOnClickListener(v -> switchLanguage("zh"));
        // Each pill passes its language code. switchLanguage ignores a tap on the language that is
        // already active.
        languageRussianBtn.setOnClickListener(v -> switchLanguage("ru"));
        
        // 用户类型切换
        userTypePersonalBtn.setOnClickListener(v -> {
            // Changing the type only restyles the pills. The progress row and step panels follow
            // the new type the next time updateStepDisplay runs, on the next navigation.
            userType = 1;
            updateUserTypeDisplay();
        });
        
        userTypeBusinessBtn.setOnClickListener(v -> {
            userType = 2;
            updateUserTypeDisplay();
        });
        
        // Logo上传
        if (ivMerchantLogo != null) {
            // The logo views are null-checked, so a layout without them still gets all its other
            // listeners.
            ivMerchantLogo.setOnClickListener(v -> chooseLogo());
        }
        
        // 删除Logo
        if (ivDeleteLogo != null) {
            ivDeleteLogo.setOnClickListener(v -> deleteLogo());
        }
        
        // 发送验证码
        btnSendCode.setOnClickListener(v -> sendVerificationCode());
        
        // 密码可见性切换（密码）
        passwordToggle.setOnClickListener(v -> togglePasswordVisibility(1));
        
        // 密码可见性切换（确认密码）
        confirmPasswordToggle.setOnClickListener(v -> togglePasswordVisibility(2));
        
        // 确认密码匹配检查
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Rechecked after every edit of the confirm field only. Edits to the first
                // password field do not refresh the mismatch tip until the confirm field changes
                // or validatePassword runs.
                checkPasswordMatch();
            }
        });
        
        // 上一步按钮
        btnPrev.setOnClickListener(v -> {
            // Going back is ignored on step 1. Leaving step 2 with anything filled in asks first,
            // because confirming wipes the merchant fields and the logo.
            if (currentStep > STEP_BASIC_INFO) {
                // 如果是PUB在第2步，且有数据，弹出确认对话框
                if (currentStep == STEP_MERCHANT_INFO && hasMerchantData()) {
                    showConfirmDialog();
                } else {
                    // STEP_PASSWORD 直接回到 STEP_PHONE_VERIFY
                    // STEP_PHONE_VERIFY 如果是PUB，应该回到 STEP_MERCHANT_INFO；如果是PER，应该回到 STEP_BASIC_INFO
                    if (currentStep == STEP_PHONE_VERIFY) {
                        // Step 3 returns to step 2 only for userType 2. userType 1 never visited
                        // step 2, so it returns to step 1.
                        if (userType == 2) {
                            // PUB用户，从第3步回到第2步
                            currentStep = STEP_MERCHANT_INFO;
                        } else {
                            // PER用户，从第3步回到第1步
                            currentStep = STEP_BASIC_INFO;
                        }
                    } else if (currentStep == STEP_PASSWORD) {
                        // 从第4步回到第3步
                        currentStep = STEP_PHONE_VERIFY;
                    } else {
                        // Reached only from step 2 with no merchant data, which leads back to step
                        // 1 with no dialog.
                        currentStep--;
                    }
                    updateStepDisplay();
                }
            }
        });
        
        // 下一步按钮
        btnNext.setOnClickListener(v -> {
            // 第3步：如果是验证码验证，需要先检查是否已验证
            // 第4步：设置密码，不需要验证码
            if (currentStep == STEP_PHONE_VERIFY && (!isCodeVerified || !etPhone.getText().trim().equals(verifiedPhone))) {
                // On step 3, unless this exact phone was already verified, Next validates the
                // nickname and phone and asks the service to check the code. verifyCode itself
                // moves to step 4 on success, so this branch never changes currentStep. An empty
                // phone goes through validateCurrentStep only so that its toast appears.
                String phone = etPhone.getText().trim();
                String verificationCode = etVerificationCode.getText().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (validatePhoneVerifyNoCode()) {
                        verifyCode(phone, verificationCode);
                    }
                } else {
                    validateCurrentStep();
                }
            } else {
                // Every other case, including step 3 with the current phone already verified, must
                // first pass that step's validator. Example: userType 1 goes from step 1 to step
                // 3; userType 2 goes 1, 2, 3; from 3 Next goes to 4; on 4 it submits.
                if (validateCurrentStep()) {
                    if (currentStep == STEP_BASIC_INFO) {
                        if (userType == 2) {
                            // PUB用户，跳转到第2步（工商信息）
                            currentStep = STEP_MERCHANT_INFO;
                            updateStepDisplay();
                        } else {
                            // PER用户，跳过第2步，直接跳到第3步（验证码验证）
                            currentStep = STEP_PHONE_VERIFY;
                            updateStepDisplay();
                        }
                    } else if (currentStep == STEP_MERCHANT_INFO) {
                        currentStep = STEP_PHONE_VERIFY;
                        updateStepDisplay();
                    } else if (currentStep < STEP_PASSWORD) {
                        currentStep++;
                        updateStepDisplay();
                    } else {
                        // Reached only on step 4, after validatePassword has passed.
                        completeRegistration();
                    }
                }
            }
        });
    }
    
    /**
     * 切换语言
     */
    private void switchLanguage(String language) {
        // The choice is stored through TUIThemeManager, then broadcast. This activity's own
        // receiver gets the broadcast too and rebuilds the layout so the strings for the new
        // language load.
        if (!language.equals(currentLanguage)) {
            currentLanguage = language;
            TUIThemeManager.getInstance().changeLanguage(this, currentLanguage);
            updateLanguageDisplay();
            
            // 发送语言切换广播通知其他页面
            Intent intent = new Intent();
            intent.setAction("demoLanguageChangedAction");
            intent.putExtra("language", currentLanguage);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
    
    /**
     * 更新语言显示（胶囊背景颜色）
     */
    private void updateLanguageDisplay() {
        // Any code other than zh or ru leaves both pills as they were.
        if ("zh".equals(currentLanguage)) {
            languageChineseBtn.setSelected(true);
            languageRussianBtn.setSelected(false);
        } else if ("ru".equals(currentLanguage)) {
            languageChineseBtn.setSelected(false);
            languageRussianBtn.setSelected(true);
        }
    }
    
    /**
     * 更新用户类型显示（胶囊样式）
     */
    private void updateUserTypeDisplay() {
        // Any value other than 1 selects the business pill.
        if (userType == 1) {
            userTypePersonalBtn.setSelected(true);
            userTypeBusinessBtn.setSelected(false);
        } else {
            userTypePersonalBtn.setSelected(false);
            userTypeBusinessBtn.setSelected(true);
        }
    }
    
    /**
     * 更新步骤显示
     */
    private void updateStepDisplay() {
        // 更新步骤内容显示
        step1Content.setVisibility(currentStep == STEP_BASIC_INFO ? android.view.View.VISIBLE : android.view.View.GONE);
        // The second step's panel also needs userType 2, so a userType 1 flow never shows it.
        if (step2Content != null) {
            step2Content.setVisibility((currentStep == STEP_MERCHANT_INFO && userType == 2) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        step3Content.setVisibility(currentStep == STEP_PHONE_VERIFY ? android.view.View.VISIBLE : android.view.View.GONE);
        
        // 更新第4步密码设置内容显示
        if (step4Content != null) {
            step4Content.setVisibility(currentStep == STEP_PASSWORD ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        
        // 更新进度指示器
        updateProgressIndicator();
        
        // 更新按钮状态
        btnPrev.setVisibility(currentStep > STEP_BASIC_INFO ? android.view.View.VISIBLE : android.view.View.GONE);
        // The last step relabels Next as submit, and Next then calls completeRegistration instead
        // of advancing.
        btnNext.setText(getString(currentStep == STEP_PASSWORD ? R.string.register_submit : R.string.register_next));
        
        // 同步商户名称到昵称（仅PUB在第3步时）
        if (currentStep == STEP_PHONE_VERIFY && userType == 2) {
            // Entering step 3 with userType 2 copies the trimmed merchant name into the nickname
            // and locks the inner editor, so the nickname sent at registration is the merchant
            // name. An empty merchant name changes nothing here.
            String merchantName = etMerchantName != null ? etMerchantName.getText().trim() : "";
            
            if (!TextUtils.isEmpty(merchantName)) {
                // 同步到昵称并禁用编辑
                if (etNickname != null) {
                    etNickname.setText(merchantName);
                    if (etNickname.getEditText() != null) {
                        etNickname.getEditText().setEnabled(false);
                        etNickname.getEditText().setFocusable(false);
                        etNickname.getEditText().setFocusableInTouchMode(false);
                    }
                    etNickname.setShowDeleteIcon(false);
                }
            }
        } else if (currentStep == STEP_PHONE_VERIFY && userType == 1) {
            // PER 用户恢复昵称编辑
            if (etNickname != null && etNickname.getEditText() != null) {
                etNickname.getEditText().setEnabled(true);
                etNickname.getEditText().setFocusable(true);
                etNickname.getEditText().setFocusableInTouchMode(true);
            }
        }
    }
    
    /**
     * 更新进度指示器
     */
    private void updateProgressIndicator() {
        // Each dot, line and label turns active once currentStep reaches its step number. The
        // step-2 container, its leading line, its dot and its label are shown only for userType 2.
        // Example: userType 2 on step 3 lights dots 1 to 3 and both lines around step 2, while the
        // line after step 3 stays inactive until step 4.
        boolean isMerchant = userType == 2;
        
        // 步骤1总是显示（活跃状态）
        step1Indicator.setBackgroundResource(currentStep >= STEP_BASIC_INFO ? R.drawable.step_indicator_active : R.drawable.step_indicator_inactive);
        
        // 控制第2步容器显示/隐藏（整个PUB容器）
        if (step2Container != null) {
            step2Container.setVisibility(isMerchant ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        
        // 控制第2步前的连接线（仅PUB时显示）
        if (step2LineBefore != null) {
            step2LineBefore.setVisibility(isMerchant ? android.view.View.VISIBLE : android.view.View.GONE);
            // 进入第2步后变色
            step2LineBefore.setBackgroundResource(isMerchant && currentStep >= STEP_MERCHANT_INFO ? R.drawable.step_line_active : R.drawable.step_line_inactive);
        }
        
        // 控制第3步前的连接线（PER时显示在步骤1后，PUB时显示在步骤2/3之间）
        if (step2LineAfter != null) {
            // This line is always visible. For userType 1 it joins step 1 directly to step 3,
            // because the step-2 views are gone.
            step2LineAfter.setVisibility(android.view.View.VISIBLE);
            // 进入第3步后变色
            step2LineAfter.setBackgroundResource(currentStep >= STEP_PHONE_VERIFY ? R.drawable.step_line_active : R.drawable.step_line_inactive);
        }
        
        // 控制第2步指示器（PUB时显示）
        if (step2Indicator != null) {
            step2Indicator.setVisibility(isMerchant ? android.view.View.VISIBLE : android.view.View.GONE);
            // 第2步指示器：只有当进入第2步时才变色
            step2Indicator.setBackgroundResource(currentStep >= STEP_MERCHANT_INFO ? R.drawable.step_indicator_active : R.drawable.step_indicator_inactive);
        }
        
        // 控制第3步后的连接线，进入第4步后变色
        if (step3LineAfter != null) {
            step3LineAfter.setBackgroundResource(currentStep >= STEP_PASSWORD ? R.drawable.step_line_active : R.drawable.step_line_inactive);
        }
        
        // 控制第3步指示器
        if (step3Indicator != null) {
            step3Indicator.setBackgroundResource(currentStep >= STEP_PHONE_VERIFY ? R.drawable.step_indicator_active : R.drawable.step_indicator_inactive);
        }
        
        if (step4Indicator != null) {
            step4Indicator.setBackgroundResource(currentStep >= STEP_PASSWORD ? R.drawable.step_indicator_active : R.drawable.step_indicator_inactive);
        }
        
        // 更新步骤文字颜色和粗细
        // 第1步
        if (currentStep >= STEP_BASIC_INFO) {
            // currentStep starts at 1 and no transition in this class takes it lower, so step 1's
            // label is drawn active.
            tvStep1Name.setTextColor(getResources().getColor(R.color.color_2196F3, null));
            tvStep1Name.setTypeface(null, android.graphics.Typeface.BOLD);
        } else {
            tvStep1Name.setTextColor(0xFF999999);
            tvStep1Name.setTypeface(null, android.graphics.Typeface.NORMAL);
        }
        
        // 第2步（PUB时显示）
        if (tvStep2Name != null) {
            // 控制"工商"文字的显示/隐藏
            tvStep2Name.setVisibility(isMerchant ? android.view.View.VISIBLE : android.view.View.GONE);
            
            if (currentStep >= STEP_MERCHANT_INFO) {
                tvStep2Name.setTextColor(getResources().getColor(R.color.color_2196F3, null));
                tvStep2Name.setTypeface(null, android.graphics.Typeface.BOLD);
            } else {
                tvStep2Name.setTextColor(0xFF999999);
                tvStep2Name.setTypeface(null, android.graphics.Typeface.NORMAL);
            }
        }
        
        // 第3步
        if (currentStep >= STEP_PHONE_VERIFY) {
            tvStep3Name.setTextColor(getResources().getColor(R.color.color_2196F3, null));
            tvStep3Name.setTypeface(null, android.graphics.Typeface.BOLD);
        } else {
            tvStep3Name.setTextColor(0xFF999999);
            tvStep3Name.setTypeface(null, android.graphics.Typeface.NORMAL);
        }
        
        // 第4步（设置密码）
        if (tvStep4Name != null) {
            if (currentStep >= STEP_PASSWORD) {
                tvStep4Name.setTextColor(getResources().getColor(R.color.color_2196F3, null));
                tvStep4Name.setTypeface(null, android.graphics.Typeface.BOLD);
            } else {
                tvStep4Name.setTextColor(0xFF999999);
                tvStep4Name.setTypeface(null, android.graphics.Typeface.NORMAL);
            }
        }
    }
    
    /**
     * 验证当前步骤
     */
    private boolean validateCurrentStep() {
        // Dispatches on currentStep. Step 3 checks only the nickname and phone because verifyCode
        // leaves the code to the service; an unknown step fails.
        switch (currentStep) {
            case STEP_BASIC_INFO:
                return validateBasicInfo();
            case STEP_MERCHANT_INFO:
                return validateMerchantInfo();
            case STEP_PHONE_VERIFY:
                // 只验证昵称和手机号，不验证验证码
                return validatePhoneVerifyNoCode();
            case STEP_PASSWORD:
                return validatePassword();
            default:
                return false;
        }
    }
    
    /**
     * 验证基本信息
     */
    private boolean validateBasicInfo() {
        // Step 1 has no required fields, so Next always passes it.
        return true;
    }
    
    /**
     * 验证昵称和手机号（不验证验证码）
     */
    private boolean validatePhoneVerifyNoCode() {
        // Also called directly by the Next listener before verifyCode. Each failure shows one
        // toast and stops at the first bad field, in this order: nickname, phone, then the
        // SecurityValidator.isPhoneNumber check.
        String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.toastShortMessage(getString(R.string.register_nickname_empty));
            return false;
        }
        
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.register_phone_empty));
            return false;
        }
        
        if (!SecurityValidator.isPhoneNumber(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.register_phone_invalid));
            return false;
        }
        
        return true;
    }
    
    /**
     * 验证昵称、手机号和验证码
     */
    private boolean validatePhoneVerify() {
        // Unlike validatePhoneVerifyNoCode, this also requires a non-empty code. While
        // isCodeVerified is false it starts verifyCode and returns false, so the step advances
        // only from the service callback.
        String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.toastShortMessage(getString(R.string.register_nickname_empty));
            return false;
        }
        
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.register_phone_empty));
            return false;
        }
        
        if (!SecurityValidator.isPhoneNumber(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.register_phone_invalid));
            return false;
        }
        
        String code = etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toastShortMessage(getString(R.string.register_code_empty));
            return false;
        }
        
        if (!isCodeVerified) {
            verifyCode(phone, code);
            return false;
        }
        
        return true;
    }
    
    /**
     * 验证商户信息（PUB）
     */
    private boolean validateMerchantInfo() {
        // Only the merchant name and contact name are required. Scope, introduction, contact
        // position and logo may stay empty.
        String merchantName = etMerchantName.getText().trim();
        if (TextUtils.isEmpty(merchantName)) {
            ToastUtil.toastShortMessage(getString(R.string.register_merchant_name_empty));
            return false;
        }
        
        String contactName = etContactName.getText().trim();
        if (TextUtils.isEmpty(contactName)) {
            ToastUtil.toastShortMessage(getString(R.string.register_contact_name_empty));
            return false;
        }
        
        return true;
    }
    
    /**
     * 检查是否有商户数据
     */
    private boolean hasMerchantData() {
        // True if any merchant text field holds non-blank text or a logo URI is set. Text made
        // only of whitespace counts as empty.
        return !TextUtils.isEmpty(etMerchantName.getText().trim()) ||
                !TextUtils.isEmpty(etBusinessScope.getText().trim()) ||
                !TextUtils.isEmpty(etCompanyIntroduction.getText().trim()) ||
                !TextUtils.isEmpty(etContactName.getText().trim()) ||
                !TextUtils.isEmpty(etContactPosition.getText().trim()) ||
                selectedLogoUri != null;
    }
    
    /**
     * 显示确认对话框
     */
    private void showConfirmDialog() {
        // Cancel leaves the user on step 2 with everything intact. Confirm clears the merchant
        // data and steps back from 2 to 1.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.register_confirm_title))
                .setMessage(getString(R.string.register_confirm_message))
                .setPositiveButton(getString(R.string.register_confirm_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 清空工商信息
                        clearMerchantData();
                        // 返回第1步
                        currentStep--;
                        updateStepDisplay();
                    }
                })
                .setNegativeButton(getString(R.string.register_confirm_no), null)
                .show();
    }
    
    /**
     * 清空商户数据
     */
    private void clearMerchantData() {
        // Clearing also resets the logo through deleteLogo, so hasMerchantData returns false
        // afterwards.
        etMerchantName.setText("");
        etBusinessScope.setText("");
        etCompanyIntroduction.setText("");
        etContactName.setText("");
        etContactPosition.setText("");
        deleteLogo();
    }
    
    /**
     * 选择Logo
     */
    private void chooseLogo() {
        // Opens a picker limited to image MIME types. The callback decodes the full bitmap, shows
        // it, reveals the delete button and stores a downscaled JPEG as Base64. If decoding
        // throws, selectedLogoUri is already set but the preview and logoBase64 are left as they
        // were, and a toast is shown.
        ActivityResultResolver.getSingleContent(this, new String[]{"image/*"},
                new TUIValueCallback<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        selectedLogoUri = uri;
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                                    getContentResolver(), uri);
                    ivMerchantLogo.setImageBitmap(bitmap);
                    ivDeleteLogo.setVisibility(android.view.View.VISIBLE);
                            
                            // 转换为Base64（压缩到合适大小）
                            logoBase64 = bitmapToBase64(bitmap);
                        } catch (Exception e) {
                            Log.e(TAG, "加载图片失败: " + e.getMessage());
                            ToastUtil.toastShortMessage(getString(R.string.register_logo_load_failed));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A cancelled or failed pick is only logged; any previous logo stays.
                        Log.e(TAG, "选择图片失败: " + errorMessage);
                    }
                });
    }
    
    /**
     * 删除Logo
     */
    private void deleteLogo() {
        // Resets the picker to its add icon. clearMerchantData also calls this, so both paths
        // leave the logo state empty.
        selectedLogoUri = null;
        logoBase64 = null;
        ivMerchantLogo.setImageResource(R.drawable.ic_add);
        if (ivDeleteLogo != null) {
            ivDeleteLogo.setVisibility(android.view.View.GONE);
        }
    }
    
    /**
     * 将Bitmap转换为Base64字符串
     */
    private String bitmapToBase64(Bitmap bitmap) {
        // Scales down only when a side exceeds 800 px, using the smaller of the two ratios so the
        // aspect is kept and both sides fit. Example: 1600x1200 gives min(0.5, 0.667) = 0.5, so
        // 800x600; 400x1000 gives min(2.0, 0.8) = 0.8, so 320x800.
        try {
            // 压缩图片到合适大小（最大800x800，避免数据过大）
            int maxSize = 800;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            
            if (width > maxSize || height > maxSize) {
                float scale = Math.min((float) maxSize / width, (float) maxSize / height);
                int newWidth = (int) (width * scale);
                int newHeight = (int) (height * scale);
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            }
            
            // 转换为字节数组
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compressed as JPEG at quality 80 into memory, then encoded as Base64 with NO_WRAP so
            // the text has no line breaks. Any exception returns null, which leaves logoBase64
            // null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] bytes = baos.toByteArray();
            
            // 转换为Base64
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "图片转Base64失败: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 验证密码
     */
    private boolean validatePassword() {
        // Trimmed values are compared, so leading and trailing spaces are dropped from both
        // fields. Checks run in order: empty, shorter than 6 (for example 12345 fails), confirm
        // empty, mismatch. The mismatch tip is shown or hidden to match the result.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastShortMessage(getString(R.string.register_password_empty));
            return false;
        }
        if (password.length() < 6) {
            ToastUtil.toastShortMessage(getString(R.string.register_password_too_short));
            return false;
        }
        
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.toastShortMessage(getString(R.string.register_password_confirm_empty));
            return false;
        }
        
        if (!password.equals(confirmPassword)) {
            ToastUtil.toastShortMessage(getString(R.string.register_password_not_match));
            tvPasswordTip.setVisibility(android.view.View.VISIBLE);
            return false;
        }
        
        tvPasswordTip.setVisibility(android.view.View.GONE);
        return true;
    }
    
    /**
     * 检查确认密码是否匹配
     */
    private void checkPasswordMatch() {
        // The tip stays hidden while the confirm field is empty, so it does not appear before the
        // user types.
        String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        
        if (!TextUtils.isEmpty(confirmPassword) && !password.equals(confirmPassword)) {
            tvPasswordTip.setVisibility(android.view.View.VISIBLE);
        } else {
            tvPasswordTip.setVisibility(android.view.View.GONE);
        }
    }
    
    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // 检查昵称是否为空
        String nickname = etNickname.getText().toString().trim();
        // The same checks as validatePhoneVerifyNoCode run before any request, so an empty or
        // rejected number never reaches the service.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.toastShortMessage(getString(R.string.register_nickname_empty));
            return;
        }
        
        String phone = etPhone.getText().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.register_phone_empty));
            return;
        }
        
        if (!SecurityValidator.isPhoneNumber(phone)) {
            ToastUtil.toastShortMessage(getString(R.string.register_phone_invalid));
            return;
        }
        
        // 禁用按钮
        btnSendCode.setEnabled(false);
        btnSendCode.setText(getString(R.string.register_code_sending));
        
        // The button was disabled just before this request, so repeated taps cannot send again.
        // Success keeps it disabled until the countdown ends, while an error turns it back on with
        // its original label.
        SmsVerificationService.getInstance().sendSmsCode("register", phone, 
            new SmsVerificationService.SmsCallback() {
                @Override
                public void onSuccess(String message) {
                    ToastUtil.toastShortMessage(getString(R.string.register_code_sent));
                    isCodeSent = true;
                    startCountDown();
                }
                
                @Override
                public void onError(String errorMessage) {
                    ToastUtil.toastLongMessage(errorMessage);
                    btnSendCode.setEnabled(true);
                    btnSendCode.setText(getString(R.string.get_verify_code));
                }
            });
    }
    
    /**
     * 验证验证码
     */
    private void verifyCode(String phone, String code) {
        // The service checks the code; next stays disabled until it answers.
        btnNext.setEnabled(false);
        SmsVerificationService.getInstance().verifySmsCode("register", phone, code,
            new SmsVerificationService.SmsCallback() {
                @Override
                public void onSuccess(String message) {
                    // 标记为已验证，进入下一步密码设置（第4步）
                    isCodeVerified = true;
                    // Remembering the phone lets the Next listener skip verification later, but
                    // only while the field still holds this number.
                    verifiedPhone = phone;
                    btnNext.setEnabled(true);
                    // The Next listener calls this only on step 3, so the increment lands on step
                    // 4.
                    currentStep++; // 进入第4步设置密码
                    updateStepDisplay();
                }

                @Override
                public void onError(String errorMessage) {
                    ToastUtil.toastLongMessage(errorMessage);
                    // A failed check turns Next back on and leaves isCodeVerified unchanged, so
                    // the user can correct the code and retry.
                    btnNext.setEnabled(true);
                }
            });
    }
    
    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Any previous timer is cancelled first, so two timers never write to the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        
        // Runs 60 seconds with one tick per second. The label shows whole seconds left; for
        // example, 59500 ms remaining shows 59 followed by the unit string.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                btnSendCode.setText(seconds + getString(R.string.second));
            }
            
            @Override
            public void onFinish() {
                // After a successful send, this is the only place the send button is turned back
                // on.
                btnSendCode.setEnabled(true);
                btnSendCode.setText(getString(R.string.register_code_resend));
            }
        };
        
        countDownTimer.start();
    }
    
    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility(int passwordNumber) {
        // 1 toggles the password field and any other value toggles the confirm field. Each flag
        // tracks only its own field.
        if (passwordNumber == 1) {
            if (isPassword1Visible) {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggle.setImageResource(R.drawable.ic_visibility_off);
                isPassword1Visible = false;
            } else {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggle.setImageResource(R.drawable.ic_visibility);
                isPassword1Visible = true;
            }
            // After the transformation changes, the cursor is moved to the end of the text so
            // typing continues after the last character.
            etPassword.setSelection(etPassword.getText().length());
        } else {
            if (isPassword2Visible) {
                etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordToggle.setImageResource(R.drawable.ic_visibility_off);
                isPassword2Visible = false;
            } else {
                etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordToggle.setImageResource(R.drawable.ic_visibility);
                isPassword2Visible = true;
            }
            etConfirmPassword.setSelection(etConfirmPassword.getText().length());
        }
    }
    
    /**
     * 完成注册
     */
    private void completeRegistration() {
        // Values are trimmed, so the password sent is the same trimmed text that validatePassword
        // checked.
        String nickname = etNickname.getText().trim();
        String phone = etPhone.getText().trim();
        String password = etPassword.getText().toString().trim();
        
        if (userType == 2) {
            // 商户注册
            String merchantName = etMerchantName.getText().trim();
            String businessScope = etBusinessScope.getText().trim();
            String companyIntroduction = etCompanyIntroduction.getText().trim();
            String contactName = etContactName.getText().trim();
            String contactPosition = etContactPosition.getText().trim();
            
            // userType 2 also sends the merchant fields and logoBase64, which is null if no logo
            // was picked or encoding failed. Both callbacks only toast, and success closes the
            // screen.
            UserManagementService.getInstance().registerWithMerchant(nickname, phone, password, userType, currentLanguage,
                    merchantName, businessScope, companyIntroduction, contactName, contactPosition, logoBase64,
                    new UserManagementService.UserRegisterCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.toastShortMessage(getString(R.string.register_success));
                            // phone and password are the trimmed values captured above, so the
                            // calling screen receives exactly what was registered.
                            returnToLoginWithAutoLogin(phone, password);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            ToastUtil.toastLongMessage(getString(R.string.register_failed) + ": " + errorMessage);
                        }
                    });
        } else {
            // 个人注册
            UserManagementService.getInstance().register(nickname, phone, password, userType, currentLanguage,
                    new UserManagementService.UserRegisterCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.toastShortMessage(getString(R.string.register_success));
                            returnToLoginWithAutoLogin(phone, password);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            ToastUtil.toastLongMessage(getString(R.string.register_failed) + ": " + errorMessage);
                        }
                    });
        }
    }
    
    /**
     * 返回登录页面并自动登录
     */
    private void returnToLoginWithAutoLogin(String phone, String password) {
        // 注册成功，返回登录页面并自动填充手机号和密码
        Intent intent = new Intent();
        // The caller gets phone and password as extras with RESULT_OK. The screen that reads them
        // must use these same key names.
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    @Override
    protected void onDestroy() {
        // The timer is cancelled so its callbacks stop touching the button after destruction. The
        // receiver is unregistered so a later language broadcast cannot rebuild this screen.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 取消注册广播接收器
        if (languageChangedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(languageChangedReceiver);
            languageChangedReceiver = null;
        }
    }
}
