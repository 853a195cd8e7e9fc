/*
 * A horizontal time ruler for browsing and playing back recorded time slices. It draws a dark
 * band, the colored TimeSlice blocks, tick marks with time labels, and a center indicator with a
 * date tag. Time maps to x linearly around mCurrentTime at the band's middle, so changing
 * mCurrentTime scrolls the content and changing mDividerWidth zooms it. One-finger drags move
 * mCurrentTime within [mStartTime, mEndTime] and two-finger pinches resize the ticks; during
 * drawing, isShowRulingTag switches between minute and hour modes. A java.util.Timer moves
 * mCurrentTime forward one second per tick through the slices in list order, with updates
 * synchronized on the view.
 */
package com.prilalio.cartools.widget.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.prilalio.cartools.widget.TimeSlice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间轴控件
 */
public class CloudTimeLineView extends View {
    //调试用TAG
    public static final String TAG = "TimeLineView";

    /**
     * The slice containing mCurrentTime and the slice after it in list order; startTimer sets them
     * and the timer task moves them forward.
     */
    private TimeSlice mCurrentTimeSlice;//当前时间片段
    private TimeSlice mNextTimeSlice;//下一个时间片段

    /**
     * Pixel distance between adjacent ticks; one tick is one unit of mScaleMode, a minute or an
     * hour.
     */
    private float mDividerWidth;//刻度线间隔
    /**
     * Set in init to the screen width divided by 60 using integer division, e.g. a 1080 px screen
     * gives 18 px.
     */
    private float mDefaultDividerWidth;//默认刻度线间隔
    /**
     * In MIN mode a label appears every ratio*5 minutes, in HOUR mode every ratio hours.
     */
    private int mRulingIntervalRatio;//长刻度线间隔比例
    /**
     * Equals mDefaultDividerWidth / mDividerWidth, so it grows as the user zooms out;
     * isShowRulingTag compares it against fixed thresholds.
     */
    private float mDividerScale;//刻度间隔缩放比例

    /**
     * Volatile because the timer thread writes it while the UI thread draws and handles touches.
     */
    private volatile long mCurrentTime;//当前时间戳
    /**
     * Drag limits; they start as the last seven days and are replaced by the slice bounds when
     * slice data arrives.
     */
    private long mStartTime;//开始时间戳
    private long mEndTime;//结束时间戳

    private Paint mRulingPaint;//刻度颜色
    private Paint mIndicatorPaint;//游标颜色
    private Paint mTagBgPaint;//中间tag背景颜色
    private Paint mTimeBgPanit;//时间条背景颜色
    private Paint mRulingTagTextPaint;//刻度tag文字颜色
    private Paint mTagTextPaint;//中间tag文字画笔

    private float mHeihgt;//控件的高
    private float mWidth;//控件的宽

    private int mRulingColor;//刻度颜色
    private int mRulingBgColor;//刻度背景颜色

    private float mRulingWidth;//刻度线宽 px
    private float mIndicatorLineWidth;//中间线的宽度 px
    /**
     * The part of the view height the band takes; the rest holds the center tag and midnight
     * dates.
     */
    private float mTimeLineHightPercent;//时间条高占View高的比例
    private int mTimeLineGravity;//时间条对齐方式：上、中、下
    private ScaleMode mScaleMode;//刻度模式：

    /**
     * Computed in onMeasure; drawing and both coordinate conversions use its width.
     */
    private RectF mTimeLineRect;//刻度尺区域
    /**
     * Assigned on each drawIndicator call; onTouchEvent tests touch points against it.
     */
    private RectF mCenterTagRectF;//中间Tag区域
    private SimpleDateFormat mRulingDataFormat;//时间格式
    private SimpleDateFormat mDateFormat;//日期格式

    private List<TimeSlice> mTimeSliceList;
    private Timer mTimer;
    private OnDragTimeLineListener mOnDragTimeLineListener;
    private OnClickListener mOnClickListener;
    private OnTimeLinePlayEndListener mOnTimeLinePlayEndListener;
    private OnProgressListener mOnProgressListener;

    /**
     * Set when a touch starts on the center tag and cleared on release; while true, moves do not
     * scroll.
     */
    private boolean isClickElement;//是否点击元素，这里是点击中间的tag

    public CloudTimeLineView(Context context) {
        this(context, null);
    }

    public CloudTimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudTimeLineView(Context context, AttributeSet attrs, int defSty
    ) {
        super(context, attrs, defSty);
        init();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getWindowWidth(Context mContext) {
        // Reads the pixel width of the default display; only used to derive mDefaultDividerWidth.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    private void init() {
        mRulingColor = Color.WHITE;
        mRulingWidth = 1f;
        mIndicatorLineWidth = dip2px(1);
        mRulingBgColor = Color.parseColor("#2c2c2c");
        // At default zoom, a screen-wide view shows 60 ticks, which is one hour in MIN mode.
        mDefaultDividerWidth = getWindowWidth(getContext()) / 60;
        mDividerWidth = mDefaultDividerWidth;
        mCurrentTime = System.currentTimeMillis();
        // Seven days in milliseconds is 604,800,000, which fits in an int.
        mStartTime = System.currentTimeMillis() - 24 * 3600 * 1000 * 7;
        mEndTime = System.currentTimeMillis();
        mDateFormat = new SimpleDateFormat("MM-dd");
        mScaleMode = ScaleMode.MIN;

        mTimeLineHightPercent = 0.7f;
        mTimeLineGravity = Gravity.BOTTOM;

        mRulingIntervalRatio = 2;
        mDividerScale = 1.0f;

        mTimeSliceList = new ArrayList<>();

        mTimeLineRect = new RectF();
        // Must follow the mScaleMode assignment because the label pattern comes from the mode.
        mRulingDataFormat = new SimpleDateFormat(mScaleMode.timePattern);

        mRulingPaint = new Paint();
        mRulingPaint.setColor(mRulingColor);
        mRulingPaint.setStrokeWidth(mRulingWidth);
        mRulingPaint.setAntiAlias(true);

        mRulingTagTextPaint = new Paint();
        mRulingTagTextPaint.setColor(Color.LTGRAY);
        mRulingTagTextPaint.setAntiAlias(true);
        mRulingTagTextPaint.setTextAlign(Paint.Align.CENTER);
        mRulingTagTextPaint.setTextSize(sp2px(10));

        mTagTextPaint = new Paint();
        mTagTextPaint.setColor(Color.WHITE);
        mTagTextPaint.setAntiAlias(true);
        mTagTextPaint.setTextAlign(Paint.Align.CENTER);
        mTagTextPaint.setTextSize(sp2px(14));

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setColor(Color.GREEN);
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setStrokeWidth(mIndicatorLineWidth);

        mTagBgPaint = new Paint();
        mTagBgPaint.setColor(Color.parseColor("#2A91F4"));
        mTagBgPaint.setAntiAlias(true);

        // Its color is set on each draw, first to the background color and then to each slice's
        // color.
        mTimeBgPanit = new Paint();
        initTestTimeSliceData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        mWidth = width;
        mHeihgt = height;

        // The height not covered by the band. With height 100 and 0.7, this is 30: BOTTOM gives a
        // band from 30 to 100, TOP gives 0 to 70, and any other gravity gives 15 to 85.
        float hightRat = (1 - mTimeLineHightPercent) * mHeihgt;
        switch (mTimeLineGravity) {
            case Gravity.TOP:
                mTimeLineRect.left = 0;
                mTimeLineRect.right = mWidth;
                mTimeLineRect.top = 0;
                mTimeLineRect.bottom = mHeihgt - hightRat;
                break;
            default:
                mTimeLineRect.left = 0;
                mTimeLineRect.right = mWidth;
                mTimeLineRect.top = hightRat / 2;
                mTimeLineRect.bottom = mHeihgt - hightRat / 2;
                break;
            case Gravity.BOTTOM:
                mTimeLineRect.left = 0;
                mTimeLineRect.right = mWidth;
                mTimeLineRect.top = hightRat;
                mTimeLineRect.bottom = mHeihgt;
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTimeBgPanit.setColor(mRulingBgColor);
        // The drawing order matters: background, baseline, slices, ticks, then the indicator, so
        // later layers cover earlier ones. Since the band's left is 0, center is also the view's
        // middle x.
        canvas.drawRect(new RectF(mTimeLineRect.left, mTimeLineRect.top, mTimeLineRect.right, mTimeLineRect.bottom), mTimeBgPanit);
        canvas.drawLine(mTimeLineRect.left, mTimeLineRect.bottom, mTimeLineRect.right, mTimeLineRect.bottom, mRulingPaint);
        float center = mTimeLineRect.width() / 2;
        drawTimeSlice(canvas);
        drawRuling(canvas);
        drawIndicator(canvas, center);
    }

    private void drawTimeSlice(Canvas canvas) {
        for (TimeSlice timeSlice : mTimeSliceList) {
            // Each slice is skipped when it lies wholly off the band. Its rectangle is widened by
            // 2 px on each side so that very short slices stay visible.
            float startTime = converTimeStampToX(timeSlice.getStartTime());
            float endTime = converTimeStampToX(timeSlice.getEndTime());
            if (endTime < mTimeLineRect.left || startTime > mTimeLineRect.right) {
                continue;
            }
            mTimeBgPanit.setColor(timeSlice.getColorRes());
            canvas.drawRect(new RectF(startTime - 2, mTimeLineRect.top, endTime + 2, mTimeLineRect.bottom), mTimeBgPanit);
        }
    }

    //刻度尺
    private void drawRuling(Canvas canvas) {
        // Finds the leftmost tick. timeOffset is how far mCurrentTime lies past its last whole
        // unit; width/2 - timeOffset is that boundary's x. Example: width 600, divider 18, MIN
        // mode, 10:30:45 gives offset 13.5 and boundary 286.5. Then dx = 286.5 % 18 = 16.5, and
        // the calendar steps back 15 minutes, so the first label reads 10:15.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCurrentTime);
        //时间刻度的偏移量
        float timeOffset = getCenterOffset(calendar);
        float dx = ((mTimeLineRect.width() / 2) - timeOffset) % mDividerWidth;
        int fiestUnit = -(int) ((mTimeLineRect.width() / 2 - timeOffset) / mDividerWidth);
        calendar.add(mScaleMode.calendarUnit, fiestUnit);

        while (dx < mTimeLineRect.width()) {
            // isShowRulingTag can change mScaleMode and mDividerWidth partway through this loop.
            // The loop then continues with the new step size and calendar unit.
            boolean isShowRulineTag = isShowRulingTag(calendar);
            if (isShowRulineTag) {
                canvas.drawText(mRulingDataFormat.format(calendar.getTime()), dx, mTimeLineRect.top + mTimeLineRect.height() / 2, mRulingTagTextPaint);
                // In HOUR mode, midnight ticks also draw the MM-dd date in gray in the tag row.
                // drawIndicator resets the paint to white.
                if (mScaleMode == ScaleMode.HOUR && calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                    Rect font = new Rect();
                    String str = mDateFormat.format(calendar.getTime());
                    mTagTextPaint.getTextBounds(str, 0, str.length(), font);
                    mTagTextPaint.setColor(Color.GRAY);
                    canvas.drawText(str, dx, getTagY() + font.height() / 2.0f, mTagTextPaint);
                }
            }
            float startY = mTimeLineRect.bottom;
            // Labeled ticks rise 20% of the band height from its bottom and the others rise 10%.
            canvas.drawLine(dx, startY, dx, startY - mTimeLineRect.height() * (isShowRulineTag ? 0.2f : 0.1f), mRulingPaint);
            dx += mDividerWidth;
            calendar.add(mScaleMode.calendarUnit, 1);
        }
    }

    /**
     * 把时间戳转换成x坐标
     */
    public float converTimeStampToX(long time) {
        // Example: MIN mode, divider 18, width 600. A time two minutes after mCurrentTime maps to
        // 120/60*18 + 300 = 336.
        long deviation = time - mCurrentTime;//相对当前的时间偏移量
        return (deviation / 1000f) / mScaleMode.unitSec * mDividerWidth + mTimeLineRect.width() / 2;
    }

    public long converXToTimeStamp(float x) {
        // Inverse of converTimeStampToX. x = 336 gives (300-336)/18*60*1000 = -120000, and
        // subtracting that adds two minutes.
        long t = (long) (((mTimeLineRect.width() / 2 - x) / mDividerWidth) * mScaleMode.unitSec * 1000);
        return mCurrentTime - t;
    }

    public long getTimeLineAllTime() {
        // The seconds visible across the band, e.g. 600/18*60 = 2000 s; the drag handler uses it
        // to turn pixels into milliseconds.
        return (long) (mTimeLineRect.width() / mDividerWidth * mScaleMode.unitSec);
    }

    private enum ScaleMode {
        MIN(60f, Calendar.MINUTE, "HH:mm", 5),
        HOUR(60 * 60f, Calendar.HOUR_OF_DAY, "HH:00", 3);

        /**
         * Seconds per tick, the Calendar field stepped per tick, and the label pattern.
         */
        float unitSec;
        int calendarUnit;
        String timePattern;
        int longRulingInterval;

        ScaleMode(float unitSec, int calendarUnit, String timePattern, int longRulingInterval) {
            this.unitSec = unitSec;
            this.calendarUnit = calendarUnit;
            this.timePattern = timePattern;
            this.longRulingInterval = longRulingInterval;
        }
    }

    /**
     * 判断Time Tag是否显示
     */
    private boolean isShowRulingTag(Calendar calendar) {
        // This method also has side effects: it sets mRulingIntervalRatio and may switch mode. In
        // MIN mode, a scale of 0.5–1 labels every 10 min, 1.5–2.5 every 15, 2.5–4.5 every 30, and
        // above 4.5 it switches to HOUR. In HOUR mode, a scale below 0.3 switches back to MIN,
        // 0.5–1 labels every 6 h, and 1–2 every 12 h. A scale between these ranges keeps the
        // previous ratio.
        int unit = calendar.get(mScaleMode.calendarUnit);
        boolean itemBool = false;
        switch (mScaleMode) {

            case MIN:
                if (mDividerScale >= 0.5 & mDividerScale <= 1) {
                    mRulingIntervalRatio = 2;
                } else if (mDividerScale >= 1.5 & mDividerScale <= 2.5) {//15min
                    mRulingIntervalRatio = 3;
                } else if (mDividerScale >= 2.5 & mDividerScale <= 4.5) {//30min
                    mRulingIntervalRatio = 6;
                } else if (mDividerScale > 4.5) {//1h
                    changeScaleMode(ScaleMode.HOUR);
                }
                return unit % (mRulingIntervalRatio * 5) == 0;
            case HOUR:
                if (mDividerScale < 0.3f) {
                    changeScaleMode(ScaleMode.MIN);
                } else if (mDividerScale >= 0.5 & mDividerScale <= 1) {
                    mRulingIntervalRatio = 6;
                } else if (mDividerScale >= 1 & mDividerScale <= 2) {
                    mRulingIntervalRatio = 12;
                }
                return unit % (mRulingIntervalRatio * 1) == 0;
            default:
                return false;
        }
    }

    /**
     * This puts the scale at a threshold value: 4.5 for MIN and 0.3 for HOUR. With a default
     * divider of 18, MIN ticks become 4 px and HOUR ticks 60 px.
     */
    public void changeScaleMode(ScaleMode scaleMode) {
        switch (scaleMode) {
            case MIN:
                mRulingIntervalRatio = 6;
                mDividerScale = 4.5f;
                break;
            case HOUR:
                mDividerScale = 0.3f;
                mRulingIntervalRatio = 3;
                break;
        }
        mScaleMode = scaleMode;
        mDividerWidth = mDefaultDividerWidth / mDividerScale;
        mRulingDataFormat = new SimpleDateFormat(scaleMode.timePattern);
    }

    public float getTagY() {
        // Returns half the height outside the band, e.g. 15 for height 100 with a BOTTOM band
        // starting at 30. The center tag and the midnight dates are centered on this y.
        float rulingTimeHeight = mTimeLineGravity == Gravity.TOP ? mHeihgt - mTimeLineRect.bottom : mTimeLineRect.top;
        return rulingTimeHeight / 2;
    }

    /**
     * 绘制中间的时间
     */
    private void drawIndicator(Canvas canvas, float center) {
        // Compares date, month and year with the present using the deprecated Date getters in the
        // local time zone, then shows a fixed today label or MM-dd.
        Date date = new Date(mCurrentTime);
        Date today = new Date();
        boolean isToday = date.getDate() == today.getDate()
                && date.getMonth() == today.getMonth()
                && date.getYear() == today.getYear();
        String tagStr = isToday ? "今天" : mDateFormat.format(date);
        Rect font = new Rect();
        mTagTextPaint.getTextBounds(tagStr, 0, tagStr.length(), font);
        //线
        float indicatorLineTagHeight = dip2px(10);
        float indicatorLineMarginTop = dip2px(5);
        Path linePath = new Path();
        // The path traces a thin bar of mIndicatorLineWidth. It flares into 10 dp wide wedges, 5
        // dp tall, at the band's top and bottom edges, and is drawn filled.
        linePath.moveTo(center - mIndicatorLineWidth / 2, mTimeLineRect.top + indicatorLineMarginTop);
        linePath.lineTo(center - indicatorLineTagHeight / 2, mTimeLineRect.top);
        linePath.lineTo(center + indicatorLineTagHeight / 2, mTimeLineRect.top);
        linePath.lineTo(center + mIndicatorLineWidth / 2, mTimeLineRect.top + indicatorLineMarginTop);

        linePath.lineTo(center + mIndicatorLineWidth / 2, mTimeLineRect.bottom - indicatorLineMarginTop);
        linePath.lineTo(center + indicatorLineTagHeight / 2, mTimeLineRect.bottom);
        linePath.lineTo(center - indicatorLineTagHeight / 2, mTimeLineRect.bottom);
        linePath.lineTo(center - mIndicatorLineWidth / 2, mTimeLineRect.bottom - indicatorLineMarginTop);
        linePath.lineTo(center - mIndicatorLineWidth / 2, mTimeLineRect.top + indicatorLineMarginTop);

        canvas.drawPath(linePath, mIndicatorPaint);
        //画标签tag背景图
        float rulingTimeHeight = getTagY();
        // The tag background is twice the text width and twice the text height, centered on
        // (center, getTagY()).
        mCenterTagRectF = new RectF(center - font.width(), rulingTimeHeight - font.height(), center + font.width(), rulingTimeHeight + font.height());
        canvas.drawRoundRect(mCenterTagRectF, dip2px(10), dip2px(10), mTagBgPaint);
        mTagTextPaint.setColor(Color.WHITE);
        canvas.drawText(tagStr, center, rulingTimeHeight + font.height() / 2, mTagTextPaint);
    }

    /**
     * Pixels between the last unit boundary and the current time. MIN mode uses seconds; HOUR mode
     * uses minutes*60 plus seconds. Example: HOUR mode at 10:30:00 with divider 60 gives
     * 1800/3600*60 = 30.
     */
    private float getCenterOffset(Calendar calendar) {
        int offset = 0;
        switch (mScaleMode) {
            case MIN:
                offset = calendar.get(Calendar.SECOND);
                break;
            case HOUR:
                offset = calendar.get(Calendar.SECOND) + calendar.get(Calendar.MINUTE) * 60;
                break;
        }
        return offset / mScaleMode.unitSec * mDividerWidth;
    }

    /**
     * dp to px
     */
    private float dip2px(float value) {
        // The 0.5 added is kept in the float result rather than rounded away.
        return value * getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * sp to px
     */
    public float sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (spValue * fontScale + 0.5f);
    }

    /**
     * preEventX is the x of the last drag step, and 0 means no drag is active. lastMultiTouch
     * records the last two-finger event, so single-finger drags wait 300 ms after a pinch.
     */
    float preEventX;
    long lastMultiTouch;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops parents from intercepting, so a scrolling container cannot take the horizontal
        // drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curEventX = event.getX();
        float curEventY = event.getY();
        // Masking removes the pointer index, so POINTER_DOWN and POINTER_UP match for any finger.
        // The method always returns true to receive the whole gesture.
        int eventId = event.getAction() & MotionEvent.ACTION_MASK;
        int pointerCount = event.getPointerCount();
        long curTime = System.currentTimeMillis();

        long touchTime = curTime - lastMultiTouch;
        switch (eventId) {
            case MotionEvent.ACTION_UP:
                // A tag click needs preEventX set, either by a DOWN on the tag or an active drag,
                // and a release over the tag. Any MOVE over the tag zeroes preEventX.
                if (mCenterTagRectF.contains(event.getX(), event.getY()) && preEventX != 0) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onCenterTagClick();
                    }
                }
                // Reports the end of a drag with false and clears the drag state, but only when
                // the 300 ms pinch guard has passed.
                if (pointerCount == 1 && touchTime > 300) {
                    if (mOnDragTimeLineListener != null) {
                        mOnDragTimeLineListener.onDrapTimeLine(mCurrentTime, false);
                    }
                    preEventX = 0;
                }
                isClickElement = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves over the tag are consumed without scrolling and end any drag.
                if (mCenterTagRectF.contains(curEventX, curEventY)) {
                    preEventX = 0;
                    return true;
                }
                if ((pointerCount == 1 && touchTime > 300 && preEventX != 0) && !isClickElement) {
                    float x = event.getX();
                    final float offset_x = preEventX - x;
                    // offset_x is the leftward movement in pixels, converted to milliseconds over
                    // the visible span. Example: a 30 px move on a 600 px band showing 2000 s
                    // gives 30/600*2000*1000 = 100000, so time goes forward 100 s.
                    int aa = (int) (offset_x / mTimeLineRect.width() * getTimeLineAllTime() * 1000);//拖动对应的时间偏移量(毫秒)
                    synchronized (this) {
                        // Runs under the view lock shared with the timer. At either limit the time
                        // is pinned and preEventX is zeroed, so the drag stays stopped until a new
                        // touch. Only an in-range move notifies the listener.
                        boolean isTimeLineLeftEnd = aa < 0 && mCurrentTime + aa < mStartTime;
                        boolean isTimeRightEnd = offset_x > 0 && mCurrentTime + aa > mEndTime;
                        if (isTimeLineLeftEnd) {//开始端
                            mCurrentTime = mStartTime;
                            preEventX = 0;
                        } else if (isTimeRightEnd) {//结尾
                            mCurrentTime = mEndTime;
                            preEventX = 0;
                        } else {
                            mCurrentTime += aa;
                            if (mOnDragTimeLineListener != null) {
                                mOnDragTimeLineListener.onDrapTimeLine(mCurrentTime, true);
                            }
                        }
                    }
                    // Dragging stops playback; addSliceData or another startTimer call starts it
                    // again.
                    stopTimer();
                } else if (pointerCount == 2) {//缩放
                    lastMultiTouch = System.currentTimeMillis();

                    // Pinch zoom compares the finger distance with the last one, using the change
                    // divided by view width, times 1.1. Example: width 600 and distance 200 to 230
                    // gives 0.055, so an 18 px divider becomes about 18.99. Spreading is capped at
                    // twice the default in MIN mode, and narrowing is skipped in HOUR mode once
                    // the scale is 1.1 or more.
                    float mX = Math.abs(event.getX(0) - event.getX(1));
                    float mY = Math.abs(event.getY(0) - event.getY(1));
                    double nLenEnd = java.lang.Math.sqrt(mX * mX + mY * mY);
                    double len = java.lang.Math.abs((nLenEnd - nLenStart) / this.mWidth) * 1.1f;

                    if (nLenEnd > nLenStart) {
                        mDividerWidth = (float) (mDividerWidth + mDividerWidth * (len));
                        if (mDividerWidth > mDefaultDividerWidth * 2 && mScaleMode == ScaleMode.MIN) {
                            mDividerWidth = mDefaultDividerWidth * 2;
                        }
                    } else if (nLenEnd < nLenStart) {
                        if (!(mDividerScale >= 1.1f) || mScaleMode != ScaleMode.HOUR) {
                            mDividerWidth = (float) (mDividerWidth - len * mDividerWidth);
                        }
                    }
                    // The recomputed scale drives the label intervals and mode switches on the
                    // next draw.
                    mDividerScale = mDefaultDividerWidth / mDividerWidth;
                    nLenStart = nLenEnd;
                }
                // The reference x only advances while a drag is active.
                if (preEventX != 0) {
                    preEventX = curEventX;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With exactly two pointers, 1 - getActionIndex() is the index of the finger that
                // stays down.
                if (pointerCount == 2) {
                    lastMultiTouch = System.currentTimeMillis();
                    // The finger left on the screen goes on dragging once the 300 ms pause ends.
                    preEventX = event.getX(1 - event.getActionIndex());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                //2个手指按到屏幕
                if (pointerCount == 2) {
                    lastMultiTouch = System.currentTimeMillis();
                    float mX = Math.abs(event.getX(0) - event.getX(1));
                    float mY = Math.abs(event.getY(0) - event.getY(1));
                    // This is the starting distance for the first pinch MOVE; each MOVE then
                    // replaces it.
                    nLenStart = java.lang.Math.sqrt(mX * mX + mY * mY);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                //一个手指按到屏幕
                if (pointerCount == 1 && mCenterTagRectF.contains(curEventX, curEventY)) {
                    isClickElement = true;
                    preEventX = event.getX();
                }
                if (pointerCount == 1 && touchTime > 300 && mTimeLineRect.contains(event.getX(), event.getY())) {
                    preEventX = event.getX();
                }
                break;
            }
        }
        return true;
    }

    double nLenStart;

    /**
     * Sets drag limits without redrawing; initStartTimeAndEndTime overwrites them when slices
     * arrive.
     */
    public void setTimeRange(long startTime, long endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(long senconds) {
        mCurrentTime = senconds;
        // postInvalidate lets this be called from the timer thread.
        postInvalidate();
    }

    public void setScaleMode(ScaleMode scaleMode) {
        // Resets the divider to the default and the ratio to 1, but leaves mDividerScale as it is,
        // which the next draw reapplies.
        mScaleMode = scaleMode;
        mRulingDataFormat = new SimpleDateFormat(scaleMode.timePattern);
        mDividerWidth = mDefaultDividerWidth;
        mRulingIntervalRatio = 1;
    }

    public void setSliceData(List<TimeSlice> data) {
        // Stores the given list itself, so later addSliceData calls append to the caller's list.
        // It does not start playback.
        mTimeSliceList = data;
        initStartTimeAndEndTime();
        invalidate();
    }
    public void addSliceData(List<TimeSlice> data) {
        synchronized (this) {
            // Appends under the lock the timer task also holds, then recomputes the bounds and
            // starts playback from mCurrentTime.
            mTimeSliceList.addAll(data);
        }
        initStartTimeAndEndTime();
        invalidate();
        startTimer();
    }

    public void initStartTimeAndEndTime() {
        // Treats the list as ordered: the first slice's start and the last slice's end. An empty
        // list keeps the previous bounds.
        if (mTimeSliceList.size() > 0) {
            mStartTime = mTimeSliceList.get(0).getStartTime();
            mEndTime = mTimeSliceList.get(mTimeSliceList.size() - 1).getEndTime();
        }
    }

    public TimeSlice getTimeSliceBytimeStamp(long timeStamp) {
        // A linear scan that returns the first slice whose closed range contains the timestamp, or
        // null in gaps between slices.
        for (TimeSlice t : mTimeSliceList) {
            boolean isGe = timeStamp >= t.getStartTime();
            boolean isLe = timeStamp <= t.getEndTime();
            if (isGe & isLe) {
                return t;
            }
        }
        return null;
    }

    public TimeSlice getNextTimeSlice(TimeSlice timeSlice) {
        // indexOf uses equals. An absent or null slice gives -1, so on an empty list this returns
        // null, and otherwise it returns the first slice.
        int id = mTimeSliceList.indexOf(timeSlice);
        if (id == mTimeSliceList.size() - 1) {
            return null;
        } else {
            return mTimeSliceList.get(id+1);
        }
    }

    public void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }

        // With no slice at mCurrentTime, this logs and returns without a timer.
        mCurrentTimeSlice = getTimeSliceBytimeStamp(mCurrentTime);
        mNextTimeSlice = getNextTimeSlice(mCurrentTimeSlice);

        if (mCurrentTimeSlice == null) {
            Log.e(TAG, "时间片段为空");
            return;
        }
        // The first tick runs at once and adds 1000, so the first progress report shows the
        // unchanged time.
        mCurrentTime -= 1000;

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick runs on the Timer thread under the view lock. Listener calls are
                // posted to the UI thread and the redraw uses postInvalidate.
                synchronized (CloudTimeLineView.this) {
                    //当前时间加1秒
                    mCurrentTime += 1000;

                    post(() -> {
                        if (mOnProgressListener != null) {
                            mOnProgressListener.onTimeLineTick(mCurrentTime);
                        }
                    });
                    //判断时间是否大于当前片段的结束时间
                    if (mCurrentTime > mCurrentTimeSlice.getEndTime()) {
                        //是否还有下一个片段
                        if (mNextTimeSlice != null) {
                            // Past a slice's end, playback jumps to the next slice's start,
                            // skipping any gap between them.
                            setCurrentTime(mNextTimeSlice.getStartTime());
                            mCurrentTimeSlice = mNextTimeSlice;
                            mNextTimeSlice = getNextTimeSlice(mCurrentTimeSlice);
                        } else {
                            // The stop and the end callback are posted to the UI thread; ticks
                            // already queued before the stop runs still add seconds.
                            post(() -> {
                                stopTimer();
                                //当前片段播放结束回调
                                if (mOnTimeLinePlayEndListener != null) {
                                    mOnTimeLinePlayEndListener.onPlayTimeSliceEnd();
                                }
                            });
                        }
                    }
                    postInvalidate();
                }
            }
        }, 0, 1000);
    }

    public void stopTimer() {
        // Keeps the reference; a later cancel of the same Timer has no effect.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 播放完毕回调
     */
    public interface OnTimeLinePlayEndListener {
        /**
         * Called on the UI thread after the last slice ends and the timer is stopped.
         */
        void onPlayTimeSliceEnd();
    }

    public void setOnTimeLinePlayEndListener(OnTimeLinePlayEndListener onTimeLinePlayEndListener) {
        mOnTimeLinePlayEndListener = onTimeLinePlayEndListener;
    }

    /**
     * 滑动回调
     */
    public interface OnDragTimeLineListener {
        /**
         * isBeginDrag is true for each move step and false on release.
         */
        void onDrapTimeLine(long timeStamp, boolean isBeginDrag);
    }

    public void setOnDrapTimeLineListener(OnDragTimeLineListener listener) {
        mOnDragTimeLineListener = listener;
    }

    /**
     * 进度回调
     */
    public interface OnProgressListener {
        /**
         * Posted to the UI thread once per timer tick with the new time.
         */
        void onTimeLineTick(long timeStamp);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    /**
     * 视图点击事件
     */
    public interface OnClickListener {
        /**
         * Fired on ACTION_UP over the center tag.
         */
        void onCenterTagClick();
    }

    public void setOnViewClickListener(CloudTimeLineView.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here ends the timer thread once the view leaves the window.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * test
     */
    private void initTestTimeSliceData() {
    }

    /**
     * 获取开始时间戳
     */
    public long getStartTimeStamp() {
        // The default seven-day start, the setTimeRange value, or the first slice's start.
        return mStartTime;
    }

    /**
     * 获取结束时间戳
     */
    public long getEndTimeStamp() {
        // The default current time, the setTimeRange value, or the last slice's end.
        return mEndTime;
    }
}
