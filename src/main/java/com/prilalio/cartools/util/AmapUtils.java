package com.prilalio.cartools.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/** Map marker pictures. */
public class AmapUtils {

    /** The icon with a white label (e.g. "P1") centred in its upper part. */
    public static Bitmap getMyBitmap(Context context, int iconRes, String label) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
        Bitmap bitmap = icon == null
                ? Bitmap.createBitmap(Tools.dip2px(context, 30), Tools.dip2px(context, 36), Bitmap.Config.ARGB_8888)
                : icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(bitmap.getWidth() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);
        canvas.drawText(label, bitmap.getWidth() / 2f, bitmap.getHeight() * 0.4f + bounds.height() / 2f, paint);
        return bitmap;
    }
}
