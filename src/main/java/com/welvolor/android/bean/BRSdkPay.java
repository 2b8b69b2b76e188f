/*
 * Order data for the BR platform's billing, built by chaining setters. Every field, amounts
 * included, is kept as a String without checks, and toString prints all twelve for logs.
 */
package com.welvolor.android.bean;

/**
 * An order handed to the BR platform's billing. The setters chain.
 */
public class BRSdkPay {
    private String extInfo;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Count and price are text too; no conversion or validation happens here.
     */
    private String productCount;
    private String productPrice;
    private String currencyName;
    /**
     * currencyName and exchangeRate are free text; nothing here relates them to productPrice.
     */
    private String exchangeRate;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    /**
     * Each setter returns this, so new BRSdkPay().setProductId("p1").setProductPrice("6") builds
     * the order in one expression.
     */
    public BRSdkPay setExtInfo(String extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    public BRSdkPay setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public BRSdkPay setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public BRSdkPay setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public BRSdkPay setProductCount(String productCount) {
        this.productCount = productCount;
        return this;
    }

    public BRSdkPay setProductPrice(String productPrice) {
        this.productPrice = productPrice;
        return this;
    }

    public BRSdkPay setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
        return this;
    }

    public BRSdkPay setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
        return this;
    }

    public BRSdkPay setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public BRSdkPay setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public BRSdkPay setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public BRSdkPay setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null' inside the quotes, e.g. extInfo='null', because string
        // concatenation turns null into that text.
        return "BRSdkPay{extInfo='" + extInfo + "', productId='" + productId + "', productName='" + productName
                + "', productDesc='" + productDesc + "', productCount='" + productCount + "', productPrice='" + productPrice
                + "', currencyName='" + currencyName + "', exchangeRate='" + exchangeRate + "', roleId='" + roleId
                + "', roleName='" + roleName + "', serverId='" + serverId + "', serverName='" + serverName + "'}";
    }
}
