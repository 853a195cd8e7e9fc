/*
 * Writes a QR image with a solid red logo through QRCodeUtil.createQRImage, then reads the saved
 * JPEG back into pixels. It checks that the centre pixel is red and that ZXing's QRCodeReader
 * still decodes the text. NATIVE graphics mode makes Robolectric draw and encode real pixels,
 * which both checks need.
 */
package com.prilalio.zxing.utls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A QR image with a logo in its centre, written as a file, still reads back as its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeUtilTest {
    /**
     * TemporaryFolder removes the written image after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesAReadableCodeWithTheLogoInItsCentre() throws Exception {
        Bitmap logo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        File file = new File(folder.getRoot(), "invite.jpg");

        assertTrue(QRCodeUtil.createQRImage("https://invite.example/join?code=42", 500, 500, logo, file.getPath()));

        byte[] jpeg = java.nio.file.Files.readAllBytes(file.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int centre = image.getPixel(250, 250);
        // JPEG compression shifts colours, so the check allows a range (red above 200, green below
        // 60) rather than exact Color.RED.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);
        int[] pixels = new int[500 * 500];
        image.getPixels(pixels, 0, 500, 0, 0, 500, 500);
        // HybridBinarizer thresholds the 500x500 luminance grid; if the logo hides too much of the
        // code, decode throws and the test fails.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(500, 500, pixels)))).getText();
        assertEquals("https://invite.example/join?code=42", text);
    }
}
