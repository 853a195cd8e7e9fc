package com.prilalio.cartools.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Thumbnails for shares: cropping, scaling, rounding, stamping a logo, saving. */
public class ImageUtils {

    /** The centre square of the picture, scaled to size x size. */
    public static Bitmap scaleCenterBitmap(Bitmap src, float size) {
        int edge = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - edge) / 2, (src.getHeight() - edge) / 2, edge, edge);
        int target = Math.max(1, Math.round(size));
        return Bitmap.createScaledBitmap(square, target, target, true);
    }

    /** The picture scaled to the given width, keeping its proportions. */
    public static Bitmap scaleBitmap(Bitmap src, float width) {
        int w = Math.max(1, Math.round(width));
        int h = Math.max(1, Math.round(src.getHeight() * width / src.getWidth()));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    /** The background with the foreground drawn on its centre. */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, (background.getWidth() - foreground.getWidth()) / 2f,
                (background.getHeight() - foreground.getHeight()) / 2f, null);
        return result;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap src, float radius) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return result;
    }

    /** Saves the picture as a JPEG of the given quality (0-100). */
    public static void saveImageToSD(Context context, String path, Bitmap bitmap, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /** Decodes a picture file at a size no larger than the screen needs. */
    public static Bitmap getResizeBitMap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = Tools.getScreenWidth(context);
        int maxHeight = Tools.getScreenHeight(context);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
