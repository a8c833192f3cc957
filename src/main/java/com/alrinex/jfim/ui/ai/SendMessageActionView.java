/*
 * Card that asks the user to confirm sending a prepared text message to another user, built from
 * JSON supplied by the caller. bindData fills in the recipient name, the message text, the prompt
 * and the button labels, and attaches the click handlers. handleConfirm sends the text through the
 * IM SDK's message manager and then shows a success or failure line, while handleCancel hides the
 * buttons and shows a cancelled line. getLocalizedText picks the localized strings from JSON
 * objects keyed by language.
 */
package com.alrinex.jfim.ui.ai;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.alrinex.jfim.R;

import java.util.Locale;

public class SendMessageActionView extends LinearLayout {

    private static final String TAG = "SendMessageActionView";

    private TextView tvNickname;
    private TextView tvContent;
    private TextView tvConfirmMessage;
    private View btnContainer;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvResult;

    /**
     * Context given at construction, used for inflation and toasts.
     */
    private Context mContext;

    public SendMessageActionView(Context context) {
        this(context, null);
    }

    public SendMessageActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the views are bound before any
     * bindData call.
     */
    public SendMessageActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Attaches the layout to this LinearLayout, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.ai_search_send_message_view, this, true);

        tvNickname = findViewById(R.id.tv_nickname);
        tvContent = findViewById(R.id.tv_content);
        tvConfirmMessage = findViewById(R.id.tv_confirm_message);
        btnContainer = findViewById(R.id.btn_container);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        tvResult = findViewById(R.id.tv_result);
    }

    /**
     * Does nothing when extensionData is null. Missing fields become empty strings, content falls
     * back to message_content, and an empty username shows as Unknown. Each action of type confirm
     * or cancel sets that button's label and listener; a later action of the same type overrides
     * an earlier one, and this method gives no listener to a button without a matching action.
     */
    public void bindData(JsonObject extensionData, JsonObject confirmMessage, JsonArray actions) {
        if (extensionData == null) return;

        // Extract data fields
        String targetUuid = extensionData.has("target_user_uuid") ? extensionData.get("target_user_uuid").getAsString() : "";
        String targetUsername = extensionData.has("target_username") ? extensionData.get("target_username").getAsString() : "";
        String content = extensionData.has("content") ? extensionData.get("content").getAsString() : "";

        // Fall back to "message_content" when "content" is empty
        if (TextUtils.isEmpty(content) && extensionData.has("message_content")) {
            content = extensionData.get("message_content").getAsString();
        }

        tvNickname.setText(!TextUtils.isEmpty(targetUsername) ? targetUsername : "Unknown");
        tvContent.setText(content);

        // Resolve Confirm Message
        String localizedConfirmMessage = getLocalizedText(confirmMessage);
        tvConfirmMessage.setText(localizedConfirmMessage);

        // Setup buttons by action type
        if (actions != null && actions.size() > 0) {
            for (int i = 0; i < actions.size(); i++) {
                JsonObject action = actions.get(i).getAsJsonObject();
                String type = action.has("type") ? action.get("type").getAsString() : "";
                JsonObject labelObj = action.has("label") ? action.getAsJsonObject("label") : null;
                String label = getLocalizedText(labelObj);

                if ("confirm".equals(type)) {
                    btnConfirm.setText(label);
                    // content may have been reassigned by the fallback, so a final copy is
                    // captured for the click lambda.
                    final String fContent = content;
                    btnConfirm.setOnClickListener(v -> handleConfirm(targetUuid, fContent));
                } else if ("cancel".equals(type)) {
                    btnCancel.setText(label);
                    btnCancel.setOnClickListener(v -> handleCancel());
                }
            }
        }
    }

    /**
     * Stops with a toast when the recipient or the text is empty. Otherwise both buttons stay
     * disabled while the send runs, so a second tap cannot send twice; on error they are
     * re-enabled and the confirm label is restored.
     */
    private void handleConfirm(String targetUuid, String content) {
        if (TextUtils.isEmpty(targetUuid)) {
            Toast.makeText(mContext, "User UUID is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(mContext, "Message content is empty", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disable buttons
        btnConfirm.setEnabled(false);
        btnCancel.setEnabled(false);
        // Saved before the label becomes ... so onError can put it back.
        final CharSequence confirmLabel = btnConfirm.getText();
        btnConfirm.setText("...");

        // Send message via IM SDK
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(content);
        // targetUuid is the receiver and groupID is null, so the text goes as a one-to-one message
        // with priority 0, no online-only restriction and no offline push info.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, targetUuid, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        // The callback is not tied to the UI thread, so view changes are posted to
                        // this view's queue.
                        post(() -> {
                            btnContainer.setVisibility(GONE);
                            tvConfirmMessage.setVisibility(GONE);
                            tvResult.setVisibility(VISIBLE);
                            tvResult.setText("Sent successfully");
                            tvResult.setTextColor(0xFF4CAF50); // Material Green
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                        post(() -> {
                            btnConfirm.setEnabled(true);
                            btnConfirm.setText(confirmLabel);
                            btnCancel.setEnabled(true);
                            Toast.makeText(mContext, "Error: " + desc, Toast.LENGTH_SHORT).show();
                            tvResult.setVisibility(VISIBLE);
                            tvResult.setText("Failed: " + desc);
                            tvResult.setTextColor(0xFFFF5252); // Material Red
                        });
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                }
        );
    }

    /**
     * Only changes this view; nothing is sent and the cancellation is not reported to any caller.
     */
    private void handleCancel() {
        btnContainer.setVisibility(GONE);
        tvConfirmMessage.setVisibility(GONE);
        tvResult.setVisibility(VISIBLE);
        tvResult.setText("Cancelled");
    }

    /**
     * Chinese locales read the cn key and Russian locales the ru key. When that key is absent, or
     * for any other language, en is used, and an empty string is returned if en is missing too.
     * For example, a zh device with only en present gets the en text.
     */
    private String getLocalizedText(JsonObject textObj) {
        if (textObj == null) return "";
        // Simple heuristic based on locale
        String lang = Locale.getDefault().getLanguage();
        if ("zh".equals(lang)) {
            if (textObj.has("cn")) return textObj.get("cn").getAsString();
        } else if ("ru".equals(lang)) {
            if (textObj.has("ru")) return textObj.get("ru").getAsString();
        }
        // Default to English or fallback
        if (textObj.has("en")) return textObj.get("en").getAsString();
        return "";
    }
}
