package com.prilalio.cartools.wbapi;

import static org.junit.Assert.assertTrue;

import com.prilalio.cartools.activity.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Weibo share screen closes at once when no share type is given. */
@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {

    @Test
    public void withoutAShareTypeItCloses() {
        assertTrue(ScreenTestSupport.start(WBShareActivity.class).isFinishing());
    }
}
