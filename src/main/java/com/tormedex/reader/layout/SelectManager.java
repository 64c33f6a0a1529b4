/*
 * Holds one selection at a time, in three fields that the gesture handlers share: first is the
 * anchor, selected holds the highlighted characters and selecting is the mode flag. The calls
 * build on one another in order. onFingerLongPress sets all three; onFingerMoveAfterLongPress and
 * onFingerReleaseAfterLongPress do nothing unless that has happened. clearSelect, reached from a
 * single tap, resets them again. The host does the hit-testing and the matching against stored
 * highlights, and this class only keeps the result and decides which popup to show.
 */
package com.tormedex.reader.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.LayoutElement;
import com.tormedex.reader.widget.ReaderHost;
import com.tormedex.reader.widget.SelectPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Text selection on the page: a long press selects the paragraph under the finger, moving the
 * finger sets the selection's end, and the release shows the selection popup. While selecting, the
 * gestures of the page go here; a tap ends the selection. A tap on a stored highlight opens its
 * popup, a tap on a picture goes to ReaderListener.onImageAreaClick.
 */
public class SelectManager {
    private final ReaderHost host;
    /**
     * The colour has an alpha of 0x55, so the rectangles drawn over the selected characters are
     * see-through and the text stays visible beneath them.
     */
    private final Paint paint = new Paint();
    /**
     * Created on first use by getPopup and then reused for every selection and highlight.
     */
    private SelectPopup popup;
    private boolean selecting;
    /**
     * The anchor of the selection, taken from the first element of the long-press result. It is
     * not necessarily the pressed character, and later moves measure from it.
     */
    private LayoutElement first;
    /**
     * Never null, and non-empty while selecting, because the long press falls back to the pressed
     * character and moves ignore empty results.
     */
    private List<LayoutElement> selected = new ArrayList<LayoutElement>();

    public SelectManager(ReaderHost host) {
        this.host = host;
        paint.setColor(0x553A8EE6);
    }

    private SelectPopup getPopup() {
        if (popup == null) {
            popup = new SelectPopup(host);
        }
        return popup;
    }

    public void draw(Canvas canvas) {
        if (selecting) {
            for (LayoutElement e : selected) {
                canvas.drawRect(e.rect, paint);
            }
        }
    }

    public boolean isInSelectMode() {
        return selecting;
    }

    /**
     * Besides resetting the state, it asks for a redraw, since draw only paints while selecting is
     * true.
     */
    public void clearSelect() {
        selecting = false;
        first = null;
        // A new list is used instead of clear(): the old one may be the host's paragraph list or
        // one already handed out by getSelectedChars.
        selected = new ArrayList<LayoutElement>();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        host.postInvalidate();
    }

    /**
     * The live list, not a copy.
     */
    public List<LayoutElement> getSelectedChars() {
        return selected;
    }

    public void onFingerLongPress(MotionEvent e, int x, int y) {
        LayoutElement c = host.getSelectChar(x, y);
        if (c == null) {
            return;
        }
        List<LayoutElement> paragraph = host.getSelectParagraph(c);
        // A null or empty paragraph from the host leaves a fresh list, which the next step fills
        // with the pressed character alone.
        selected = paragraph != null && !paragraph.isEmpty() ? paragraph : new ArrayList<LayoutElement>();
        if (selected.isEmpty()) {
            selected.add(c);
        }
        first = selected.get(0);
        selecting = true;
        host.postInvalidate();
    }

    public void onFingerMoveAfterLongPress(MotionEvent e, int x, int y) {
        if (selecting) {
            List<LayoutElement> chars = host.getSelectChars(first, x, y);
            // A null or empty answer keeps the previous selection, so a move into empty space does
            // not collapse it.
            if (chars != null && !chars.isEmpty()) {
                selected = chars;
                host.postInvalidate();
            }
        }
    }

    public void onFingerReleaseAfterLongPress(MotionEvent e, int x, int y) {
        if (selecting && !selected.isEmpty()) {
            LayoutElement start = selected.get(0);
            LayoutElement end = selected.get(selected.size() - 1);
            // When a stored highlight has exactly these two ends, its own popup is shown instead
            // of the one for a new selection.
            DzSelection stored = host.getDzSelection(start, end);
            if (stored != null) {
                getPopup().showForSelection(stored);
            } else {
                getPopup().showForChars(start, end);
            }
        }
    }

    /**
     * The press, move and release handlers only report whether the selection takes the gesture, so
     * the page does not act on it while selecting.
     */
    public boolean onFingerPress(MotionEvent e, int x, int y) {
        return selecting;
    }

    public boolean onFingerMove(MotionEvent e, int x, int y) {
        return selecting;
    }

    public boolean onFingerRelease(MotionEvent e, int x, int y) {
        return selecting;
    }

    /**
     * The checks run in order: an active selection is cleared, then a picture gets
     * onImageAreaClick, then a stored highlight gets its popup. False leaves the tap to the
     * caller.
     */
    public boolean onFingerSingleTap(MotionEvent e, int x, int y) {
        if (selecting) {
            clearSelect();
            return true;
        }
        LayoutElement c = host.getSelectChar(x, y);
        if (c == null) {
            return false;
        }
        if (c.type == 8 && c.imagePath != null) {
            // A copy of the rect is handed out, so the listener cannot move the element by
            // changing it.
            host.getReaderListener().onImageAreaClick(c.imagePath, new RectF(c.rect));
            return true;
        }
        DzSelection stored = host.getDzSelection(c);
        if (stored != null) {
            getPopup().showForSelection(stored);
            return true;
        }
        return false;
    }
}
