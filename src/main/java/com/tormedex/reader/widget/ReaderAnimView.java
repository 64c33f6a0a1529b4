/*
 * Full-view surface for page-turn animations. It keeps two page-sized bitmaps, index 0 for the
 * current page and index 1 for the next, which layout code fills through renderPage. Drawing,
 * scroll steps and touches are handed to a PageAnim chosen by page mode. The bitmaps are only
 * created in onSizeChanged, so rendering needs a non-zero layout first. Rendering the next page
 * sets the flag isRunning reports until stopAnim clears it, and when enabled, drawChildViews
 * queues redraws of the container's page view onto the bitmaps through the main handler.
 */
package com.tormedex.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import reader.anim.DefaultPageAnim;
import reader.anim.HorizontalPageAnim;
import reader.anim.NonePageAnim;
import reader.anim.PageAnim;
import reader.anim.ScrollPageAnim;
import reader.anim.ShadowPageAnim;
import reader.anim.SlidePageAnim;
import reader.view.ReaderAnim;

import com.tormedex.reader.layout.PageContent;
import com.tormedex.reader.layout.PageLayout;
import com.tormedex.reader.layout.ReaderDocument;
import com.tormedex.reader.model.ReaderSettings;

/**
 * 翻页动画视图
 */
public class ReaderAnimView extends View implements ReaderAnim {

    /**
     * Current animation strategy; null until setAnimStyle or onAnimStart runs, and each method
     * that delegates to it skips the call while it is null.
     */
    private PageAnim pageAnim;
    private int viewWidth;
    private int viewHeight;
    /**
     * Set when the next-page bitmap has been rendered, cleared by stopAnim, and returned by
     * isRunning.
     */
    private boolean pageReady;
    private boolean drawViewToPageEnabled;
    private ReaderHost readerHost;

    public final Scroller scroller;
    public final int bitmapCount = 2;
    /**
     * Index 0 holds the current page and index 1 the next page; both always match the last
     * non-zero view size.
     */
    public Bitmap[] bitmaps = new Bitmap[bitmapCount];

    public ReaderAnimView(Context context, ReaderHost readerHost) {
        super(context);
        this.readerHost = readerHost;
        scroller = new Scroller(context);
    }

    public PageAnim getPageAnim() {
        return pageAnim;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPage(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because Bitmap.createBitmap rejects a zero width or height.
        if (w != 0 && h != 0) {
            createBitmaps(w, h);
        }
    }

    public void createBitmaps(int w, int h) {
        // Reallocates only when the size differs from the stored one, recycling each old bitmap
        // first to release its pixel memory.
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w;
            viewHeight = h;
            for (int i = 0; i < bitmapCount; i++) {
                if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                    bitmaps[i].recycle();
                }
                bitmaps[i] = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            }
        }
    }

    public void setAnimStyle(int pageMode) {
        if (pageAnim != null) {
            // The previous animation is destroyed before it is replaced.
            pageAnim.onDestroy();
        }
        // Modes 0, 1, 3, 4, 5 and 6 pick a specific animation, with 4 and 5 both scrolling but
        // passing true and false; 2 and every other value fall to DefaultPageAnim.
        switch (pageMode) {
            case 0:
                pageAnim = new NonePageAnim(readerHost);
                break;
            case 1:
                pageAnim = new HorizontalPageAnim(readerHost);
                break;
            case 3:
                pageAnim = new ShadowPageAnim(readerHost);
                break;
            case 4:
                pageAnim = new ScrollPageAnim(readerHost, true);
                break;
            case 5:
                pageAnim = new ScrollPageAnim(readerHost, false);
                break;
            case 6:
                pageAnim = new SlidePageAnim(readerHost);
                break;
            default:
                pageAnim = new DefaultPageAnim(readerHost);
        }
        invalidateView();
    }

    @Override
    public Scroller getScroller() {
        return scroller;
    }

    @Override
    public void computeScroll() {
        if (pageAnim != null) {
            // The framework calls computeScroll during drawing, and the animation reads the
            // scroller here to advance its offsets.
            pageAnim.onComputeScroll(scroller);
        }
    }

    public void stopScroll() {
        // computeScrollOffset returns false once scrolling has finished, so the abort only runs
        // for a scroll still in progress.
        if (scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
    }

    @Override
    public void invalidateView() {
        invalidate();
    }

    public void drawPage(Canvas canvas) {
        if (pageAnim != null) {
            pageAnim.onDraw(canvas);
        }
    }

    public void startAnim() {
        if (pageAnim != null) {
            pageAnim.onResume();
        }
    }

    public void finishAnim() {
        if (pageAnim != null) {
            pageAnim.onPause();
        }
    }

    public void abortAnim() {
        if (pageAnim != null) {
            pageAnim.onDestroy();
        }
    }

    public void setSpeed(int speed) {
        if (pageAnim != null) {
            // The integer speed is passed to the animation as a float.
            pageAnim.onSpeedChanged((float) speed);
        }
    }

    @Override
    public void onAnimStart() {
        if (pageAnim != null) {
            // Rebuilds a fresh animation of the same mode, or, before any exists, of the mode
            // saved in ReaderSettings.
            setAnimStyle(pageAnim.pageMode);
        } else {
            setAnimStyle(ReaderSettings.getInstance(readerHost.getContext()).getAnimStyle());
        }
    }

    @Override
    public void stopAnim() {
        pageReady = false;
    }

    @Override
    public boolean isRunning() {
        return pageReady;
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return bitmaps[0];
    }

    @Override
    public Bitmap getNextBitmap() {
        return bitmaps[1];
    }

    @Override
    public Bitmap renderPage(PageLayout layout, ReaderDocument doc, PageContent page, boolean currentPage) {
        Bitmap bitmap;
        if (currentPage) {
            Canvas canvas = new Canvas(bitmaps[0]);
            layout.drawBackground(canvas);
            layout.drawPage(canvas, doc, page);
            // Detaches the bitmap from the temporary canvas once the background and page are
            // drawn.
            canvas.setBitmap(null);
            bitmap = bitmaps[0];
        } else {
            Canvas canvas = new Canvas(bitmaps[1]);
            layout.drawBackground(canvas);
            layout.drawPage(canvas, doc, page);
            canvas.setBitmap(null);
            // Only rendering the next page marks the pair as ready.
            pageReady = true;
            bitmap = bitmaps[1];
        }
        return bitmap;
    }

    @Override
    public void drawChildViews(boolean currentPage) {
        // 将页面上可见的子视图绘制到当前页或下一页的位图中
        if (drawViewToPageEnabled) {
            if (readerHost.getReaderContainer().containsVisibleChildView()) {
                if (currentPage) {
                    // Removing before posting keeps at most one pending redraw per bitmap, so
                    // quick repeated calls collapse into one.
                    readerHost.getReaderContainer().getMainHandler().removeCallbacks(drawCurrentRunnable);
                    readerHost.getReaderContainer().getMainHandler().post(drawCurrentRunnable);
                } else {
                    readerHost.getReaderContainer().getMainHandler().removeCallbacks(drawNextRunnable);
                    readerHost.getReaderContainer().getMainHandler().post(drawNextRunnable);
                }
            }
        }
    }

    private Runnable drawCurrentRunnable = new Runnable() {
        @Override
        public void run() {
            // Draws the whole page view, visible children included, over the current-page bitmap;
            // nothing happens before the bitmaps exist or while there is no page view.
            if (bitmaps[0] != null && readerHost.getReaderContainer().getPageView() != null) {
                Canvas canvas = new Canvas(bitmaps[0]);
                readerHost.getReaderContainer().getPageView().draw(canvas);
                canvas.setBitmap(null);
            }
        }
    };

    private Runnable drawNextRunnable = new Runnable() {
        @Override
        public void run() {
            // Same as the current-page redraw, but into the next-page bitmap.
            if (bitmaps[1] != null && readerHost.getReaderContainer().getPageView() != null) {
                Canvas canvas = new Canvas(bitmaps[1]);
                readerHost.getReaderContainer().getPageView().draw(canvas);
                canvas.setBitmap(null);
            }
        }
    };

    public boolean getDrawViewToPageEnabled() {
        return drawViewToPageEnabled;
    }

    @Override
    public void setDrawViewToPageEnabled(boolean drawViewToPageEnabled) {
        this.drawViewToPageEnabled = drawViewToPageEnabled;
    }

    public void touchDown(MotionEvent event, int x, int y) {
        if (pageAnim != null) {
            pageAnim.onTouchDown(event, x, y);
        }
    }

    public void touchMove(MotionEvent event, int x, int y) {
        if (pageAnim != null) {
            pageAnim.onTouchMove(event, x, y);
        }
    }

    public void touchUp(MotionEvent event, int x, int y) {
        if (pageAnim != null) {
            pageAnim.onTouchUp(event, x, y);
        }
    }

    public void onTouchClick(MotionEvent event, int x, int y) {
        // Taps split the width into thirds: with viewWidth 900, x up to 300 calls onTouchNext, x
        // from 600 calls onTouchPrev, and taps in between go to the host listener's
        // onMenuAreaClick.
        if (x <= viewWidth / 3f) {
            // 初始化向前动画
            if (pageAnim != null) {
                pageAnim.onTouchNext(event, x, y);
            }
        } else if (x >= viewWidth * 2 / 3f) {
            // 初始化向后动画
            if (pageAnim != null) {
                pageAnim.onTouchPrev(event, x, y);
            }
        } else {
            readerHost.getReaderListener().onMenuAreaClick();
        }
    }
}
