/*
 * Wires each row of the settings screen to a click handler. Most rows start an activity with a
 * plain Intent carrying no extras. The privacy policy and user agreement open through
 * UserDocInfoActivity's static helpers, and the log-out button calls TIMAppService. Nothing is
 * loaded or saved here; the screen only routes taps.
 */
package com.alrinex.jfim.profile;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.TIMAppService;
import com.alrinex.jfim.databinding.ActivitySettingBinding;
import com.alrinex.jfim.ui.UserDocInfoActivity;
import com.alrinex.jfim.user.AttributeActivity;
import com.alrinex.jfim.user.PreferActivity;

/**
 * Settings from the profile tab: account security, attributes, recommended partners, about, app
 * permissions, privacy policy, user agreement and log-out.
 */
public class SettingActivity extends BaseLightActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySettingBinding binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.settingTitleBar.setTitle(getString(R.string.setting), ITitleBarLayout.Position.MIDDLE);
        binding.settingTitleBar.getLeftGroup().setOnClickListener(v -> finish());

        // Rows start activities with explicit Intents, so each target must be declared in the
        // manifest or the tap throws ActivityNotFoundException.
        binding.aboutUserSafe.setOnClickListener(v -> startActivity(new Intent(this, UserSafeActivity.class)));
        // Without the new-user extra these onboarding screens just close when done.
        binding.attribute.setOnClickListener(v -> startActivity(new Intent(this, AttributeActivity.class)));
        binding.recommendForYou.setOnClickListener(v -> startActivity(new Intent(this, PreferActivity.class)));
        binding.aboutImLv.setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        binding.aboutAppPermissionLv.setOnClickListener(v -> startActivity(new Intent(this, AppPermissionActivity.class)));
        binding.aboutImPrivacyLv.setOnClickListener(v -> UserDocInfoActivity.toPrivacyPolicy(this));
        binding.aboutUserAgreementLv.setOnClickListener(v -> UserDocInfoActivity.toUserAgreement(this));
        // This is the same log-out call as on the minimalist profile page, so both paths end the
        // session the same way.
        binding.logoutBtn.setOnClickListener(v -> TIMAppService.getInstance().logout());
    }
}
