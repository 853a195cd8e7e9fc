/*
 * A LinearLayout whose system window insets keep only the bottom inset, such as the soft keyboard,
 * when Tools.isShowTransparentStatusBar() is true. Content can then lie under a transparent status
 * bar while still being pushed up by the keyboard. Both inset paths do the same:
 * onApplyWindowInsets for newer platforms, and fitSystemWindows for older ones.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import com.prilalio.cartools.util.Tools;

/**
 * 描述：软键盘弹出自适应布局
 */

public class MGLinearLayoutForSoftInput extends LinearLayout {
    /**
     * Indexes 0 to 2 record the left, top and right insets taken away in the last call.
     */
    private int[] mInsets = new int[4];

    public MGLinearLayoutForSoftInput(Context context) {
        super(context);
    }

    public MGLinearLayoutForSoftInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGLinearLayoutForSoftInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Tools.isShowTransparentStatusBar()) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();
            // replaceSystemWindowInsets returns a new WindowInsets. With a 72 px status bar and an
            // 800 px keyboard, super sees 0, 0, 0 and 800 and pads only the bottom.
            insets = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // On this older path the Rect is changed in place, so the left, top and right values are
        // read out before being set to 0.
        if (Tools.isShowTransparentStatusBar()) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
            return super.fitSystemWindows(insets);
        } else {
            return super.fitSystemWindows(insets);
        }
    }
}
