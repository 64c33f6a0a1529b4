/*
 * Turns pages with no motion. Touch handlers store a direction code, and finishTurn then shows the
 * next page, the previous page or the current page, or raises a chapter callback. Codes 1 to 4
 * commit a turn, 5 and 6 cancel it, 7 and 8 go to onChapterEnd and onChapterStart, and 0 does
 * nothing.
 */
package reader.anim;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.tormedex.reader.widget.ReaderHost;

public class NonePageAnim extends PageAnim {

    private int minX;
    private int maxX;
    public NonePageAnim(ReaderHost view) {
        super(view);
        this.pageMode = 0;
        notifyAnimEnd();
        getReaderAnim().setDrawViewToPageEnabled(false);
    }

    @Override
    public void onTouchNext(MotionEvent event, int x, int y) {
        recordTouch(event);
        preparePage(true);
        direction = isAnimating() ? 2 : 8;
        // This turn commits right away, with no animation step between the touch and the page
        // switch.
        finishTurn();
        invalidateAnim();
    }

    @Override
    public void onTouchPrev(MotionEvent event, int x, int y) {
        recordTouch(event);
        preparePage(false);
        direction = isAnimating() ? 1 : 7;
        finishTurn();
        invalidateAnim();
    }

    @Override
    public void onTouchDown(MotionEvent event, int x, int y) {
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
        invalidateAnim();
    }

    @Override
    public void onTouchMove(MotionEvent event, int x, int y) {
        recordTouch(event);
        if (touchX > maxX)
            maxX = touchX;
        if (touchX < minX)
            minX = touchX;
    }

    @Override
    public void onTouchUp(MotionEvent event, int x, int y) {
        recordTouch(event);
        // a drag that came back past its furthest point is cancelled
        if (direction == 3 && touchX - touchSlop > minX) {
            // Example: with minX 200 and touchSlop 16, a release at 250 gives 234 > 200, so
            // direction 3 becomes 5 and the current page stays.
            direction = 5;
        } else if (direction == 4 && touchX + touchSlop < maxX) {
            direction = 6;
        }
        finishTurn();
        invalidateAnim();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getAnimVisibility() == View.VISIBLE) {
            canvas.clipRect(0, 0, readerView.getViewWidth(), readerView.getViewHeight());
            // Only the current page bitmap is drawn, so a turn shows up as an instant swap.
            canvas.drawBitmap(getCurrentPageBitmap(), 0, 0, null);
        }
    }

    /**
     * This class never starts a scroller, so there is nothing to advance.
     */
    @Override
    public void onComputeScroll(Scroller scroller) {
    }

    private void finishTurn() {
        if (direction == 8) {
            direction = 0;
            getReaderListener().onChapterStart(null, true, false);
        } else if (direction == 7){
            direction = 0;
            getReaderListener().onChapterEnd(null, true, false);
        } else if (direction == 3 || direction == 1) {
            direction = 0;
            showNextPage(false);
        } else if (direction == 4 || direction == 2) {
            direction = 0;
            showNextPage(true);
        } else if (direction == 5 || direction == 6) {
            // A cancelled drag restores the current page before direction returns to 0.
            showCurrentPage(false);
            direction = 0;
        }
    }

}
