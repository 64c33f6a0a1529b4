/*
 * Drives a curl-style page turn. A touch prepares the adjacent page through the container and
 * hands the touch point to CurlCalculator. On release, startTurn scrolls the curl toward an
 * off-screen corner with the shared Scroller. onComputeScroll feeds each scroller position back
 * into the curl, and at the end finishTurn commits the new page or restores the current one. The
 * direction code set at touch time decides what finishTurn commits, or whether a chapter callback
 * replaces the turn.
 */
package reader.anim;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.tormedex.reader.widget.ReaderHost;

/**
 * Curl turn driven by CurlCalculator. direction 1/3 commits with showNextPage(false) and 2/4 with
 * showNextPage(true). 7 and 8 mean no turn was running and raise chapter end or start instead; 0
 * is idle.
 */
public class HorizontalPageAnim extends PageAnim {

    private CurlCalculator curl;
    /**
     * True only while a scroll started by startTurn is pending; finishTurn checks and clears it,
     * so a turn commits once even if onComputeScroll keeps being called.
     */
    private boolean animating = false;
    private int minX;
    private int maxX;
    public HorizontalPageAnim(ReaderHost view) {
        super(view);
        this.pageMode = 1;
        // Every startScroll of this curl runs for 500 ms instead of the base default of 600 ms.
        setDuration(500);
        curl = new CurlCalculator(view);
        notifyAnimEnd();
        getReaderAnim().setDrawViewToPageEnabled(true);
    }

    @Override
    public void onTouchNext(MotionEvent event, int x, int y) {
        animating = false;
        recordTouch(event);
        preparePage(true);
        direction = isAnimating() ? 2 : 8;
        if (isAnimating()) {
            notifyAnimStart();
            // The curl starts at the touch point with a second point touchSlop to its left;
            // onTouchPrev mirrors this with a point to the right.
            curl.startTouch(touchX, touchY, touchX - touchSlop, y, false);
        }
        // onTouchNext does not wait for onTouchUp: startTurn runs here and at once launches either
        // the corner scroll or the chapter callback.
        startTurn(touchX, touchY);
        invalidateAnim();
    }

    @Override
    public void onTouchPrev(MotionEvent event, int x, int y) {
        animating = false;
        recordTouch(event);
        preparePage(false);
        direction = isAnimating() ? 1 : 7;
        if (isAnimating()) {
            notifyAnimStart();
            curl.startTouch(touchX, touchY, touchX + touchSlop, y, false);
        }
        startTurn(touchX, touchY);
        invalidateAnim();
    }

    @Override
    public void onTouchDown(MotionEvent event, int x, int y) {
        animating = false;
        minX = x;
        maxX = x;
        recordTouch(event);
        boolean showNext = touchX > x;
        preparePage(showNext);
        if (showNext) {
            direction = isAnimating() ? 4 : 8;
        } else {
            direction = isAnimating() ? 3 : 7;
        }
        if (isAnimating()) {
            notifyAnimStart();
            curl.startTouch(touchX, touchY, x, y, false);
        }
        invalidateAnim();
    }

    @Override
    public void onTouchMove(MotionEvent event, int x, int y) {
        recordTouch(event);
        if (touchX > maxX)
            maxX = touchX;
        if (touchX < minX)
            minX = touchX;
        if (isAnimating()) {
            curl.moveTo(touchX, touchY);
            invalidateAnim();
        }
    }

    @Override
    public void onTouchUp(MotionEvent event, int x, int y) {
        recordTouch(event);
        // Release launches the corner scroll; if onTouchDown found no running anim, direction 7 or
        // 8 makes this a chapter callback instead.
        startTurn(touchX, touchY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getAnimVisibility() == View.VISIBLE) {
            // If the curl reports turn direction -1 or the anim is stopped, the current page is
            // drawn flat.
            if (curl.getTurnDirection() != -1 && isAnimating()) {
                curl.draw(canvas, getCurrentPageBitmap(), getNextPageBitmap());
            } else {
                canvas.drawBitmap(getCurrentPageBitmap(), 0, 0, null);
            }
        }
    }

    @Override
    public void onComputeScroll(Scroller scroller) {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (x == scroller.getFinalX() && y == scroller.getFinalY()) {
                finishTurn();
            } else {
                curl.moveTo(x, y);
                invalidateAnim();
            }
        } else {
            finishTurn();
        }
    }

    private void startTurn(int x, int y) {
        if (direction == 8) {
            direction = 0;
            getReaderListener().onChapterStart(null, true, false);
        } else if (direction == 7) {
            direction = 0;
            getReaderListener().onChapterEnd(null, true, false);
        } else {
            // scroll the curl off screen toward the corner it was dragged to
            switch (curl.getTurnDirection()) {
                // Each case ends the scroll one view width beyond a side edge. Example: for a view
                // 1080 wide and x = 900, case 0 gives dx = -1980, so the scroll ends at x = -1080
                // and y = view height.
                case 0:
                    animating = true;
                    startScroll(x, y, -readerView.getViewWidth() - x, readerView.getViewHeight() - y);
                    break;
                case 1:
                    animating = true;
                    startScroll(x, y, -readerView.getViewWidth() - x, -y);
                    break;
                case 2:
                    animating = true;
                    startScroll(x, y, readerView.getViewWidth() * 2 - x, readerView.getViewHeight() - y);
                    break;
                case 3:
                    animating = true;
                    startScroll(x, y, readerView.getViewWidth() * 2 - x, -y);
                    break;
                // Any other turn direction starts no scroll and leaves animating false, so
                // finishTurn commits nothing.
                default:
                    animating = false;
                    break;
            }
        }
    }

    private void finishTurn() {
        if (animating) {
            animating = false;
            if (direction == 1 || direction == 3) {
                showNextPage(false);
            } else if (direction == 2 || direction == 4) {
                showNextPage(true);
            } else {
                // Any other code, such as 0, restores the current page.
                showCurrentPage(false);
            }
            notifyAnimEnd();
            direction = 0;
            curl.clearTouch();
            curl.reset();
        }
    }
}
