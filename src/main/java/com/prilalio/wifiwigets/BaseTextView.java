/*
 * TextView that paints a rounded fill and border behind its text. It keeps two sets of four
 * compound drawables, a normal set and a click set shown while the view is selected, with a
 * matching pair of text colours. XML attributes supply sizes, colours and the click drawables,
 * while the normal drawables and text colour are the ones the base TextView already read. init()
 * sets drawable bounds from drawableSize and drawableOffset. onDraw runs it once after creation
 * and after each size change, then installs the set matching isSelected() and draws the shapes
 * before the text.
 */
package com.prilalio.wifiwigets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilalio.wifirecorder.R;

/**
 * 4方向上绘图的控件
 */
public class BaseTextView extends AppCompatTextView {

    private int textHeight;

    /**
     * Set until the first draw and again by onSizeChanged, so drawable bounds are redone on the
     * next draw.
     */
    private boolean isInit = true;
    private int textColorClick;
    /**
     * Field initializers run after the super constructor, so these hold the drawables set through
     * the standard drawableLeft, drawableTop, drawableRight and drawableBottom attributes.
     */
    public Drawable mLeftDrawable = getCompoundDrawables()[0], mTopDrawable = getCompoundDrawables()[1],
            mRightDrawable = getCompoundDrawables()[2], mBottomDrawable = getCompoundDrawables()[3],
            mLeftDrawableClick, mTopDrawableClick, mRightDrawableClick, mBottomDrawableClick;//未获取焦点和获取焦点时显示的图片

    private Drawable mLeftDrawableTemp, mTopDrawableTemp, mRightDrawableTemp, mBottomDrawableTemp;//options修改后的图片

    /**
     * The constructor overwrites these defaults with attribute values that default to 0. A
     * drawableSize of 0 makes init() keep existing drawable bounds, giving only unsized drawables
     * their intrinsic size.
     */
    private float drawableSize = 50;//drawable的大小,px
    private float drawableOffset = 20;//drawable的偏移量,px
    private float drawablePadding = 0;//drawable与text直接的间隔,px


    //暂时用于solid和stroke的圆角
    private float radius = 0;

    private float strokeWidth;
    private int strokeColor = 0;
    private int solidColor = 0;
    private Paint mStrockPaint;
    /**
     * Captured the same way, from the colour the base TextView read; it is also the fallback for
     * textColorClick.
     */
    private int textColor = getTextColors().getDefaultColor();

    public BaseTextView(Context context) {
        this(context, null);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView, defStyleAttr, 0);
        drawableSize = array.getDimension(R.styleable.BaseTextView_cdrawableSize, 0);
        drawableOffset = array.getDimension(R.styleable.BaseTextView_cdrawableOffset, 0);
        drawablePadding = array.getDimension(R.styleable.BaseTextView_cdrawablePaddding, 0);
        textColorClick = array.getColor(R.styleable.BaseTextView_textColorClick, textColor);
        mLeftDrawableClick = array.getDrawable(R.styleable.BaseTextView_drawableLeftclick);
        // A missing click drawable falls back to the normal one, so that side looks the same in
        // both states.
        mLeftDrawableClick = mLeftDrawableClick == null ? mLeftDrawable : mLeftDrawableClick;
        mRightDrawableClick = array.getDrawable(R.styleable.BaseTextView_drawableRightclick);
        mRightDrawableClick = mRightDrawableClick == null ? mRightDrawable : mRightDrawableClick;
        mTopDrawableClick = array.getDrawable(R.styleable.BaseTextView_drawableTopclick);
        mTopDrawableClick = mTopDrawableClick == null ? mTopDrawable : mTopDrawableClick;
        mBottomDrawableClick = array.getDrawable(R.styleable.BaseTextView_drawableBottomclick);
        mBottomDrawableClick = mBottomDrawableClick == null ? mBottomDrawable : mBottomDrawableClick;
        strokeWidth = array.getDimension(R.styleable.BaseTextView_tvStrokewidth, 0);
        // Without a positive stroke width the stroke colour stays 0, which paints nothing.
        if (strokeWidth > 0) {
            strokeColor = array.getColor(R.styleable.BaseTextView_tvStrokecolor, 0);
        }
        solidColor = array.getColor(R.styleable.BaseTextView_tvSolidcolor, 0);
        radius = array.getDimension(R.styleable.BaseTextView_tvRadius, 0);
        array.recycle();


        mStrockPaint = new Paint();
        mStrockPaint.setAntiAlias(true);

        // A transparent background keeps the view's rectangle from showing around the rounded
        // shape drawn in onDraw.
        if (solidColor != 0 || strokeColor != 0) {
            //有设置填充色或描边色时设置背景色透明
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInit) {
            isInit = false;
            if (isSelected()) {
                init(mLeftDrawableClick, mTopDrawableClick, mRightDrawableClick, mBottomDrawableClick);
                setTextColor(textColorClick);
            } else {
                init(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
                setTextColor(textColor);
            }
        }

        // Reapplied on every draw, so a plain setSelected call also switches the drawable set.
        if (isSelected()) {
            setCompoundDrawables(mLeftDrawableClick, mTopDrawableClick, mRightDrawableClick, mBottomDrawableClick);
        } else {
            setCompoundDrawables(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
        }

        if (drawablePadding != 0) {
            setCompoundDrawablePadding((int) drawablePadding);
        }
        // The shape is inset by strokeWidth on every side, so a 100x40 view with a 2px stroke gets
        // (2,2)-(98,38). The fill uses FILL_AND_STROKE so it reaches under the border. Both passes
        // run before super.onDraw, so the text stays on top.
        RectF rectf = new RectF(0 + strokeWidth, 0 + strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        mStrockPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mStrockPaint.setStrokeWidth(strokeWidth);
        mStrockPaint.setColor(solidColor);
        canvas.drawRoundRect(rectf, radius, radius, mStrockPaint);

        mStrockPaint.setStyle(Paint.Style.STROKE);
        mStrockPaint.setColor(strokeColor);
        canvas.drawRoundRect(rectf, radius, radius, mStrockPaint);


        super.onDraw(canvas);
    }

    /**
     * With drawableSize 0, only drawables lacking bounds get their intrinsic size, and the padding
     * is left alone. Otherwise each drawable becomes a drawableSize square shifted drawableOffset
     * toward the text: with size 50 and offset 20 the left one spans x 20..70 and the right one
     * spans x -20..30. Callers always pass four drawables in left, top, right, bottom order.
     */
    private void init(Drawable... drawables) {
        if (drawableSize == 0) {
            for (Drawable d : drawables) {
                if (d != null && d.getBounds().isEmpty()) {
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                }
            }
            return;
        }
        mLeftDrawableTemp = drawables[0];
        if (null != mLeftDrawableTemp) {
            mLeftDrawableTemp.setBounds((int) drawableOffset, 0, (int) (drawableOffset + drawableSize), (int) (drawableSize));
        }
        mTopDrawableTemp = drawables[1];
        if (null != mTopDrawableTemp) {
            mTopDrawableTemp.setBounds(0, (int) drawableOffset, (int) (drawableSize), (int) (drawableSize + drawableOffset));
        }
        mRightDrawableTemp = drawables[2];
        if (null != mRightDrawableTemp) {
            mRightDrawableTemp.setBounds((int) -drawableOffset, 0, (int) (drawableSize - drawableOffset), (int) (drawableSize));
        }
        mBottomDrawableTemp = drawables[3];
        if (null != mBottomDrawableTemp) {
            mBottomDrawableTemp.setBounds(0, -(int) (drawableOffset), (int) (drawableSize), (int) (drawableSize - drawableOffset));
        }

        setCompoundDrawables(mLeftDrawableTemp, mTopDrawableTemp, mRightDrawableTemp, mBottomDrawableTemp);
        setCompoundDrawablePadding((int) drawablePadding);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        isInit = true;
    }

    /**
     * Flips the selected state and the text colour; onDraw then shows the drawable set matching
     * the new state.
     */
    public void toggleClickState() {
        if (isSelected()) {
            init(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
            setTextColor(textColor);
        } else {
            init(mLeftDrawableClick, mTopDrawableClick, mRightDrawableClick, mBottomDrawableClick);
            init(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
            setTextColor(textColorClick);
        }
        setSelected(!isSelected());
    }

    public void toggleClickState(boolean isFocus) {
        if (isSelected()) {
            init(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
            setTextColor(textColor);
        } else {
            init(mLeftDrawableClick, mTopDrawableClick, mRightDrawableClick, mBottomDrawableClick);
            init(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
            setTextColor(textColorClick);
        }
        setSelected(!isSelected());
    }

    /**
     * Both setters only redraw. With a stroke width of 0 the Paint draws a hairline border, so
     * setStrokeColor shows a thin outline even when no tvStrokewidth was given.
     */
    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setSolidColor(@ColorInt int solidColor) {
        this.solidColor = solidColor;
        invalidate();
    }
}
