/*
 * Covers the user's own QR code and the scanner's album path. Real bitmaps are rendered under
 * Robolectric's native graphics mode and decoded with ZXing. The user's own code must decode to
 * the share URL plus the logged-in user's ID. A picked picture with no code yields the no-code
 * toast. A picked code for another ID opens that user's homepage with the ID as extra. A code
 * generated at homepage size and colour must round-trip through QRCodeUtils.
 */
package com.alrinex.jfim.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.MainActivity;
import com.alrinex.jfim.qrcode.MyQRCodeActivity;
import com.alrinex.jfim.qrcode.QRCodeScanActivity;
import com.alrinex.jfim.qrcode.QRCodeUtils;
import com.alrinex.jfim.userdetail.UserHomepageActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.network.Constants;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest extends ProfileAppTest {

    @Test
    public void myCodeHoldsMyLinkAndScanningAPickedCodeOpensThatUsersHomepage() throws Exception {
        MainActivity main = signIn("13800000831");
        UserLayout profile = profile(main);
        profile.findViewById(R.id.im_qdcode).performClick();
        MyQRCodeActivity mine = next(MyQRCodeActivity.class);
        // Copies the displayed code's ARGB pixels row by row, with stride w, into the form
        // RGBLuminanceSource reads.
        Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_user_qrcode)).getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // The bitmap is a pure rendered code: read as such (the finder-pattern search misses ~0.4% of random uuids' codes).
        assertEquals(Constants.URL_SHARE_QRCODE + TUILogin.getLoginUser(),
                new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                        java.util.Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        profile.findViewById(R.id.im_scan_qrcode).performClick();
        QRCodeScanActivity scan = next(QRCodeScanActivity.class);
        File picture = File.createTempFile("friend-code", ".png");
        // A 300 by 300 RGB image left all black, which holds no code.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", picture); // a picture without a code
        scan.findViewById(R.id.btn_album).performClick();
        // Takes the album picker intent the button fired. Replying RESULT_OK with the file's URI
        // as data hands the picture to the scanner.
        Intent pick = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("the answer", () -> scan.getString(R.string.scan_no_qrcode).equals(ShadowToast.getTextOfLatestToast()));

        scan.findViewById(R.id.btn_album).performClick();
        pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Renders a real 300 by 300 code for a known ID, setting set modules to black 0 and the
        // rest to white 0xFFFFFF.
        BitMatrix matrix = new QRCodeWriter().encode(Constants.URL_SHARE_QRCODE + "friend-uuid-1", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        ImageIO.write(image, "png", picture);
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent home = nextIntent();
        // The code held the share URL plus friend-uuid-1, and only friend-uuid-1 must arrive as
        // userID. The scanner passes on what follows the URL.
        assertEquals(UserHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("friend-uuid-1", home.getStringExtra("userID"));

        // A homepage's code on a 1080 px screen (65%, in blue) reads back as the scanner reads a picked picture.
        String uuid = TUILogin.getLoginUser();
        // 702 is 65% of 1080 (1080 × 0.65 = 702), and 0xFF158DED is an opaque blue.
        assertEquals(Constants.URL_SHARE_QRCODE + uuid, QRCodeUtils.decode(QRCodeUtils.generateQRCodeForUser(uuid, 702, 0xFF158DED)));
    }
}
