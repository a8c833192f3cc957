/*
 * Builds a personal invite link from the signed-in user's phone and lets the user either copy that
 * link or send it by SMS. onCreate must build param before initView runs, because the shown link,
 * the copied link and both SMS bodies all append that same suffix. The SMS button picks a Chinese
 * or Russian message from the current TUIThemeManager language. Each sender first tries an
 * ACTION_SENDTO smsto: intent, then an ACTION_VIEW sms: intent, and then falls back to the
 * clipboard or a long toast holding the text.
 */
package com.alrinex.jfim.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;

public class InviteUserActivity extends BaseLightActivity {

    private TitleBarLayout titleBar;
    private EditText etPhone;
    private Button btnSendSms;
    private Button btnSendInvite;
    private TextView tvInviteText;

    /**
     * Path suffix of the form /p/<own phone>/t/3 that is shared by every link and message this
     * screen produces; for example, phone 123 gives /p/123/t/3.
     */
    private String  param;

    private static final String TAG = "InviteUserActivity";

    /**
     * Chinese SMS text; each SMS body is this string followed directly by param, with no
     * separator.
     */
    private static final String INVITE_SMS_CONTENT = "邀请您体验RUSYI软件！请在浏览器中打开这个链接：https://m.invite-app.example";

    /**
     * Russian counterpart of the text above, joined to param in the same way.
     */
    private static final String INVITE_SMS_CONTENT_RU ="Приглашаем вас познакомиться с программным обеспечением RUSYI Мостон! Пожалуйста, откройте эту ссылку в браузере ：https://m.invite-app.example";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user);
        // Must run before initView, which captures param into the final link; if getPhone returns
        // null, string concatenation puts the text null into the path.
        param = "/p/"+ UserInfo.getInstance().getPhone()+"/t/"+"3";
        initView();
    }

    private void initView() {

        // Optional phone number supplied by the caller under the adduserphone extra; a missing or
        // empty value leaves the field blank.
        String phone = getIntent().getStringExtra("adduserphone");
        
        titleBar = findViewById(R.id.title_bar);
        etPhone = findViewById(R.id.et_phone);
        btnSendSms = findViewById(R.id.btn_send_sms);
        btnSendInvite = findViewById(R.id.btn_send_invite);
        tvInviteText = findViewById(R.id.tv_invite_text);
        // Declared final so the copy listener below can capture it; the text shown on screen is
        // the same text that gets copied.
        final String result =  "https://m.invite-app.example" + param;
        tvInviteText.setText(result);

        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
        // The title string comes from the tuicontact module's resources, not from this app's R.
        titleBar.setTitle(getResources().getString(com.tencent.qcloud.tuikit.tuicontact.R.string.invite_user), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSendInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // If no clipboard service is returned, the tap does nothing at all: nothing is
                // copied and no toast is shown.
                if (clipboard != null) {
                    Log.e(TAG, "onClick: " + result);
                    ClipData clip = ClipData.newPlainText("invite_url", result);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.toastShortMessage(getResources().getString(R.string.has_copy));
                }
            }
        });

        btnSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact "zh" selects the Chinese flow; every other value, including null,
                // goes to the Russian flow, because TextUtils.equals compares the strings exactly.
                if (TextUtils.equals(TUIThemeManager.getInstance().getCurrentLanguage(), "zh")) {
                    sendSms();
                } else {
                    sendSms_ru();
                }

            }
        });
    }

    private void sendSms() {
        // Trimmed so that a field holding only spaces counts as empty and is rejected with a toast
        // before any intent is built.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(InviteUserActivity.this,
                getResources().getString(R.string.register_phone_empty), Toast.LENGTH_SHORT).show();

            return;
        }

        try {
            // First choice is SENDTO with an smsto: URI, which targets messaging apps; the
            // sms_body extra prefills the message text.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", INVITE_SMS_CONTENT+param);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Checking resolveActivity first means startActivity runs only when some app handles
            // the intent, so a device with no handler moves on to the next fallback.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                return;
            }

            // Second choice uses ACTION_VIEW with the sms: scheme, for SMS apps that register only
            // that combination.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sms:" + phone));
            intent.putExtra("sms_body", INVITE_SMS_CONTENT+param);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                return;
            }

            // Last resort puts the recipient and the full text on the clipboard so the user can
            // paste them into any messenger by hand.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null) {
                android.content.ClipData clip = android.content.ClipData.newPlainText("邀请短信", 
                    "收件人：" + phone + "\n\n" + INVITE_SMS_CONTENT+param);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(InviteUserActivity.this, 
                    "未找到短信应用\n手机号和短信内容已复制到剪贴板\n请手动发送短信", Toast.LENGTH_LONG).show();
            } else {
                
                // Without a clipboard, the whole message is shown in a long toast so the user can
                // still copy it out by hand.
                Toast.makeText(InviteUserActivity.this,
                    "未找到短信应用\n请手动发送短信到：" + phone + "\n内容：" + INVITE_SMS_CONTENT+param, 
                    Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception thrown while building or starting the intents ends up here and is
            // reported in a short toast that carries its message.
            e.printStackTrace();
            Toast.makeText(InviteUserActivity.this, 
                "打开短信应用失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same steps as sendSms but uses the Russian text, clipboard label and toasts, so
     * a change to one flow usually has to be mirrored in the other.
     */
    private void sendSms_ru(){
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(InviteUserActivity.this,
                getResources().getString(R.string.register_phone_empty), Toast.LENGTH_SHORT).show();

            return;
        }

        try {
            Intent sendToIntent = new Intent(Intent.ACTION_SENDTO);
            sendToIntent.setData(Uri.parse("smsto:" + phone));
            sendToIntent.putExtra("sms_body", INVITE_SMS_CONTENT_RU+param);
            sendToIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (sendToIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(sendToIntent);
                return;
            }

            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(Uri.parse("sms:" + phone));
            viewIntent.putExtra("sms_body", INVITE_SMS_CONTENT_RU+param);
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (viewIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(viewIntent);
                return;
            }

            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard != null) {
                android.content.ClipData clip = android.content.ClipData.newPlainText("Пригласительное сообщение",
                        "Получатель：" + phone + "\n\n" + INVITE_SMS_CONTENT_RU+param);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(InviteUserActivity.this,
                        "Приложение для SMS не найдено\nНомер телефона и содержание SMS скопированы в буфер обмена\nПожалуйста, отправьте SMS вручную", Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(InviteUserActivity.this,
                        "Приложение для SMS не найдено\nПожалуйста, отправьте SMS вручную："  + phone + "\nСодержание：" + INVITE_SMS_CONTENT_RU+param,
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(InviteUserActivity.this,
                    "Не удалось открыть приложение для SMS："  + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
