package app.ad.request;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.b_2;
import mainthread.MainSchedulers;
import background.IoSchedulers;

/**
 * Posts to the main scheduler, optionally delayed in milliseconds, or to the IO scheduler, and
 * returns the scheduler's handle.
 */
public class AdScheduler {

    public static b_2 schedule(Runnable runnable) {
        return MainSchedulers.getScheduler().a(runnable);
    }

    public static b_2 scheduleDelayed(Runnable runnable, long delay) {
        return MainSchedulers.getScheduler().a(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static b_2 scheduleOnIo(Runnable runnable) {
        return IoSchedulers.getIoScheduler().a(runnable);
    }
}
