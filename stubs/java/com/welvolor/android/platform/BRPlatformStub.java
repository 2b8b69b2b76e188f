package com.welvolor.android.platform;

import com.welvolor.android.bean.BRSdkPay;
import com.welvolor.android.bean.BRSdkUser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the BR platform's sign-in and billing servers, which cannot be had here.
 * Sign-in accepts any non-empty account, with a uid and token derived from it. Billing answers
 * unpaid; only a test's own call to setPaid makes it answer paid.
 */
public class BRPlatformStub {
    private static boolean paid;

    /**
     * Null for an empty account.
     */
    public static BRSdkUser signIn(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        String uid = "br" + sha256(account).substring(0, 12);
        return new BRSdkUser(uid, sha256(uid + ":" + account).substring(0, 32));
    }

    public static boolean pay(BRSdkPay pay) {
        return paid;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
