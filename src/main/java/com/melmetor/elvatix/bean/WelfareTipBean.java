/*
 * A Serializable holder for a tip's settings: two ints and three Strings for icon and link values,
 * read and written through plain accessors with no checks.
 */
package com.melmetor.elvatix.bean;

import java.io.Serializable;

/**
 * 福利领取文案和按钮配置
 */

public class WelfareTipBean implements Serializable {
    /**
     * The meanings of tipLtr and tipType are not set in this class, and both stay 0 until set.
     */
    private int tipLtr;
    private int tipType;
    private String tipIconBall;
    private String tipIconClose;
    private String tipUrl;

    public String getTipIconBall() {
        return tipIconBall;
    }

    public String getTipIconClose() {
        return tipIconClose;
    }

    public int getTipLtr() {
        return tipLtr;
    }

    public int getTipType() {
        return tipType;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public void setTipIconBall(String tipIconBall) {
        this.tipIconBall = tipIconBall;
    }

    public void setTipIconClose(String tipIconClose) {
        this.tipIconClose = tipIconClose;
    }

    public void setTipLtr(int tipLtr) {
        this.tipLtr = tipLtr;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }
}
