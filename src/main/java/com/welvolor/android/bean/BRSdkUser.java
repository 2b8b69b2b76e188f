/*
 * Holds the uid and token of a signed-in user; both are fixed at construction and only read
 * afterwards.
 */
package com.welvolor.android.bean;

/**
 * A user signed in on the BR platform.
 */
public class BRSdkUser {
    private final String uid;
    private final String token;

    public BRSdkUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
