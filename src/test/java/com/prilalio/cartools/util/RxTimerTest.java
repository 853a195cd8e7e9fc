/*
 * Drives RxTimer with a 50 ms interval and checks two things. A second interval() call must drop
 * the first subscription, and cancel() must stop delivery. tick() alternates real sleeps with
 * idling the Robolectric main looper, so any emissions posted to that looper get run.
 */
package com.prilalio.cartools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timer behind the players' once-a-second time refresh, which starts it again at each play. */
@RunWith(RobolectricTestRunner.class)
public class RxTimerTest {

    @Test
    public void aNewIntervalReplacesTheRunningOneAndCancelStopsIt() throws Exception {
        RxTimer timer = new RxTimer();
        List<Long> first = new ArrayList<>();
        List<Long> second = new ArrayList<>();
        timer.interval(50, first::add);
        // Both intervals start before any tick, so the first one must be gone before it ever
        // fires, and first stays empty.
        timer.interval(50, second::add);
        tick();
        assertEquals(new ArrayList<Long>(), first);
        assertFalse(second.isEmpty());

        timer.cancel();
        // This tick lets any emission already queued before cancel drain out. Clearing the list
        // and ticking again then shows that nothing new arrives.
        tick();
        second.clear();
        tick();
        assertEquals(new ArrayList<Long>(), first);
        assertEquals(new ArrayList<Long>(), second);
    }

    private static void tick() throws InterruptedException {
        // Ten 30 ms sleeps cover 300 ms, about six 50 ms periods, and the looper is idled after
        // each one.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
