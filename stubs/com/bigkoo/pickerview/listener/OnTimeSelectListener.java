// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.OnTimeSelectListener),
// which no reachable registry serves. Own code written from this app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Gets the time confirmed in a TimePickerView; v is the confirm button. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
