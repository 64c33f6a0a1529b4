/*
 * Runs tick callbacks on the Android main thread, either as a once-per-second countdown or as a
 * repeating fixed-period interval. Each subscription is kept in one DisposableMap under a
 * time-based tag so that dispose() clears them together.
 */
package com.ixlero.utils;

import android.support.annotation.NonNull;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.tormedex.reader.layout.DisposableMap;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class IntervalTimer {
    /**
     * Shared by both timer kinds; entries are added as timers start and cleared as a group by
     * dispose().
     */
    DisposableMap disposables = new DisposableMap();

    /** 倒计时总时间 */
    public void startCountdown(final long total, final TickListener listener) {
        // Emits 0..total once per second, starting immediately. The listener sees total, total-1,
        // …, 0, so total 3 gives 3, 2, 1, 0 across three seconds.
        // Kept with the interval timers, so dispose() stops the countdown too.
        disposables.put("countdown" + System.nanoTime(), Flowable.intervalRange(0, total + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        listener.onTick(total - count);
                    }
                }));
    }

    public void startInterval(long interval, TimeUnit timeUnit, final TickListener listener) {
        final String tag = "interval" + System.currentTimeMillis();
        // The first tick arrives after one full interval and counts from 0, so a 5-second interval
        // calls onTick(0) at 5 s, onTick(1) at 10 s, and so on.
        Observable.interval(interval, interval, timeUnit).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The subscription is stored as soon as it starts, so that onNext can look it up
                // by tag.
                disposables.put(tag, d);
            }

            @Override
            public void onNext(@NonNull Long count) {
                Disposable disposable = disposables.get(tag);
                // A tick is delivered only while the stored subscription exists and is not
                // disposed, and never to a null listener.
                if (listener != null && disposable != null && !disposable.isDisposed()) {
                    listener.onTick(count);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void dispose() {
        disposables.clear();
    }

    public interface TickListener {
        void onTick(long tick);
    }
}
