/*
 * Month calendar built in code from a title, a week header and a pager with one page per month
 * from January of MIN_YEAR to December of MAX_YEAR. Each page is a MonthView that draws a fixed
 * 42-cell grid from monthDays and reads this view's shared selected day and scheme map, so update
 * only has to invalidate the live pages. Taps go through selectDay, and scrollToCalendar jumps in
 * code. Both move the pager, replace the selected day and report it with its scheme merged in.
 * Page changes refresh the title and report each new month.
 */
package com.prilalio.cartools.widget.cloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月历: 标题显示年月, 左右滑动翻月, 每月 6 行 7 列(周日开始, 前后月的日期灰色显示),
 * 有标记(scheme)的日期画上标记颜色的圆点和标记文字。点选日期回调 {@link OnCalendarSelectListener},
 * 翻到新的月份回调 {@link OnMonthChangeListener}。
 */
public class CalendarView extends LinearLayout {

    public static final int MIN_YEAR = 1971;
    public static final int MAX_YEAR = 2099;
    /**
     * 129 years times 12 gives 1548 pages. A page index converts to a year and month through
     * monthIndex, yearOf and monthOf.
     */
    private static final int MONTH_COUNT = (MAX_YEAR - MIN_YEAR + 1) * 12;
    /**
     * Header labels start with Sunday, matching the 0-based column from firstDayOfWeek.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Out-of-range years go to onCalendarOutOfRange and others to onCalendarSelect. isClick is
     * true for a MonthView tap and false from scrollToCalendar.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    /**
     * Fired when the selected page differs from the last one reported. The month is 1-based.
     */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    private final TextView mTitle;
    private final MonthViewPager mMonthViewPager;
    private final float mDensity;
    /**
     * Keyed by Calendar.toString(). The caller's map is kept as given, not copied, and every
     * MonthView reads it on each draw.
     */
    private Map<String, Calendar> mSchemeDate = new HashMap<>();
    /**
     * Starts as today. Each MonthView compares cells against it while drawing, so replacing it and
     * calling update moves the highlight.
     */
    private Calendar mSelected;
    private OnCalendarSelectListener mOnCalendarSelectListener;
    private OnMonthChangeListener mOnMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mDensity = context.getResources().getDisplayMetrics().density;

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.DKGRAY);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setPadding(0, dp(8), 0, dp(8));
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mMonthViewPager = new MonthViewPager(context);
        // Fixed height of six 48dp rows, matching the six-row grid that MonthView divides its
        // height into.
        addView(mMonthViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48) * 6));

        // java.util.Calendar months are 0-based, hence the +1 to get the 1-based month used
        // everywhere here.
        java.util.Calendar today = java.util.Calendar.getInstance();
        mSelected = newCalendar(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
        mMonthViewPager.setCurrentItem(monthIndex(mSelected.getYear(), mSelected.getMonth()), false);
        updateTitle(mMonthViewPager.getCurrentItem());
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, e.g. 5dp at density 1.5 is 7.5 and becomes 8.
        return (int) (value * mDensity + 0.5f);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mOnCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mOnMonthChangeListener = listener;
    }

    /** 设置标记日期, 键为 Calendar.toString() */
    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        // Null becomes an empty map, so the lookups in withScheme and onDraw never dereference
        // null.
        mSchemeDate = schemeDate == null ? new HashMap<String, Calendar>() : schemeDate;
        update();
    }

    /** 重绘当前显示的月份 */
    public void update() {
        // Invalidates only the pages the pager currently holds as children. Pages created later
        // read the same shared state when they first draw.
        for (int i = 0; i < mMonthViewPager.getChildCount(); i++) {
            mMonthViewPager.getChildAt(i).invalidate();
        }
    }

    public MonthViewPager getMonthViewPager() {
        return mMonthViewPager;
    }

    /** 当前选中的日期 */
    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    private void updateTitle(int index) {
        // For example, index 13 shows year MIN_YEAR + 1 and month 2.
        mTitle.setText(yearOf(index) + "年" + monthOf(index) + "月");
    }

    /** 点选某一天: 范围外的日期只回调 onCalendarOutOfRange; 其他月份的日期会翻到那个月 */
    void selectDay(Calendar day, boolean isClick) {
        // Only the year is range-checked. Month and day are taken as valid, as they come from grid
        // cells built by monthDays.
        if (day.getYear() < MIN_YEAR || day.getYear() > MAX_YEAR) {
            if (mOnCalendarSelectListener != null) {
                mOnCalendarSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        // Stores a fresh copy, so the caller's object is not the one withScheme later writes
        // scheme fields into.
        mSelected = newCalendar(day.getYear(), day.getMonth(), day.getDay());
        int index = monthIndex(day.getYear(), day.getMonth());
        // Tapping a gray padding day from an adjacent month animates the pager to that month.
        if (index != mMonthViewPager.getCurrentItem()) {
            mMonthViewPager.setCurrentItem(index, true);
        }
        // Redraws the live pages so the old highlight clears and the new one appears.
        update();
        if (mOnCalendarSelectListener != null) {
            // withScheme writes into mSelected itself, so the selected day keeps that scheme text
            // and color afterwards.
            mOnCalendarSelectListener.onCalendarSelect(withScheme(mSelected), isClick);
        }
    }

    /** 同一天的标记(如有)合并到返回的日期上 */
    Calendar withScheme(Calendar day) {
        // Looks up by the zero-padded date string. With no match, the argument is returned
        // unchanged. With a match, it is modified in place and returned.
        Calendar scheme = mSchemeDate.get(day.toString());
        if (scheme != null) {
            day.setScheme(scheme.getScheme());
            day.setSchemeColor(scheme.getSchemeColor());
        }
        return day;
    }

    // ---------------------------------------------------------------- month arithmetic

    static int monthIndex(int year, int month) {
        // For example, year MIN_YEAR + 1 and month 3 give 12 + 3 - 1 = 14. yearOf(14) returns
        // MIN_YEAR + 1 and monthOf(14) returns 3, inverting it.
        return (year - MIN_YEAR) * 12 + month - 1;
    }

    static int yearOf(int index) {
        return MIN_YEAR + index / 12;
    }

    static int monthOf(int index) {
        return index % 12 + 1;
    }

    static Calendar newCalendar(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    static int daysInMonth(int year, int month) {
        if (month == 2) {
            // Gregorian rule: divisible by 4 except centuries, unless divisible by 400, so 1900
            // has 28 days in February and 2000 has 29.
            boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
            return leap ? 29 : 28;
        }
        return (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
    }

    /** 该月 1 号是星期几, 0 为周日 */
    static int firstDayOfWeek(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() resets all fields, including the time of day, so only the year, month and day
        // set below define the instant. The month is turned back into 0-based form.
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 puts Sunday in column
        // 0.
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** 某月的 42 个格子: 前面补上月末几天, 后面补下月初几天 */
    static List<Calendar> monthDays(int year, int month) {
        List<Calendar> days = new ArrayList<>(42);
        int offset = firstDayOfWeek(year, month);
        int prevYear = month == 1 ? year - 1 : year, prevMonth = month == 1 ? 12 : month - 1;
        int nextYear = month == 12 ? year + 1 : year, nextMonth = month == 12 ? 1 : month + 1;
        int prevDays = daysInMonth(prevYear, prevMonth);
        // Adds offset leading days from the previous month, e.g. offset 3 after a 30-day month
        // adds 28, 29 and 30.
        for (int i = offset; i > 0; i--) {
            Calendar c = newCalendar(prevYear, prevMonth, prevDays - i + 1);
            c.setCurrentMonth(false);
            days.add(c);
        }
        int count = daysInMonth(year, month);
        for (int d = 1; d <= count; d++) {
            days.add(newCalendar(year, month, d));
        }
        // Pads with the next month's days up to 42 cells. Offset is at most 6 and a month at most
        // 31 days, so at least 5 trailing days are added.
        for (int d = 1; days.size() < 42; d++) {
            Calendar c = newCalendar(nextYear, nextMonth, d);
            c.setCurrentMonth(false);
            days.add(c);
        }
        return days;
    }

    // ---------------------------------------------------------------- pager and month page

    /** 按月翻页 */
    public class MonthViewPager extends ViewPager {

        /**
         * Starts at -1, so the first page selection always counts as a month change.
         */
        private int mLastIndex = -1;

        MonthViewPager(Context context) {
            super(context);
            setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // The count is fixed. Pages are built on demand in instantiateItem and removed
                    // in destroyItem.
                    return MONTH_COUNT;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each page computes its 42 days once, at creation. Only its drawing depends
                    // on the shared selection and scheme map.
                    MonthView view = new MonthView(container.getContext(), yearOf(position), monthOf(position));
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateTitle(position);
                    // Skips a second report for the same month when the same page is selected
                    // again.
                    if (position != mLastIndex) {
                        mLastIndex = position;
                        if (mOnMonthChangeListener != null) {
                            mOnMonthChangeListener.onMonthChange(yearOf(position), monthOf(position));
                        }
                    }
                }
            });
        }

        /** 翻到某天所在的月份并选中它; invokeListener 为 true 时回调选中监听 */
        public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
            // Built before the range check so the out-of-range callback can receive it.
            Calendar target = newCalendar(year, month, day);
            if (year < MIN_YEAR || year > MAX_YEAR) {
                if (invokeListener && mOnCalendarSelectListener != null) {
                    mOnCalendarSelectListener.onCalendarOutOfRange(target);
                }
                return;
            }
            // Unlike selectDay, this calls setCurrentItem even when that month is already shown.
            mSelected = target;
            setCurrentItem(monthIndex(year, month), smoothScroll);
            // Set directly because ViewPager fires no onPageSelected when the item is already
            // current, so the page listener would not update the title.
            updateTitle(getCurrentItem());
            update();
            if (invokeListener && mOnCalendarSelectListener != null) {
                // Reports a separate copy, so the scheme fields withScheme writes do not land on
                // mSelected, unlike in selectDay.
                mOnCalendarSelectListener.onCalendarSelect(withScheme(newCalendar(year, month, day)), false);
            }
        }
    }

    /** 一个月的 6x7 格子 */
    class MonthView extends View {

        /**
         * The 42 cells from monthDays, fixed for this page's month.
         */
        private final List<Calendar> mDays;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MonthView(Context context, int year, int month) {
            super(context);
            mDays = monthDays(year, month);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Seven columns by six rows. Cell i sits at column i % 7 and row i / 7, e.g. i = 9 is
            // column 2, row 1.
            float cellW = getWidth() / 7f, cellH = getHeight() / 6f;
            for (int i = 0; i < mDays.size(); i++) {
                Calendar day = mDays.get(i);
                float cx = (i % 7 + 0.5f) * cellW, cy = (i / 7 + 0.5f) * cellH;
                Calendar scheme = mSchemeDate.get(day.toString());
                // Matches on date only, so the selected date is also circled where it appears as a
                // padding cell on a neighboring page.
                boolean selected = day.isSameDay(mSelected);
                if (selected) {
                    mPaint.setColor(Color.rgb(0x2A, 0x91, 0xF4));
                    canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.42f, mPaint);
                }
                mPaint.setTextSize(cellH * 0.32f);
                // White text on the blue circle when selected. Otherwise gray for padding days
                // from other months, and dark gray for days of this month.
                mPaint.setColor(selected ? Color.WHITE : day.isCurrentMonth() ? Color.DKGRAY : Color.LTGRAY);
                canvas.drawText(String.valueOf(day.getDay()), cx, cy, mPaint);
                if (scheme != null) {
                    // A scheme color of 0 falls back to red.
                    mPaint.setColor(scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : Color.RED);
                    // The dot and the label sit below the date text, at 14% and 38% of the cell
                    // height from the cell center.
                    canvas.drawCircle(cx, cy + cellH * 0.14f, cellH * 0.05f, mPaint);
                    if (scheme.getScheme() != null) {
                        mPaint.setTextSize(cellH * 0.18f);
                        canvas.drawText(scheme.getScheme(), cx, cy + cellH * 0.38f, mPaint);
                    }
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Selects only on ACTION_UP. Returning true for every event keeps the rest of the
            // gesture coming to this view.
            if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
                int col = (int) (event.getX() * 7 / getWidth()), row = (int) (event.getY() * 6 / getHeight());
                // Row and column are clamped to the grid, so a release just past an edge picks the
                // nearest cell. For example, x at half the width gives column 3.
                int index = Math.max(0, Math.min(5, row)) * 7 + Math.max(0, Math.min(6, col));
                Calendar day = mDays.get(index);
                selectDay(newCalendar(day.getYear(), day.getMonth(), day.getDay()), true);
            }
            return true;
        }
    }
}
