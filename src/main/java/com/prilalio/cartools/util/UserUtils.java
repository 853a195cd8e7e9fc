/*
 * Validates a nickname in two stages and shows a toast for the first rule broken before returning
 * false. validateNickname runs the emptiness and length check before the character check.
 */
package com.prilalio.cartools.util;

import android.content.Context;
import android.text.TextUtils;

import com.prilalio.cartools.R;
import com.prilalio.libbase.utils.ToastUtils;

public class UserUtils {

    public static boolean isNicknameValid(Context ctx, String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.change_nickname_empty);
            return false;
        }

        // Length counts UTF-16 chars, so a 10-character name passes and an 11-character one such
        // as abcdefghijk is rejected.
        if (name.length() > 10) {
            ToastUtils.show(R.string.change_nickname_length_error);
            return false;
        }

        return true;
    }

    public static boolean validateNickname(Context ctx, String newNickname) {
        if (!isNicknameValid(ctx, newNickname))
            return false;

        String reg = "^[\\u4E00-\\u9FA5A-Za-z0-9_@]+$*";
        if (!newNickname.matches(reg)) {
            ToastUtils.show(R.string.change_nickname_format_error);
            return false;
        }

        return true;
    }
}
