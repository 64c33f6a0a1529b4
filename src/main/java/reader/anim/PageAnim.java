/*
 * Base for the page-turn animations. It keeps the latest touch point, the direction code and the
 * touch slop, and it turns subclass requests into calls on the view's ReaderAnim and
 * ReaderContainer. ReaderAnim supplies bitmaps, invalidation, the shared Scroller and the running
 * state; ReaderContainer handles prepare, show and end notifications. Subclasses implement the
 * touch, draw and scroll callbacks. The pause, resume, speed and destroy hooks do nothing unless a
 * subclass overrides them.
 */
package reader.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import reader.listener.ReaderListener;

import com.tormedex.reader.layout.PageContent;
import com.tormedex.reader.widget.ReaderHost;

import reader.view.ReaderAnim;
import reader.view.ReaderContainer;

public abstract class PageAnim {
    /**
     * Mode id set by each subclass: 0 NonePageAnim, 1 HorizontalPageAnim, 3 ShadowPageAnim, 4 and
     * 5 ScrollPageAnim in auto and manual mode.
     */
    public int pageMode;
    int minMove;
    // page-turn state code, 0 when idle
    int direction = 0;
    int touchSlop;
    int touchX;
    int touchY;
    protected ReaderHost readerView;
    /**
     * Length in milliseconds used by startScroll; setDuration changes it for later scrolls.
     */
    private int duration = 600;

    public PageAnim(ReaderHost readerView) {
        this.readerView = readerView;
        touchSlop = ViewConfiguration.get(this.readerView.getContext()).getScaledTouchSlop();
        // Integer division: a slop of 16 px gives 2, and any slop under 8 gives 0.
        minMove = touchSlop / 8;
    }

    public abstract void onTouchNext(MotionEvent event, int x, int y);

    public abstract void onTouchPrev(MotionEvent event, int x, int y);

    public abstract void onTouchDown(MotionEvent event, int x, int y);

    public abstract void onTouchMove(MotionEvent event, int x, int y);

    public abstract void onTouchUp(MotionEvent event, int x, int y);

    public abstract void onDraw(Canvas canvas);

    public abstract void onComputeScroll(Scroller scroller);

    public void setDuration(int value) {
        duration = value;
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onSpeedChanged(float speed) {

    }

    public void onDestroy() {

    }

    void startScroll(int startX, int startY, int dx, int dy) {
        if (getReaderAnim() != null) {
            // Scroll and fling both use the ReaderAnim's Scroller, and the invalidation requests a
            // redraw so the new motion gets shown.
            getReaderAnim().getScroller().startScroll(startX, startY, dx, dy, duration);
            invalidateAnim();
        }
    }

    void startFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        if (getReaderAnim() != null) {
            getReaderAnim().getScroller().fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            invalidateAnim();
        }
    }

    ReaderAnim getReaderAnim() {
        return this.readerView.getReaderAnim();
    }

    ReaderContainer getReaderContainer() {
        return this.readerView.getReaderContainer();
    }

    boolean isAnimating() {
        // Reports the ReaderAnim's running flag; subclasses read it right after preparePage to
        // decide whether a turn can go ahead.
        return readerView.getReaderAnim().isRunning();
    }

    void invalidateAnim() {
        getReaderAnim().invalidateView();
    }

    int getAnimVisibility() {
        return getReaderAnim().getVisibility();
    }

    Bitmap getCurrentPageBitmap() {
        return getReaderAnim().getCurrentBitmap();
    }

    Bitmap getNextPageBitmap() {
        return getReaderAnim().getNextBitmap();
    }

    ReaderListener getReaderListener() {
        return this.readerView.getReaderListener();
    }

    void preparePage(boolean showNext) {
        // true and false pick the two sides; the animations later pass the same flag to
        // showNextPage.
        getReaderContainer().onPageAnimPrepare(showNext);
    }

    void notifyAnimStart() {
        getReaderContainer().onPageAnimStart();
    }

    void notifyAnimEnd() {
        getReaderContainer().onPageAnimEnd();
    }

    PageContent getNextPage(boolean forward) {
        return getReaderContainer().getNextPage(forward);
    }

    void showNextPage(boolean forward) {
        getReaderContainer().showNextPage(forward);
    }

    void showCurrentPage(boolean open) {
        getReaderContainer().showCurrentPage(open);
    }

    /**
     * Every handler calls this, so touchX/touchY hold the latest event position.
     */
    void recordTouch(MotionEvent event) {
        // Positions are truncated to whole pixels.
        touchX = (int) event.getX();
        touchY = (int) event.getY();
    }

}
