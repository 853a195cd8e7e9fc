/*
 * Renders a text view that paints its own rounded background and switches between a normal and a
 * "click" set of compound drawables and text colors by its selected state. The constructor reads
 * the custom attributes once, and any missing click drawable falls back to the normal one. Each
 * onDraw re-applies the drawable set matching isSelected(), then paints the background fill and
 * the stroke, then lets the superclass draw the text on top. The isInit flag makes init resize the
 * drawables on the first draw and again after every size change. toggleClickState changes the text
 * color and flips the selected state that onDraw reads.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilalio.cartools.R;

public class BaseTextView extends AppCompatTextView {

    /**
     * Starts true and is set again by onSizeChanged; onDraw clears it after sizing the drawables,
     * so init runs once per size.
     */
    private boolean			isInit				= true;
    /**
     * The constructor replaces this default with the attribute value, which is 0 when absent, and
     * a zero size makes init return without touching the bounds.
     */
    private float			drawableSize		= 50f; // 图片大小
    private float			drawableOffset		= 20f; // 图片跟边界的距离
    private float			drawablePadding		= 0f; // 图片与文字间距
    private float			radius				= 0;
    private float			strokeWidth;
    /**
     * Read only when strokeWidth is positive, so it stays 0 (transparent) otherwise, unless
     * setStrokeColor is called.
     */
    private int				strokeColor			= 0;
    /**
     * 0 is a fully transparent fill.
     */
    private int				solidColor			= 0;
    private Paint			mStrockPaint;
    /**
     * Field initializers run after the super constructor returns, so this holds the default text
     * color already applied from XML.
     */
    private int				textColor			= getTextColors().getDefaultColor();
    private int				textColorClick;

    private int				textHeight;
    /**
     * Captured after the super constructor, so these are the XML compound drawables, in the array
     * order left, top, right, bottom.
     */
    public Drawable			mLeftDrawable		= getCompoundDrawables()[0];
    public Drawable			mTopDrawable		= getCompoundDrawables()[1];
    public Drawable			mRightDrawable		= getCompoundDrawables()[2];
    public Drawable			mBottomDrawable		= getCompoundDrawables()[3];

    /**
     * The click variants are never null when the normal drawable exists, because the constructor
     * falls back to it.
     */
    public Drawable			mLeftDrawableClick;
    public Drawable			mRightDrawableClick;
    public Drawable			mTopDrawableClick;
    public Drawable			mBottomDrawableClick;

    /**
     * Hold the four drawables from the last init call.
     */
    private Drawable		mLeftDrawableTemp, mRightDrawableTemp, mTopDrawableTemp, mBottomDrawableTemp;

    public BaseTextView(Context context) {
        this(context, null);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获得自定义属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView, defStyle, 0);
        drawableSize = typedArray.getDimension(R.styleable.BaseTextView_drawable_size, 0);
        drawableOffset = typedArray.getDimension(R.styleable.BaseTextView_drawable_margin, 0);
        drawablePadding = typedArray.getDimension(R.styleable.BaseTextView_drawable_padding, 0);
        textColorClick = typedArray.getColor(R.styleable.BaseTextView_text_color_onclick, textColor);
        mLeftDrawableClick = typedArray.getDrawable(R.styleable.BaseTextView_drawable_left_onclick);
        mLeftDrawableClick = mLeftDrawableClick == null ? mLeftDrawable : mLeftDrawableClick;
        mRightDrawableClick = typedArray.getDrawable(R.styleable.BaseTextView_drawable_right_onclick);
        mRightDrawableClick = mRightDrawableClick == null ? mRightDrawable : mRightDrawableClick;
        mTopDrawableClick = typedArray.getDrawable(R.styleable.BaseTextView_drawable_top_onclick);
        mTopDrawableClick = mTopDrawableClick == null ? mTopDrawable : mTopDrawableClick;
        mBottomDrawableClick = typedArray.getDrawable(R.styleable.BaseTextView_drawable_bottom_onclick);
        mBottomDrawableClick = mBottomDrawableClick == null ? mBottomDrawable : mBottomDrawableClick;
        // setCompoundDrawables draws with each drawable's existing bounds, so a click drawable
        // with empty bounds gets its intrinsic size.
        for (Drawable d : new Drawable[]{mLeftDrawableClick, mTopDrawableClick, mRightDrawableClick, mBottomDrawableClick}) {
            if (d != null && d.getBounds().isEmpty()) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
        }

        strokeWidth = typedArray.getDimension(R.styleable.BaseTextView_strokeWidth, 0);
        if (strokeWidth > 0) {
            strokeColor = typedArray.getColor(R.styleable.BaseTextView_strokeColor, 0);
        }
        solidColor = typedArray.getColor(R.styleable.BaseTextView_solidColor, 0);
        radius = typedArray.getDimension(R.styleable.BaseTextView_corner_radius, 0);
        typedArray.recycle();

        mStrockPaint = new Paint();
        mStrockPaint.setAntiAlias(true);//设置画笔为抗锯齿
        // Replaces any XML background with transparent so the rounded shape painted in onDraw is
        // the visible background.
        if (solidColor != 0 || strokeColor != 0) {
            this.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        // Runs on the first draw and after each size change, sizing whichever set fits the current
        // selected state.
        if (isInit) {
            isInit = false;
            if (isSelected()) {
                this.init(mLeftDrawableClick, mTopDrawableClick, mRightDrawableClick, mBottomDrawableClick);
                this.setTextColor(textColorClick);
            } else {
                this.init(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
                this.setTextColor(textColor);
            }
        }

        // The same Drawable objects are re-applied on every frame, so bounds set by init stay in
        // effect.
        if (isSelected()) {
            this.setCompoundDrawables(mLeftDrawableClick, mTopDrawableClick, mRightDrawableClick, mBottomDrawableClick);
        } else {
            this.setCompoundDrawables(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
        }

        if (drawablePadding != 0) {
            setCompoundDrawablePadding((int) drawablePadding);
        }


        // The rect is inset by strokeWidth on every side, e.g. 200x80 with width 2 gives
        // (2,2,198,78).
        RectF rect = new RectF(strokeWidth + 0, strokeWidth + 0, this.getWidth() - strokeWidth, this.getHeight() - strokeWidth);
        // The fill is also stroked at strokeWidth, so it spreads under the border drawn next.
        mStrockPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 绘制实心背景
        mStrockPaint.setStrokeWidth(strokeWidth);
        mStrockPaint.setColor(solidColor);
        canvas.drawRoundRect(rect, radius, radius, mStrockPaint);
        // 绘制描边
        mStrockPaint.setStyle(Paint.Style.STROKE);
        mStrockPaint.setColor(strokeColor);
        canvas.drawRoundRect(rect, radius, radius, mStrockPaint);
        super.onDraw(canvas);
    }

    /**
     * 初始化Drawable
     */
    private void init(Drawable... mDrawableTemp) {
        // Takes four drawables in the order left, top, right, bottom. A zero size leaves the
        // bounds from XML unchanged.
        if (drawableSize == 0) {
            return;
        }
        mLeftDrawableTemp = mDrawableTemp[0];
        if (mLeftDrawableTemp != null) {
            // Each side is shifted toward the text by drawableOffset, e.g. offset 20 and size 50
            // give left (20,0,70,50) and right (-20,0,30,50).
            mLeftDrawableTemp.setBounds((int) drawableOffset, 0, (int) (drawableOffset + drawableSize), (int) drawableSize);
        }
        mTopDrawableTemp = mDrawableTemp[1];
        if (mTopDrawableTemp != null) {
            mTopDrawableTemp.setBounds(0, (int) drawableOffset, (int) drawableSize, (int) (drawableSize + drawableOffset));
        }
        mRightDrawableTemp = mDrawableTemp[2];
        if (mRightDrawableTemp != null) {
            mRightDrawableTemp.setBounds((int) -drawableOffset, 0, (int) (drawableSize - drawableOffset), (int) drawableSize);
        }
        mBottomDrawableTemp = mDrawableTemp[3];
        if (mBottomDrawableTemp != null) {
            mBottomDrawableTemp.setBounds(0, -(int) drawableOffset, (int) drawableSize, (int) (drawableSize - drawableOffset));
        }
        this.setCompoundDrawables(mLeftDrawableTemp, mTopDrawableTemp, mRightDrawableTemp, mBottomDrawableTemp);
        this.setCompoundDrawablePadding((int) drawablePadding);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Makes the next onDraw re-run init for the new size.
        isInit = true;
    }

    /**
     * In the unselected branch, the first init sizes the click drawables and the second applies
     * the normal set. The next onDraw then shows the set that matches the new selected state. With
     * a zero drawableSize, only the text color changes.
     */
    public void toggleClickState() {
        if (isSelected()) {
            this.init(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
            this.setTextColor(textColor);
        } else {
            this.init(mLeftDrawableClick, mTopDrawableClick, mRightDrawableClick, mBottomDrawableClick);
            this.init(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
            this.setTextColor(textColorClick);
        }
        // Flipped last, so the following draw picks drawables by the new state.
        setSelected(!isSelected());
    }

    /**
     * Same steps as toggleClickState().
     */
    public void toggleClickState(boolean isFirst) {
        if (isSelected()) {
            this.init(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
            this.setTextColor(textColor);
        } else {
            this.init(mLeftDrawableClick, mTopDrawableClick, mRightDrawableClick, mBottomDrawableClick);
            this.init(mLeftDrawable, mTopDrawable, mRightDrawable, mBottomDrawable);
            this.setTextColor(textColorClick);
        }
        setSelected(!isSelected());
    }

    /**
     * 设置描边颜色
     *
     * @param color
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        // Repaints so onDraw uses the new outline color.
        this.invalidate();
    }

    /**
     * 设置实心颜色
     *
     * @param color
     */
    public void setSolidColor(int color) {
        this.solidColor = color;
        // Repaints so onDraw uses the new fill color.
        this.invalidate();
    }

}
