package testing;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waits (5 s at most) for work on other threads, running the main looper meanwhile. */
public final class Wait {

    private Wait() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        until(done, Duration.ZERO);
    }

    /** step: how far the clock moves each round (frames and posted work come due). */
    public static void until(BooleanSupplier done, Duration step) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }
}
