/*
 * Checks phone numbers, SMS codes and passwords typed into forms, returning false and showing a
 * toast from a string resource at the first failed check. Phone checks run in order: empty, then
 * length and leading digit, then the regex in isPhoneNumLegal. Password checks test length first
 * and character set second, so the format message only appears for inputs of valid length. The
 * Context arguments are not read; messages go through ToastUtils.
 */
package com.prilalio.cartools.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.prilalio.cartools.R;
import com.prilalio.libbase.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机号码工具类
 *
 */
public class PhoneUtils {
    /**
     * 验证输入的手机号码是否有效
     */
    public static boolean validatePhoneNum(Context context, String phoneNumber, EditText et) {
        return isPhoneNumValied(context, phoneNumber, et);
    }

    /**
     * 手机号码是否有效。包括是否为空,格式是否正确
     */
    private static boolean isPhoneNumValied(Context context, String phoneNumber, EditText et) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(R.string.account_check_info_tel_error_null);
            return false;
        } else if ((phoneNumber.length() > 11) || (phoneNumber.length() < 11) || !phoneNumber.startsWith("1")) {
            ToastUtils.show(R.string.account_check_info_tel_error);
            et.setText("");
            return false;
        } else if (!isPhoneNumLegal(phoneNumber)) {
            ToastUtils.show(R.string.hint_phone_invalid);
            return false;
        }
        return true;
    }

    /**
     * 手机号码格式是否正确
     */
    public static boolean isPhoneNumLegal(String s) {
        if (TextUtils.isEmpty(s))
            return false;
        if (s.length() == 11) {
            if (s.startsWith("1")) {
                // Anchored to a "1" followed by exactly ten digits, e.g. "13800138000" matches,
                // "1380013800" does not.
                Pattern p = Pattern.compile("^(1[0-9][0-9])\\d{8}$");
                Matcher m = p.matcher(s);
                return m.matches();
            }
            return false;
        }
        return false;
    }

    /**
     * 验证码是否有效。包括是否为空,是否是6位
     */
    public static boolean isVerifyCodeValid(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.account_check_info_smscode_is_error_null);
            return false;
        }
        // Requires exactly six characters of any kind, so "12a45b" passes.
        if (code.length() > 6 || code.length() < 6) {
            ToastUtils.show(R.string.account_check_info_smscode_is_error);
            return false;
        }
        return true;
    }

    /**
     * 密码是否有效。包括是否为空,是否是6~20位
     */
    public static boolean isPasswordValid(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.account_check_info_password_error_null);
            return false;
        }
        // Both bounds are inclusive: lengths 6 and 20 pass, 5 and 21 fail.
        if (code.length() < 6 || code.length() > 20) {
            ToastUtils.show(R.string.account_check_info_password_error);
            return false;
        }
        return true;
    }

    /**
     * 新密码是否有效。包括是否为空,是否是6~20位
     */
    public static boolean isNewPasswordValid(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.account_check_info_new_password_error_null);
            return false;
        }
        if (code.length() < 6 || code.length() > 20) {
            // Shares the length message with isPasswordValid; only the empty-input message
            // differs.
            ToastUtils.show(R.string.account_check_info_password_error);
            return false;
        }
        return true;
    }

    /**
     * 密码是否有效。包括是否为空,是否是6~20位,格式是否正确
     */
    public static boolean validatePassword(Context context, String pwd) {
        if (!isPasswordValid(context, pwd)) {
            return false;
        }
        // pwd is non-empty here; allowed characters are digits, ASCII letters, '.', '/' and '_',
        // so "abc-123" fails on '-'.
        if (!pwd.matches("[\\da-zA-Z./_]+")) {
            ToastUtils.show(R.string.account_check_info_password_error_format);
            return false;
        }
        return true;
    }

    /**
     * 新密码是否有效。包括是否为空,是否是6~20位,格式是否正确
     */
    public static boolean validateNewPassword(Context context, String pwd) {
        if (!isNewPasswordValid(context, pwd)) {
            return false;
        }
        // Same character set as validatePassword, differing only in the toast shown.
        if (!pwd.matches("[\\da-zA-Z./_]+")) {
            ToastUtils.show(R.string.account_check_info_new_password_error_format);
            return false;
        }
        return true;
    }
}
