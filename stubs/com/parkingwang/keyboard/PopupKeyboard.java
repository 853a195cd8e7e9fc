// Stand-in for the plate keyboard's PopupKeyboard (com.parkingwang.keyboard.PopupKeyboard): a
// key panel shown at the bottom of the activity for an attached InputView. Selecting a field
// shows the panel with the keys that fit that field.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;

public class PopupKeyboard {
    private final KeyboardView keyboardView;
    private final KeyboardEngine keyboardEngine = new KeyboardEngine();
    private KeyboardInputController controller;
    private InputView inputView;

    public PopupKeyboard(Context context) {
        keyboardView = new KeyboardView(context);
        keyboardView.setVisibility(View.GONE);
    }

    public void attach(InputView inputView, Activity activity) {
        this.inputView = inputView;
        controller = new KeyboardInputController(inputView);
        keyboardView.setOnKeyListener(controller::onKey);
        inputView.addOnFieldViewSelectedListener(position -> show(activity));
    }

    public KeyboardEngine getKeyboardEngine() {
        return keyboardEngine;
    }

    public KeyboardInputController getController() {
        return controller;
    }

    public View getKeyboardView() {
        return keyboardView;
    }

    public boolean isShown() {
        return keyboardView.getParent() != null && keyboardView.getVisibility() == View.VISIBLE;
    }

    /** Shows the panel at the bottom of the activity, with the keys of the selected field. */
    public void show(Activity activity) {
        if (inputView != null) {
            keyboardView.showKeys(keyboardEngine.keysFor(inputView.getSelectedIndex(), inputView.getFieldCount()),
                    !keyboardEngine.isHideOKKey());
        }
        if (keyboardView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void dismiss(Activity activity) {
        keyboardView.setVisibility(View.GONE);
    }
}
