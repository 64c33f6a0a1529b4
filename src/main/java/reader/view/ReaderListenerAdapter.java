/*
 * A do-nothing ReaderListener: every callback is empty and every query answers null or false, so a
 * subclass overrides only the events it handles.
 */
package reader.view;

import android.graphics.RectF;

import reader.listener.ReaderListener;

import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.ReaderPage;

public class ReaderListenerAdapter implements ReaderListener {
    /**
     * The page animations call this and onChapterEnd with a null document, switchDoc true and
     * scrollMode false when the reader anim is not running; this base ignores both.
     */
    @Override
    public void onChapterStart(AkDocInfo doc, boolean switchDoc, boolean scrollMode) {

    }

    @Override
    public void onChapterEnd(AkDocInfo doc, boolean switchDoc, boolean scrollMode) {

    }

    @Override
    public void onTurnPrePage(int pageIndex, int pageCount) {

    }

    @Override
    public void onTurnNextPage(int pageIndex, int pageCount) {

    }

    @Override
    public AkDocInfo getNextDocInfo() {
        return null;
    }

    @Override
    public AkDocInfo getPreDocInfo() {
        return null;
    }

    @Override
    public void onOpenBook() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onMenuAreaClick() {

    }

    @Override
    public void onImageAreaClick(String docId, RectF imgRect) {

    }

    @Override
    public boolean onPopClick(AkDocInfo doc, String content, String note, long offsetStart, long offsetEnd, int code) {
        return false;
    }

    @Override
    public ReaderPage onLayoutPage(RectF screenRect, int pageIdx) {
        return null;
    }

    /**
     * Sharing is reported as unsupported by default.
     */
    @Override
    public boolean getShareSupport() {
        return false;
    }


}
