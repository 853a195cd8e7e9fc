// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.BasePickerView), which no
// reachable registry serves. Own code written from this app's callers.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * A picker in a dialog built in code: a bar with cancel, title and confirm, and below it the
 * wheels of the subclass. Confirm hands the choice to the subclass, then closes.
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    private Dialog dialog;

    protected BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    /** Adds the wheels to this row. */
    protected abstract void createWheels(LinearLayout wheelRow);

    /** Brings the wheels up to date before the picker shows. */
    protected abstract void updateWheels();

    /** Reports the choice; submitView is the confirm button. */
    protected abstract void returnData(View submitView);

    public void show() {
        if (dialog == null) {
            dialog = buildDialog();
        }
        updateWheels();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected NumberPicker newWheel(boolean cyclic, NumberPicker.OnValueChangeListener listener) {
        NumberPicker wheel = new NumberPicker(mPickerOptions.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(sp(mPickerOptions.textSizeContent));
        }
        wheel.setOnValueChangedListener(listener);
        return wheel;
    }

    /** Shows these texts on the wheel and selects the one at index. */
    protected static void setWheel(NumberPicker wheel, String[] texts, int index, boolean cyclic) {
        if (texts.length == 0) {
            texts = new String[]{""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(index, texts.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, mPickerOptions.context.getResources().getDisplayMetrics());
    }

    private TextView barText(String text, int color, int size) {
        TextView view = new TextView(mPickerOptions.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setGravity(Gravity.CENTER);
        int padding = (int) sp(12);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private Dialog buildDialog() {
        Context context = mPickerOptions.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mPickerOptions.bgColorWheel);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(mPickerOptions.bgColorTitle);
        TextView cancel = barText(mPickerOptions.textContentCancel, mPickerOptions.textColorCancel, mPickerOptions.textSizeSubmitCancel);
        TextView title = barText(mPickerOptions.textContentTitle, mPickerOptions.textColorTitle, mPickerOptions.textSizeTitle);
        TextView submit = barText(mPickerOptions.textContentConfirm, mPickerOptions.textColorConfirm, mPickerOptions.textSizeSubmitCancel);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        createWheels(wheelRow);
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            if (mPickerOptions.isDialog) {
                window.setGravity(mPickerOptions.gravity);
            } else {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return dialog;
    }
}
