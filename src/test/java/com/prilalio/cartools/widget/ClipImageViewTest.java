/*
 * Builds a 300×300 ClipImageView that shows a 200×100 bitmap, red on its left half and blue on its
 * right, then reads pixels from the result of clip(). NATIVE graphics mode makes Robolectric do
 * real bitmap pixel work. drag() feeds a one-finger down, move and up sequence straight into
 * onTouchEvent.
 */
package com.prilalio.cartools.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The avatar and QR crop: the picture covers the square frame, and clip() returns what is inside it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageViewTest {

    private static ClipImageView viewWithRedBluePicture() {
        // ARGB_8888 lets getPixel return exactly the Color constants set here.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        ClipImageView view = new ClipImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(picture);
        // The view is measured and laid out by hand because it is never attached to a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        return view;
    }

    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        // All three events share one downTime, which makes them one gesture. It starts at (100,
        // 150) in the view.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 150, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 150, 0));
    }

    @Test
    public void clipReturnsTheSquareFrameOfTheCentredPicture() {
        // With the picture centred, the frame spans the red and blue boundary at x = 100 of the
        // picture. So a tenth in from the left reads red and a tenth in from the right reads blue.
        Bitmap clip = viewWithRedBluePicture().clip();
        int side = clip.getWidth();
        // clip() must return a square whatever its side length.
        assertEquals(side, clip.getHeight());
        assertEquals(Color.RED, clip.getPixel(side / 10, side / 2));
        assertEquals(Color.BLUE, clip.getPixel(side * 9 / 10, side / 2));
    }

    @Test
    public void draggingStopsAtThePictureEdge() {
        ClipImageView view = viewWithRedBluePicture();
        // 1000 px is far more than the picture can move, so the clamp decides where it stops, not
        // the distance dragged.
        drag(view, 1000);
        Bitmap clip = view.clip();
        int side = clip.getWidth();
        // Dragged right, the picture's left edge stops at the frame: no empty strip
        // comes in, and the frame now holds only the red half.
        assertEquals(Color.RED, clip.getPixel(0, side / 2));
        // Even nine tenths of the way across, the frame reads red, so the whole visible square
        // comes from the left half.
        assertEquals(Color.RED, clip.getPixel(side * 9 / 10, side / 2));
    }
}
