/*
 * Base RxJava observer: subscription and completion are ignored and errors are only logged,
 * leaving onNext abstract for subclasses.
 */
package com.melmetor.elvatix.utils.rxjava;

import com.melmetor.elvatix.io.reactivex.Observer;
import com.melmetor.elvatix.io.reactivex.disposables.Disposable;
import com.melmetor.elvatix.utils.Logs;

/**
 * Observer whose subclasses handle onNext; errors are logged unless a subclass handles them too.
 */
public abstract class MyObserver<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so this class cannot cancel its subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Logs.e("MyObserver onError", e);
    }

    @Override
    public void onComplete() {
    }
}
