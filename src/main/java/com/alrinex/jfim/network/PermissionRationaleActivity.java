/*
 * Asks the user for one runtime permission through an activity that shows a caller-supplied title
 * and description, then reports the outcome to one PermissionListener. request() calls onGranted
 * at once if the permission is already held; otherwise it keeps the listener in a static field and
 * starts this activity with the permission, title and description as Intent extras. onCreate
 * records in SharedPreferences that the permission was asked for and starts the system request.
 * The result leads to onGranted, onDenied or a dialog offering the app settings screen, which is
 * checked again when the user returns. finish() clears the listener.
 */
package com.alrinex.jfim.network;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alrinex.jfim.R;

/**
 * 用于申请单个敏感权限的Activity
 */
public class PermissionRationaleActivity extends Activity {
    /**
     * The two request codes tell the permission result apart from the return from the settings
     * screen.
     */
    private static final int REQ_CODE_PERMISSION = 101;
    private static final int REQ_CODE_SETTINGS = 102;
    private static final String PREFS_NAME = "permission_prefs";
    /**
     * The stored key is this prefix followed by the full permission string, so each permission
     * keeps its own flag.
     */
    private static final String KEY_PREFIX = "permission_requested_";
    
    /**
     * Static because a listener object cannot travel in an Intent; a second request() before this
     * activity finishes replaces the first listener.
     */
    private static PermissionListener sListener;
    private String permission;
    
    /**
     * 静态入口方法，供外部调用
     */
    public static void request(Activity context, String permissionName, String title, String desc, PermissionListener listener) {
        if (checkPermissionGranted(context, permissionName)) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        
        // Reached only when the permission is missing, so the listener is stored and the activity
        // launched only in that case.
        sListener = listener;
        Intent intent = new Intent(context, PermissionRationaleActivity.class);
        intent.putExtra("permission", permissionName);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
        // Passing 0 for both animations starts the activity with no transition; finish() does the
        // same on exit.
        context.overridePendingTransition(0, 0);
    }
    
    private static boolean checkPermissionGranted(Activity context, String permissionName) {
        // On Android 13 (TIRAMISU) and above, READ_EXTERNAL_STORAGE is reported as granted without
        // asking the system, so request() calls onGranted at once for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && 
            Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionName)) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_rationale);
        
        permission = getIntent().getStringExtra("permission");
        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("desc");
        
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDesc = findViewById(R.id.tv_desc);
        tvTitle.setText(title);
        tvDesc.setText(desc);
        
        // 标记权限已请求过
        markPermissionRequested(permission);
        
        // Only this one permission is requested; the answer arrives in onRequestPermissionsResult
        // under REQ_CODE_PERMISSION.
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQ_CODE_PERMISSION);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CODE_PERMISSION) {
            // An empty grantResults array is handled as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (sListener != null) sListener.onGranted();
                finish();
            } else {
                boolean requestedBefore = hasRequestedPermissionBefore(permission);
                // onCreate stores the flag before this result arrives, so requestedBefore is
                // already true here for this permission, and the outcome rests on whether the
                // system would still show a rationale.
                boolean isPermanentlyDenied = !ActivityCompat.shouldShowRequestPermissionRationale(this, permission) && requestedBefore;
                
                if (isPermanentlyDenied) {
                    // 永久拒绝权限，跳转设置
                    showGoToSettingsDialog();
                } else {
                    // 普通拒绝
                    if (sListener != null) sListener.onDenied();
                    finish();
                }
            }
        }
    }
    
    /**
     * 标记权限已请求过
     */
    private void markPermissionRequested(String permission) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_PREFIX + permission, true).apply();
    }
    
    /**
     * 检查权限是否曾经请求过
     */
    private boolean hasRequestedPermissionBefore(String permission) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean(KEY_PREFIX + permission, false);
    }
    
    /**
     * 显示跳转设置页面的对话框
     */
    private void showGoToSettingsDialog() {
        // setCancelable(false) means back or an outside tap cannot close the dialog; only its two
        // buttons end it, and each leads to a listener call or to the settings screen.
        new AlertDialog.Builder(this)
            .setTitle("权限申请")
            .setMessage("由于您已拒绝该权限且勾选了不再询问，我们需要您手动在设置中开启该权限以继续使用功能。")
            .setPositiveButton("去设置", (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                // The settings screen returns no useful result code, so onActivityResult checks
                // the permission again instead of reading resultCode.
                startActivityForResult(intent, REQ_CODE_SETTINGS);
            })
            .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                if (sListener != null) sListener.onPermanentlyDenied();
                finish();
            })
            .setCancelable(false)
            .show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SETTINGS) {
            // 从设置页面返回后，检查权限状态
            if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                if (sListener != null) sListener.onGranted();
            } else {
                // Coming back from settings without the permission reports onDenied, not
                // onPermanentlyDenied.
                if (sListener != null) sListener.onDenied();
            }
            finish();
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        // Cleared on every exit path, so a later request() starts with no leftover listener and no
        // callback reaches an earlier caller.
        sListener = null;
        overridePendingTransition(0, 0);
    }
}
