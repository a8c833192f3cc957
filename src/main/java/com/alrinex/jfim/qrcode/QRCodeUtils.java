package com.alrinex.jfim.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.qcloud.tuikit.timcommon.network.Constants;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes of users (ZXing core). A user's code holds the share link {@link Constants#URL_SHARE_QRCODE}
 * followed by the user's uuid, so a phone camera opens the download page and the app's scanner
 * reads the uuid back.
 */
public class QRCodeUtils {

    /** A size x size code drawn in the given colour on white; null when size is not positive. */
    public static Bitmap generateQRCodeForUser(String userId, int size, int color) {
        if (size <= 0 || userId == null) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 4); // the standard quiet zone: scanners need it to find a coloured code
            BitMatrix matrix = new QRCodeWriter().encode(Constants.URL_SHARE_QRCODE + userId, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of the code found in the picture, or null when there is none. */
    public static String decode(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            // The local threshold takes the inside of a large module in a light colour (a homepage's
            // blue code) for background; one threshold for the whole picture reads it.
            try {
                return new MultiFormatReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (Exception again) {
                return null;
            }
        }
    }

    /** The uuid of a user's code, or null when the text is not one. */
    public static String parseUserId(String text) {
        if (text == null || !text.startsWith(Constants.URL_SHARE_QRCODE)) {
            return null;
        }
        String uuid = text.substring(Constants.URL_SHARE_QRCODE.length());
        return uuid.isEmpty() ? null : uuid;
    }
}
