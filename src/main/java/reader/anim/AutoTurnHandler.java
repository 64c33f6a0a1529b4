/*
 * A repeating tick on the Android message queue that forces periodic redraws of a PageAnim:
 * message 1 invalidates the animation unless paused, then posts itself again after delayMillis.
 * Pausing keeps the loop alive but skips the redraws, while stop also cancels the pending tick.
 */
package reader.anim;

import android.os.Handler;
import android.os.Message;

public class AutoTurnHandler extends Handler {
    PageAnim pageAnim;
    int delayMillis;
    private boolean paused;

    public AutoTurnHandler(PageAnim pageAnim, int delayMillis) {
        this.pageAnim = pageAnim;
        this.delayMillis = delayMillis;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (!paused) {
                    pageAnim.invalidateAnim();
                }
                // Clearing any queued tick before posting keeps at most one tick pending, so
                // repeated restarts do not speed the loop up.
                removeMessages(1);
                sendEmptyMessageDelayed(1, delayMillis);
                break;
            default:
                break;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void restart() {
        paused = false;
        removeMessages(1);
        sendEmptyMessageDelayed(1, delayMillis);
    }

    public void stop() {
        paused = true;
        removeMessages(1);
    }
}
