package com.prilalio.cartools.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

/** Checks of form fields that show the given message and answer false when they fail. */
public class BaseEditTextUtils {

    /** Whether every field holds text. */
    public static boolean MultEditTextIsNull(Context context, String message, EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /** Whether the fields hold text and all the same text (e.g. a password typed twice). */
    public static boolean MultiEditTextIsSame(Context context, String message, EditText... editTexts) {
        if (!MultEditTextIsNull(context, "输入内容不能为空", editTexts)) {
            return false;
        }
        String first = editTexts[0].getText().toString();
        for (EditText editText : editTexts) {
            if (!first.equals(editText.getText().toString())) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
