/*
 * Tests CalendarView's static month-grid helpers and, on a live view, the select, month-change and
 * out-of-range callbacks. Scheme marks are passed in as a map keyed by the day's yyyyMMdd string,
 * the same form that Calendar.toString() produces. A day that is selected comes back with the
 * scheme and colour of its map entry. Scrolling goes through the month pager.
 */
package com.prilalio.cartools.widget.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The month grid, the scheme marks keyed by day, and the select and month-change callbacks. */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    @Test
    public void monthGridPadsWithTheNeighbouringMonths() {
        // 1 February 2024 is a Thursday and 2024 is a leap year.
        List<Calendar> feb = CalendarView.monthDays(2024, 2);
        // The grid has six rows of seven cells and weeks start on Sunday, so the four cells before
        // the first of the month come from the previous month.
        assertEquals(42, feb.size());
        assertEquals("20240128", feb.get(0).toString());
        assertFalse(feb.get(3).isCurrentMonth());
        assertEquals("20240201", feb.get(4).toString());
        // Index 32 is the 4 leading cells plus 28, which is the leap day. The remaining 9 cells
        // belong to the next month.
        assertEquals("20240229", feb.get(32).toString());
        assertEquals("20240301", feb.get(33).toString());
        // 1900 is divisible by 100 but not by 400, so it has no leap day; 2000 is divisible by
        // 400, so it does.
        assertEquals(28, CalendarView.daysInMonth(1900, 2));
        assertEquals(29, CalendarView.daysInMonth(2000, 2));
        // December spills into January of the next year.
        assertEquals("20250101", CalendarView.monthDays(2024, 12).get(31).toString());
    }

    @Test
    public void selectingADayReportsItsSchemeAndPagingReportsTheMonth() {
        CalendarView view = new CalendarView(RuntimeEnvironment.getApplication());
        final List<Calendar> selected = new ArrayList<>();
        final List<String> months = new ArrayList<>();
        final List<Calendar> outOfRange = new ArrayList<>();
        view.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                outOfRange.add(calendar);
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                selected.add(calendar);
            }
        });
        // A lambda works here because the month listener has a single (year, month) method.
        view.setOnMonthChangeListener((year, month) -> months.add(year + "-" + month));

        Calendar mark = CalendarView.newCalendar(2023, 5, 17);
        mark.setScheme("紧急");
        mark.setSchemeColor(Color.RED);
        Map<String, Calendar> map = new HashMap<>();
        // The map key is the day's toString form, which is how the view finds the mark.
        map.put(mark.toString(), mark);
        view.setSchemeDate(map);

        // This one call both changes the month and selects the day, as the two listeners show.
        view.getMonthViewPager().scrollToCalendar(2023, 5, 17, false, true);
        assertEquals("2023-5", months.get(months.size() - 1));
        assertEquals("20230517", selected.get(0).toString());
        assertEquals("紧急", selected.get(0).getScheme());
        // The scheme and colour come from the map entry.
        assertEquals(Color.RED, selected.get(0).getSchemeColor());

        // Another day in the same month gives no new month event, and no scheme because that day
        // has no entry.
        view.getMonthViewPager().scrollToCalendar(2023, 5, 18, false, true);
        assertNull(selected.get(1).getScheme());
        assertEquals(1, months.size());

        // A year outside the view's range goes to onCalendarOutOfRange, and the selection stays on
        // the previous day.
        view.getMonthViewPager().scrollToCalendar(1800, 1, 1, false, true);
        assertEquals(1, outOfRange.size());
        assertTrue(view.getSelectedCalendar().toString().equals("20230518"));
    }
}
