package com.tormedex.reader.layout;

import android.graphics.RectF;

import com.tormedex.reader.model.LayoutElement;
import com.tormedex.reader.model.ReaderPage;
import com.tormedex.reader.widget.ReaderHost;

import java.util.ArrayList;

/**
 * One page of a chapter: its laid-out characters and, when the host gives the page an ad slot, the
 * spacer that keeps the slot free of text.
 */
public class PageContent {
    public int index;
    public ArrayList<LayoutElement> lines;
    /** The ad slot that the host asked for; null: no ad on this page. */
    public ReaderPage adInfo;
    public LayoutElement spacer;
    public boolean spacerOverflow;
    public boolean last;
    int pageCount;
    private boolean justified;

    public PageContent(int index) {
        this.index = index;
    }

    public void init(RectF content, ReaderHost host) {
        adInfo = host.getReaderListener().onLayoutPage(content, index);
    }

    public void setElements(ArrayList<LayoutElement> elements) {
        lines = new ArrayList<LayoutElement>(elements);
    }

    public boolean hasAd() {
        return spacer != null && !spacerOverflow;
    }

    /** Whether nothing visible stands on the page. */
    public boolean isBlank() {
        if (lines != null) {
            for (LayoutElement e : lines) {
                if (e.type == 8 || e.type == 5 || (e.type != 11 && !e.isBlank() && !e.isZeroWidth())) {
                    return false;
                }
            }
        }
        return true;
    }

    public void markLast() {
        last = true;
    }

    public boolean isExtraPage() {
        return false;
    }

    public void justify(PageLayout renderer) {
        if (!justified) {
            justified = true;
            renderer.justifyVertically(lines);
        }
    }

    public long getStartOffset() {
        LayoutElement e = getFirstLine();
        return e == null ? 0 : e.offset;
    }

    public long getEndOffset() {
        LayoutElement e = getLastLine();
        return e == null ? 0 : e.offset;
    }

    public String getText() {
        StringBuilder text = new StringBuilder();
        if (lines != null) {
            for (LayoutElement e : lines) {
                if (e.type != 11) {
                    text.append(e.ch);
                }
            }
        }
        return text.toString();
    }

    public LayoutElement getFirstLine() {
        return lines == null || lines.isEmpty() ? null : lines.get(0);
    }

    public LayoutElement getLastLine() {
        return lines == null || lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    /** The last element: the chapter-end view is placed below it. */
    public LayoutElement getElement() {
        return getLastLine();
    }

    /** The number of pages of the chapter. */
    public int getPageCount() {
        return pageCount;
    }
}
