// Stand-in for the plate keyboard's KeyboardView: the panel of keys that PopupKeyboard shows at
// the bottom of the activity (built in code, ten keys a row, then delete and OK).
package com.parkingwang.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

public class KeyboardView extends LinearLayout {
    static final String KEY_DELETE = "删除";
    static final String KEY_OK = "确定";
    private static final int KEYS_PER_ROW = 10;

    interface OnKeyListener {
        void onKey(String key);
    }

    private OnKeyListener onKeyListener;

    public KeyboardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D6D8DD"));
        setClickable(true);
    }

    void setOnKeyListener(OnKeyListener listener) {
        onKeyListener = listener;
    }

    void showKeys(List<String> keys, boolean showOk) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = newRow();
            }
            addKey(row, keys.get(i), 1);
        }
        LinearLayout last = newRow();
        addKey(last, KEY_DELETE, 2);
        if (showOk) {
            addKey(last, KEY_OK, 2);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addKey(LinearLayout row, String key, int weight) {
        Button button = new Button(getContext());
        button.setText(key);
        button.setAllCaps(false);
        button.setPadding(0, 0, 0, 0);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setOnClickListener(v -> {
            if (onKeyListener != null) onKeyListener.onKey(key);
        });
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
    }
}
