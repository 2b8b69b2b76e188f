/*
 * Serializable holder for two integer values, each with a plain getter and setter; both default to
 * 0 until their setters run.
 */
package com.melmetor.elvatix.bean.api;

import java.io.Serializable;

public class InitBean implements Serializable {
    private int is_mixpay;
    private int jjpop;

    public int getIs_mixpay() {
        return this.is_mixpay;
    }

    public int getJjpop() {
        return this.jjpop;
    }

    public void setIs_mixpay(int is_mixpay) {
        this.is_mixpay = is_mixpay;
    }

    public void setJjpop(int jjpop) {
        this.jjpop = jjpop;
    }
}
