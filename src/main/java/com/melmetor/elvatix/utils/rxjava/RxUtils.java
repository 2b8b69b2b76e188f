/*
 * Supplies a reusable transformer that moves upstream work to the io scheduler and delivery to the
 * main thread.
 */
package com.melmetor.elvatix.utils.rxjava;

import com.melmetor.elvatix.io.reactivex.Observable;
import com.melmetor.elvatix.io.reactivex.ObservableSource;
import com.melmetor.elvatix.io.reactivex.ObservableTransformer;
import com.melmetor.elvatix.io.reactivex.android.schedulers.AndroidSchedulers;
import com.melmetor.elvatix.io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public <T> ObservableTransformer<T, T> io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn affects the source wherever it sits in the chain; observeOn switches
                // only what comes after it, here the subscriber.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
