package reader.anim;

import android.view.MotionEvent;

/**
 * The gestures of the reading page. x and y: for a press, where the finger went down; otherwise
 * where it is.
 */
public interface TouchListener {
    void onFingerLongPress(MotionEvent e, int x, int y);

    void onFingerMoveAfterLongPress(MotionEvent e, int x, int y);

    void onFingerReleaseAfterLongPress(MotionEvent e, int x, int y);

    void onFingerPress(MotionEvent e, int x, int y);

    void onFingerMove(MotionEvent e, int x, int y);

    void onFingerRelease(MotionEvent e, int x, int y);

    void onFingerSingleTap(MotionEvent e, int x, int y);
}
