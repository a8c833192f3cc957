/*
 * Shows a non-cancelable privacy consent dialog over the given Activity, sized to 90% by 80% of
 * the screen. The tip string is parsed as HTML on Android N and later. Then the first occurrence
 * of each "user agreement" and "privacy policy" phrase, in Chinese, English or Russian, becomes a
 * tappable link to the matching UserDocInfoActivity page. Both buttons dismiss the dialog before
 * running their optional callback, and any exception during setup is logged rather than thrown.
 */
package com.alrinex.jfim.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.UserDocInfoActivity;

/**
 * 隐私协议对话框工具类
 * 封装完整的隐私协议对话框实现，可复用于多个Activity
 */
public final class PrivacyPolicyDialogHelper {

    private static final String TAG = "PrivacyPolicyDialog";

    private PrivacyPolicyDialogHelper() {
        // 工具类，禁止实例化
    }

    /**
     * 显示完整的隐私协议对话框
     *
     * @param activity       Activity上下文
     * @param agreeListener  同意回调
     * @param refuseListener 拒绝回调（传 null 仅关闭对话框）
     */
    public static void show(@NonNull Activity activity,
                            @Nullable Runnable agreeListener,
                            @Nullable Runnable refuseListener) {
        // Adding a dialog window to a finishing or destroyed Activity can throw, so in that case
        // nothing is shown.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        try {
            View dialogView = activity.getLayoutInflater().inflate(R.layout.privacy_policy_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);
            // Back presses and outside taps cannot close the dialog; only the two buttons dismiss
            // it.
            builder.setCancelable(false);

            AlertDialog privacyDialog = builder.create();
            privacyDialog.show();

            // 设置对话框宽度和高度
            Window window = privacyDialog.getWindow();
            if (window != null) {
                // The transparent window background lets the inflated layout's own drawable give
                // the dialog its visible shape.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // For example, a 1080 by 2400 px display gives 972 by 1920 px; the int cast drops
                // any fraction.
                int screenWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
                int screenHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8);
                // 设置宽度为屏幕宽度的90%
                layoutParams.width = screenWidth;
                // 设置高度为屏幕高度的80%
                layoutParams.height = screenHeight;
                // 使对话框居中
                layoutParams.gravity = android.view.Gravity.CENTER;
                window.setAttributes(layoutParams);
            }

            TextView tvPolicyTitle = dialogView.findViewById(R.id.privacy_title);
            TextView tvPolicyContent = dialogView.findViewById(R.id.privacy_content);
            Button tvAgree = dialogView.findViewById(R.id.tv_agree);
            Button tvRefuse = dialogView.findViewById(R.id.tv_refuse);
            // 设置拒绝按钮
            tvRefuse.setText(activity.getResources().getString(R.string.demo_im_privacy_refuse_and_exit));
            // With no refuse callback the button only closes the dialog, so the label switches to
            // the other refuse string.
            if(refuseListener==null){
                tvRefuse.setText(activity.getResources().getString(R.string.demo_im_privacy_refuse));
            }
            // 清除按钮背景着色
            tvRefuse.setBackgroundTintList(null);
            // 设置拒绝按钮背景
            tvRefuse.setBackgroundResource(R.drawable.bg_gray_radius_12);
            tvRefuse.setTextColor(ContextCompat.getColor(activity, R.color.black));

            // 设置标题
            tvPolicyTitle.setText(activity.getString(R.string.privacy_policy_title));

            // 解析提示内容，旧版本系统直接使用原始文本
            CharSequence htmlContent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlContent = Html.fromHtml((activity.getString(R.string.demo_im_privacy_dialog_tips)), Html.FROM_HTML_MODE_LEGACY);
            } else {
                htmlContent = activity.getString(R.string.demo_im_privacy_dialog_tips);
            }

            // 设置HTML内容
            SpannableString spannableString = new SpannableString(htmlContent);

            // indexOf finds only the first occurrence of each phrase, and an absent phrase leaves
            // the text unchanged; in "Please read the User Agreement" the link covers offsets 16
            // to 30.
            String[] userProtocol = {"用户协议", "User Agreement", "пользовательский протокол"};
            for (String keyword : userProtocol) {
                int startIndex = htmlContent.toString().indexOf(keyword);
                if (startIndex >= 0) {
                    int endIndex = startIndex + keyword.length();
                    // The click handler captures the activity, so the agreement page opens from
                    // the dialog's host Activity.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            UserDocInfoActivity.toUserAgreement(activity);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false); // 取消下划线
                            ds.setColor(0xFF295DFF);    // 设置链接颜色
                        }
                    };
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span to exactly the matched phrase, not
                    // growing with text inserted at its edges.
                    spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(0xFF295DFF), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

            // Same linking as the agreement loop, but each match opens the privacy policy page
            // instead.
            String[] privacyPolicy = {"隐私政策", "Privacy Policy", "политику конфиденциальности"};
            for (String keyword : privacyPolicy) {
                int startIndex = htmlContent.toString().indexOf(keyword);
                if (startIndex >= 0) {
                    int endIndex = startIndex + keyword.length();
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            UserDocInfoActivity.toPrivacyPolicy(activity);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false); // 取消下划线
                            ds.setColor(0xFF295DFF);    // 设置链接颜色
                        }
                    };
                    spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(0xFF295DFF), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            tvPolicyContent.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans;
            // the transparent highlight hides the pressed-link background.
            tvPolicyContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvPolicyContent.setHighlightColor(Color.TRANSPARENT);

            // 同意按钮
            tvAgree.setOnClickListener(v -> {
                // The dialog is dismissed before the callback runs, so a callback that shows
                // another screen or finishes the Activity finds this dialog already closed.
                privacyDialog.dismiss();
                if (agreeListener != null) {
                    agreeListener.run();
                }
            });

            // 拒绝按钮
            tvRefuse.setOnClickListener(v -> {
                // With a null refuseListener, this button only closes the dialog.
                privacyDialog.dismiss();
                if (refuseListener != null) {
                    refuseListener.run();
                }
            });

        } catch (Exception e) {
            // Only the message is logged; if the failure comes after show(), the dialog stays on
            // screen with the setup done up to that point.
            Log.e(TAG, "show: " + e.getMessage());
        }
    }

}
