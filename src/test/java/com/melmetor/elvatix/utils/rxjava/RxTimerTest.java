/*
 * Tests PublicRxTimer's timer, interval and intervalRange, and RetryWithDelay used with retryWhen.
 * One shared RxAction records every tick value, sets completed when the source completes, and
 * flags offMainThread if any tick runs off the main looper. Ticks are posted to the main looper,
 * so tests either poll with waitFor or sleep and then drain the looper with pause.
 */
package com.melmetor.elvatix.utils.rxjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.melmetor.elvatix.AppTest;
import com.melmetor.elvatix.io.reactivex.Observable;
import com.melmetor.elvatix.io.reactivex.observers.TestObserver;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RxTimerTest extends AppTest {
    private final List<Long> ticks = new ArrayList<>();
    private boolean completed;
    private boolean offMainThread;
    private final PublicRxTimer timer = new PublicRxTimer();
    private final PublicRxTimer.RxAction action = new PublicRxTimer.RxAction() {
        @Override
        public void onNext(long number) {
            // With |=, one tick off the main looper keeps the flag true for the rest of the test.
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            ticks.add(number);
        }

        @Override
        public void onComplete() {
            completed = true;
        }
    };

    /** Lets timers run for a while, then delivers what they posted. */
    private static void pause(long millis) throws InterruptedException {
        Thread.sleep(millis);
        waitFor(() -> true);
    }

    @Test
    public void timerFiresOnceOnTheMainThread() throws Exception {
        // A one-shot 10 ms timer emits 0, and 50 ms later no second tick has come.
        timer.timer(10, action);
        waitFor(() -> !ticks.isEmpty());
        pause(50);
        assertEquals(List.of(0L), ticks);
        assertFalse(offMainThread);
    }

    @Test
    public void intervalTicksAtOnceThenEveryPeriodUntilCancelled() throws Exception {
        timer.interval(20, action);
        // The first tick arrives synchronously inside interval; after it the periodic ticks count
        // from 0, giving 0, 0, 1.
        assertEquals(List.of(0L), ticks);
        waitFor(() -> ticks.size() >= 3);
        PublicRxTimer.cancelRxTimer(timer);
        int count = ticks.size();
        // No tick arrives in the 100 ms after cancellation.
        pause(100);
        assertEquals(count, ticks.size());
        assertEquals(List.of(0L, 0L, 1L), ticks.subList(0, 3));
        assertFalse(offMainThread);
    }

    @Test
    public void intervalRangeCountsFromStartThenCompletes() {
        // Start 5, count 3, no initial delay and a 10 ms period emit 5, 6 and 7, then complete.
        timer.intervalRange(5, 3, 0, 10, TimeUnit.MILLISECONDS, action);
        waitFor(() -> completed);
        assertEquals(List.of(5L, 6L, 7L), ticks);
    }

    @Test
    public void retryWithDelayResubscribesThenPassesTheErrorOn() {
        AtomicInteger subscriptions = new AtomicInteger();
        IOException down = new IOException("down");
        // With 2 as its first argument the error source is subscribed three times (once, then once
        // per retry) before the same IOException reaches the observer.
        TestObserver<Object> observer = Observable.error(down)
                .doOnSubscribe(d -> subscriptions.incrementAndGet())
                .retryWhen(new RetryWithDelay(2, 10))
                .test();
        assertTrue(observer.awaitTerminalEvent(5, TimeUnit.SECONDS));
        observer.assertError(down);
        assertEquals(3, subscriptions.get());
    }
}
