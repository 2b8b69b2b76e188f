/*
 * Serves as the handler for RxJava's retryWhen. Each upstream error arrives on the attempt stream
 * and is answered either with a delayed timer emission, which triggers a resubscription, or with
 * the same error, which ends the chain. The retry counter lives on the instance and never resets,
 * so one instance holds a single total retry budget.
 */
package com.melmetor.elvatix.utils.rxjava;

import android.util.Log;

import com.melmetor.elvatix.io.reactivex.Observable;
import com.melmetor.elvatix.io.reactivex.ObservableSource;
import com.melmetor.elvatix.io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
	
	public final String TAG = getClass().getSimpleName();
    private final long maxRetries;
    private final long retryDelayMillis;
    /**
     * Number of errors seen over the whole life of this instance, across all retries.
     */
    private int retryCount;

    /**
     * Monitoring the request failure，supports delayed request
     * @param maxRetries Retry Count
     * @param retryDelayMillis Retry Interval
     */
    public RetryWithDelay(long maxRetries, long retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(final Observable<Throwable> attempt) throws Exception {  // This Observable monitors the errors occurred during the requesting
        return attempt.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // Pre-increment: with maxRetries 3, the 1st to 3rd errors each wait
                // retryDelayMillis and retry, and the 4th error is passed downstream.
                if (++retryCount <= maxRetries) {
                	Log.d(TAG, "Observable get error, it will try after "
                            + retryDelayMillis
                            + " Millis, retry count "
                            + retryCount);
                    // The timer's single emission is what tells retryWhen to resubscribe after the
                    // delay.
                    return Observable.timer(retryDelayMillis,
                            TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
