// Stand-in for XQRCode (com.xuexiang.xqrcode.XQRCode): decodes a QR code in a picture file with
// ZXing core. The camera settings (autofocus interval, torch) have no camera to act on: the
// capture screen ui.CaptureActivity is a plain stand-in of that device.
package com.xuexiang.xqrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils;

import java.util.EnumMap;
import java.util.Map;

public class XQRCode {
    private XQRCode() {
    }

    /** Decodes the picture at path; the callback gets the picture and the code's text, or a failure. */
    public static void analyzeQRCode(String path, QRCodeAnalyzeUtils.AnalyzeCallback callback) {
        Bitmap bitmap = null;
        try {
            // Read as bytes: a picture is the same either way, and decodeFile needs a file descriptor.
            byte[] data = path == null ? null : java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
            bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (java.io.IOException e) {
            bitmap = null;
        }
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            callback.onAnalyzeFailed();
        } else {
            callback.onAnalyzeSuccess(bitmap, text);
        }
    }

    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (NotFoundException e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (NotFoundException again) {
                return null;
            }
        }
    }

    /** Camera setting: no camera in the stand-in, so nothing to set. */
    public static void setAutoFocusInterval(long millis) {
    }

    /** Camera torch: no camera in the stand-in, so nothing to switch. */
    public static void switchFlashLight(boolean on) {
    }
}
