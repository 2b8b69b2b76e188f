/*
 * Holds the parsed result of an order request: a status code and message at the top, and a Data
 * payload with the amount, the ids and the payment options. Data links to one Paylist, which holds
 * a Bank, an Ali and a Wx config, and to one Voucher, which holds a list of voucherItem entries.
 * Every nested type is a non-static inner class. Each instance is therefore tied to an enclosing
 * Order and must be created through one, as in order.new Data().
 */
package com.melmetor.elvatix.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {
    /**
     * code and msg are public fields with no accessors, unlike data, so callers read and write
     * them directly.
     */
    public int code;
    public String msg;
    /**
     * Null until setData is called or a deserializer fills it, so callers of getData must handle
     * null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * As an inner class, a serialized Data also writes its hidden reference to the enclosing
     * Order, so Order itself must stay Serializable.
     */
    public class Data implements Serializable {
        /**
         * Stored as a double, so fractional values are kept as binary floating point. No rounding
         * is applied here.
         */
        private double amount;
        private String cporder;
        private int fcm;
        private String item_id;
        private String item_name;
        private String orderid;
        /**
         * Null unless set, so a chain such as getPaylist().getWx() needs a null check at each
         * level.
         */
        private Paylist paylist;
        private Voucher voucher;

        public double getAmount() {
            return amount;
        }

        public String getCporder() {
            return cporder;
        }

        public int getFcm() {
            return fcm;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getOrderid() {
            return orderid;
        }

        public Paylist getPaylist() {
            return paylist;
        }

        public Voucher getVoucher() {
            return voucher;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCporder(String cporder) {
            this.cporder = cporder;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setPaylist(Paylist paylist) {
            this.paylist = paylist;
        }

        public void setVoucher(Voucher voucher) {
            this.voucher = voucher;
        }
    }

    /**
     * Holds one config for each of the three kinds, and any of them may be null if it was never
     * set.
     */
    public class Paylist implements Serializable {
        private Bank bank;
        private Ali ali;
        private Wx wx;

        public Ali getAli() {
            return ali;
        }

        public Bank getBank() {
            return bank;
        }

        public Wx getWx() {
            return wx;
        }

        public void setAli(Ali ali) {
            this.ali = ali;
        }

        public void setBank(Bank bank) {
            this.bank = bank;
        }

        public void setWx(Wx wx) {
            this.wx = wx;
        }
    }

    public class Bank implements Serializable {
        /**
         * Kept as a String here and in Ali and Wx, whereas Voucher.enabled is an int, so enable
         * checks must compare differently for each type.
         */
        private String enabled;
        private String payid;

        public String getEnabled() {
            return enabled;
        }

        public String getPayid() {
            return payid;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }
    }

    public class Ali implements Serializable {
        private String enabled;
        private String payid;

        public String getEnabled() {
            return enabled;
        }

        public String getPayid() {
            return payid;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }
    }

    /**
     * Carries the same enabled and payid pair as Bank and Ali, plus an appid and mini program
     * fields. Its fields are declared after the accessors, at the bottom of the class.
     */
    public class Wx implements Serializable {
        private String appid;

        public String getAppid() {
            return appid;
        }

        public String getEnabled() {
            return enabled;
        }

        public int getIsminiprogram() {
            return isminiprogram;
        }

        public int getMiniprogramType() {
            return miniprogramType;
        }

        public String getPath() {
            return path;
        }

        public String getPayid() {
            return payid;
        }

        public String getUserName() {
            return userName;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public void setIsminiprogram(int isminiprogram) {
            this.isminiprogram = isminiprogram;
        }

        public void setMiniprogramType(int miniprogramType) {
            this.miniprogramType = miniprogramType;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        private String enabled;
        private String payid;

        private int isminiprogram;
        private int miniprogramType;
        private String path;
        private String userName;
    }

    public class Voucher implements Serializable {
        private int enabled;
        /**
         * Starts as an empty list, so getVoucherlist returns non-null until setVoucherlist
         * replaces it. The getter hands back the live list, so adding to the result changes this
         * Voucher.
         */
        public ArrayList<voucherItem> voucherlist = new ArrayList<>();

        public int getEnabled() {
            return enabled;
        }

        public ArrayList<voucherItem> getVoucherlist() {
            return voucherlist;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        /**
         * Replaces the list reference, so passing null removes the empty-list default.
         */
        public void setVoucherlist(ArrayList<voucherItem> voucherlist) {
            this.voucherlist = voucherlist;
        }
    }

    public class voucherItem implements Serializable {
        /**
         * Read through isChecked and written through setChecked, and false for every new item.
         */
        private boolean isChecked;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public double getMoney() {
            return money;
        }

        public String getVoucherid() {
            return voucherid;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setVoucherid(String voucherid) {
            this.voucherid = voucherid;
        }

        /**
         * Declared after the accessors; money is a double, like Data.amount.
         */
        private double money;
        private String voucherid;
    }
}
