/*
 * Swaps RxJava's computation scheduler for a TestScheduler and the Android main-thread scheduler
 * for trampoline, so IntervalTimer ticks only when the test advances virtual time and its
 * callbacks run synchronously. The after-method resets both plugin hooks so other tests get the
 * real schedulers.
 */
package com.ixlero.utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IntervalTimerTest {
    private final TestScheduler clock = new TestScheduler();

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void countdownAndIntervalTickUntilDisposed() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        final List<Long> countdown = new ArrayList<>();
        final List<Long> interval = new ArrayList<>();
        IntervalTimer timer = new IntervalTimer();
        timer.startCountdown(3, countdown::add);
        timer.startInterval(2, TimeUnit.SECONDS, interval::add);
        // After 2 s of virtual time, the countdown from 3 has given 3, 2, 1, and the 2 s interval
        // its first tick, 0.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertEquals("[3, 2, 1]", countdown.toString());
        assertEquals("[0]", interval.toString());
        // dispose() stops both streams; 10 more virtual seconds add nothing.
        timer.dispose();
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        assertEquals("[3, 2, 1]", countdown.toString());
        assertEquals("[0]", interval.toString());
    }
}
