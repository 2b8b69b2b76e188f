/*
 * A mutable, Serializable holder for one payment request: order ids, product, price and amount
 * fields, server and role details, and free-form extension strings. Each getter returns what its
 * setter last stored. Unset fields stay null or zero, and nothing is validated or derived here.
 */
package com.melmetor.elvatix.bean;

import java.io.Serializable;

/**
 * 支付数据
 */

public class PayParams implements Serializable {
    private String orderID;//订单号
    /**
     * sdkUserID and userID are two distinct ids stored side by side, and this class does not link
     * them.
     */
    private String sdkUserID;
    private String userID;
    private String productName;//商品名称
    private String productDesc;
    private String productId;
    /**
     * price, ratio and coinNum are independent ints. Nothing here computes one from another, so
     * callers must keep them consistent.
     */
    private int price;
    private int ratio;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * roleLevel and vip are Strings, not numbers, so a caller must parse them before comparing
     * them numerically.
     */
    private String roleLevel;
    private String vip;
    private String cporderID;//自己订单号
    /**
     * extension and extend are separate fields with their own accessors, and setting one leaves
     * the other unchanged.
     */
    private String extension;
    /**
     * A long whose unit this class does not fix; it stays 0 until setTime is called.
     */
    private long time;
    /**
     * Defaults to 0, not 1, when it is never set.
     */
    private int buyNum;
    private String extend;

    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getCporderID() {
        return cporderID;
    }

    public String getExtend() {
        return extend;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRatio() {
        return ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public long getTime() {
        return time;
    }

    public String getUserID() {
        return userID;
    }

    public String getVip() {
        return vip;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setCporderID(String cporderID) {
        this.cporderID = cporderID;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setIcon(String icon) {
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
