/*
 * Static helpers for DES in CBC mode with PKCS5 padding and for MD5 digests, returning uppercase
 * hex strings. Encoding runs text through the cipher and then byte2hex, and decoding reverses this
 * through hex2byte and the cipher. Both sides build the key from the key string and use the same
 * fixed IV, so only text made by DESEncode with the same key decodes back. Failures are printed
 * and return null.
 */
package com.prilalio.libbase.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * description 加密工具类
 */

public class CryptoUtils {

    // 加密算法
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    /**
     * DES加密
     *
     * @param key  秘钥
     * @param data 需要加密的数据
     * @return
     */
    public static String DESEncode(String key, String data) {
        if (data == null) return null;
        try {
            // DESKeySpec takes the first 8 bytes of the key in the platform charset and rejects
            // shorter keys; that exception, like a null key, is caught below and yields null.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            cipher.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec("12345678".getBytes()));
            byte[] bytes = cipher.doFinal(data.getBytes());
            return byte2hex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * DES解密
     *
     * @param key  秘钥
     * @param data 需要解密的数据
     * @return
     */
    public static String DESDecode(String key, String data) {
        if (data == null) return null;
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec("12345678".getBytes()));
            // Odd-length or non-hex input throws in hex2byte, and a wrong key usually fails the
            // padding check in doFinal; both end in null.
            byte[] bytes = cipher.doFinal(hex2byte(data.getBytes()));
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String byte2hex(byte[] b) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; b != null && i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, e.g. -1 becomes 255 and prints
            // as ff; a single digit such as a gets a leading 0, giving 0A after uppercasing.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) builder.append('0');
            builder.append(hex);
        }
        return builder.toString().toUpperCase();
    }

    private static byte[] hex2byte(byte[] b) {
        if ((b.length % 2) != 0) throw new IllegalArgumentException();
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            // Each pair of characters is one byte, so 16 hex chars give 8 bytes; e.g. 0A parses to
            // 10.
            String item = new String(b, n, 2);
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    /**
     * md5加密算法
     *
     * @param str 需要加密的字符串
     * @return
     */
    public static String MD5Encode(String str) {
        if (str == null) return null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] digest = messageDigest.digest();
            String md5 = "";
            for (int i = 0; i < digest.length; i++) {
                int number = digest[i] & 0xFF;
                String c = Integer.toHexString(number);
                // Zero-padding keeps two chars per byte, so the 16-byte digest always gives 32 hex
                // characters.
                if (c.length() == 1) md5 += ("0" + c);
                else md5 += c;
            }
            return md5.toUpperCase(Locale.getDefault());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
