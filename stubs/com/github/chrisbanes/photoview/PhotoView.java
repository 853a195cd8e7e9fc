// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView): an ImageView whose picture
// can be turned by setRotationBy, the one member the app calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private float rotationDegrees;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the picture by the given degrees (clockwise) around the view's centre, on top of the current turn. */
    public void setRotationBy(float degrees) {
        rotationDegrees = (rotationDegrees + degrees) % 360;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.rotate(rotationDegrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
