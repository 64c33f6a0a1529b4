/*
 * Drawing-surface contract behind the page animations: visibility and invalidation, current and
 * next page bitmaps, the Scroller they share for turns, the running flag they check after
 * preparing a page, plus page rendering and child-view drawing.
 */
package reader.view;

import android.graphics.Bitmap;
import android.widget.Scroller;

import com.tormedex.reader.layout.PageContent;
import com.tormedex.reader.layout.PageLayout;
import com.tormedex.reader.layout.ReaderDocument;

public interface ReaderAnim {

    int getVisibility();

    void invalidateView();

    Bitmap getCurrentBitmap();

    Bitmap getNextBitmap();

    Scroller getScroller();

    void drawChildViews(boolean currentPage);

    boolean isRunning();

    void onAnimStart();

    void stopAnim();

    void setDrawViewToPageEnabled(boolean enable);

    Bitmap renderPage(PageLayout layout, ReaderDocument doc, PageContent page, boolean currentPage);

}
