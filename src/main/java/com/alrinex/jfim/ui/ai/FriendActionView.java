/*
 * Shows an add-friend proposal built from JSON: the target's name and phone, a localized prompt,
 * and confirm and cancel buttons whose labels and handlers come from an actions array. bindData
 * must run first, because it is what attaches the click listeners. Confirming sends an add-friend
 * request through the contact presenter, while cancelling only changes the display. Success or
 * cancel hides the buttons and prompt and shows a result line; a failed request restores the
 * buttons and shows the error below them so the user can retry.
 */
package com.alrinex.jfim.ui.ai;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter;
import com.alrinex.jfim.R;

import java.util.Locale;

public class FriendActionView extends LinearLayout {

    private TextView tvNickname;
    private TextView tvPhone;
    private TextView tvMessage;
    private View btnContainer;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvResult;

    private FriendProfilePresenter presenter;
    private Context mContext;

    public FriendActionView(Context context) {
        this(context, null);
    }

    public FriendActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext is assigned before initView because the inflater is built from it; the presenter is
     * created after inflation and is used only on confirm.
     */
    public FriendActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        presenter = new FriendProfilePresenter();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.ai_search_friend_action_view, this, true);
        tvNickname = findViewById(R.id.tv_nickname);
        tvPhone = findViewById(R.id.tv_phone);
        tvMessage = findViewById(R.id.tv_message);
        btnContainer = findViewById(R.id.btn_container);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        tvResult = findViewById(R.id.tv_result);
    }

    /**
     * A null data object leaves every view untouched. Missing keys become empty strings, and an
     * empty name or phone hides its row instead of showing a blank one. An action whose type is
     * neither "confirm" nor "cancel" is ignored. A button with no matching action keeps whatever
     * label and listener it already had.
     */
    public void bindData(JsonObject data, JsonObject messageJson, JsonArray actions) {
        if (data == null) return;

        String targetUserUuid = data.has("target_user_uuid") ? data.get("target_user_uuid").getAsString() : "";
        String targetUsername = data.has("target_username") ? data.get("target_username").getAsString() : "";
        String targetPhone = data.has("target_phone") ? data.get("target_phone").getAsString() : "";

        if (!TextUtils.isEmpty(targetUsername)) {
            tvNickname.setText(targetUsername);
            tvNickname.setVisibility(VISIBLE);
        } else {
            tvNickname.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(targetPhone)) {
            tvPhone.setText(targetPhone);
            tvPhone.setVisibility(VISIBLE);
        } else {
            tvPhone.setVisibility(GONE);
        }

        String messageText = getLocalizedText(messageJson);
        tvMessage.setText(messageText);

        if (actions != null && actions.size() > 0) {
            for (int i = 0; i < actions.size(); i++) {
                JsonObject action = actions.get(i).getAsJsonObject();
                String type = action.has("type") ? action.get("type").getAsString() : "";
                JsonObject labelObj = action.has("label") ? action.getAsJsonObject("label") : null;
                String label = getLocalizedText(labelObj);

                // The uuid and username are copied into final locals so the lambda captures the
                // values read in this call.
                if ("confirm".equals(type)) {
                    btnConfirm.setText(label);
                    final String uuid = targetUserUuid;
                    final String username = targetUsername;
                    btnConfirm.setOnClickListener(v -> handleConfirm(uuid, username));
                } else if ("cancel".equals(type)) {
                    btnCancel.setText(label);
                    btnCancel.setOnClickListener(v -> handleCancel());
                }
            }
        }
    }

    /**
     * An empty uuid stops here with a toast, so no request is sent and the buttons stay enabled.
     */
    private void handleConfirm(String uuid, String username) {
        if (TextUtils.isEmpty(uuid)) {
            Toast.makeText(mContext, "User ID is empty", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both buttons are disabled while the request is in flight, so repeated taps cannot send
        // it twice or cancel midway.
        btnConfirm.setEnabled(false);
        btnCancel.setEnabled(false);
        // The current label is kept so the error path can restore it after the "..." placeholder.
        final CharSequence confirmLabel = btnConfirm.getText();
        btnConfirm.setText("...");

        presenter.addFriend(uuid, "Hello", username, new IUIKitCallback<Pair<Integer, String>>() {
            @Override
            public void onSuccess(Pair<Integer, String> data) {
                // post queues these view updates on the view's UI thread, so they run there
                // whichever thread invokes the callback.
                post(() -> {
                    btnContainer.setVisibility(GONE);
                    tvMessage.setVisibility(GONE);
                    tvResult.setVisibility(VISIBLE);
                    // The text shown is the second element of the pair the presenter returns,
                    // drawn in green.
                    tvResult.setText(data.second);
                    tvResult.setTextColor(0xFF4CAF50);
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure the buttons and their label come back and the prompt stays visible,
                // so confirm can be pressed again; the error appears both as a toast and in red in
                // the result line.
                post(() -> {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setText(confirmLabel);
                    btnCancel.setEnabled(true);
                    Toast.makeText(mContext, "Error: " + errMsg, Toast.LENGTH_SHORT).show();
                    tvResult.setVisibility(VISIBLE);
                    tvResult.setText("Failed: " + errMsg);
                    tvResult.setTextColor(0xFFFF5252);
                });
            }
        });
    }

    private void handleCancel() {
        btnContainer.setVisibility(GONE);
        tvMessage.setVisibility(GONE);
        tvResult.setVisibility(VISIBLE);
        tvResult.setText("Cancelled");
    }

    /**
     * A Chinese locale ("zh") reads the "cn" key and a Russian locale reads "ru". Any other
     * language, or a missing localized key, falls back to "en", and then to an empty string. For
     * example, a "zh" device given only {"en":"Add"} shows "Add".
     */
    private String getLocalizedText(JsonObject obj) {
        if (obj == null) return "";
        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language)) {
            if (obj.has("cn")) return obj.get("cn").getAsString();
        } else if ("ru".equals(language)) {
            if (obj.has("ru")) return obj.get("ru").getAsString();
        }
        if (obj.has("en")) return obj.get("en").getAsString();
        return "";
    }
}
