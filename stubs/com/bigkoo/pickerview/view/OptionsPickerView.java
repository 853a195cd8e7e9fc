// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView), which no
// reachable registry serves. Own code written from this app's callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One wheel over a list of options, or two linked wheels: the second shows the sub-list of the
 * option chosen on the first. Confirm reports the chosen positions.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private final int[] selected = new int[2];
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        selected[0] = pickerOptions.option1;
        selected[1] = pickerOptions.option2;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        clamp();
        updateWheels();
    }

    public void setSelectOptions(int option1, int option2) {
        selected[0] = option1;
        selected[1] = option2;
        clamp();
        updateWheels();
    }

    private List<T> secondList() {
        if (options2Items == null || options1Items == null || selected[0] >= options2Items.size()) {
            return null;
        }
        return options2Items.get(selected[0]);
    }

    private void clamp() {
        if (options1Items == null) {
            return;
        }
        selected[0] = Math.max(0, Math.min(selected[0], options1Items.size() - 1));
        List<T> second = secondList();
        selected[1] = second == null ? 0 : Math.max(0, Math.min(selected[1], second.size() - 1));
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    protected void createWheels(LinearLayout wheelRow) {
        wheel1 = newWheel(mPickerOptions.cyclic1, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selected[0] = newVal;
                if (mPickerOptions.isRestoreItem) {
                    selected[1] = 0;
                }
                clamp();
                updateWheels();
                selectionChanged();
            }
        });
        wheel2 = newWheel(mPickerOptions.cyclic2, new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selected[1] = newVal;
                selectionChanged();
            }
        });
        wheelRow.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheelRow.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        updateWheels();
    }

    private void selectionChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(selected[0], selected[1], 0);
        }
    }

    @Override
    protected void updateWheels() {
        if (wheel1 == null) {
            return;
        }
        setWheel(wheel1, texts(options1Items), selected[0], mPickerOptions.cyclic1);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        setWheel(wheel2, texts(secondList()), selected[1], mPickerOptions.cyclic2);
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected[0], selected[1], 0, submitView);
        }
    }
}
