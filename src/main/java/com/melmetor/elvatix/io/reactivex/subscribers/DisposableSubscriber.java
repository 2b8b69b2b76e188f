/*
 * Base subscriber that keeps its upstream Subscription in one atomic slot so it can be disposed
 * from outside. onSubscribe stores the subscription once and then calls onStart, which by default
 * requests unbounded items; request, cancel and isDisposed all act on that same slot.
 */
package com.melmetor.elvatix.io.reactivex.subscribers;

import com.melmetor.elvatix.io.reactivex.FlowableSubscriber;
import com.melmetor.elvatix.io.reactivex.disposables.Disposable;
import com.melmetor.elvatix.io.reactivex.internal.subscriptions.SubscriptionHelper;
import com.melmetor.elvatix.io.reactivex.internal.util.EndConsumerHelper;
import com.melmetor.elvatix.org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableSubscriber<T> implements FlowableSubscriber<T>, Disposable {

    final AtomicReference<Subscription> subscription = new AtomicReference<>();

    
    protected final void cancel() {
        dispose();
    }

    @Override
    public final void dispose() {
        SubscriptionHelper.cancel(subscription);
    }

    @Override
    public final boolean isDisposed() {
        // Disposed means the slot holds the CANCELLED marker that dispose puts there.
        return subscription.get() == SubscriptionHelper.CANCELLED;
    }

    
    protected void onStart() {
        subscription.get().request(Long.MAX_VALUE);
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (EndConsumerHelper.setOnce(this.subscription, s, getClass())) {
            // onStart runs only when setOnce accepts s, so a rejected second subscription never
            // triggers another request.
            onStart();
        }
    }

    
    protected final void request(long n) {
        // Only valid after onSubscribe has stored a subscription, since the slot starts empty.
        subscription.get().request(n);
    }
}
