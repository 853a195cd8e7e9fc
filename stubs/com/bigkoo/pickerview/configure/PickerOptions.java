// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.configure.PickerOptions), which no
// reachable registry serves. Own code written from this app's callers.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** The settings a picker builder collects for its picker view. */
public class PickerOptions {
    public final Context context;

    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";
    public int textColorConfirm = 0xFF1E88E5;
    public int textColorCancel = 0xFF1E88E5;
    public int textColorTitle = Color.BLACK;
    public int bgColorTitle = 0xFFF2F2F2;
    public int bgColorWheel = Color.WHITE;
    /** Text sizes in sp. */
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;

    public boolean cancelable = true;
    public boolean isDialog;
    public int gravity = Gravity.CENTER;

    // options picker
    public boolean cyclic1;
    public boolean cyclic2;
    public int option1;
    public int option2;
    public boolean isRestoreItem;

    // time picker: year, month, day, hour, minute, second
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] labels = {"", "", "", "", "", ""};
    public boolean cyclic;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
