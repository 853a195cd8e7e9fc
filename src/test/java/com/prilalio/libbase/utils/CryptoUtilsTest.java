/*
 * Checks that the DES and MD5 helpers in libbase and wifiutils give identical results, so text
 * encoded by one can be decoded by the other. Input they can't handle must give null rather than
 * an exception.
 */
package com.prilalio.libbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The DES and MD5 helpers of libbase and wifiutils, which both ends must agree on. */
public class CryptoUtilsTest {

    @Test
    public void desRoundTripsAndBothHelpersAgree() {
        String secret = CryptoUtils.DESEncode("cartools", "13800138000");
        assertNotEquals("13800138000", secret);
        // Both helpers get the same key and text, and their ciphertexts must match exactly, so
        // encoding is deterministic across the two.
        assertEquals(secret, com.prilalio.wifiutils.CryptoUtils.DESEncode("cartools", "13800138000"));
        assertEquals("13800138000", CryptoUtils.DESDecode("cartools", secret));
        assertEquals("13800138000", com.prilalio.wifiutils.CryptoUtils.DESDecode("cartools", secret));
    }

    @Test
    public void desGivesNullForWhatItCannotHandle() {
        assertNull(CryptoUtils.DESDecode("cartools", "ABC"));
        // "short" has five characters where "cartools" has the eight that a DES key takes, so the
        // encode must give null.
        assertNull(CryptoUtils.DESEncode("short", "data"));
        assertNull(CryptoUtils.DESEncode("cartools", null));
    }

    @Test
    public void md5IsUpperCaseHex() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CryptoUtils.MD5Encode("abc"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", com.prilalio.wifiutils.CryptoUtils.MD5Encode("abc"));
        assertNull(CryptoUtils.MD5Encode(null));
    }
}
