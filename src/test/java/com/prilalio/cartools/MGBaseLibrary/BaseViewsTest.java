package com.prilalio.cartools.MGBaseLibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.MGRelativeLayoutCustomHeightWidthRatio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's own views: a decimal field, the progress bar, the rounded image and the ratio layout. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aDecimalFieldDropsOnlyTheLeadingZeroOfAPastedNumber() {
        BaseEditText field = new BaseEditText(context, Robolectric.buildAttributeSet().addAttribute(R.attr.decimal, "2").build());
        field.setText("0123.45");
        assertEquals("123.45", field.getText().toString());
    }

    /** Made in code, then set back to zero while its animation runs: the animation moves it no more. */
    @Test
    public void aProgressBarSetToZeroStopsItsAnimation() {
        BaseProgressBar bar = new BaseProgressBar(context);
        List<Float> told = new ArrayList<>();
        bar.setProgressListener(told::add);
        bar.setProgressWithAnimation(0, 99, 1000);
        bar.setCurrentProgress(0);
        told.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(new ArrayList<Float>(), told);
    }

    /** Made without a picture, it measures and draws, and takes its size from a picture set later. */
    @Test
    public void anImageWithoutAPictureTakesOneLater() {
        BaseImageView image = new BaseImageView(context);
        int atMost200 = MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST);
        image.measure(atMost200, atMost200);
        image.layout(0, 0, image.getMeasuredWidth(), image.getMeasuredHeight());
        image.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        image.setImage(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        image.measure(atMost200, atMost200);
        assertEquals(80, image.getMeasuredWidth());
    }

    @Test
    public void aNewRatioResizesTheLayoutAtOnce() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MGRelativeLayoutCustomHeightWidthRatio box = new MGRelativeLayoutCustomHeightWidthRatio(screen, null);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        screen.setContentView(box);
        shadowOf(Looper.getMainLooper()).idle();
        box.setRatio(0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(box.getWidth() / 2, box.getHeight());
    }
}
