// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView), which no
// reachable registry serves. Own code written from this app's callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Wheels for year, month, day, hour, minute and second (those the type shows), kept within the
 * range; hidden fields keep the value of the date set. Confirm reports the chosen time.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final int[] values = new int[6];
    private final int[] mins = new int[6];
    private final int[] maxs = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        startDate = pickerOptions.startDate != null ? pickerOptions.startDate : dateOf(1900, 0, 1, 0, 0, 0);
        endDate = pickerOptions.endDate != null ? pickerOptions.endDate : dateOf(2100, 11, 31, 23, 59, 59);
        setDate(pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance());
    }

    private static Calendar dateOf(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    /** Moves the wheels to this time (kept within the range). */
    public void setDate(Calendar date) {
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = date.get(FIELDS[i]);
        }
        clampToRange();
        updateWheels();
    }

    /**
     * Keeps each field within what the range allows given the fields above it: a bound applies to
     * a field only while every field above it sits on that bound.
     */
    private void clampToRange() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int min;
            int max;
            switch (i) {
                case 0:
                    min = 1;
                    max = 9999;
                    break;
                case 1:
                    min = 0;
                    max = 11;
                    break;
                case 2:
                    min = 1;
                    max = dateOf(values[0], values[1], 1, 0, 0, 0).getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 3:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            if (atStart) {
                min = Math.max(min, startDate.get(FIELDS[i]));
            }
            if (atEnd) {
                max = Math.min(max, endDate.get(FIELDS[i]));
            }
            if (max < min) {
                max = min;
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            mins[i] = min;
            maxs[i] = max;
            atStart &= values[i] == startDate.get(FIELDS[i]);
            atEnd &= values[i] == endDate.get(FIELDS[i]);
        }
    }

    @Override
    protected void createWheels(LinearLayout wheelRow) {
        for (int i = 0; i < FIELDS.length; i++) {
            if (!mPickerOptions.type[i]) {
                continue;
            }
            final int field = i;
            wheels[i] = newWheel(mPickerOptions.cyclic, new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[field] = mins[field] + newVal;
                    clampToRange();
                    updateWheels();
                }
            });
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        updateWheels();
    }

    @Override
    protected void updateWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            String[] texts = new String[maxs[i] - mins[i] + 1];
            for (int k = 0; k < texts.length; k++) {
                int value = mins[i] + k;
                texts[k] = (i == 1 ? value + 1 : value) + mPickerOptions.labels[i];
            }
            setWheel(wheels[i], texts, values[i] - mins[i], mPickerOptions.cyclic);
        }
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar chosen = dateOf(values[0], values[1], values[2], values[3], values[4], values[5]);
            mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), submitView);
        }
    }
}
