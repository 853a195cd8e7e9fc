// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.view.indicator.Indicator),
// which no reachable registry serves. Own code written from this app's callers.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (or dots) that marks the current page: the tab at the current item is selected.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    /** Selects the tab at item. */
    void setCurrentItem(int item, boolean anim);

    /** Told when the user taps a tab. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Gives the tab views; notifyDataSetChanged makes the indicator ask again. */
    abstract class IndicatorAdapter {
        private final List<Runnable> observers = new ArrayList<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (Runnable observer : new ArrayList<>(observers)) {
                observer.run();
            }
        }

        void registerObserver(Runnable observer) {
            observers.add(observer);
        }

        void unregisterObserver(Runnable observer) {
            observers.remove(observer);
        }
    }
}
