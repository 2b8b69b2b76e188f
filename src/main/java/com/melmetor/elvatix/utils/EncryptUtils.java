/*
 * Hashes UTF-8 text with a named MessageDigest algorithm and renders the digest as lowercase hex.
 * Blank input returns null, a blank algorithm falls back to MD5, and any failure is printed and
 * yields null.
 */
package com.melmetor.elvatix.utils;

import java.security.MessageDigest;

public class EncryptUtils {

    public EncryptUtils() {
    }

    private static String encrypt(String text, String algorithm) {
        String s = null;
        if (text == null || text.trim().length() == 0) {
            return s;
        }

        if (algorithm == null || algorithm.trim().length() == 0) {
            algorithm = "MD5";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.reset();
            messageDigest.update(text.getBytes("UTF-8"));
            s = hex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 字节数组转十六进制字符串
     */
    private static String hex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // OR-ing with 0x100 forces a three-digit hex string, so substring(1, 3) keeps the
            // leading zero: byte 0x0A gives 10a and yields 0a.
            stringBuilder.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return stringBuilder.toString();
    }

    /**
     * MD5加密
     *
     * @param text 原文
     */
    public static String md5(String text) {
        return encrypt(text, "md5");
    }

    /**
     * SHA1加密算法
     *
     * @param text 原文
     */
    public static String sha(String text) {
        return encrypt(text, "sha");
    }
}
