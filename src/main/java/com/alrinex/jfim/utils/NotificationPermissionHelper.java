/*
 * Checks whether the app may post notifications, either app-wide or for one channel, and if not,
 * shows a non-cancelable dialog whose positive button opens the matching system settings page. The
 * public checks run the enabled tests first and then the show methods. Those methods keep the
 * single static currentDialog, so only one prompt of either kind is visible at a time. cleanup
 * dismisses that dialog and drops the reference. Errors are logged and never thrown to callers.
 */
package com.alrinex.jfim.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.alrinex.jfim.R;

/**
 * 通知权限检查和请求的辅助类
 *
 * 提供便捷的方法来检查和请求通知权限,
 * 以及检查特定通知渠道是否启用
 */
public final class NotificationPermissionHelper {

    private static final String TAG = "NotificationPermission";

    /**
     * Shared by both dialog kinds; while it is non-null and showing, it blocks any new prompt, and
     * only the next show or cleanup replaces or clears it.
     */
    private static AlertDialog currentDialog;

    /**
     * Private constructor, since every member is static.
     */
    private NotificationPermissionHelper() {
    }

    /**
     * 检查并提示用户开启通知权限
     * 只有当App整体通知被禁用时才显示对话框
     *
     * @param activity Activity实例
     */
    public static void checkAndRequestNotificationPermission(Activity activity) {
        // Skips a finishing or destroyed Activity, because showing a dialog there would fail on
        // its window token.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // 检查App整体通知是否被禁用
        if (!isNotificationEnabled(activity)) {
            showNotificationPermissionDialog(activity);
        }
    }

    /**
     * 检查App整体通知是否被禁用
     *
     * @param activity Activity实例
     * @return true表示通知已启用，false表示通知被禁用
     */
    private static boolean isNotificationEnabled(Activity activity) {
        try {
            NotificationManagerCompat notificationManagerCompat =
                    NotificationManagerCompat.from(activity);
            return notificationManagerCompat.areNotificationsEnabled();
        } catch (Exception e) {
            Log.e(TAG, "isNotificationEnabled error: " + e.getMessage());
            return true; // 出错时默认认为已启用，避免误报
        }
    }

    /**
     * 检查通知渠道是否被完全禁用
     * 注意：这个方法在 Android O 及以上版本才有效
     *
     * @param context Context实例
     * @param channelId 渠道ID
     * @return 渠道是否启用，如果渠道不存在或被禁用返回false
     */
    public static boolean isNotificationChannelEnabled(Context context, String channelId) {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Every condition that cannot confirm the channel is usable returns false: no manager,
            // app-wide notifications off, an unknown channel id, or an exception.
            if (notificationManager == null) {
                return false;
            }

            // 首先检查App整体通知是否被禁用
            NotificationManagerCompat notificationManagerCompat =
                    NotificationManagerCompat.from(context);
            if (!notificationManagerCompat.areNotificationsEnabled()) {
                return false;
            }

            // 检查指定渠道是否存在
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            // A null channel means this id was never created for the app; getNotificationChannel
            // needs Android O, which checkAndRequestNotificationChannel checks before calling
            // here.
            if (channel == null) {
                Log.w(TAG, "Notification channel not found: " + channelId);
                return false;
            }

            // 检查渠道重要性，如果是 IMPORTANCE_NONE 表示被完全禁用
            return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        } catch (Exception e) {
            Log.e(TAG, "isNotificationChannelEnabled error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 检查并提示开启特定通知渠道
     * 只有当通知渠道被禁用时才显示对话框
     *
     * @param activity Activity实例
     * @param channelId 渠道ID
     * @param channelName 渠道名称（用于提示）
     */
    public static void checkAndRequestNotificationChannel(Activity activity,
                                                           String channelId,
                                                           String channelName) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Android O 以下版本，只检查App整体通知权限
            checkAndRequestNotificationPermission(activity);
            return;
        }

        // From O on, an app-wide switch that is off also counts as a disabled channel here, so
        // this single check covers both cases.
        if (!isNotificationChannelEnabled(activity, channelId)) {
            showNotificationChannelDialog(activity, channelId, channelName);
        }
    }

    /**
     * 显示特定渠道通知设置对话框
     *
     * @param activity Activity实例
     * @param channelId 渠道ID
     * @param channelName 渠道名称
     */
    private static void showNotificationChannelDialog(Activity activity,
                                                       String channelId,
                                                       String channelName) {
        // If any prompt from this class is still showing, the new request is dropped rather than
        // stacked.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.notification_permission_title));
            // The notification_channel_message resource is used as a format string, with
            // channelName as its argument.
            builder.setMessage(String.format(
                    activity.getString(R.string.notification_channel_message),
                    channelName));
            // Back presses and outside taps cannot close the dialog; only the two buttons dismiss
            // it.
            builder.setCancelable(false);

            builder.setPositiveButton(
                    activity.getString(R.string.notification_permission_open_settings),
                    (dialog, which) -> {
                        openNotificationChannelSettings(activity, channelId);
                        // Settings are launched first and the dialog is dismissed after.
                        // currentDialog still points at the dismissed dialog, but its isShowing is
                        // then false, so later prompts are allowed.
                        dialog.dismiss();
                    });

            builder.setNegativeButton(
                    activity.getString(R.string.notification_permission_later),
                    (dialog, which) -> dialog.dismiss());

            // Assigned before show so the guard above sees it; if show throws, the catch logs the
            // error and the field keeps the unshown dialog.
            currentDialog = builder.create();
            currentDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showNotificationChannelDialog error: " + e.getMessage());
        }
    }

    /**
     * 显示通知权限对话框
     *
     * @param activity Activity实例
     */
    private static void showNotificationPermissionDialog(Activity activity) {
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.notification_permission_title));
            builder.setMessage(activity.getString(R.string.notification_permission_message));
            builder.setCancelable(false);

            builder.setPositiveButton(
                    activity.getString(R.string.notification_permission_open_settings),
                    (dialog, which) -> {
                        openNotificationSettings(activity);
                        dialog.dismiss();
                    });

            builder.setNegativeButton(
                    activity.getString(R.string.notification_permission_later),
                    (dialog, which) -> dialog.dismiss());

            currentDialog = builder.create();
            currentDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "showNotificationPermissionDialog error: " + e.getMessage());
        }
    }

    /**
     * 打开特定通知渠道的设置页面
     *
     * @param activity Activity实例
     * @param channelId 渠道ID
     */
    private static void openNotificationChannelSettings(Activity activity, String channelId) {
        try {
            // Targets the per-channel settings page, identified by this package and the channel
            // id.
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "openNotificationChannelSettings error: " + e.getMessage());
            // 如果特定渠道设置失败，尝试打开App级别通知设置
            openNotificationSettings(activity);
        }
    }

    /**
     * 打开系统通知设置页面
     *
     * @param activity Activity实例
     */
    private static void openNotificationSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            // From O on, the app's notification page is opened through the package extra; older
            // versions get the general app details page through a package: URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "openNotificationSettings error: " + e.getMessage());
        }
    }

    /**
     * 清理对话框引用
     */
    public static void cleanup() {
        // With no dialog, or one already dismissed, this only clears the field.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }
}
