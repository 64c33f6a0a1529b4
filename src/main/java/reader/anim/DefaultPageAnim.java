package reader.anim;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.tormedex.reader.widget.ReaderHost;

/**
 * The default turn: the page is pushed aside with the finger and the next one comes out from
 * under it, or the previous one slides back over it. Directions as in HorizontalPageAnim: 1/3
 * commit the next page, 2/4 the previous one, 5/6 a turn dragged back, 7/8 the chapter's end or
 * start.
 */
public class DefaultPageAnim extends PageAnim {
    private boolean animating;
    private int startX;
    private int offsetX;
    private int minX;
    private int maxX;

    public DefaultPageAnim(ReaderHost view) {
        super(view);
        this.pageMode = 2;
        setDuration(400);
        notifyAnimEnd();
        getReaderAnim().setDrawViewToPageEnabled(true);
    }

    @Override
    public void onTouchNext(MotionEvent event, int x, int y) {
        startTap(event, true, 2, 8);
    }

    @Override
    public void onTouchPrev(MotionEvent event, int x, int y) {
        startTap(event, false, 1, 7);
    }

    private void startTap(MotionEvent event, boolean showNext, int turn, int edge) {
        animating = false;
        recordTouch(event);
        preparePage(showNext);
        direction = isAnimating() ? turn : edge;
        if (isAnimating()) {
            notifyAnimStart();
        }
        offsetX = 0;
        startTurn();
    }

    @Override
    public void onTouchDown(MotionEvent event, int x, int y) {
        animating = false;
        startX = x;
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
        }
        offsetX = touchX - startX;
        invalidateAnim();
    }

    @Override
    public void onTouchMove(MotionEvent event, int x, int y) {
        recordTouch(event);
        maxX = Math.max(maxX, touchX);
        minX = Math.min(minX, touchX);
        if (isAnimating()) {
            offsetX = touchX - startX;
            invalidateAnim();
        }
    }

    @Override
    public void onTouchUp(MotionEvent event, int x, int y) {
        recordTouch(event);
        // a drag that came back past its furthest point is cancelled
        if (direction == 3 && touchX - touchSlop > minX) {
            direction = 5;
        } else if (direction == 4 && touchX + touchSlop < maxX) {
            direction = 6;
        }
        startTurn();
    }

    private void startTurn() {
        if (direction == 8) {
            direction = 0;
            getReaderListener().onChapterStart(null, true, false);
        } else if (direction == 7) {
            direction = 0;
            getReaderListener().onChapterEnd(null, true, false);
        } else if (direction != 0) {
            animating = true;
            int width = readerView.getViewWidth();
            int target = direction == 1 || direction == 3 ? -width : direction == 2 || direction == 4 ? width : 0;
            startScroll(offsetX, 0, target - offsetX, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getAnimVisibility() != View.VISIBLE) {
            return;
        }
        if (animating || (direction != 0 && isAnimating())) {
            if (offsetX < 0) {
                // the page moves off to the left over the next one
                canvas.drawBitmap(getNextPageBitmap(), 0, 0, null);
                canvas.drawBitmap(getCurrentPageBitmap(), offsetX, 0, null);
            } else {
                // the previous page comes back from the left
                canvas.drawBitmap(getCurrentPageBitmap(), 0, 0, null);
                canvas.drawBitmap(getNextPageBitmap(), offsetX - readerView.getViewWidth(), 0, null);
            }
        } else {
            canvas.drawBitmap(getCurrentPageBitmap(), 0, 0, null);
        }
    }

    @Override
    public void onComputeScroll(Scroller scroller) {
        if (scroller.computeScrollOffset() && scroller.getCurrX() != scroller.getFinalX()) {
            offsetX = scroller.getCurrX();
            invalidateAnim();
        } else {
            finishTurn();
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
                showCurrentPage(false);
            }
            notifyAnimEnd();
            direction = 0;
            offsetX = 0;
        }
    }
}
