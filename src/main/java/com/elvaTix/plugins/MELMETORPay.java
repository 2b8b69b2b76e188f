/*
 * Implements the framework's payment interface by passing each payment request, together with the
 * activity it was created with, to JJYOUSDK.onPay.
 */
package com.elvaTix.plugins;

import android.app.Activity;

import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.interfaces.IPay;

public class MELMETORPay implements IPay {

    private Activity context;

    public MELMETORPay(Activity context) {
        this.context = context;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports support for every method name.
        return true;
    }

    @Override
    public void pay(PayParams payInfo) {
        JJYOUSDK.getInstance().onPay(context, payInfo);
    }
}
