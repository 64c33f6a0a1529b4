/*
 * Keeps one background HandlerThread per name and runs the tasks posted to it in posting order.
 * getInstance creates and starts the thread the first time a name is used and returns the same
 * executor afterwards.
 */
package app.ad.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public class HandlerExecutor {
    private static volatile HashMap<String, HandlerExecutor> handlers = new HashMap<>();
    private final HandlerThread thread;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler workHandler;

    private HandlerExecutor(String name) {
        thread = new HandlerThread(name);
        thread.start();
        // getLooper waits until the started thread has prepared its Looper, so the handler is
        // bound before the constructor returns.
        workHandler = new Handler(thread.getLooper());
    }

    public static HandlerExecutor getInstance(String name) {
        HandlerExecutor executor = handlers.get(name);
        if (executor == null) {
            synchronized (HandlerExecutor.class) {
                // Read again under the lock: another thread may have made it in between.
                executor = handlers.get(name);
                if (executor == null) {
                    executor = new HandlerExecutor(name);
                    handlers.put(name, executor);
                }
            }
        }
        return executor;
    }

    /**
     * Tasks run one at a time on this executor's thread, never on the caller's.
     */
    public void post(Runnable runnable) {
        workHandler.post(runnable);
    }
}
