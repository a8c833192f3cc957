/*
 * Builds the About screen from the view binding: a title bar with back, the launcher icon, the
 * version name shown twice, and a version row whose tap runs checkVersion. checkVersion asks
 * VersionCheckService for the server's version. It then either opens UpdateActivity with the
 * returned VersionInfo or shows a toast. The service phone is a fixed string and the ICP lines are
 * hidden.
 */
package com.alrinex.jfim.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.BuildConfig;
import com.alrinex.jfim.R;
import com.alrinex.jfim.databinding.ActivityAboutBinding;
import com.alrinex.jfim.update.UpdateActivity;
import com.alrinex.jfim.update.VersionCheckService;
import com.alrinex.jfim.update.VersionInfo;

/** About the app: icon, version, update check, customer service phone, ICP record, copyright. */
public class AboutActivity extends BaseLightActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.aboutTitleBar.setTitle(getString(R.string.about_im), ITitleBarLayout.Position.MIDDLE);
        binding.aboutTitleBar.getLeftGroup().setOnClickListener(v -> finish());
        binding.aboutAppIcon.setImageResource(R.mipmap.ic_launcher);
        // VERSION_NAME is only the display string. The update decision below uses the integer
        // VERSION_CODE instead.
        binding.aboutVersionUnderIcon.setText(getString(R.string.about_version_display, BuildConfig.VERSION_NAME));
        binding.aboutCheckVersionLv.setContent(BuildConfig.VERSION_NAME);
        binding.aboutCheckVersionLv.setOnClickListener(v -> checkVersion());

        // The code names no service phone number.
        binding.aboutServicePhoneLv.setContent(getString(R.string.about_service_phone_empty));
        // The code names no ICP record number, so the record lines stay hidden.
        binding.aboutIcpHeadingTv.setVisibility(View.GONE);
        binding.aboutIcpValueTv.setVisibility(View.GONE);
        binding.aboutCopyrightTv.setText(R.string.about_copyright_line);
    }

    /** Opens the update screen when the server has a newer version, else says this one is the latest. */
    private void checkVersion() {
        // init is called on every tap, right before the check is requested.
        VersionCheckService.getInstance().init();
        VersionCheckService.getInstance().checkNewVersion("about", new VersionCheckService.VersionCheckCallback() {
            @Override
            public void onSuccess(VersionInfo info) {
                // Only a strictly higher server code opens the update screen. A server code of 12
                // against an installed 11 does; 11 against 11 shows the latest-version toast.
                if (info.getServer_version() > BuildConfig.VERSION_CODE) {
                    Intent intent = new Intent(AboutActivity.this, UpdateActivity.class);
                    // Putting VersionInfo in an Intent extra requires it to be Parcelable or
                    // Serializable.
                    intent.putExtra(UpdateActivity.EXTRA_VERSION_INFO, info);
                    startActivity(intent);
                } else {
                    ToastUtil.toastShortMessage(getString(R.string.about_already_latest_version));
                }
            }

            @Override
            public void onError(String errorMessage) {
                // The service's error text is shown as it is, with no retry.
                ToastUtil.toastShortMessage(errorMessage);
            }
        });
    }
}
