// Stand-in for the plate keyboard's KeyboardInputController
// (com.parkingwang.keyboard.KeyboardInputController): puts the pressed keys into the attached
// InputView and tells the OnInputChangedListeners; switches between regular and new-energy plates.
package com.parkingwang.keyboard;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {
    private final InputView inputView;
    private final List<OnInputChangedListener> listeners = new ArrayList<>();
    private boolean switchVerify = true;

    KeyboardInputController(InputView inputView) {
        this.inputView = inputView;
    }

    public void addOnInputChangedListener(OnInputChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * With verification on, switching an 8-character new-energy number to the regular layout is
     * refused (the layout stays at 8 fields); with it off the number is cut to 7.
     */
    public void setSwitchVerify(boolean verify) {
        switchVerify = verify;
    }

    /** Shows number in the 8-field new-energy layout, or in the 7-field regular one. */
    public void updateNumberLockType(String number, boolean lockNewEnergy) {
        String text = number == null ? "" : number;
        if (!lockNewEnergy && switchVerify && text.length() > InputView.REGULAR_LENGTH) {
            return;
        }
        int count = lockNewEnergy ? InputView.NEW_ENERGY_LENGTH : InputView.REGULAR_LENGTH;
        inputView.setFieldCount(count);
        inputView.updateNumber(text.length() > count ? text.substring(0, count) : text);
        notifyChanged();
    }

    void onKey(String key) {
        int index = inputView.getSelectedIndex();
        if (KeyboardView.KEY_OK.equals(key)) {
            String number = inputView.getNumber();
            for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
                listener.onCompleted(number, false);
            }
            return;
        }
        if (KeyboardView.KEY_DELETE.equals(key)) {
            if (inputView.getFieldText(index).isEmpty() && index > 0) {
                index--;
            }
            inputView.setFieldText(index, "");
            inputView.selectField(index);
            notifyChanged();
            return;
        }
        inputView.setFieldText(index, key);
        boolean last = index == inputView.getFieldCount() - 1;
        inputView.selectField(last ? index : index + 1);
        notifyChanged();
        if (last && inputView.isCompleted()) {
            String number = inputView.getNumber();
            for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
                listener.onCompleted(number, true);
            }
        }
    }

    private void notifyChanged() {
        String number = inputView.getNumber();
        boolean completed = inputView.isCompleted();
        for (OnInputChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(number, completed);
        }
    }
}
