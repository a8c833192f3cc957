/*
 * Fills a container with plain text and permission rows in the order of the calls in onCreate: an
 * intro text, a header row, camera, microphone and storage rows, then a closing note. addText
 * builds a padded TextView and addRow inflates a row layout straight into the container. Both
 * depend on the binding field, which onCreate sets before calling them.
 */
package com.alrinex.jfim.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.databinding.ActivityAppPermissionBinding;
import com.alrinex.jfim.databinding.ItemAppPermissionBinding;

/**
 * Lists the device permissions the app asks for (camera, microphone, storage), what uses them and
 * why; a row opens the system settings of the app.
 */
public class AppPermissionActivity extends BaseLightActivity {

    private ActivityAppPermissionBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAppPermissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitle(getString(R.string.app_permission_title), ITitleBarLayout.Position.MIDDLE);
        binding.titleBar.getLeftGroup().setOnClickListener(v -> finish());

        addText(getString(R.string.app_permission_desc));
        // The column headings go through addRow too, so this header row also opens the settings
        // page when tapped.
        addRow(getString(R.string.app_permission_column_device), getString(R.string.app_permission_column_function),
                getString(R.string.app_permission_column_purpose));
        addRow(getString(R.string.permission_camera_title), getString(R.string.permission_camera_function),
                getString(R.string.permission_camera_description));
        addRow(getString(R.string.permission_record_title), getString(R.string.permission_record_function),
                getString(R.string.permission_record_description));
        addRow(getString(R.string.permission_storage_title), getString(R.string.permission_storage_function),
                getString(R.string.permission_storage_description));
        addText(getString(R.string.app_permission_note));
    }

    private void addText(String text) {
        TextView tv = new TextView(this);
        // This is 16dp in pixels. At density 3.0 it gives 48px of side padding and 24px above and
        // below.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setText(text);
        binding.permissionListContainer.addView(tv);
    }

    private void addRow(String name, String function, String purpose) {
        // Inflating with attachToParent true adds the row at once, so call order is display order.
        ItemAppPermissionBinding item = ItemAppPermissionBinding.inflate(getLayoutInflater(), binding.permissionListContainer, true);
        item.tvPermissionName.setText(name);
        item.tvPermissionFunction.setText(function);
        item.tvPermissionPurpose.setText(purpose);
        // A "package:" URI with this app's package name opens the app's own details page in system
        // settings, where its permissions can be changed.
        item.getRoot().setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null))));
    }
}
