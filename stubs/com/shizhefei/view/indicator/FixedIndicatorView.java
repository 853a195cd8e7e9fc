// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.indicator.FixedIndicatorView),
// which no reachable registry serves. Own code written from this app's callers: the Indicator view
// that layouts place (the callers find it by id and cast it to Indicator).
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout holding one view per tab from the adapter; the current tab is set selected, so a
 * state list on the tab views shows which one it is.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;

    private final Runnable rebuild = new Runnable() {
        @Override
        public void run() {
            buildTabs();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(rebuild);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(rebuild);
        }
        buildTabs();
    }

    private void buildTabs() {
        int count = adapter == null ? 0 : adapter.getCount();
        View[] tabs = new View[count];
        for (int i = 0; i < count; i++) {
            tabs[i] = adapter.getView(i, i < getChildCount() ? getChildAt(i) : null, this);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final int position = i;
            addView(tabs[i]);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = currentItem;
                    setCurrentItem(position, true);
                    if (listener != null) {
                        listener.onItemSelected(v, position, pre);
                    }
                }
            });
        }
        setCurrentItem(Math.max(0, Math.min(currentItem, count - 1)), false);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
