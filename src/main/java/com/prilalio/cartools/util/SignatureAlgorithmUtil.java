package com.prilalio.cartools.util;

/**
 * The sign of the SIM card queries: the MD5 of the user id, the key issued with it and the
 * request's timestamp (seconds).
 */
public class SignatureAlgorithmUtil {

    public static final String USER_ID = "YOUR_USER_ID";
    public static final String API_KEY = "YOUR_API_KEY";

    public static String getSALinsence(String timestamp) {
        return CryptoUtils.MD5Encode(USER_ID + API_KEY + timestamp);
    }
}
