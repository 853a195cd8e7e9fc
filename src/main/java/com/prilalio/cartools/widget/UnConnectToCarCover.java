/*
 * A ScrollView used as a cover that takes in touches without scrolling, so views behind it cannot
 * be touched.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class UnConnectToCarCover extends ScrollView implements View.OnTouchListener {

    public UnConnectToCarCover(Context context) {
        super(context);
    }

    public UnConnectToCarCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnConnectToCarCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener is set only after XML inflation, so an instance built in code does not
        // block touches.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true handles the event before ScrollView's own touch handling, so the view
        // neither scrolls nor lets the touch through.
        return true;
    }
}
