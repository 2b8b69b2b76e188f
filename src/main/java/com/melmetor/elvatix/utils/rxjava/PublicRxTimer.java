/*
 * Runs delayed, repeating and bounded-range RxJava timers whose callbacks arrive on the Android
 * main thread, and forwards each tick to an RxAction. Every start method stores its subscription
 * in one shared Disposable field, so cancel acts only on the most recently started timer. timer
 * stops itself after its single tick, and intervalRange stops itself after its last tick. interval
 * keeps running until cancel is called.
 */
package com.melmetor.elvatix.utils.rxjava;

import com.melmetor.elvatix.io.reactivex.Flowable;
import com.melmetor.elvatix.io.reactivex.Observable;
import com.melmetor.elvatix.io.reactivex.Observer;
import com.melmetor.elvatix.io.reactivex.android.schedulers.AndroidSchedulers;
import com.melmetor.elvatix.io.reactivex.disposables.Disposable;
import com.melmetor.elvatix.io.reactivex.functions.Action;
import com.melmetor.elvatix.io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PublicRxTimer {

    /**
     * Handle of the latest subscription. Each start method replaces it, and cancel disposes
     * whatever it currently holds.
     */
    private Disposable mDisposable;

    /**
     * Null-tolerant helper, so a caller can cancel a timer field that may never have been created.
     */
    public static void cancelRxTimer(PublicRxTimer rxTimer)
    {
        if (rxTimer != null)
        {
            rxTimer.cancel();
        }
    }

    public void cancel()
    {
        // Skips the call when nothing was started or the subscription already ended, so cancel can
        // be called any number of times.
        if (mDisposable != null && !mDisposable.isDisposed())
        {
            mDisposable.dispose();
        }
    }


    /**
     * Callback pair. timer and interval only ever call onNext, while intervalRange calls onNext
     * per value and then onComplete.
     */
    public interface RxAction
    {
        public void onNext(long number);
        public void onComplete();
    }

    /**
     * milliseconds毫秒后执行next事件
     */
    public void timer(long milliseconds, final RxAction rxAction)
    {
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // Stored before the delay elapses, so cancel can stop a pending one-shot
                        // before it fires.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong)
                    {
                        if (rxAction != null)
                        {
                            rxAction.onNext(aLong);
                        }

                        // The single emitted value is 0. Disposing right after delivering it
                        // leaves the stored handle marked disposed.
                        cancel();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        cancel();
                    }

                    @Override
                    public void onComplete()
                    {
                        cancel();
                    }
                });
    }

    /**
     * 立即执行一次next事件，之后每隔milliseconds毫秒执行next事件
     * 当心内存泄漏
     */
    public void interval(long milliseconds, final RxAction rxAction)
    {
        // Runs synchronously on the caller's thread before subscribing. Observable.interval also
        // starts at 0 after one period, so with 1000 ms the callback sees 0 at once, 0 at 1 s, 1
        // at 2 s, and so on.
        rxAction.onNext(0);
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>()
                {

                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // The only handle that stops this endless stream; until cancel is called
                        // it keeps firing and keeps rxAction reachable.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong)
                    {
                        rxAction.onNext(aLong);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                    }

                    @Override
                    public void onComplete()
                    {
                    }
                });
    }

    /**
     * 从start开始发送count个数字，initialDelay后每隔period执行一次next事件，
     * 全部执行结束后执行complete事件并取消订阅
     */
    public void intervalRange(long start, long count, long initialDelay, long period, TimeUnit unit, final RxAction rxAction)
    {
        // Emits start through start+count-1. For example, start 1, count 3, delay 0 and period 1 s
        // delivers 1, 2, 3 one second apart and then completes. The Disposable returned by
        // subscribe() is stored directly.
        mDisposable = Flowable.intervalRange(start, count, initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>()
                {
                    @Override
                    public void accept(Long number) throws Exception
                    {
                        if (rxAction != null)
                        {
                            rxAction.onNext(number);
                        }
                    }
                }).doOnComplete(new Action()
        {
            @Override
            public void run() throws Exception
            {
                // Both the completion callback and the cancel run only when an rxAction was
                // supplied.
                if (rxAction != null)
                {
                    rxAction.onComplete();
                    cancel();
                }
            }
        }).subscribe();
    }
}
