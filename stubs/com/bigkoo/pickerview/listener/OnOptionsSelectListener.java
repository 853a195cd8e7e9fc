// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.OnOptionsSelectListener),
// which no reachable registry serves. Own code written from this app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the positions confirmed in an OptionsPickerView, one per wheel; v is the confirm button. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
