/*
 * Tests TimeLineView's conversion between time and x, its slice lookup, and its timer start, all
 * without drawing. The first test measures a 600 px wide view so that the current time sits at x
 * 300. The slice tests never give the view a size.
 */
package com.prilalio.cartools.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Remote playback's timeline: time to x and back, the visible span, and which slice holds a time. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineViewTest {

    @Test
    public void timesMapToPositionsAroundTheCentre() {
        TimeLineView view = new TimeLineView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        long now = 1_700_000_000_000L;
        // The current time is pinned to the centre of the view.
        view.setCurrentTime(now);

        assertEquals(300f, view.converTimeStampToX(now), 0.01f);
        // One minute is one divider to the right in the minute scale.
        float divider = view.converTimeStampToX(now + 60_000) - 300f;
        assertTrue(divider > 0);
        // Checks that the mapping is linear: half a minute back lands half a divider to the left
        // of centre.
        assertEquals(300f - divider / 2, view.converTimeStampToX(now - 30_000), 0.01f);
        // Converting a time to x and back must return it within 10 ms.
        assertEquals(now + 90_000, view.converXToTimeStamp(view.converTimeStampToX(now + 90_000)), 10);
        // The visible span in seconds is the 600 px width divided by the pixels per minute, times
        // 60. For example, a 60 px divider gives 600 s.
        assertEquals((long) (600 / divider * 60), view.getTimeLineAllTime());
    }

    @Test
    public void slicesSetTheRangeAndAreFoundByTime() {
        TimeLineView view = new TimeLineView(RuntimeEnvironment.getApplication());
        TimeSlice first = new TimeSlice(1_000_000, 2_000_000, 0xFF00FF00);
        TimeSlice second = new TimeSlice(3_000_000, 4_000_000, 0xFF00FF00);
        // For these two ordered slices, the range runs from the first slice's start to the second
        // slice's end.
        view.setSliceData(Arrays.asList(first, second));

        assertEquals(1_000_000, view.getStartTimeStamp());
        assertEquals(4_000_000, view.getEndTimeStamp());
        // An end time still belongs to its slice, while a time in the gap belongs to no slice.
        assertSame(first, view.getTimeSliceBytimeStamp(2_000_000));
        assertNull(view.getTimeSliceBytimeStamp(2_500_000));
        // Returns the next slice in list order, or null after the last one.
        assertSame(second, view.getNextTimeSlice(first));
        assertNull(view.getNextTimeSlice(second));
    }

    @Test
    public void playingFromAGapBetweenSlicesKeepsTheTime() {
        TimeLineView view = new TimeLineView(RuntimeEnvironment.getApplication());
        view.setSliceData(Arrays.asList(new TimeSlice(1_000_000, 2_000_000, 0xFF00FF00),
                new TimeSlice(3_000_000, 4_000_000, 0xFF00FF00)));
        view.setCurrentTime(2_500_000);

        // Started twice. The assertion runs straight afterwards, so it checks that starting keeps
        // the current time at 2,500,000 inside the gap rather than moving it to a slice edge.
        view.startTimer();
        view.startTimer();

        assertEquals(2_500_000, view.getCurrentTime());
    }
}
