/*
 * Account-security settings screen with three rows: one opens the password editor through TUICore,
 * one picks the translation channel, and one deactivates the account. The translation channel is
 * stored as an int in a private preferences file and is re-read every time the row is refreshed or
 * the picker opens, so the row text and the dialog's preselection follow the stored value.
 * Deactivation runs in order: a bottom-sheet confirmation, then a POST on an IO thread, then
 * parsing of the JSON reply on the main thread. Only a reply with code 0 wipes the saved login
 * credentials, logs out and closes the screen.
 */
package com.alrinex.jfim.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.Constants;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.TIMAppService;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.utils.DemoLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSafeActivity extends BaseLightActivity implements View.OnClickListener {

    private LineControllerView aboutEditPasswordLv;
    private LineControllerView cancelAccountLv;
    private LineControllerView transType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_safe);
        initViews();
        initListeners();
    }

    private void initViews() {
        TitleBarLayout titleBarLayout = findViewById(R.id.title_bar);
        titleBarLayout.setTitle(getString(R.string.demo_about_user_safe), ITitleBarLayout.Position.MIDDLE);
        titleBarLayout.getLeftGroup().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        aboutEditPasswordLv = findViewById(R.id.about_edit_password);
        cancelAccountLv = findViewById(R.id.cancel_account_lv);
        transType = findViewById(R.id.trans_type);
        // Must run after transType is assigned above, since refreshTransTypeLine writes into that
        // view.
        refreshTransTypeLine();
    }

    private SharedPreferences transChannelPrefs() {
        return getSharedPreferences("jfim_translate_channel_prefs", MODE_PRIVATE);
    }

    /**
     * Falls back to channel one when nothing has been saved yet, so a fresh install shows and
     * preselects the first option.
     */
    private int readTransType() {
        return transChannelPrefs().getInt("trans_type", Constants.TRANS_TYPE_CHANNEL_ONE);
    }

    private void refreshTransTypeLine() {
        // Any stored value other than channel two, including an unrecognised one, is displayed as
        // channel one.
        if (Constants.TRANS_TYPE_CHANNEL_TWO == readTransType()) {
            transType.setContent(getString(R.string.trans_type_two));
        } else {
            transType.setContent(getString(R.string.trans_type_one));
        }
    }

    private void showTransTypePicker() {
        final int current = readTransType();
        final String[] items = new String[]{
                getString(R.string.trans_type_one),
                getString(R.string.trans_type_two)
        };
        // stored type 1 maps to list index 0, type 2 to index 1
        final int checked = (Constants.TRANS_TYPE_CHANNEL_TWO == current) ? 1 : 0;
        new AlertDialog.Builder(this)
                .setTitle(R.string.trans_type)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    // Maps the list position back to the stored constant: index 0 saves channel
                    // one and index 1 saves channel two. apply() writes to disk asynchronously but
                    // updates the in-memory preferences at once, so the refresh on the next line
                    // already reads the new value.
                    int newType = (0 == which) ? Constants.TRANS_TYPE_CHANNEL_ONE : Constants.TRANS_TYPE_CHANNEL_TWO;
                    transChannelPrefs().edit().putInt("trans_type", newType).apply();
                    refreshTransTypeLine();
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void initListeners() {
        aboutEditPasswordLv.setOnClickListener(this);
        cancelAccountLv.setOnClickListener(this);
        transType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares view identity against the fields assigned in initViews; clicks from any other
        // view fall through and do nothing.
        if (v == aboutEditPasswordLv) {
            TUICore.startActivity("EditPasswordActivity", null);
        } else if (v == cancelAccountLv) {
            showCancelAccountBottomSheet();
        } else if (v == transType) {
            showTransTypePicker();
        }
    }

    private void showCancelAccountBottomSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_cancel_account_confirm, null);
        dialog.setContentView(sheetView);

        TextView titleTv = sheetView.findViewById(R.id.tv_title);
        TextView messageTv = sheetView.findViewById(R.id.tv_message);
        TextView cancelTv = sheetView.findViewById(R.id.tv_cancel);
        TextView confirmTv = sheetView.findViewById(R.id.tv_confirm);

        titleTv.setText(getString(R.string.cancel_account));
        // Prefers the phone number for the confirmation text. It falls back to the user ID when
        // the phone is null or empty, and to an empty string when both are null, so the formatted
        // tip never shows a literal null.
        String account = UserInfo.getInstance().getPhone();
        if (account == null || account.isEmpty()) {
            account = UserInfo.getInstance().getUserId();
        }
        if (account == null) {
            account = "";
        }
        messageTv.setText(getString(R.string.cancel_account_tip, account));

        cancelTv.setOnClickListener(v -> dialog.dismiss());
        confirmTv.setOnClickListener(v -> {
            // The sheet closes before the request starts, so the outcome is reported only through
            // toasts.
            dialog.dismiss();
            requestCancelAccount();
        });
        dialog.show();
    }

    private void requestCancelAccount() {
        int mainId = UserInfo.getInstance().getMain_id();
        // A non-positive main ID is rejected here with the generic error toast, and no request is
        // sent.
        if (mainId <= 0) {
            ToastUtil.toastShortMessage(getString(R.string.cancel_account_error_msg));
            return;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("user_id", mainId);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "user_safe");

        // The body carries only the numeric main ID under user_id. subscribeOn runs the call on
        // the IO scheduler, and observeOn returns both the success and error callbacks to the main
        // thread, where toasts and finish() are allowed.
        NetworkManager.getInstance().postSingle("https://backend.example/app-user/deactivate-account", headers, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> handleDeactivateResponse(response),
                        error -> {
                            ToastUtil.toastShortMessage("请求失败: " + error.getMessage());
                            DemoLog.e("UserSafeActivity", "deactivate account request failed: " + error.getMessage());
                        });
    }

    private void handleDeactivateResponse(String response) {
        // A null or empty body counts as a failure and is not parsed.
        if (TextUtils.isEmpty(response)) {
            ToastUtil.toastShortMessage(getString(R.string.cancel_account_error_msg));
            return;
        }

        try {
            JSONObject root = new JSONObject(response);
            // A missing code defaults to -1, so a reply without one is treated as a failure rather
            // than a success.
            int code = root.optInt("code", -1);
            String errMsg = root.optString("errMsg", "");

            // Only this branch clears credentials and logs out. Any non-zero code keeps the
            // session and shows the server's errMsg, or the generic message when errMsg is empty.
            if (code == 0) {
                ToastUtil.toastShortMessage(getString(R.string.cancel_account_successful));
                clearUserPassword();
                TIMAppService.getInstance().logout();
                finish();
            } else {
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = getString(R.string.cancel_account_error_msg);
                }
                ToastUtil.toastShortMessage(errMsg);
            }
        } catch (JSONException e) {
            DemoLog.e("UserSafeActivity", "parse deactivate response error: " + e.getMessage());
            ToastUtil.toastShortMessage(getString(R.string.cancel_account_error_msg));
        }
    }

    /**
     * Blanks the saved phone and password in the login preferences by writing empty strings rather
     * than removing the keys.
     */
    private void clearUserPassword() {
        SharedPreferences sp = getSharedPreferences("login_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("saved_phone", "");
        editor.putString("saved_password", "");
        editor.apply();
    }
}
