/*
 * Container contract the page animations call to prepare the page on a given side, fetch it, show
 * it or restore the current one, report animation start and end, and get a Handler for posting
 * work.
 */
package reader.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.tormedex.reader.layout.PageContent;
import com.tormedex.reader.layout.ReaderDocument;

public interface ReaderContainer {

    Handler getMainHandler();

    View getPageView();

    PageContent getNextPage(boolean forward);

    void showNextPage(boolean forward);

    void showCurrentPage(boolean open);

    void resetPageInfo(Bitmap currPageBitmap, ReaderDocument doc, PageContent page);

    boolean containsVisibleChildView();

    void onPageAnimStart();

    void onPageAnimPrepare(boolean showNext);

    void onPageAnimEnd();

}
