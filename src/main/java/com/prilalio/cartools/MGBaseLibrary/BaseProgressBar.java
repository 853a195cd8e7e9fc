/*
 * Draws a horizontal progress bar as a custom View, optionally with a rounded tip box and a small
 * downward triangle above it that shows the whole-number percentage. The constructor reads styled
 * attributes once, builds the paints and fixes the height the view asks for. onDraw maps
 * mProgress, a percentage, to an x position inside barPadding margins and places the tip box
 * there. setProgressWithAnimation moves mProgress with a linear ValueAnimator and, when
 * progressColor is the 0xffffffff default, runs a second animator that fades the progress colour
 * toward progressEndColor. setCurrentProgress jumps straight to a value instead.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.prilalio.cartools.R;

import java.text.DecimalFormat;

/**
 * 进度条
 */
public class BaseProgressBar extends View {
    /**
     * Called only from the progress animator's updates, so setCurrentProgress does not notify it.
     */
    private ProgressListener progressListener;//动画更新监听接口
    /**
     * Replaced in init by the attribute value in px, truncated to int.
     */
    float barPadding = 10;//进度条左右距四周的距离
    private Paint bgPaint;// 背景画笔
    private Paint progressPaint;// 进度画笔
    private Paint tipPaint;// 提示框画笔
    /**
     * Stroke width of both bar lines, which is also the bar's thickness; it feeds into
     * mViewHeight.
     */
    private int progressPaintWidth;// 进度画笔宽度
    private Paint textPaint;
    private int textPaintSize;

    /**
     * When the tip is shown, the bar's centre line sits at y = tipHeight + progressMarginTop.
     */
    private int progressMarginTop;//进度条到顶部的距离（为了显示提示框位置）
    /**
     * Read by onDraw as a percentage of the width between the two barPadding margins.
     */
    private float mProgress;// 进度
    /**
     * Set only when the width spec is EXACTLY; under other modes it keeps its last value, which is
     * 0 before the first exact pass.
     */
    private int mWidth;// 控件宽度
    private int mHeight;// 控件高度
    /**
     * Height reported when the height spec is not EXACTLY; setProgressHeight recomputes it with
     * the same formula as init.
     */
    private int mViewHeight;//控件自定义高度

    private int tipHeight;//提示框高度
    private int tipWidth;//提示框宽度
    private int tipPaintWidth;//提示框线条宽度
    private int triangleHeight;//三角高度
    private int roundRectRadius;//提示框圆角半径

    boolean isShowTip = true;//是否显示提示框

    // 进度动画开始前的延迟(ms)
    private int startDelay = 300;
    /**
     * Both animators are replaced on each setProgressWithAnimation and dropped by
     * setCurrentProgress(0).
     */
    private ValueAnimator progressAnimator;
    private ValueAnimator argbAnimator;
    private Path path = new Path();
    private Rect textRect = new Rect();
    /**
     * Whole-number text drawn in the tip box with "%" appended.
     */
    private String textString = "0";

    /**
     * These initial colour values are overwritten in init by attribute values or their defaults
     * before any drawing.
     */
    private int tipBgColor = -1972760;//提示框背景
    private int tipTextColor = -1;//提示框文字颜色
    private int bgColor = -1972760;//进度条背景色

    /**
     * -1 equals the 0xffffffff default, and setProgressWithAnimation uses that value to choose the
     * colour fade.
     */
    private int progressColor = -1;//进度条颜色
    // 进度条的渐变色
    private int progressStartColor = -627950;
    private int progressEndColor = -627950;
    /**
     * Last colour reached by the fade animator; the next fade starts from it unless no fade
     * animator exists yet.
     */
    private int curcolor;//当前颜色
    /**
     * 当前进度值px
     */
    private float currentProgress;
    /**
     * 提示框坐标x轴移动的距离
     */
    private float moveDis;
    //圆角矩形
    private RectF rectF = new RectF();

    public BaseProgressBar(Context context) {
        this(context, null);
    }

    public BaseProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initPaint, because the paints are built from the widths and colours
     * that init reads.
     */
    public BaseProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initPaint();
    }

    /**
     * Two fixed decimals, e.g. 2.5 gives "2.50".
     */
    public static String formatNumTwo(double number) {
        DecimalFormat dFormat = new DecimalFormat("0.00");
        String returnStr = dFormat.format(number);
        return returnStr;
    }

    /**
     * Pattern "0" has no grouping separator, so 12345 gives "12345".
     */
    public static String formatNum(int number) {
        DecimalFormat dFormat = new DecimalFormat("0");
        String returnStr = dFormat.format(number);
        return returnStr;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.BaseProgressBar);
        progressPaintWidth = (int) typedArray.getDimension(6, dp2px(4));
        //需设置提示框与进度条的间隔
        progressMarginTop = (int) typedArray.getDimension(8, dp2px(8));

        barPadding = (int) typedArray.getDimension(4, dp2px(10));
        progressColor = typedArray.getColor(2, 0xffffffff);
        progressStartColor = typedArray.getColor(5, 0xfffcac61);
        progressEndColor = typedArray.getColor(3, 0xffe70c06);
        tipBgColor = typedArray.getColor(7, 0xffffffff);
        tipTextColor = typedArray.getColor(9, 0xffffffff);
        bgColor = typedArray.getColor(1, 0xffffffff);
        isShowTip = typedArray.getBoolean(0, true);
        // The array is recycled only after every read; reading from it afterwards is not allowed.
        typedArray.recycle();

        tipHeight = dp2px(15);
        tipWidth = dp2px(30);
        tipPaintWidth = dp2px(1);
        triangleHeight = dp2px(3);
        roundRectRadius = dp2px(2);
        textPaintSize = sp2px(10);

        // Gives the first fade a starting colour.
        curcolor=progressStartColor;

        // At density 1 with the default margin and width: 15 + 1 + 3 + 4 + 8 = 31 px with the tip
        // shown, and 4 × 2 = 8 px without it.
        if (isShowTip) {
            mViewHeight = tipHeight + tipPaintWidth + triangleHeight + progressPaintWidth + progressMarginTop;
        } else {
            mViewHeight = progressPaintWidth * 2;
        }
    }

    private void initPaint() {
        // getPaint sets round caps, so each line reaches half the stroke width past its endpoints;
        // the barPadding margins leave room for that.
        bgPaint = getPaint(progressPaintWidth, bgColor, Paint.Style.STROKE);

        progressPaint = getPaint(progressPaintWidth, progressColor, Paint.Style.FILL_AND_STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        tipPaint = getPaint(tipPaintWidth, tipBgColor, Paint.Style.FILL);
        initTextPaint();
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textPaintSize);
        textPaint.setColor(tipTextColor);
        // Centre alignment makes the x passed to drawText the centre of the text, so the tip's
        // centerX is used directly.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    private Paint getPaint(int strokeWidth, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(style);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = measureWidth(widthMode, widthSize);
        int height = measureHeight(heightMode, heightSize);
        setMeasuredDimension(width, height);
    }

    /**
     * Only EXACTLY updates mWidth, so wrap_content widths reuse whatever width was stored before.
     */
    private int measureWidth(int widthMode, int widthSize) {
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.EXACTLY:
                mWidth = widthSize;
                break;
            default:
                break;
        }
        return mWidth;
    }

    /**
     * For UNSPECIFIED and AT_MOST it returns the computed mViewHeight and ignores the heightSize
     * limit.
     */
    private int measureHeight(int heightMode, int heightSize) {
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                mHeight = mViewHeight;
                break;
            case MeasureSpec.AT_MOST:
                mHeight = mViewHeight;
                break;
            case MeasureSpec.EXACTLY:
                mHeight = heightSize;
                break;
            default:
                break;
        }
        return mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //在当前绘制区域的左右各有 barPadding 长度宽度的空出，防止进度条两端被裁剪
        currentProgress = ((mProgress * (mWidth - 2 * barPadding)) / 100) + barPadding;
        // tipWidth / 2 is integer division. With tipWidth 30, a currentProgress of 10 fails the
        // test, so moveDis keeps its previous value (0 at first) and the box stays inside the
        // view.
        if (currentProgress >= tipWidth / 2 && currentProgress <= mWidth - tipWidth / 2) {
            //防止超过左右边界
            moveDis = currentProgress - tipWidth / 2;
        }
        if (isShowTip) {
            // 画背景线条
            canvas.drawLine(getPaddingLeft() + barPadding, tipHeight + progressMarginTop, mWidth - barPadding, tipHeight + progressMarginTop, bgPaint);
            // 画进度
            canvas.drawLine(getPaddingLeft() + barPadding, tipHeight + progressMarginTop, currentProgress, tipHeight + progressMarginTop, progressPaint);
            //画提示框
            drawTipView(canvas);
            //画文字
            drawText(canvas,textString);
        } else {
            // 画背景线条
            canvas.drawLine(getPaddingLeft() + barPadding,  progressPaintWidth / 2, mWidth - barPadding,  progressPaintWidth / 2, bgPaint);
            // 画进度
            canvas.drawLine(getPaddingLeft() + barPadding,  progressPaintWidth / 2, currentProgress,  progressPaintWidth / 2, progressPaint);
        }
    }

    /**
     * 绘制提示框
     *
     * @param canvas
     */
    private void drawTipView(Canvas canvas) {

        // The box and the triangle use the same paint, so they show as one shape.
        drawRoundRect(canvas);

        drawTriangle(canvas);

    }

    /**
     * 绘制圆角矩形
     *
     * @param canvas
     */
    private void drawRoundRect(Canvas canvas) {

        // The shared rectF is reset every frame to span moveDis to moveDis + tipWidth across and 0
        // to tipHeight down.
        rectF.set(moveDis,
                0,
                moveDis + tipWidth,
                tipHeight);

        canvas.drawRoundRect(rectF, roundRectRadius, roundRectRadius, tipPaint);
    }

    /**
     * 绘制三角形
     *
     * @param canvas
     */
    private void drawTriangle(Canvas canvas) {

        // The triangle's base lies on the box's bottom edge, is 2 × triangleHeight wide and
        // centred on the box, and its apex points triangleHeight lower.
        path.moveTo(tipWidth / 2 - triangleHeight + moveDis, tipHeight);
        path.lineTo(tipWidth / 2 + moveDis, tipHeight + triangleHeight);
        path.lineTo(tipWidth / 2 + triangleHeight + moveDis, tipHeight);
        canvas.drawPath(path, tipPaint);
        // Without the reset, each frame would add another triangle to the same path.
        path.reset();
    }

    /**
     * 画文字
     *
     * @param canvas
     * @param text
     */
    private void drawText(Canvas canvas, String text) {

        textRect.left = (int) moveDis;
        textRect.top = 0;
        textRect.right = (int) (moveDis + tipWidth);
        textRect.bottom = tipHeight;

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();

        //让文本在rect内居中  x开始位置  y开始位置
        int baseLine = (textRect.bottom + textRect.top - fontMetrics.bottom - fontMetrics.top) / 2;

        canvas.drawText(text + "%", textRect.centerX(), baseLine, textPaint);
    }

    /**
     * Cancelling leaves curcolor at the last colour shown, so a fade that interrupts another
     * continues from there; only when no fade animator exists does the colour restart at
     * progressStartColor.
     */
    public void setProgressWithAnimation(float start, float end, int duration) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (argbAnimator != null) {
            argbAnimator.cancel();
        } else {
            curcolor=progressStartColor;
        }
        progressAnimator = ValueAnimator.ofFloat(start, end);
        progressAnimator.setDuration(duration);
        // The delay applies only to this animator; the colour animator gets none and starts at
        // once with the same duration.
        progressAnimator.setStartDelay(startDelay);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                mProgress = progress;
                // The value is truncated, so 49.9 shows as "49".
                textString = formatNum(format2Int(progress));

                if (progressListener != null) {
                    progressListener.currentProgressListener(format2Int(progress));
                }
                invalidate();
            }
        });
        progressAnimator.start();
        //判断进度条当前颜色，为白色则从当前颜色渐变到最终颜色
        if (progressColor == -1) {
            // The custom evaluator blends each colour channel separately; without setEvaluator,
            // ofInt would blend the packed colour as one number.
            argbAnimator = ValueAnimator.ofInt(curcolor, progressEndColor);
            argbAnimator.setEvaluator(new ArgbEvaluator());
            argbAnimator.setDuration(duration);
            argbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int color = (int) animator.getAnimatedValue();//得到动画的返回值
                    curcolor=color;
                    // No invalidate is called here, so the new colour shows on the next redraw,
                    // such as one that a progress update triggers.
                    progressPaint.setColor(color);//设置画笔颜色
                    // The tip box follows the fading colour only when tipBgColor is the 0xffffffff
                    // default.
                    if (tipBgColor==-1){
                        tipPaint.setColor(color);
                    }
                }
            });
            argbAnimator.start();//启动动画
        } else {
            // Any other colour is drawn as it is, with no fade.
            progressPaint.setColor(progressColor);
        }
    }

    /**
     * 设置当前进度
     *
     * @param progress
     * @return
     */
    public BaseProgressBar setCurrentProgress(float progress) {
        // At 0 the running animators are stopped, then dropped, so stop/start below do nothing. The
        // next setProgressWithAnimation then restarts the colour from progressStartColor, not from
        // the last colour.
        if (progress == 0) {
            stopProgressAnimation();
            progressAnimator = null;
            argbAnimator = null;
        }
        // end() pushes each animator's final value through its update listener, so mProgress is
        // assigned only afterwards; otherwise the animation's end value would overwrite it.
        stopProgressAnimation();
        invalidate();
        mProgress = progress;

        textString = formatNum(format2Int(progress));

        invalidate();
        return this;
    }

    /**
     * Starts only animators that are neither running nor started, and each one plays again from
     * its start value.
     */
    public void startProgressAnimation() {
        if (progressAnimator != null && !progressAnimator.isRunning() && !progressAnimator.isStarted()) {
            progressAnimator.start();
        }
        if (argbAnimator != null && !argbAnimator.isRunning() && !argbAnimator.isStarted()) {
            argbAnimator.start();
        }
    }

    /**
     * cancel stops the animators where they are, so mProgress and curcolor keep the last frame's
     * values.
     */
    public void pauseProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (argbAnimator != null) {
            argbAnimator.cancel();
        }
    }

    /**
     * end jumps the animators to their final values, which their listeners then apply.
     */
    public void stopProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.end();
        }
        if (argbAnimator != null) {
            argbAnimator.end();
        }
    }

    public BaseProgressBar setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /**
     * dp --> px
     *
     * @param dp
     * @return
     */
    protected int dp2px(int dp) {
        // The result is truncated, e.g. 15 dp at density 2.75 is 41.25, which gives 41 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * sp-->px
     *
     * @param sp
     * @return
     */
    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public ValueAnimator getProgressAnimator() {
        return progressAnimator;
    }

    /**
     * The start, pause and stop methods act on whatever animator is stored here.
     */
    public void setProgressAnimator(ValueAnimator progressAnimator) {
        this.progressAnimator = progressAnimator;
    }

    public void setArgbAnimator(ValueAnimator argbAnimator) {
        this.argbAnimator = argbAnimator;
    }

    /**
     * 0 is ignored. The height is recomputed the same way as in init, and requestLayout makes the
     * view measure again with it.
     */
    public void setProgressHeight(int progressHeight) {
        if (progressHeight == 0) {
            return;
        }
        this.progressPaintWidth = progressHeight;
        bgPaint.setStrokeWidth(progressHeight);
        progressPaint.setStrokeWidth(progressHeight);
        mViewHeight = isShowTip ? tipHeight + tipPaintWidth + triangleHeight + progressPaintWidth + progressMarginTop : progressPaintWidth * 2;
        requestLayout();
        invalidate();
    }

    public void setBgColor(int bgColor) {
        // 0 is ignored, so fully transparent black can't be set here; the same holds in the other
        // colour setters below.
        if (bgColor == 0) {
            return;
        }
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        if (progressColor == 0) {
            return;
        }
        // This also decides whether the next setProgressWithAnimation fades: only -1 triggers the
        // fade.
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
        invalidate();
    }

    /**
     * No paint is changed; this colour is read only when setProgressWithAnimation finds no fade
     * animator.
     */
    public void setProgressStartColor(int progressStartColor) {
        if (progressStartColor == 0) {
            return;
        }
        this.progressStartColor = progressStartColor;
        invalidate();
    }

    /**
     * Becomes the target of the next fade.
     */
    public void setProgressEndColor(int progressEndColor) {
        if (progressEndColor == 0) {
            return;
        }
        this.progressEndColor = progressEndColor;
        invalidate();
    }

    /**
     * Casts toward zero, so 49.9 gives 49 and -0.5 gives 0.
     */
    public static int format2Int(double number) {
        return (int) number;
    }

    public interface ProgressListener {

        /**
         * Receives a whole-number value converted to float.
         */
        void currentProgressListener(float progress);

    }

    /**
     * Blends colours channel by channel in a straight line, e.g. red 0x00 to 0xff at fraction 0.5
     * gives 0 + (int) 127.5 = 127.
     */
    public class ArgbEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            int startInt = (Integer) startValue;
            int startA = (startInt >> 24);
            int startR = (startInt >> 16) & 0xff;
            int startG = (startInt >> 8) & 0xff;
            int startB = startInt & 0xff;
            int endInt = (Integer) endValue;
            int endA = (endInt >> 24);
            int endR = (endInt >> 16) & 0xff;
            int endG = (endInt >> 8) & 0xff;
            int endB = endInt & 0xff;
            return ((startA + (int) (fraction * (endA - startA))) << 24) |
                    ((startR + (int) (fraction * (endR - startR))) << 16) |
                    ((startG + (int) (fraction * (endG - startG))) << 8) |
                    (startB + (int) (fraction * (endB - startB)));
        }
    }
}
