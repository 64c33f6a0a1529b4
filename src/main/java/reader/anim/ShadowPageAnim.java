/*
 * Auto-reading effect in which a horizontal boundary moves down the screen. The next page is drawn
 * above the boundary and the current page below it, each in place, with a gradient shadow and
 * highlight on the boundary. pageY is the boundary; every draw advances it by scrollSpeed while
 * the AutoTurnHandler is not paused. A drag adds dragOffset, which release folds into pageY. When
 * the boundary reaches the bottom margin, the next page is shown, the boundary jumps back to the
 * top margin and the following page is prepared.
 */
package reader.anim;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.tormedex.reader.layout.PageContent;
import com.tormedex.reader.model.CopyrightRect;
import com.tormedex.reader.widget.ReaderHost;

import utils.DensityUtils;

public class ShadowPageAnim extends PageAnim {
    private int viewHeight = 0;
    private float dragOffset = 0f;
    private float pageY = 0f;
    private float scrollSpeed = 1f;
    private Rect srcRect = null;
    private Rect dstRect = null;
    private int topLimit;
    private int bottomLimit;
    private int shadowHeight;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private AutoTurnHandler autoTurner;

    public ShadowPageAnim(ReaderHost readerView) {
        super(readerView);
        this.pageMode = 3;
        CopyrightRect copyrightRect = new CopyrightRect(readerView.getContext(), readerView.getViewWidth(), readerView.getViewHeight());
        topLimit = (int) (copyrightRect.marginTop);
        bottomLimit = (int) (copyrightRect.marginBottom);
        viewHeight = readerView.getViewHeight();
        srcRect = new Rect();
        dstRect = new Rect();
        pageY = topLimit;
        shadowHeight = DensityUtils.dip2px(readerView.getContext(),3.5f);
        // The colours fade toward full transparency across the shadow just below the boundary.
        int[] colors = new int[]{0x88333333, 0x77333333, 0x66333333, 0x55333333, 0x44333333, 0x33333333, 0x22333333, 0x11333333, 0x00333333};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        int[] bottomColor = new int[]{0x66FDFDFD,0x55FDFDFD,0x44FDFDFD,0x33FDFDFD,0x22FDFDFD,0x11FDFDFD,0x00FDFDFD};
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, bottomColor);
        autoTurner = new AutoTurnHandler(this, 100);
        //默认就是加载下一页
        notifyAnimStart();
        getReaderAnim().setDrawViewToPageEnabled(false);
        // Prepares the side that turnIfFinished later shows with showNextPage(false).
        preparePage(false);
        autoTurner.restart();
    }

    @Override
    public void onTouchNext(MotionEvent event, int x, int y) {

    }

    @Override
    public void onTouchPrev(MotionEvent event, int x, int y) {

    }

    @Override
    public void onTouchDown(MotionEvent event, int x, int y) {
        recordTouch(event);
        autoTurner.pause();
    }

    @Override
    public void onTouchMove(MotionEvent event, int x, int y) {
        recordTouch(event);
        // dragOffset is the recorded event y minus the passed y. A move that would carry the
        // boundary past the top or bottom margin pins pageY there and drops the offset.
        dragOffset = touchY - y;
        if (dragOffset <= 0f) {
            if (pageY + dragOffset <= topLimit) {
                dragOffset = 0f;
                pageY = topLimit;
            }
        } else {
            if (pageY + dragOffset >= viewHeight - bottomLimit) {
                dragOffset = 0f;
                pageY = viewHeight - bottomLimit;
            }
        }
        invalidateAnim();
    }

    @Override
    public void onTouchUp(MotionEvent event, int x, int y) {
        // Release folds the drag into pageY. recordTouch is not called here, so touchY keeps the
        // last move position.
        pageY += dragOffset;
        dragOffset = 0f;
        invalidateAnim();
        autoTurner.resume();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The boundary advances once per unpaused redraw, so its speed depends on how often the
        // view redraws: the handler forces one every 100 ms, and any other invalidation adds a
        // step.
        if (!autoTurner.isPaused())
            pageY += scrollSpeed;
        int offsetY = (int) (pageY + dragOffset);
        canvas.clipRect(0, 0, readerView.getViewWidth(), readerView.getViewHeight());
        if (isAnimating()) {
            srcRect.set(0, offsetY, readerView.getViewWidth(), readerView.getViewHeight());
            dstRect.set(0, offsetY, readerView.getViewWidth(), readerView.getViewHeight());
            canvas.drawBitmap(getCurrentPageBitmap(), srcRect, dstRect, null);
            srcRect.set(0, 0, readerView.getViewWidth(), offsetY);
            dstRect.set(0, 0, readerView.getViewWidth(), offsetY);
            canvas.drawBitmap(getNextPageBitmap(), srcRect, dstRect, null);
        } else {
            // With no anim running, the whole current page is drawn and the boundary is parked at
            // the bottom margin, so the next unpaused draw sees it as finished.
            pageY = viewHeight - bottomLimit;
            srcRect.set(0, 0, readerView.getViewWidth(), readerView.getViewHeight());
            dstRect.set(0, 0, readerView.getViewWidth(), readerView.getViewHeight());
            canvas.drawBitmap(getCurrentPageBitmap(), srcRect, dstRect, null);
        }
        // The shadow sits just below the boundary and the highlight just above it, each
        // shadowHeight (3.5 dp) tall.
        topShadow.setBounds(0, offsetY, readerView.getViewWidth(), offsetY + shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, offsetY - shadowHeight, readerView.getViewWidth(), offsetY);
        bottomShadow.draw(canvas);
        if (!autoTurner.isPaused())
            turnIfFinished();
    }

    @Override
    public void onComputeScroll(Scroller scroller) {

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
        speed = speed < 0 ? 0 : speed;
        // Negative speeds clamp to 0, so the slowest step is 0.1 dp; speed 2 gives 0.5 dp per
        // draw.
        scrollSpeed = DensityUtils.dip2px(readerView.getContext(), 0.1f + speed * 0.2f);
        autoTurner.restart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autoTurner.stop();
    }

    private void turnIfFinished() {
        if (pageY + dragOffset >= viewHeight - bottomLimit) {
            // A null page ends auto-reading with onChapterEnd and pauses the handler.
            PageContent nextPage = getNextPage(false);
            if (nextPage != null) {
                Log.e("readerdev", "turn next page");
                dragOffset = 0f;
                pageY = topLimit;
                invalidateAnim();
                showNextPage(false);
                // preparePage is posted to the main handler, so it runs after the current draw
                // returns rather than inside it.
                getReaderContainer().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        preparePage(false);
                    }
                });
            } else {
                getReaderListener().onChapterEnd(null, true, false);
                autoTurner.pause();
            }
        }
    }
}
