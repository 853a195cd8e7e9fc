package com.prilalio.cartools.MGBaseLibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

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

    /** Text from the layout stays as given; a paste longer than the limit is cut, and one with trailing spaces keeps its words. */
    @Test
    public void aFieldKeepsItsLayoutTextAndCutsAPasteToItsLimit() {
        BaseEditText given = new BaseEditText(context, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "abc").build());
        assertEquals("abc", given.getText().toString());

        BaseEditText field = new BaseEditText(context, Robolectric.buildAttributeSet().addAttribute(R.attr.MGMaxLength, "4").build());
        field.setText("abcdef");
        assertEquals("abcd", field.getText().toString());
        field.setText("ab      ");
        assertEquals("ab", field.getText().toString());
        assertEquals(2, field.getSelectionStart());
    }

    /** A field that was laid out again at another size checks an edit as often as before. */
    @Test
    public void aResizedFieldChecksEachEditAsOftenAsBefore() {
        BaseEditText field = new BaseEditText(context, Robolectric.buildAttributeSet().addAttribute(R.attr.MGMaxLength, "4").build());
        layOut(field, 60);
        int before = ShadowToast.shownToastCount();
        field.setText("12345");
        int warnings = ShadowToast.shownToastCount() - before;
        layOut(field, 90);
        before = ShadowToast.shownToastCount();
        field.setText("12345");
        assertEquals(warnings, ShadowToast.shownToastCount() - before);
    }

    private static void layOut(BaseEditText field, int height) {
        field.setLayoutParams(new ViewGroup.LayoutParams(300, height));
        field.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        field.layout(0, 0, 300, height);
        field.draw(new Canvas(Bitmap.createBitmap(300, height, Bitmap.Config.ARGB_8888)));
    }

    /** Colours and thickness set in code are drawn: the thicker bar, its progress part and its background. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProgressBarRestyledInCodeDrawsItsNewLook() {
        BaseProgressBar bar = new BaseProgressBar(context);
        int width = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        int atMost = MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST);
        bar.setProgressHeight(40);
        bar.measure(width, atMost);
        int thinner = bar.getMeasuredHeight();
        bar.setProgressHeight(60);
        bar.measure(width, atMost);
        assertEquals(thinner + 20, bar.getMeasuredHeight());

        bar.setBgColor(Color.BLUE);
        bar.setProgressColor(Color.GREEN);
        bar.setCurrentProgress(50);
        bar.layout(0, 0, 400, bar.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(400, bar.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // The bar's centre line lies 64 px above its bottom here; 24 px below it is inside a 60 px stroke only.
        int y = bar.getMeasuredHeight() - 40;
        assertEquals(Color.GREEN, drawn.getPixel(100, y));
        assertEquals(Color.BLUE, drawn.getPixel(300, y));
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
