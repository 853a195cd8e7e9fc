package com.prilalio.cartools.util;

import java.util.regex.Pattern;

/** Checks of the informant's details in a report. */
public class AccountValidatorUtil {

    /** A mainland mobile number: 11 digits starting with 1 and 3-9. */
    public static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    /** A resident ID number: 15 digits, or 17 digits and a digit or X. */
    public static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isIDCard(String idCard) {
        return idCard != null && Pattern.matches(REGEX_ID_CARD, idCard);
    }
}
