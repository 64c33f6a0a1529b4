package reader.anim;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.tormedex.reader.model.CopyrightRect;
import com.tormedex.reader.widget.ReaderHost;

import utils.DensityUtils;

public class ScrollPageAnim extends PageAnim {
    private int scrollY;
    private int dragDelta;
    private int pendingDelta = 0;
    private int flingDelta = 0;
    private int lastY;
    /**
     * Records which side was already prepared: -1 after preparePage(true) for a positive offset, 1
     * after preparePage(false) for a negative one, and 0 for none. This way each side is prepared
     * once per page.
     */
    private int preparedSide = 0;
    private int pageTop;
    private int pageBottom;
    private int maxFling;
    private int minFling;
    /**
     * Pixels subtracted from scrollY on each auto-mode frame; it is 1 until onSpeedChanged sets
     * it.
     */
    private int speed = 1;
    private boolean flinging = false;
    private boolean autoMode;
    private Rect srcRect;
    private Rect dstRect;
    private VelocityTracker velocityTracker;
    private AutoTurnHandler autoTurner;

    public ScrollPageAnim(ReaderHost readerView, boolean autoMode) {
        super(readerView);
        maxFling = ViewConfiguration.get(readerView.getContext()).getScaledMaximumFlingVelocity();
        minFling = ViewConfiguration.get(readerView.getContext()).getScaledMinimumFlingVelocity();
        CopyrightRect copyrightRect = new CopyrightRect(readerView.getContext(), readerView.getViewWidth(), readerView.getViewHeight());
        pageTop = (int) (copyrightRect.marginTop);
        pageBottom = (int) (copyrightRect.marginBottom);
        srcRect = new Rect();
        dstRect = new Rect();
        velocityTracker = VelocityTracker.obtain();
        autoTurner = new AutoTurnHandler(this, 100);
        notifyAnimStart();
        getReaderAnim().setDrawViewToPageEnabled(false);
        if (autoMode) {
            this.pageMode = 4;
            // Auto mode drives scrollY negative, so the side reached by preparePage(false) is made
            // ready up front.
            preparePage(false);
            this.autoMode = true;
            autoTurner.restart();
        } else {
            this.pageMode = 5;
            this.autoMode = false;
            autoTurner.stop();
        }
    }

    @Override
    public void onTouchNext(MotionEvent event, int x, int y) {

    }

    @Override
    public void onTouchPrev(MotionEvent event, int x, int y) {

    }

    @Override
    public void onTouchDown(MotionEvent event, int x, int y) {
        if (autoMode)
            autoTurner.pause();
        flinging = false;
        lastY = y;
        recordTouch(event);
        // lastY was just set to the passed y, so this step measures touchY against it.
        updateScroll(touchY);
        velocityTracker.clear();
        velocityTracker.addMovement(event);
        invalidateAnim();
    }

    @Override
    public void onTouchMove(MotionEvent event, int x, int y) {
        recordTouch(event);
        updateScroll(touchY);
        velocityTracker.addMovement(event);
        invalidateAnim();
    }

    @Override
    public void onTouchUp(MotionEvent event, int x, int y) {
        recordTouch(event);
        updateScroll(touchY);
        // The finished drag is folded into scrollY. Setting lastY to 0 means a later
        // updateScroll(0) adds nothing, which finishScroll relies on.
        scrollY += dragDelta;
        dragDelta = 0;
        lastY = 0;
        velocityTracker.addMovement(event);
        invalidateAnim();
        // Velocity is in pixels per second, capped at the system's scaled maximum fling velocity.
        velocityTracker.computeCurrentVelocity(1000, maxFling);
        int yVelocity = (int) velocityTracker.getYVelocity();
        // With no running anim, the drag ends in a chapter callback: a positive offset means
        // chapter start, and zero or negative means chapter end.
        if (!isAnimating()) {
            preparedSide = 0;
            if (scrollY > 0) {
                getReaderListener().onChapterStart(null, true, false);
            } else {
                getReaderListener().onChapterEnd(null, true, false);
            }
            scrollY = 0;
        } else if (Math.abs(yVelocity) > minFling && !autoMode) {
            // The fling is bounded to one page in the direction of the offset, from 0 to
            // pageHeight or from -pageHeight to 0. At offset 0 no fling starts.
            flinging = true;
            if (scrollY > 0) {
                startFling(0, scrollY, 0, yVelocity, 0, 0, 0, pageHeight());
            } else if (scrollY < 0) {
                startFling(0, scrollY, 0, yVelocity, 0, 0, -pageHeight(), 0);
            }
        }
        if (autoMode)
            autoTurner.resume();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (autoMode && !autoTurner.isPaused()) {
            stepScroll();
        }
        int delta = scrollY + dragDelta;
        int currBottom = pageTop + pageHeight();
        int currTop = pageTop;
        // The margin strips above pageTop and below the page area are copied from the current
        // bitmap without moving; only the page area slides.
        srcRect.set(0, 0, readerView.getViewWidth(), pageTop);
        dstRect.set(0, 0, readerView.getViewWidth(), pageTop);
        canvas.drawBitmap(getCurrentPageBitmap(), srcRect, dstRect, null);
        srcRect.set(0, currBottom, readerView.getViewWidth(), readerView.getViewHeight());
        dstRect.set(0, currBottom, readerView.getViewWidth(), readerView.getViewHeight());
        canvas.drawBitmap(getCurrentPageBitmap(), srcRect, dstRect, null);
        if (delta > 0 && isAnimating()) {
            // Example with pageTop 40, page height 1000 and delta 200: next-page rows 840 to 1040
            // are drawn at 40 to 240, and current rows 40 to 840 at 240 to 1040.
            srcRect.set(0, currBottom - delta, readerView.getViewWidth(), currBottom);
            dstRect.set(0, currTop, readerView.getViewWidth(), currTop + delta);
            canvas.drawBitmap(getNextPageBitmap(), srcRect, dstRect, null);
            srcRect.set(0, currTop, readerView.getViewWidth(), currBottom - delta);
            dstRect.set(0, currTop + delta, readerView.getViewWidth(), currBottom);
            canvas.drawBitmap(getCurrentPageBitmap(), srcRect, dstRect, null);
        } else if (delta < 0 && isAnimating()) {
            // A negative delta mirrors this: the current page moves up by -delta, and the top
            // -delta rows of the next page fill the bottom.
            srcRect.set(0, currTop - delta, readerView.getViewWidth(), currBottom);
            dstRect.set(0, currTop, readerView.getViewWidth(), currBottom + delta);
            canvas.drawBitmap(getCurrentPageBitmap(), srcRect, dstRect, null);
            srcRect.set(0, currTop, readerView.getViewWidth(), currTop - delta);
            dstRect.set(0, currBottom + delta, readerView.getViewWidth(), currBottom);
            canvas.drawBitmap(getNextPageBitmap(), srcRect, dstRect, null);
        } else {
            srcRect.set(0, currTop, readerView.getViewWidth(), currBottom);
            dstRect.set(0, currTop, readerView.getViewWidth(), currBottom);
            canvas.drawBitmap(getCurrentPageBitmap(), srcRect, dstRect, null);
        }
    }

    @Override
    public void onComputeScroll(Scroller scroller) {
        if (scroller.computeScrollOffset()) {
            // scrollY follows the fling directly; dragDelta is 0 after release, so onDraw shows
            // the fling offset.
            scrollY = scroller.getCurrY();
            if (scrollY == scroller.getFinalY()) {
                finishScroll();
            } else {
                invalidateAnim();
            }
        } else {
            finishScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        autoTurner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        autoTurner.resume();
    }

    @Override
    public void onSpeedChanged(float speed) {
        super.onSpeedChanged(speed);
        // This clamps the parameter, not the field. Negative speeds become 0, and speed 2 gives
        // 0.5 dp per frame.
        speed = speed < 0 ? 0 : speed;
        this.speed = DensityUtils.dip2px(readerView.getContext(), 0.1f + speed * 0.2f);
        autoTurner.restart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autoTurner.stop();
        // The tracker is recycled here, so this object must not handle touches after onDestroy.
        velocityTracker.recycle();
    }

    private void finishScroll() {
        if (flinging) {
            flinging = false;
            // With lastY at 0 from onTouchUp, this re-checks scrollY alone and commits the turn if
            // the fling reached a full page.
            updateScroll(0);
            invalidateAnim();
        }
    }

    private int pageHeight() {
        return readerView.getViewHeight() - pageBottom - pageTop;
    }

    /**
     * Crossing a full page commits the turn and rebases lastY to y, so the drag continues on the
     * new page. Entering a side prepares that page only once; preparedSide remembers the side.
     */
    private void updateScroll(int y) {
        dragDelta = y - lastY;
        int newY = dragDelta + scrollY;
        if (newY >= pageHeight()) {
            showNextPage(true);
            scrollY = 0;
            dragDelta = 0;
            lastY = y;
            preparedSide = 0;
        } else if (newY <= -pageHeight()) {
            showNextPage(false);
            scrollY = 0;
            dragDelta = 0;
            lastY = y;
            preparedSide = 0;
        } else if (newY > 0 && preparedSide != -1) {
            preparePage(true);
            preparedSide = -1;
        } else if (newY < 0 && preparedSide != 1){
            preparePage(false);
            preparedSide = 1;
        }
    }

    /**
     * Auto-mode step: moves the offset by speed on each draw, and commits at the same page-height
     * bounds as updateScroll.
     */
    private void stepScroll() {
        scrollY -= speed;
        if (scrollY >= pageHeight()) {
            showNextPage(true);
            scrollY = 0;
            dragDelta = 0;
            lastY = touchY;
            preparedSide = 0;
        } else if (scrollY <= -pageHeight()) {
            showNextPage(false);
            scrollY = 0;
            dragDelta = 0;
            lastY = touchY;
            preparedSide = 0;
        } else if (scrollY > 0 && preparedSide != -1) {
            preparePage(true);
            // If preparing the positive side leaves no anim running, the step raises chapter start
            // and returns the offset to 0; the negative side does the same with chapter end.
            if (!isAnimating()) {
                getReaderListener().onChapterStart(null, true, false);
                preparedSide = 0;
                scrollY = 0;
            } else {
                preparedSide = -1;
            }
        } else if (scrollY < 0 && preparedSide != 1){
            preparePage(false);
            if (!isAnimating()) {
                getReaderListener().onChapterEnd(null, true, false);
                preparedSide = 0;
                scrollY = 0;
            } else {
                preparedSide = 1;
            }
        }
    }

}
