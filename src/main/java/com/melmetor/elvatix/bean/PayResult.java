/*
 * Payment outcome handed to the game's onPayResult: a code, an order id and a message.
 */
package com.melmetor.elvatix.bean;

/**
 * 支付结果. The code is a JJYXCode value (103 complete, 104 cancel, -103 fail) or a server's code.
 * JJYXSDK swaps an SDK order id for the CP order id before the game sees it.
 */
public class PayResult {
    private int code;
    private String orderID;
    private String msg;

    public PayResult(int code, String orderID) {
        // The short form stores an empty message, not null, so getMsg never returns null for it.
        this(code, orderID, "");
    }

    public PayResult(int code, String orderID, String msg) {
        this.code = code;
        this.orderID = orderID;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * The only setter; it lets the order id be replaced after the result is built.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "PayResult{code=" + code + ", orderID='" + orderID + "', msg='" + msg + "'}";
    }
}
