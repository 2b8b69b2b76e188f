/*
 * Serializable holder for four related string values, each with a plain getter and setter; no
 * value is checked, derived or combined here.
 */
package com.melmetor.elvatix.bean.api;

import java.io.Serializable;

public class LoginAuthBean implements Serializable {
    /**
     * All four fields stay null until set, and each setter stores its argument as given, including
     * null.
     */
    private String channelid;
    private String chuid;
    private String token;
    private String uid;

    public String getChannelid() {
        return this.channelid;
    }

    public String getChuid() {
        return this.chuid;
    }

    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.uid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setChuid(String chuid) {
        this.chuid = chuid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
