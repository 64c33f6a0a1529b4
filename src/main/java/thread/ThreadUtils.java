package thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Background work on daemon threads of its own (a task may block, as AdLogger's upload worker
 * does), and main-looper posts.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        Thread thread = new Thread(runnable, "ThreadUtils");
        thread.setDaemon(true);
        thread.start();
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
