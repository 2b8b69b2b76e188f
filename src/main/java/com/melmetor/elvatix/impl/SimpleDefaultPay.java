/*
 * Simulates a payment flow behind IPay. pay checks the PayParams, asks the server for an order
 * number, and shows a SimpleWindow. The window's button actions come back through listener. A
 * confirmed simulated payment is then reported to the server by pay_notiy, and each outcome
 * reaches JJYXSDK.onPayResult keyed by the game's cporderID. listener reads mStringBuilder and
 * mPayParams as pay left them, so pay has to run first.
 */
package com.melmetor.elvatix.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.melmetor.elvatix.JJYXCode;
import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.com.google.gson.JsonObject;
import com.melmetor.elvatix.interfaces.IPay;
import com.melmetor.elvatix.net.Api;
import com.melmetor.elvatix.net.ApiService;
import com.melmetor.elvatix.utils.SDKTools;
import com.melmetor.elvatix.utils.rxjava.MyObserver;
import com.melmetor.elvatix.utils.rxjava.RxUtils;
import com.melmetor.elvatix.views.SimpleWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SimpleDefaultPay implements IPay, SimpleWindow.ActionLisener {


    /**
     * One window serves both the missing-parameter message and the order confirmation, and this
     * object registers itself as its action listener.
     */
    SimpleWindow mSimpleWindow;
    /**
     * Holds the last validation report. It starts with a six-character header, so any length above
     * 6 means at least one field was missing.
     */
    StringBuilder mStringBuilder;
    /**
     * Holds the params from the latest pay call. createOrderId writes the server order id into
     * this same object, and pay_notiy later reads it.
     */
    PayParams mPayParams;


    public SimpleDefaultPay() {
        // The window is bound to the activity the SDK holds at construction time, so the SDK must
        // already have a context.
        Activity activity = JJYXSDK.getInstance().getContext();
        mSimpleWindow = new SimpleWindow(activity);
        mSimpleWindow.setActionLisener(this);
        mStringBuilder = new StringBuilder();
    }

    @Override
    public void pay(PayParams data) {
        mPayParams = data;


        final int buyNum = data.getBuyNum();
        final int coinNum = data.getCoinNum();
        final String extension = data.getExtension();
        final String cporderID = data.getCporderID();
        final long price = data.getPrice();
        final String productDesc = data.getProductDesc();
        final String productId = data.getProductId();
        final String productName = data.getProductName();
        final String roleId = data.getRoleId();
        final String roleLevel = data.getRoleLevel();
        final String roleName = data.getRoleName();
        final String serverId = data.getServerId();
        final String serverName = data.getServerName();
        final long time = data.getTime();
        final String userID = data.getUserID();


        // Clearing drops the report from a previous call, so listener does not act on stale
        // missing fields.
        mStringBuilder.setLength(0);

        // The header is six characters: four characters, the full-width colon and the newline.
        // This is the baseline for every length > 6 check.
        mStringBuilder.append("缺少参数：\n");

        // Numeric fields count as missing when zero or negative. String fields count as missing
        // when null or empty, via TextUtils.isEmpty.
        if (buyNum <= 0) mStringBuilder.append("buyNum").append("\n");
        if (coinNum <= 0) mStringBuilder.append("coinNum").append("\n");
        if (TextUtils.isEmpty(extension)) mStringBuilder.append("extension").append("\n");
        if (TextUtils.isEmpty(roleLevel)) mStringBuilder.append("roleLevel").append("\n");
        if (TextUtils.isEmpty(roleName)) mStringBuilder.append("roleName").append("\n");

        if (TextUtils.isEmpty(cporderID)) mStringBuilder.append("cporderID").append("\n");
        if (price <= 0) mStringBuilder.append("price").append("\n");
        if (TextUtils.isEmpty(productDesc)) mStringBuilder.append("productDesc").append("\n");
        if (TextUtils.isEmpty(productId)) mStringBuilder.append("productId").append("\n");
        if (TextUtils.isEmpty(productName)) mStringBuilder.append("productName").append("\n");
        if (TextUtils.isEmpty(roleId)) mStringBuilder.append("roleId").append("\n");
        if (TextUtils.isEmpty(serverId)) mStringBuilder.append("serverId").append("\n");
        if (time <= 0) mStringBuilder.append("time").append("\n");
        if (TextUtils.isEmpty(userID)) mStringBuilder.append("userID").append("\n");
        if (TextUtils.isEmpty(serverName)) mStringBuilder.append("serverName").append("\n");


        // For example, if only price is 0, the report becomes the header plus "price\n", length
        // 12, so the window lists the field and no order is created.
        if (mStringBuilder.length() > 6) {
            mSimpleWindow.showPay("支付数据缺少   " + mStringBuilder.toString(), "");
            mSimpleWindow.show();
        } else {
            //联网回调 如果成功才能支付
            createOrderId(mPayParams);
        }
    }


    /**
     * 网络 获取订单号
     */
    private void createOrderId(PayParams data) {
        // All values are sent as strings. devid is the device's Android ID and version comes from
        // the SDK.
        Map<String, String> params = new HashMap();
        String appID = JJYXSDK.getInstance().getAppID();
        Activity context = JJYXSDK.getInstance().getContext();
        params.put("appid", appID);
        params.put("uid", data.getUserID());
        params.put("cporder", data.getCporderID());     //交易订单号
        params.put("sid", data.getServerId());
        params.put("amount", String.valueOf(data.getPrice()));    //单位：分
        params.put("item_id", data.getProductId());
        params.put("role_id", data.getRoleId());
        params.put("item_name", data.getProductName());
        params.put("extra", data.getExtension());
        params.put("plat", "0");
        params.put("devid", SDKTools.getAndroidId(context));
        params.put("version", JJYXSDK.getInstance().getSDKVersionCode());


        // The request is composed with RxUtils' io_main transformer before subscribing, and its
        // result arrives in the MyObserver callbacks below.
        Api.getInstance().create(ApiService.class)
                .createOrder(params)

                .compose(new RxUtils().<JsonObject>io_main())
                .subscribe(new MyObserver<JsonObject>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A network error reports CODE_PAY_FAIL with the exception message against
                        // the game's order id.
                        JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_FAIL, data.getCporderID(), "融合返回：" + e.getMessage()));
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        // The Gson JsonObject is re-serialized and parsed with org.json. getInt
                        // and getString throw if code or msg is absent, which lands in the catch
                        // below.
                        String jsonSTR = value.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonSTR);

                            final int code = jsonObject.getInt("code");
                            final String msg = jsonObject.getString("msg");

                            switch (code) {
                                case 0:
                                    // Only on code 0 is the server order id stored in data, which
                                    // is also mPayParams, and the confirmation window shown with
                                    // the amount in fen. No result is reported yet, because the
                                    // user's window action decides it.
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    String orderid = dataObject.optString("orderid");
                                    data.setOrderID(orderid);
                                    mSimpleWindow.showPay("", String.format("订单号：%s\n支付金额:%s分", data.getOrderID(), data.getPrice()));
                                    mSimpleWindow.show();
                                    break;
                                default:    //其他code 都是支付失败

                                    // Any other server code is passed through unchanged as the
                                    // PayResult code rather than being mapped to CODE_PAY_FAIL.
                                    JJYXSDK.getInstance().onPayResult(new PayResult(code, data.getCporderID(), "融合:" + msg));

                                    break;
                            }

                        } catch (Exception e) {

                            // Parse failures, including a missing data object, report
                            // CODE_PAY_FAIL.
                            JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_FAIL, data.getCporderID(), "融合 获取订单解析Json出错"));

                        }
                    }
                });
    }


    @Override
    public void listener(SimpleWindow.Action action) {

        switch (action) {
            case GO_PAY:

                // GO_PAY is refused with a tip while the last validation report lists missing
                // fields. Otherwise the window switches to its PAY view.
                if (mStringBuilder.length() > 6) {
                    JJYXSDK.getInstance().tip("支付缺少参数");
                    return;
                }

                mSimpleWindow.showType(SimpleWindow.Type.PAY, "");
                mSimpleWindow.show();
                break;
            case PAY_SUCCEED:

                // A success is confirmed with the server only when validation passed. Otherwise
                // the action is dropped and no result is reported.
                if (mStringBuilder.length() <= 6) {
                    pay_notiy(mPayParams);

                }
                break;
            case PAY_FAIL:
                // Fail and cancel report straight away without a network call, and only when a
                // cporderID is present.
                if (!TextUtils.isEmpty(mPayParams.getCporderID())) {
                    JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_FAIL, mPayParams.getCporderID(), "融合模拟支付错误 真实情况可能是其他的错误码"));
                }
                break;
            case PAY_CANCEL:

                if (!TextUtils.isEmpty(mPayParams.getCporderID())) {
                    JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_CANCEL, mPayParams.getCporderID(), "融合返回支付取消"));
                }
                break;
        }

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Every method name is claimed as supported.
        return true;
    }


    /**
     * 支付成功回执
     */
    private void pay_notiy(final PayParams data) {

        // Only the order id stored by createOrderId is sent, so this step depends on the order
        // call having succeeded.
        Map<String, String> params = new HashMap();
        params.put("orderid", data.getOrderID());

        Api.getInstance().create(ApiService.class)
                .payNotify(params)

                .compose(new RxUtils().<JsonObject>io_main())
                .subscribe(new MyObserver<JsonObject>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_FAIL, data.getCporderID(), "融合返回：" + e.getMessage()));
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        String jsonSTR = value.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonSTR);

                            final int code = jsonObject.getInt("code");
                            final String msg = jsonObject.getString("msg");

                            // Code 0 is the only path to CODE_PAY_COMPLETE. Any other code reports
                            // CODE_PAY_FAIL with the server's message.
                            if (code == 0) {
                                JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_COMPLETE, data.getCporderID(), "融合:" + msg));
                            } else {
                                JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_FAIL, data.getCporderID(), "融合  msg==" + msg));
                            }

                        } catch (Exception e) {

                            // A missing code or msg field, or any other parse error, reports
                            // CODE_PAY_FAIL.
                            JJYXSDK.getInstance().onPayResult(new PayResult(JJYXCode.CODE_PAY_FAIL, data.getCporderID(), "融合 获取订单解析Json出错"));
                        }
                    }
                });
    }
}
