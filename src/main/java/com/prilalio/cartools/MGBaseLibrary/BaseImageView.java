/*
 * Image view that paints its bitmap through a BitmapShader so the picture is clipped to a circle
 * or a rounded rectangle, with an optional stroke on top. The bitmap comes from the src drawable,
 * or from the background when both are set, or later from setImage or the click-state toggles.
 * onMeasure sizes the view from the bitmap and, for circles, sets the center and radius that
 * onDraw uses. onDraw rebuilds the shader each time to center-crop or fit the bitmap into the
 * current size.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilalio.cartools.R;
import com.prilalio.cartools.util.BaseBitmapUtils;

public class BaseImageView extends AppCompatImageView {

    private Bitmap bitmap;

    /**
     * isCircle forces isSquare in init.
     */
    private boolean isSquare = true, isCircle = false;

    /**
     * Circle center, set in onMeasure only when isCircle is true.
     */
    private int centerX,centerY;

    private Paint mStrockPaint, mBitmapPaint;

    private BitmapShader bitmapShader;

    private static final int MIN_WIDTH = 30, MIN_HEIGHT = 30;

    private int strokeColor;

    /**
     * imageSrc and imageBg keep the layout drawables so the click toggles can restore them;
     * imageClick is the image for the selected state.
     */
    private Drawable imageClick, imageSrc, imageBg;

    /**
     * Defaults to true, and any nonzero radius forces it on.
     */
    private boolean isRound = true;

    /**
     * For circles, onMeasure replaces the layout radius with half the smaller side.
     */
    private float radius = 0,strokeWidth;

    public BaseImageView(Context context) {
        this(context, null);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context,AttributeSet attrs){
        Resources resources = context.getResources();
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.BaseImageView);
        strokeWidth = type.getDimension(R.styleable.BaseImageView_MGstrockSize, 0);
        if (strokeWidth > 0) {
            // When there is a stroke but no color is given, a default stroke color is used.
            strokeColor = type.getColor(R.styleable.BaseImageView_MGstrockColor, 0x66000000);
        }
        isCircle = type.getBoolean(R.styleable.BaseImageView_MGisCircle, false);
        radius = type.getDimension(R.styleable.BaseImageView_MGradius, 0);
        imageClick = type.getDrawable(R.styleable.BaseImageView_MGClickDrawable);
        isSquare = type.getBoolean(R.styleable.BaseImageView_MGIsSquare, true);
        isRound = type.getBoolean(R.styleable.BaseImageView_MGIsRound, true);
        imageSrc = getDrawable();
        imageBg = getBackground();
        if (imageSrc != null) {
            bitmap = BaseBitmapUtils.drawableToBitmap(imageSrc);
        }
        // This is checked after src, so the background wins when both are set.
        if (imageBg != null) {
            bitmap = BaseBitmapUtils.drawableToBitmap(imageBg);
        }
        // A click drawable makes the view clickable.
        if (imageClick != null) {
            setClickable(true);
        }
        if (isCircle)
            isSquare = true;
        if (radius != 0)
            isRound = true;
        type.recycle();
        mStrockPaint = new Paint();
        mStrockPaint.setAntiAlias(true);
        mStrockPaint.setStyle(Paint.Style.STROKE);
        mStrockPaint.setStrokeWidth(strokeWidth);
        mStrockPaint.setColor(strokeColor);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Without a bitmap yet (no src or background, setImage not called) it measures as for a
        // bitmap of 0 by 0; setImage measures it again.
        int bitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
        int bitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
        // In AT_MOST mode each side shrinks to the bitmap size but not below 30 px; other modes
        // keep the spec size. Example: a 200 by 200 AT_MOST spec with a 100 by 80 bitmap gives 100
        // by 80, which isSquare turns into 80 by 80.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(widthSize, Math.max(bitmapWidth, MIN_WIDTH));
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(heightSize, Math.max(bitmapHeight, MIN_HEIGHT));
        }
        if (isSquare) {
            widthSize = heightSize = widthSize > heightSize ? heightSize : widthSize;
        }
        // Continuing the example, a circle gets center 40,40 and radius 40.
        if (isCircle) {
            centerX = widthSize/2;
            centerY = heightSize/2;
            radius = widthSize>heightSize?centerY:centerX;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is rebuilt on every draw so it follows size and bitmap changes. Nothing is
        // drawn until there is a bitmap.
        if (bitmap == null)
            return;
        setUpBitmapShader();
        if (isCircle) {
            // The circle is shrunk by the stroke width so the stroke stays inside the view.
            canvas.drawCircle(centerX, centerY, radius-strokeWidth, mBitmapPaint);
            canvas.drawCircle(centerX, centerY, radius-strokeWidth, mStrockPaint);
        }
        if (isRound){
            RectF rectF = new RectF(0 + strokeWidth, 0 + strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
            canvas.drawRoundRect(rectF, radius, radius, mBitmapPaint);
            canvas.drawRoundRect(rectF, radius, radius, mStrockPaint);

        }
    }

    private void setUpBitmapShader() {
        Matrix matrix = new Matrix();
        // The bitmap is first moved so its center sits on the view center, then scaled about that
        // center.
        matrix.postTranslate(getWidth() / 2 - bitmap.getWidth() / 2,getHeight() / 2 - bitmap.getHeight() / 2);
        float scale;
        // A circle scales the smaller bitmap side to the diameter. Otherwise the larger of the two
        // ratios makes the bitmap cover the view, cropping the rest. Example: an 80 by 80 view
        // with a 100 by 80 bitmap gets max(0.8, 1.0) = 1.0.
        if (isCircle)
            scale = radius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
        else
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        // CLAMP repeats the edge pixels wherever the scaled bitmap does not reach.
        bitmapShader = new BitmapShader(bitmap,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        mBitmapPaint.setShader(bitmapShader);
    }

    public void setImage(Bitmap bit) {
        if (bit == null)
            return;
        bitmap = bit;
        // Layout is requested because the measured size depends on the bitmap.
        requestLayout();
        invalidate();
    }

    public void setImage(Drawable drawable) {
        if (drawable == null)
            return;
        bitmap = BaseBitmapUtils.drawableToBitmap(drawable);
        requestLayout();
        invalidate();
    }

    /**
     * 切换点击状态
     */
    public void toggleClickState() {
        // When selected, the view goes back to the layout images. When not selected, the click
        // image goes into whichever slot the layout used. Without a click image, only the
        // selection flips.
        if (isSelected()) {
            if (imageSrc != null) {
                setImageDrawable(imageSrc);
                bitmap = BaseBitmapUtils.drawableToBitmap(imageSrc);
            }
            if (imageBg != null) {
                setBackground(imageBg);
                bitmap = BaseBitmapUtils.drawableToBitmap(imageBg);
            }
        } else if (imageClick != null) {
            if (imageSrc != null) {
                setImageDrawable(imageClick);
                bitmap = BaseBitmapUtils.drawableToBitmap(imageClick);
            }
            if (imageBg != null) {
                setBackground(imageClick);
                bitmap = BaseBitmapUtils.drawableToBitmap(imageClick);
            }
        }
        setSelected(isSelected() ? false : true);
    }

    /**
     * 切换点击状态
     */
    public void toggleClickState(boolean isSelected) {
        // The net effect is that the argument becomes the new selection state. Example: true first
        // unselects, so the else branch shows the click image, and the last line selects again.
        setSelected(isSelected ? false : true);
        if (isSelected()) {
            if (imageSrc != null) {
                setImageDrawable(imageSrc);
                bitmap = BaseBitmapUtils.drawableToBitmap(imageSrc);
            }
            if (imageBg != null) {
                setBackground(imageBg);
                bitmap = BaseBitmapUtils.drawableToBitmap(imageBg);
            }
        } else if (imageClick != null) {
            if (imageSrc != null) {
                setImageDrawable(imageClick);
                bitmap = BaseBitmapUtils.drawableToBitmap(imageClick);
            }
            if (imageBg != null) {
                setBackground(imageClick);
                bitmap = BaseBitmapUtils.drawableToBitmap(imageClick);
            }
        }
        setSelected(isSelected() ? false : true);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        // The paint is configured once in init, so its color is updated here as well.
        mStrockPaint.setColor(strokeColor);
        invalidate();
    }

}
