// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener),
// which no reachable registry serves. Own code written from this app's callers.
package com.bigkoo.pickerview.listener;

/** Told of the wheel positions each time a wheel of an OptionsPickerView turns. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
