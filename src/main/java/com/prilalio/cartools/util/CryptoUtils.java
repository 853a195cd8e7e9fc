package com.prilalio.cartools.util;

/** The app's name for the library's digests and ciphers: {@link com.prilalio.libbase.utils.CryptoUtils}. */
public class CryptoUtils extends com.prilalio.libbase.utils.CryptoUtils {
}
