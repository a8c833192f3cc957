/*
 * Collects a company name and a city for the logged-in user, posts them as a JSON profile update,
 * and then moves on. onCreate reads the new-user flag from the launching intent, binds the views
 * and wires the listeners. Tapping the city row opens CityListActivity through cityPickerLauncher,
 * and its result fills selectedCityName. attemptSubmit checks both fields and the login user
 * before submitData locks the submit controls and sends the request off the main thread.
 * showNormal unlocks them on every outcome. The isNewUser flag decides whether continueToNext or
 * skipNext opens another onboarding screen before this one finishes.
 */
package com.alrinex.jfim.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.textfield.TextInputEditText;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditCompanyActivity extends BaseLightActivity {
    private static final String TAG = EditCompanyActivity.class.getSimpleName();

    /**
     * Endpoint for the profile POST in submitData; the same value is logged before each request.
     */
    private static final String url = "https://app.service.example/app-user/initialize-profile";

    private NetworkManager networkManager;

    private LinearLayout llCompanyName;
    private LinearLayout llCitySelect;
    private TextInputEditText etCompanyName;
    private TextView etCitySelect;
    private TextView tvCompanyError;
    private TextView tvCityError;
    private TextView btnSubmit;
    private LinearLayout llSubmit;
    private TextView tvSkip;
    private ImageView ivAvatar;
    private ImageView ivEditPencil;

    /**
     * Holds the city chosen in the picker. This is the value that is validated and sent, not the
     * text shown in etCitySelect, so it starts empty and only a picker result sets it.
     */
    private String selectedCityName = "";

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires. A result counts only when it is RESULT_OK, carries data
     * and has a non-empty city_name extra; a cancelled pick or an empty name leaves the earlier
     * selection as it was.
     */
    private final ActivityResultLauncher<Intent> cityPickerLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                String cityName = result.getData().getStringExtra("city_name");
                if (!TextUtils.isEmpty(cityName)) {
                    selectedCityName = cityName;
                    etCitySelect.setText(cityName);
                    if (tvCityError != null) tvCityError.setVisibility(View.GONE);
                }
            }
        }
    );

    /**
     * Stays false when the launching intent lacks register_is_new_user. In that case both continue
     * and skip simply close this screen.
     */
    private boolean isNewUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_company);
        // Applies the configuration's layout direction to the root content view, so right-to-left
        // locales mirror the layout.
        findViewById(android.R.id.content).setLayoutDirection(getResources().getConfiguration().getLayoutDirection());

        setupImmersiveStatusBar();

        networkManager = NetworkManager.getInstance();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("register_is_new_user")) {
            isNewUser = intent.getBooleanExtra("register_is_new_user", false);
        }

        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume as well as in onCreate, so the immersive light bars are set again
        // whenever the activity comes back to the foreground.
        setupImmersiveStatusBar();
    }

    private void setupImmersiveStatusBar() {
        SystemBarHelper.setImmersiveStatusBar(this);
        SystemBarHelper.setLightStatusBar(this, true);
        SystemBarHelper.setLightNavigationBar(this, true);
    }

    private void initViews() {
        llCompanyName = findViewById(R.id.ll_company_name);
        llCitySelect = findViewById(R.id.ll_city_select);
        etCompanyName = findViewById(R.id.et_company_name);
        etCitySelect = findViewById(R.id.et_city_select);
        tvCompanyError = findViewById(R.id.tv_company_error);
        tvCityError = findViewById(R.id.tv_city_error);
        btnSubmit = findViewById(R.id.btn_submit);
        llSubmit = findViewById(R.id.ll_submit);
        tvSkip = findViewById(R.id.tv_skip);
        ivAvatar = findViewById(R.id.iv_avatar);
        ivEditPencil = findViewById(R.id.iv_edit_pencil);
        TextView guideTitle = findViewById(R.id.tv_guide_title);
        TextView guideSubtitle = findViewById(R.id.tv_guide_subtitle);

        // Both guide text views are null-checked, so a layout without them still leaves the other
        // views working.
        if (guideTitle != null) {
            guideTitle.setText(getString(R.string.company_title));
        }
        if (guideSubtitle != null) {
            guideSubtitle.setText(getString((R.string.company_content)));
        }
    }

    private void initListeners() {
        etCompanyName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Any edit hides a visible company error at once; the error only comes back on the
            // next submit attempt.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tvCompanyError != null && tvCompanyError.getVisibility() == View.VISIBLE) {
                    tvCompanyError.setVisibility(View.GONE);
                }
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // Tapping anywhere on the city row, not just the text view, launches the picker. The
        // chosen name arrives through cityPickerLauncher.
        llCitySelect.setOnClickListener(v -> {
            Intent intent = new Intent(this, CityListActivity.class);
            cityPickerLauncher.launch(intent);
        });

        llSubmit.setOnClickListener(v -> attemptSubmit());

        tvSkip.setOnClickListener(v -> skipNext());

        // The avatar image and its pencil overlay share one listener, so both react the same way
        // with a short toast.
        View.OnClickListener avatarClickListener = v ->
            Toast.makeText(this, "选择头像", Toast.LENGTH_SHORT).show();
        ivAvatar.setOnClickListener(avatarClickListener);
        ivEditPencil.setOnClickListener(avatarClickListener);
    }

    private void attemptSubmit() {
        // The name is trimmed, so input made only of spaces counts as empty and fails validation.
        String companyName = etCompanyName.getText().toString().trim();
        String uuid = TUILogin.getLoginUser();

        // Both field checks run before any return, so the user sees every missing field at once;
        // hasError records whether either one failed.
        boolean hasError = false;

        if (TextUtils.isEmpty(companyName)) {
            if (tvCompanyError != null) {
                tvCompanyError.setText(getResources().getString(R.string.company_hint));
                tvCompanyError.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, getString(R.string.company_hint), Toast.LENGTH_SHORT).show();
            }
            hasError = true;
        }

        if (TextUtils.isEmpty(selectedCityName)) {
            if (tvCityError != null) {
                tvCityError.setText(getResources().getString(R.string.company_city_hint));
                tvCityError.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, getString(R.string.company_city_hint), Toast.LENGTH_SHORT).show();
            }
            hasError = true;
        }

        // A missing login user stops the submit with a toast even when the fields are valid.
        // Because this check comes after the field checks, their error labels are already shown.
        if (TextUtils.isEmpty(uuid)) {
            Toast.makeText(this, "获取用户信息失败，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }

        if (hasError) return;

        submitData(uuid, companyName, selectedCityName);
    }

    private void submitData(String uuid, String companyName, String cityName) {
        // 1. UI 状态：防止重复点击，显示加载状态

        btnSubmit.setEnabled(false);
        // Both the button text and its container are disabled because the click listener sits on
        // llSubmit. This blocks repeat taps until showNormal runs.
        llSubmit.setEnabled(false);
        btnSubmit.setText(getResources().getString(R.string.verifying));

        // 2. 构建请求 JSON Body
        Map<String, Object> body = new HashMap<>();
        // Body sent is {"uuid": ..., "merchant": {"companyName": ..., "cityName": ...}}. For
        // example, uuid u1, company Acme and city Moscow give
        // {"uuid":"u1","merchant":{"companyName":"Acme","cityName":"Moscow"}}.
        body.put("uuid", uuid);

        Map<String, String> merchant = new HashMap<>();
        merchant.put("companyName", companyName);
        merchant.put("cityName", cityName);
        body.put("merchant", merchant);

        // 3. 构建 Headers
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // A custom header naming this screen goes out with the JSON content headers.
        headers.put("x-page-name", "edit_company");

        Log.d(TAG, "保存数据：" + url);

        // 4. 发送 POST 请求
        networkManager.postSingle(url, headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Log.d(TAG, "保存信息：" + response);
                            // observeOn already delivers this callback on the main thread, so
                            // runOnUiThread runs the block right away on that thread.
                            runOnUiThread(()->{
                                // The controls are unlocked before parsing, so the user can retry
                                // whether the save succeeds, the server rejects it or the response
                                // cannot be parsed.
                                showNormal();
                                // 5. 解析结果
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // A missing code defaults to -1, so only an explicit code of 0
                                    // counts as success. Any other value shows the server's
                                    // errMsg, or a generic text if errMsg is absent.
                                    int code = json.optInt("code", -1);
                                    if (code == 0) {
                                        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                                        continueToNext();
                                    } else {
                                        String errMsg = json.optString("errMsg", "未知错误");
                                        Toast.makeText(getContext(), "保存失败：" + errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    // Malformed JSON ends up here and is reported like a failed
                                    // save, which leaves the user on this screen.
                                    e.printStackTrace();
                                    Toast.makeText(getContext(), "保存失败：未知错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        },
                        error -> {
                            // Transport errors unlock the controls and show a generic network
                            // toast; nothing is retried.
                            Log.e(TAG, "请求失败：" + error.getMessage());
                            runOnUiThread(() -> {
                                showNormal();
                                Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                            });
                        }
                );
    }

    private void showNormal() {
        btnSubmit.setEnabled(true);
        llSubmit.setEnabled(true);
        // Puts the continue text back in place of the verifying text that submitData set.
        btnSubmit.setText(getResources().getString(R.string.continue_explore));
    }

    private void continueToNext() {
        // New users go on to AttributeActivity with the flag passed along; other users just return
        // to the previous screen.
        if (isNewUser) {
            // 跳转：选属性
            Intent intent = new Intent(getContext(), AttributeActivity.class);
            intent.putExtra("register_is_new_user", true);
            startActivity(intent);
        }
        // finish runs in both branches, so after startActivity this screen leaves the back stack.
        finish();
    }

    private void skipNext() {
        // Unlike continueToNext, skipping sends new users to PreferActivity rather than
        // AttributeActivity, and nothing typed here is saved.
        if (isNewUser) {
            // 跳转：选偏好
            Intent intent = new Intent(getContext(), PreferActivity.class);
            intent.putExtra("register_is_new_user", true);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Returns the activity itself as the Context for the toasts and intents built inside the
     * callbacks.
     */
    private Context getContext() {
        return this;
    }
}
