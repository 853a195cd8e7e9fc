/*
 * Static string helpers: regex tests for digits, Chinese characters, Latin letters and symbols, an
 * emptiness test, phone-number masking and a per-character range test.
 */
package com.prilalio.wifiutils;

public class BaseTextUtils {


    public static boolean isNum(String str) {
        // String.valueOf turns null into the text "null", which contains no digit, so a null
        // argument returns false instead of throwing.
        return String.valueOf(str).matches(".*\\d+.*");
    }


    /**
     * 正则表达式：验证中文
     */
    public static boolean isCN(String str) {
        // Like isEN and isSymbol, this calls matches on str directly, so a null argument throws
        // NullPointerException; the leading and trailing .* mean one matching character anywhere
        // is enough.
        return str.matches("^.*[\\u4e00-\\u9fa5]+.*$");
    }

    /**
     * 正则表达式：验证英文
     */
    public static boolean isEN(String str) {
        return str.matches("^.*[a-zA-Z]+.*$");
    }

    /**
     * 正则表达式：验证特殊符号
     */
    public static boolean isSymbol(String str) {
        return str.matches("^.*[\\p{P}\\p{S}\\p{Z}]+.*$");
    }


    /**
     * 是否为空的判断
     */
    public static boolean isNull(String str) {
        if (str == null) {
            return true;
        } else {
            // The literal text "null" also counts as empty, as does the empty string.
            return str.length() == 0 || "".equals(str) || "null".equals(str) ? true : false;
        }
    }

    /**
     * 隐藏手机号码中间4位
     */
    public static String hideMobilePhone4(String str) {
        // Any length other than 11 returns a fixed message instead of a number; for example
        // "12345678901" becomes "123****8901" by keeping indexes 0–2 and 7–10.
        if (str.length() != 11) return "手机号码不正确";

        return str.substring(0, 3) + "****" + str.substring(7, 11);


    }


    public static boolean isEmojiCharacter(char codePoint) {
        // Returns true for any char outside the listed ranges, such as a surrogate half like
        // 0xD83D or a control character like 0x1.
        return !((codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
