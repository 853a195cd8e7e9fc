/*
 * Builds a QR code bitmap from a string, can stamp a logo in its centre, and writes the result to
 * a file as JPEG. The full overload checks the text and encodes it with ZXing using UTF-8 and the
 * highest error correction level. It copies the bit matrix into an ARGB pixel array and passes the
 * bitmap to addLogo. The shorter overloads only supply default colours. The result is a boolean
 * rather than an exception.
 */
package com.prilalio.zxing.utls;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码相关工具
 */
public class QRCodeUtil {

    /**
     * 创建二维码图片工具
     *
     * @param string    待生成二维码图片的字符串
     * @param width     生成图片的宽度
     * @param height    生成图片的高度
     * @param pathName  生成图片的保存路径
     * @param background 二维码图片的背景色
     * @param foreground 二维码图片前景色
     * @return 是否生成图片成功
     */
    public static boolean createQRImage(String string, int width, int height, Bitmap logoBitmap, String pathName, int background, int foreground) {
        try {
            // Only WriterException and IOException are caught below, so any other exception from
            // the encoder or the bitmap calls reaches the caller.
            if (string == null || "".equals(string)) {
                return false;
            }

            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // 避免生成二维码乱码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错率
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(string, BarcodeFormat.QR_CODE, width, height, hints);

            // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            int[] pixels = new int[width * height];

            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // get takes column then row, and pixels is row-major, so cell (x=j, y=i) lands
                    // at index i*width+j; only the requested width by height region is read.
                    if (matrix.get(j, i)) {
                        // 记录黑块信息
                        pixels[i * width + j] = foreground;
                    } else {
                        pixels[i * width + j] = background;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // 添加logo图片
            if (logoBitmap != null) {
                // addLogo returns null when the QR bitmap has zero size, and the check that
                // follows turns that into a false result.
                bitmap = addLogo(bitmap, logoBitmap);
            }

            if (bitmap == null) {
                return false;
            }
            // Try-with-resources closes the stream even when compress fails, and the boolean from
            // compress becomes the method result.
            try (FileOutputStream out = new FileOutputStream(pathName)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 创建二维码图片工具
     * 前景色默认为黑色
     *
     * @param string    待生成二维码图片的字符串
     * @param width     生成图片的宽度
     * @param height    生成图片的高度
     * @param pathName  生成图片的保存路径
     * @param background 二维码图片的背景色
     * @return 是否生成图片成功
     */
    public static boolean createQRImage(String string, int width, int height, Bitmap logoBitmap, String pathName, int background) {
        return createQRImage(string, width, height, logoBitmap, pathName, background, 0xff000000);
    }

    /**
     * 创建二维码图片工具
     * 二维码图片前景色为黑色、背景色为白色
     *
     * @param string   待生成二维码图片的字符串
     * @param width    生成图片的宽度
     * @param height   生成图片的高度
     * @param pathName 生成图片的保存路径
     * @return 是否生成图片成功
     */
    public static boolean createQRImage(String string, int width, int height, Bitmap logoBitmap, String pathName) {
        return createQRImage(string, width, height, logoBitmap, pathName, 0xffffffff, 0xff000000);
    }

    /**
     * 创建带logo的二维码图片
     *
     * @param source 二维码图片
     * @param logo   Logo图标
     * @return 带logo的二维码图片
     */
    private static Bitmap addLogo(Bitmap source, Bitmap logo) {
        // A null source gives null, and a null or zero-size logo gives the source unchanged, so a
        // missing logo never makes the caller fail.
        if (source == null) {
            return null;
        }
        if (logo == null) {
            return source;
        }
        // 获取图片的宽高
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (sourceWidth == 0 || sourceHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return source;
        }

        //logo大小为二维码整体大小的1/5
        float scaleFactor = sourceWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(source, 0, 0, null);
            // Scaling about the bitmap centre and then drawing the logo at the centred offset
            // keeps it centred after scaling: the 50 px logo drawn at x 225 maps to 200 through
            // 300, which is one fifth of 500.
            canvas.scale(scaleFactor, scaleFactor, sourceWidth / 2,
                    sourceHeight / 2);
            canvas.drawBitmap(logo, (sourceWidth - logoWidth) / 2,
                    (sourceHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure gives null, which createQRImage reports as false.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

}
