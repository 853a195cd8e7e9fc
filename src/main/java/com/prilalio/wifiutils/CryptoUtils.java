/*
 * Converts strings to and from DES-CBC ciphertext written as upper-case hex, and hashes strings to
 * upper-case hex MD5. Encryption and decryption share one cipher setup (key from the key string's
 * default-charset bytes, PKCS5 padding, a fixed IV), so only text that DESEncode produced with the
 * same key decodes here. The DES methods catch every exception and return null.
 */
package com.prilalio.wifiutils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Description: 加解密相关的方法: 可用来加解密密码、MD5 的生成
 */
public class CryptoUtils {

    /**
     * PKCS5 padding rounds the plaintext up to whole 8-byte blocks and adds at least one byte: 5
     * bytes encrypt to 8 (16 hex characters), while exactly 8 bytes encrypt to 16 (32 hex
     * characters).
     */
    public final static String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    /**
     * DES加密
     *
     * @param keyStr DES密钥，必须为8个Byte
     * @param value  待加密的字符串
     * @return 加密后16进制编码的字符串
     */
    public static String DESEncode(String keyStr, String value) {
        if (value == null)
            return null;
        try {
            // DESKeySpec uses the first 8 key bytes and throws for fewer; the catch below turns
            // that into a null result.
            DESKeySpec desKey = new DESKeySpec(keyStr.getBytes());
            //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(desKey);
            //Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            //用密匙初始化Cipher对象,其中iv为加密偏移量
            byte[] iv = "12345678".getBytes();
            // DESDecode uses the same fixed IV; changing it in only one method makes text produced
            // earlier undecodable.
            cipher.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec(iv));
            //正式执行加密操作
            return byte2hex(cipher.doFinal(value.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            // A null return covers both a null input and any failure here, so the caller can't
            // tell which one happened.
            return null;
        }
    }

    /**
     * DES解密
     *
     * @param keyStr      DES密钥，必须为8个Byte
     * @param encoderText 已加密的16进制字符串
     * @return 解密后的字符串
     */
    public static String DESDecode(String keyStr, String encoderText) {
        if (encoderText == null)
            return null;
        try {
            DESKeySpec desKey = new DESKeySpec(keyStr.getBytes());
            //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(desKey);
            //Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            //用密匙初始化Cipher对象
            byte[] iv = "12345678".getBytes();
            cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(iv));
            //正式执行解密操作
            return new String(cipher.doFinal(hex2byte(encoderText.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String byte2hex(byte[] b) { // 二进制转字符串
        StringBuilder sb = new StringBuilder();
        String stmp;
        for (int n = 0; b != null && n < b.length; n++) {
            // & 0xFF maps a negative byte into 0–255, so -1 becomes 255 and prints as ff; single
            // digits are padded, so 0x0A gives 0a.
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString().toUpperCase();
    }

    private static byte[] hex2byte(byte[] b) { // 字符串转二进制
        if ((b.length % 2) != 0)
            throw new IllegalArgumentException();

        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            // Each pair of characters parses as an unsigned value and the cast wraps it: "1F"
            // gives 31, "FF" gives 255, stored as -1. Upper- and lower-case hex both parse.
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    public static String MD5Encode(String inStr) { // 生成大写的MD5摘要
        if (inStr == null)
            return null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(inStr.getBytes());
            byte[] b = md.digest();
            String outStr = "";
            for (int offset = 0; offset < b.length; offset++) {
                String stmp;
                stmp = Integer.toHexString(b[offset] & 0xFF);
                if (stmp.length() == 1) {
                    outStr += "0" + stmp;
                } else {
                    outStr += stmp;
                }
            }
            // The 16-byte digest gives 32 hex characters, which are upper-cased only at the end.
            return outStr.toUpperCase(Locale.getDefault());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
