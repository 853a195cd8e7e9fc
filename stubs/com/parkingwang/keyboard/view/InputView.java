// Stand-in for the plate keyboard's InputView (com.parkingwang.keyboard.view.InputView): a row of
// one-character fields for a licence plate (7, or 8 for new-energy plates). A tap selects a field
// and tells the listeners; the PopupKeyboard attached to it types into the selected field.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InputView extends LinearLayout {

    public interface OnFieldViewSelectedListener {
        void onSelectedAt(int viewPosition);
    }

    public static final int REGULAR_LENGTH = 7;
    public static final int NEW_ENERGY_LENGTH = 8;

    private final List<OnFieldViewSelectedListener> listeners = new ArrayList<>();
    private final String[] values = new String[NEW_ENERGY_LENGTH];
    private int fieldCount = REGULAR_LENGTH;
    private int selected = 0;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NEW_ENERGY_LENGTH; i++) {
            final int index = i;
            TextView field = new TextView(context);
            field.setGravity(Gravity.CENTER);
            field.setTextSize(18);
            field.setTextColor(Color.BLACK);
            field.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
            field.setOnClickListener(v -> selectField(index));
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(2, 0, 2, 0);
            addView(field, lp);
            values[i] = "";
        }
        render();
    }

    public void addOnFieldViewSelectedListener(OnFieldViewSelectedListener listener) {
        listeners.add(listener);
    }

    /** The characters typed so far, in field order. */
    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < fieldCount; i++) {
            number.append(values[i]);
        }
        return number.toString();
    }

    /** True when every field holds a character. */
    public boolean isCompleted() {
        for (int i = 0; i < fieldCount; i++) {
            if (values[i].isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Shows the number, one character a field; an 8-character number switches to 8 fields. */
    public void updateNumber(String number) {
        String text = number == null ? "" : number;
        if (text.length() > fieldCount) {
            fieldCount = Math.min(text.length(), NEW_ENERGY_LENGTH);
        }
        for (int i = 0; i < NEW_ENERGY_LENGTH; i++) {
            values[i] = i < fieldCount && i < text.length() ? String.valueOf(text.charAt(i)) : "";
        }
        selected = Math.min(text.length(), fieldCount - 1);
        render();
    }

    /** 7 fields for a regular plate, 8 for a new-energy plate; characters beyond are dropped. */
    public void setFieldCount(int count) {
        fieldCount = count;
        for (int i = count; i < NEW_ENERGY_LENGTH; i++) {
            values[i] = "";
        }
        selected = Math.min(selected, count - 1);
        render();
    }

    public int getFieldCount() {
        return fieldCount;
    }

    public int getSelectedIndex() {
        return selected;
    }

    public String getFieldText(int index) {
        return values[index];
    }

    public void setFieldText(int index, String text) {
        values[index] = text;
        render();
    }

    /** Selects a field and tells the listeners. */
    public void selectField(int index) {
        selected = Math.max(0, Math.min(index, fieldCount - 1));
        render();
        for (OnFieldViewSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onSelectedAt(selected);
        }
    }

    private void render() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < NEW_ENERGY_LENGTH; i++) {
            TextView field = (TextView) getChildAt(i);
            field.setVisibility(i < fieldCount ? VISIBLE : GONE);
            field.setText(values[i]);
            GradientDrawable box = new GradientDrawable();
            // New-energy plates are green; the selected field has a blue frame.
            box.setColor(fieldCount == NEW_ENERGY_LENGTH ? Color.parseColor("#E8F5E9") : Color.WHITE);
            box.setStroke((int) (2 * density), i == selected ? Color.parseColor("#1E88E5") : Color.parseColor("#9E9E9E"));
            field.setBackground(box);
        }
    }
}
