/*
 * Computes MD5 digests as lowercase 32-character hex for a file, an input stream of known length,
 * or a byte-array range. The stream form reads exactly the stated number of bytes in chunks of at
 * most 4096. The file form supplies the file's length and closes its own stream, while callers of
 * the stream form keep ownership of theirs.
 */
package com.melmetor.elvatix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

    private Md5() {
    }

    private static String getFormattedText(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder md5StrBuff = new StringBuilder(32);
        for (int i = 0; i < bytes.length; i++) {
            String temp = Integer.toHexString(0xFF & bytes[i]);
            // Pads single-digit bytes with a leading zero, so 0x05 becomes 05 rather than 5.
            if (temp.length() < 2) {
                md5StrBuff.append(0);
            }
            md5StrBuff.append(temp);
        }
        return md5StrBuff.toString();
    }

    public static String md5(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return md5(in, file.length());
        } finally {
            in.close();
        }
    }

    /**
     * md5 of input stream, read 4096 bytes per time.
     *
     * @param length
     *         the length of InputStream
     */
    public static String md5(InputStream in, long length) throws IOException {
        MessageDigest messagedigest;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        byte[] buffer = new byte[0x1000];//4096
        long total = length;

        while (total != 0) {
            final int len;
            // Caps the last read at the remaining count. With length 5000 the loop reads 4096,
            // then 904, then stops at zero without consuming further stream bytes.
            if (total < buffer.length) {
                len = in.read(buffer, 0, (int) total);
            } else {
                len = in.read(buffer, 0, buffer.length);
            }
            if (len == -1) {
                // Reaching end of stream before length bytes were read means the stated length was
                // larger than the data.
                throw new IOException("input stream length: " + total + " does not match the argument: " + length);
            }
            // A zero-byte read waits 100 ms and retries, and the interrupt is discarded.
            if (len == 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                continue;
            }
            messagedigest.update(buffer, 0, len);
            total -= len;
        }
        return getFormattedText(messagedigest.digest());
    }

    /**
     * md5 of byte array.
     */
    public static String md5(byte[] fileBytes) {
        return md5(fileBytes, 0, fileBytes.length);
    }

    /**
     * md5 of part of a byte array.
     */
    public static String md5(byte[] fileBytes, int offset, int len) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        md5.update(fileBytes, offset, len);
        return getFormattedText(md5.digest());
    }
}
