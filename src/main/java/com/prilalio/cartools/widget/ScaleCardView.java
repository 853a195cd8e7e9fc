/*
 * Declares a focusable CardView that can be zoomed to 1.2 times its size and back with a 50 ms
 * animation, for example when it gains or loses focus.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

/**
 * 可获取焦点、支持放大的CardView，放大系数为1.2倍
 */

public class ScaleCardView extends CardView {

    public ScaleCardView(Context context) {
        super(context);
        // Each of the three constructors makes the card focusable, so it can take focus however it
        // is created, from code or from XML.
        setFocusable(true);
    }

    public ScaleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public ScaleCardView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
    }

    public void scaleUp(){
        // Animates both axes together from the current scale to 1.2; scaleDown reverses it to 1.
        ViewCompat.animate(this).setDuration(50).scaleX(1.2f).scaleY(1.2f).start();
    }

    public void scaleDown(){
        ViewCompat.animate(this).setDuration(50).scaleX(1f).scaleY(1f).start();
    }


}
