/*
 * Edit text that filters typing by character class, length and decimal places, draws its own
 * filled and stroked rounded background, and shows a tap-to-clear icon on the right. Layout
 * attributes are read in the constructor. The first draw after creation or after a size change
 * sizes the left and clear icons from the measured height and registers the view as its own
 * TextWatcher. onTextChanged then trims, rejects or reformats each edit, using the flag field so
 * that its own setText calls are not filtered again, while afterTextChanged and every draw refresh
 * the clear icon. Length and pattern rules that can't be enforced while typing are reported with a
 * toast when focus leaves.
 */
package com.prilalio.cartools.MGBaseLibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.prilalio.cartools.R;
import com.prilalio.libbase.utils.ToastUtils;

/**
 * maxLength（最大长度）,minLength（最小长度）,decimal（小数点后数值）,supportCN(CN),
 * supportEN(EN),supportNum(Num),supportEmoji(Emoji),supportSymbol(Symbol)
 */
public class BaseEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Left compound drawable, picked up and resized in init.
     */
    private Drawable mLeftDrawable;

    /**
     * Each flag allows one class of characters; a false flag makes onTextChanged remove inserted
     * text of that class. All of them start true.
     */
    private boolean supportEmoji = true, supportNum = true,
            supportCN = true, supportEN = true, supportSymbol = true;

    /**
     * A value of -1 turns each limit off. clearHeight is the clear icon size worked out in init
     * and reused as the compound drawable padding.
     */
    private int decimal = -1, maxLength = -1, minLength = -1, clearHeight;

    public BaseEditText(Context context) {
        this(context, null);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseEditText, defStyleAttr, 0);
        supportEmoji = typedArray.getBoolean(R.styleable.BaseEditText_MGSupportEmoji, true);
        supportNum = typedArray.getBoolean(R.styleable.BaseEditText_MGSupportNum, true);
        supportCN = typedArray.getBoolean(R.styleable.BaseEditText_MGSupportCN, true);
        supportEN = typedArray.getBoolean(R.styleable.BaseEditText_MGSupportEN, true);
        supportSymbol = typedArray.getBoolean(R.styleable.BaseEditText_MGSupportSymbol, true);
        maxLength = typedArray.getInteger(R.styleable.BaseEditText_MGMaxLength, -1);
        maxLengthTip = typedArray.getString(R.styleable.BaseEditText_MGMaxLengthTip);
        minLength = typedArray.getInteger(R.styleable.BaseEditText_MGMinLength, -1);
        minLengthTip = typedArray.getString(R.styleable.BaseEditText_MGMinLengthTip);
        regexStr = typedArray.getString(R.styleable.BaseEditText_MGRegexStr);
        regexTip = typedArray.getString(R.styleable.BaseEditText_MGRegexTip);
        deletaDrawable = typedArray.getDrawable(R.styleable.BaseEditText_cc_deleteDrawable);
        decimal = typedArray.getInteger(R.styleable.BaseEditText_decimal, -1);
        // Any decimal setting other than -1 makes the field digits-only on a single line.
        if (decimal != -1) {
            supportEN = supportCN = supportEmoji = supportSymbol = false;
            supportNum = true;
            setSingleLine();
        }
        // The constructor always leaves a delete drawable set, so init uses it in place of any
        // right drawable from the layout.
        if (deletaDrawable == null) {
            deletaDrawable = getResources().getDrawable(R.drawable.cc_delete_btn);
        }
        strokeWidth = typedArray.getDimension(R.styleable.BaseEditText_strokeWidth,0);
        // The stroke color is read only when there is a stroke; otherwise it stays 0.
        if (strokeWidth>0){
            strokeColor = typedArray.getColor(R.styleable.BaseEditText_strokeColor,0);
        }
        solidColor = typedArray.getColor(R.styleable.BaseEditText_solidColor,0);
        radius = typedArray.getDimension(R.styleable.BaseEditText_radius,0);
        typedArray.recycle();
        mStrockPaint = new Paint();
        mStrockPaint.setAntiAlias(true);
        // The platform background is cleared so that the rounded shape drawn in onDraw is what
        // shows behind the text.
        if (solidColor!=0 || strokeColor!=0) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * True until the first draw and again after each size change; it tells init to recompute the
     * icon bounds.
     */
    private boolean isInit = true;

    private Drawable mClearDrawable;

    private float radius = 0,strokeWidth;

    private int strokeColor = 0,solidColor = 0;

    /**
     * Set while this view changes its own text, so the nested onTextChanged calls return at once.
     */
    private boolean flag = false;
    /**
     * Height from the last measure spec, the basis for both icon sizes.
     */
    private int editHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        editHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        init();
        // The shape is inset by the stroke width on each side. It is filled with solidColor, then
        // outlined with strokeColor, and a color of 0 draws nothing visible. super.onDraw comes
        // last so the text lies on top.
        RectF rectF = new RectF(0 + strokeWidth, 0 + strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        mStrockPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mStrockPaint.setStrokeWidth(strokeWidth);
        mStrockPaint.setColor(solidColor);
        canvas.drawRoundRect(rectF,radius,radius,mStrockPaint);
        mStrockPaint.setStyle(Paint.Style.STROKE);
        mStrockPaint.setColor(strokeColor);
        canvas.drawRoundRect(rectF,radius,radius,mStrockPaint);
        super.onDraw(canvas);
    }

    private void init() {
        if (isInit) {
            // Example: with editHeight 100 the left icon gets bounds from 30 to 80 across and from
            // 0 to 50 down.
            mLeftDrawable = getCompoundDrawables()[0];
            if (mLeftDrawable!=null)
                mLeftDrawable.setBounds((int) (editHeight * 0.3), 0, (int) (editHeight * 0.8), (int) (editHeight * 0.5));
            mClearDrawable = getCompoundDrawables()[2];
            if (mClearDrawable == null) {
                mClearDrawable = getResources().getDrawable(R.drawable.cc_delete_btn);
            }
            if (deletaDrawable != null) {
                mClearDrawable = deletaDrawable;
            }
            // The clear icon size is the smaller intrinsic side, capped at 60% of the height.
            // Example: a 48 by 40 icon in a 50 px field gives 40, capped to 30, and bounds -6..18
            // across by 0..24 down.
            clearHeight = mClearDrawable.getIntrinsicHeight() > mClearDrawable.getIntrinsicWidth() ? mClearDrawable.getIntrinsicWidth() : mClearDrawable.getIntrinsicHeight();
            clearHeight = clearHeight > (int) (editHeight * 0.6) ? (int) (editHeight * 0.6) : clearHeight;
            mClearDrawable.setBounds(-(int) (clearHeight * 0.2), 0, (int) (clearHeight * 0.6), (int) (clearHeight * 0.8));
            // init runs again after each size change; the field is registered once.
            removeTextChangedListener(this);
            addTextChangedListener(this);
            isInit = false;
        }
        // These run on every draw, so a changed isshow value or text takes effect on the next
        // invalidate.
        setClearDrawable();
        setLeftIconVisible();
        setCompoundDrawablePadding(clearHeight);
    }

    private String regexStr;

    private String minLengthTip;

    private String maxLengthTip;

    private String regexTip;

    private Drawable deletaDrawable;

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The checks run only when focus leaves. They only warn; the text is left as it is.
        if (!focused) {
            if (minLength != -1 && getText().length() < minLength) {
                if (minLengthTip==null)
                    ToastUtils.show("亲，输入长度不能少于" + minLength + "位哦");
                else
                    ToastUtils.show(minLengthTip);
            }
            if (regexStr != null) {
                // String.matches needs the whole text to match the pattern.
                if (!getText().toString().matches(regexStr)) {
                    ToastUtils.show(regexTip);
                }
            }
        }
    }

    protected void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the other three drawables are passed back unchanged.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }

    protected void setLeftIconVisible() {
        setCompoundDrawables(mLeftDrawable, getCompoundDrawables()[1],
                getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // A decimal of 0 becomes -1 on the first text change, so the decimal rules below never run
        // for it. The digits-only flags set in the constructor remain in force.
        if (decimal == 0) {
            decimal = -1;
        }
        // setText inside this method calls back into it. The flag stops those nested calls from
        // filtering the text again. mStrockPaint is null until this view's constructor has run, so
        // the text that the parent constructor sets from the layout is kept as given.
        if (flag || mStrockPaint == null) {
            return;
        }
        setClearDrawable();
        // A maxLength of 0 also means no limit. Example: with maxLength 4, typing into "1234" to
        // get "12345" leaves "1234" with the cursor at 4. Text that is shorter once trimmed is
        // kept whole, the cursor at its end.
        if (maxLength != -1 && maxLength != 0) {
            if (maxLength < s.length()) {
                flag = true;
                setText(s.toString().trim().substring(0, Math.min(maxLength, s.toString().trim().length())));
                setSelection(length());
                flag = false;
                // The return skips the character filters for this edit; the setText above has
                // already cut the text.
                if (maxLengthTip != null) {
                    ToastUtils.show(maxLengthTip);
                } else
                    ToastUtils.show("亲，输入长度不能超过" + maxLength + "位哦");
                return;
            }
        }
        // This branch handles edits that add at least as many characters as they remove. Each
        // filter deletes just the inserted range start..start+count, and that deletion fires
        // onTextChanged again as a removal.
        if (s.length() != 0 && count >= before) {
            if (!supportEmoji) {
                // An emoji outside the basic plane takes two chars, so a net gain of 2 whose last
                // char is an emoji is treated as one emoji typed.
                if ((count - before) == 2 && BaseTextUtils.isEmojiCharacter(s.charAt(s.length() - 1))) {
                    getText().delete(start, start + count);
                    return;
                }
            }
            // These checks look at the whole text, not only the inserted part.
            if (!supportNum && BaseTextUtils.isNum(String.valueOf(s))) {
                getText().delete(start, start + count);
                return;
            }
            if (!supportCN && BaseTextUtils.isCN(String.valueOf(s))) {
                getText().delete(start, start + count);
                return;
            }
            if (!supportEN && BaseTextUtils.isEN(String.valueOf(s))) {
                getText().delete(start, start + count);
                return;
            }
            if (!supportSymbol) {
                // With a decimal setting, text made of digits, one dot and digits is exempt, so
                // the decimal point can be typed.
                if ((!String.valueOf(s).matches("\\d*\\.{1}\\d*$") || decimal == -1) && BaseTextUtils.isSymbol(String.valueOf(s))) {
                    getText().delete(start, start + count);
                    return;
                }
            }
            if (decimal != -1) {
                // A second dot is refused. Example with decimal 2: "3.456" has 3 digits after the
                // dot and is cut to "3.45". The cursor is kept, but clamped to the new length.
                if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
                    getText().delete(start, start + count);
                    return;
                } else if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > decimal) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + decimal + 1);
                        int position = getSelectionStart();
                        flag = true;
                        setText(s);
                        flag = false;
                        if (position > s.length())
                            setSelection(s.length());
                        else {
                            setSelection(position);
                        }
                    }
                }
                if (s.length() > 0) {
                    // Example: ".5" becomes "0.5" with the cursor just after the dot.
                    if (s.toString().trim().substring(0, 1).equals(".")) {
                        s = "0" + s;
                        flag = true;
                        setText(s);
                        flag = false;
                        setSelection(2);
                    }
                }
                if (s.length() >= 1) {
                    // Example with decimal 2: "3." becomes "3.00" with the cursor at 2, right
                    // after the dot.
                    if (s.toString().trim().substring(s.length() - 1, s.length()).equals(".")) {
                        for (int i = 0; i < decimal; i++) {
                            s = s + "0";
                        }
                        flag = true;
                        setText(s);
                        flag = false;
                        setSelection(s.length() - decimal);
                    }
                }
                // Example: "05" becomes "5"; "0.5" is kept because its second char is the dot.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        flag = true;
                        setText(s.subSequence(1, s.length()));
                        flag = false;
                        setSelection(s.length() - 1);
                    }
                }
            }
        } else if (decimal != -1) {
            // This handles removals when a decimal setting applies, and a deleted fraction digit
            // is put back as a zero. Example with decimal 2: "3.00" losing its last digit gives
            // "3.0", whose char at length minus 2 is the dot, so the text becomes "3.00" again
            // with the cursor at 3.
            if (s.length() >= decimal) {
                if (s.toString().trim().substring(s.length() - decimal, s.length() - (decimal - 1)).equals(".")) {
                    s = s + "0";
                    int position = getSelectionStart();
                    flag = true;
                    setText(s);
                    flag = false;
                    for (int i = 1; i <= decimal; i++) {
                        if (position == s.length() - i)
                            setSelection(s.length() - i);
                    }
                }
            }
            // Text made only of zeros, such as the "0" left after deleting the 1 of "10", is
            // cleared.
            if (s.toString().matches("^0+$")) {
                flag = true;
                setText("");
                flag = false;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also runs after nested changes, since the flag guards only onTextChanged, so the
        // icon follows the final text.
        setClearDrawable();
    }

    public void setClearDrawable() {
        // The icon is shown only when there is text and setClearIsShow has not turned it off.
        if (length() < 1) {
            setClearIconVisible(false);
        } else {
            if (isshow) {
                setClearIconVisible(true);
            } else {
                setClearIconVisible(false);
            }

        }
    }

    private boolean isshow = true;

    public void setClearIsShow(boolean b) {
        isshow = b;
        // The redraw makes init apply the new setting through setClearDrawable.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area runs from where the total right padding begins to the inner edge of
                // the plain right padding, which covers the icon and its compound padding.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // The flag keeps the filters off the clearing, and afterTextChanged then hides
                    // the icon.
                    flag = true;
                    setText("");
                    flag = false;
                }
            }
            // Each release also makes the field focusable and focuses it; the event still goes on
            // to the superclass.
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The next draw recomputes the icon bounds from the new measured height.
        isInit = true;
    }

    public void setStrokeColor(int strokeColor) {
        // invalidate redraws the background with the new color.
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        invalidate();
    }

    private Paint mStrockPaint;
}
