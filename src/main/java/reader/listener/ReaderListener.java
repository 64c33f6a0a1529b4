package reader.listener;

import android.graphics.RectF;

import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.ReaderPage;

/**
 * What the reader engine asks of and tells its host. getNextDocInfo, getPreDocInfo and
 * onLayoutPage are called on a background thread.
 */
public interface ReaderListener {
    void onChapterStart(AkDocInfo doc, boolean switchDoc, boolean scrollMode);

    void onChapterEnd(AkDocInfo doc, boolean switchDoc, boolean scrollMode);

    void onTurnPrePage(int pageIndex, int pageCount);

    void onTurnNextPage(int pageIndex, int pageCount);

    AkDocInfo getNextDocInfo();

    AkDocInfo getPreDocInfo();

    void onOpenBook();

    void onError();

    void onMenuAreaClick();

    void onImageAreaClick(String imagePath, RectF imgRect);

    boolean onPopClick(AkDocInfo doc, String content, String note, long offsetStart, long offsetEnd, int code);

    ReaderPage onLayoutPage(RectF screenRect, int pageIdx);

    boolean getShareSupport();
}
