/*
 * Lets the user pick an image with the system content picker and decodes it to a bitmap. It reads
 * any QR text through QRCodeUtils.decode and hands the result to onScanned. onScanned turns a user
 * share code into that user's homepage and shows any other text in a toast. It finishes the screen
 * whenever a user id was found.
 */
package com.alrinex.jfim.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;

import java.io.InputStream;

/**
 * Scans a user's QR code from a picture picked from the album (no camera preview here) and opens
 * that user's homepage.
 */
public class QRCodeScanActivity extends BaseLightActivity {

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private final ActivityResultLauncher<String> pickImage =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::onImagePicked);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_qrcode_scan);
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.scan_qr_code), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_tip)).setText(R.string.scan_qr_code_tip);
        TextView album = findViewById(R.id.btn_album);
        album.setText(R.string.action_album_image);
        album.setOnClickListener(v -> pickImage.launch("image/*"));
    }

    private void onImagePicked(Uri uri) {
        // GetContent delivers null when the picker is cancelled.
        if (uri == null) {
            return;
        }
        String text = null;
        // Any failure opening or decoding the stream is swallowed and leaves text null, which
        // onScanned reports as no QR code found.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                text = QRCodeUtils.decode(bitmap);
            }
        } catch (Exception ignored) {
        }
        onScanned(text);
    }

    /** A user's code opens that user's homepage; other text is shown as it is. */
    void onScanned(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastShortMessage(getString(R.string.scan_no_qrcode));
            return;
        }
        // This is null when the text lacks the share-link prefix or has nothing after it. Such
        // text, for example a plain website code, is shown in a long toast.
        String userId = QRCodeUtils.parseUserId(text);
        if (userId == null) {
            ToastUtil.toastLongMessage(text);
            return;
        }
        // Scanning one's own code only closes the scanner.
        if (TextUtils.equals(userId, TUILogin.getLoginUser())) {
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        // The homepage is opened by its registered name, with the id under the "userID" key.
        bundle.putString("userID", userId);
        TUICore.startActivity("UserHomepageActivity", bundle);
        finish();
    }
}
