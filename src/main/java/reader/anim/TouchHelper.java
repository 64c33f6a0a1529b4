package reader.anim;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tormedex.reader.widget.ReaderHost;

/**
 * Turns the touch events of the reading page into gestures: a press once the finger has moved past
 * the touch slop (with the point where it went down), then moves and a release; a release with no
 * such move is a single tap; a finger held still past the long-press timeout starts a long press,
 * when the page animation allows one.
 */
public class TouchHelper {
    private static final int NONE = 0, TAP = 1, DRAG = 2, LONG_PRESS = 3;

    private final TouchListener listener;
    private final ReaderHost host;
    private final int touchSlop;
    private int state = NONE;
    private int downX, downY;
    private MotionEvent downEvent;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (state == TAP && host.isLongPressSupport()) {
                state = LONG_PRESS;
                listener.onFingerLongPress(downEvent, downX, downY);
            }
        }
    };

    public TouchHelper(TouchListener listener, ReaderHost host) {
        this.listener = listener;
        this.host = host;
        this.touchSlop = ViewConfiguration.get(host.getContext()).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state = TAP;
                downX = x;
                downY = y;
                downEvent = MotionEvent.obtain(event);
                host.getMainView().postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == TAP && Math.abs(x - downX) + Math.abs(y - downY) > touchSlop) {
                    cancelLongPress();
                    state = DRAG;
                    listener.onFingerPress(event, downX, downY);
                }
                if (state == DRAG) {
                    listener.onFingerMove(event, x, y);
                } else if (state == LONG_PRESS) {
                    listener.onFingerMoveAfterLongPress(event, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                if (state == DRAG) {
                    listener.onFingerRelease(event, x, y);
                } else if (state == LONG_PRESS) {
                    listener.onFingerReleaseAfterLongPress(event, x, y);
                } else if (state == TAP && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    listener.onFingerSingleTap(event, x, y);
                }
                state = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private void cancelLongPress() {
        host.getMainView().removeCallbacks(longPress);
    }
}
