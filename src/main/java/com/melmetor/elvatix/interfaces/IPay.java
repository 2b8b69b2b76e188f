/*
 * Payment plugin contract; isSupportMethod answers, by method name, whether the plugin implements
 * that call.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.PayParams;

/**
 * Pay plugin (plugin type 2). Built through its (Activity) constructor.
 */
public interface IPay {

    boolean isSupportMethod(String methodName);

    void pay(PayParams payParams);
}
