/*
 * A RelativeLayout with the same inset handling as the LinearLayout version. When
 * Tools.isShowTransparentStatusBar() is true, it drops the left, top and right system window
 * insets and keeps the bottom one. The layout is then padded only for the soft keyboard, while its
 * content can lie under a transparent status bar.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.prilalio.cartools.util.Tools;

public class MGRelationLayoutForSoftInput extends RelativeLayout {
    /**
     * Slots 0 to 2 hold the left, top and right insets taken away in the last call.
     */
    private int[] mInsets = new int[4];

    public MGRelationLayoutForSoftInput(Context context) {
        super(context);
    }

    public MGRelationLayoutForSoftInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGRelationLayoutForSoftInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Tools.isShowTransparentStatusBar()) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();
            // super gets a copy with only the bottom inset kept: a 60 px top and a 700 px bottom
            // become 0, 0, 0 and 700.
            insets = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // The older callback changes the Rect in place, so the side values are saved before being
        // set to 0.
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
