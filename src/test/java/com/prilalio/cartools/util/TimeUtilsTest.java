/*
 * Tests the TimeUtils string and long conversions and its same-day check, mostly against the
 * pattern in FORMAT. Input that does not match the pattern is expected to give false or 0 rather
 * than throw.
 */
package com.prilalio.cartools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.ParseException;

/** Lists group rows under a header per day, and fall back to a second pattern on a 0 time. */
public class TimeUtilsTest {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void sameDayDecidesTheDayHeaders() throws ParseException {
        // One second after midnight and one second before the next midnight count as the same day,
        // but a one-second step across midnight does not.
        assertTrue(TimeUtils.isSameDay("2020-05-01 00:00:01", "2020-05-01 23:59:59", FORMAT));
        assertFalse(TimeUtils.isSameDay("2020-05-01 23:59:59", "2020-05-02 00:00:00", FORMAT));
        // An empty string and an all-zero stamp both give false instead of throwing.
        assertFalse(TimeUtils.isSameDay("", "2020-05-01 08:00:00", FORMAT));
        assertFalse(TimeUtils.isSameDay("0000-00-00 00:00:00", "2020-05-01 08:00:00", FORMAT));
    }

    @Test
    public void parsingAndFormatting() throws ParseException {
        // The slashes do not match the dashes in FORMAT, so parsing fails and 0 comes back.
        assertEquals(0, TimeUtils.strToLong("2020/05/01 08:00:00", FORMAT));
        long time = TimeUtils.strToLong("2020-05-01 08:30:00", FORMAT);
        assertEquals("2020/05/01 08:30:00", TimeUtils.longToStr(time, "yyyy/MM/dd HH:mm:ss"));
        assertEquals("2020年05月01日", TimeUtils.strToStr("2020-05-01 08:30:00", FORMAT, "yyyy年MM月dd日"));
        // 65,000 ms is 1 minute and 5 seconds, and the single letters m and s give no zero
        // padding.
        assertEquals("1分5秒", TimeUtils.formatTime(65 * 1000L, "m分s秒"));
        // The slash form becomes a dashed date, and the time of day is dropped.
        assertEquals("2020-05-01", TimeUtils.formatForFragmentEvent("2020/05/01 08:30:00"));
    }
}
