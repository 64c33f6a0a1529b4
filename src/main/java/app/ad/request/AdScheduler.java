/*
 * Thin wrappers that run a Runnable on the main thread, on it after a delay in milliseconds, or on
 * the RxJava I/O pool. Each returns a Disposable that cancels the task if it has not run yet.
 */
package app.ad.request;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdScheduler {

    public static Disposable schedule(Runnable runnable) {
        return AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    public static Disposable scheduleDelayed(Runnable runnable, long delay) {
        return AndroidSchedulers.mainThread().scheduleDirect(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static Disposable scheduleOnIo(Runnable runnable) {
        return Schedulers.io().scheduleDirect(runnable);
    }
}
