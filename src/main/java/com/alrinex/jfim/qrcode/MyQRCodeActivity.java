/*
 * Shows the logged-in user's name, avatar and a QR code built by QRCodeUtils. The code writes the
 * share link followed by the user's id into a 240dp square bitmap drawn in blue on white.
 */
package com.alrinex.jfim.qrcode;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;

/** The logged-in user's QR code, which others scan to open this user's homepage. */
public class MyQRCodeActivity extends BaseLightActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_my_qrcode);
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.my_qr_code), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        UserInfo user = UserInfo.getInstance();
        // A blank name falls back to the phone number for the label.
        String name = user.getName();
        ((TextView) findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(name) ? user.getPhone() : name);
        GlideEngine.loadUserIcon(findViewById(R.id.iv_avatar), user.getAvatar(), R.drawable.avatar_3,
                getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius));
        ((TextView) findViewById(R.id.tv_tip)).setText(R.string.user_qr_code_tip);

        // This is 240dp in pixels. At density 2.75 the bitmap is 660 x 660.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        String uuid = TUILogin.getLoginUser();
        // The IM login id is preferred; the stored userId goes into the code only when that is
        // empty. If both are null, generateQRCodeForUser returns null and the image view gets no
        // bitmap.
        if (TextUtils.isEmpty(uuid)) {
            uuid = user.getUserId();
        }
        ((ImageView) findViewById(R.id.iv_user_qrcode)).setImageBitmap(
                QRCodeUtils.generateQRCodeForUser(uuid, size, Color.parseColor("#158DED")));
    }
}
