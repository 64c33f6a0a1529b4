/*
 * Builds paginated ReaderDocument objects from AkDocInfo and drives what the reader view shows.
 * Loads run loadText then buildPages on the RxJava IO scheduler and deliver on the main thread,
 * where currentDoc and its neighbours prevDoc and nextDoc are replaced. Each subscription is kept
 * in a DisposableMap under a task name, so a repeat cancels its predecessor. Page movement works
 * on currentDoc's page index and, past either edge, rotates in the loaded neighbour; rendering an
 * edge page calls prepareDoc to fetch the next neighbour. The remaining methods hit-test and
 * gather lines of currentPage and pass selection edits to the loaded documents.
 */
package com.tormedex.reader.layout;

import android.content.Context;
import android.graphics.Bitmap;

import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.LayoutElement;
import com.tormedex.reader.model.PageBackground;
import com.tormedex.reader.model.PageInfo;
import com.tormedex.reader.model.ReaderSettings;
import com.tormedex.reader.model.TextLayout;
import com.tormedex.reader.widget.ReaderHost;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.tormedex.lib.utils.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageLoader {
    /** 当前文档信息 */
    private AkDocInfo pendingDocInfo;

    /** 当前文档 */
    private ReaderDocument currentDoc;

    /**
     * Neighbour entered when page movement with forward false passes the last page;
     * prepareDoc(false) fills it from getNextDocInfo, and a forward crossing stores the old
     * current document here.
     */
    private ReaderDocument prevDoc;

    /**
     * Neighbour entered when forward movement passes page 0; prepareDoc(true) fills it from
     * getPreDocInfo, and a backward crossing stores the old current document here.
     */
    private ReaderDocument nextDoc;

    /** 当前页面内容 */
    private PageContent currentPage;

    private ReaderHost readerView;

    private PageLayout renderer;

    /**
     * Set only by setSize, so loadDoc does nothing until a nonzero view size has been applied.
     */
    private boolean needsReload;

    private int viewWidth, viewHeight;

    private Context context;

    /** 设置 */
    private ReaderSettings settings;

    /**
     * Task names used below are "openBook", "reloadDoc" and "prepareNextDoc:" plus the direction;
     * starting a task again cancels its earlier run of the same name.
     */
    private DisposableMap disposables = new DisposableMap();

    public PageLoader(Context context, ReaderHost readerHost) {
        this.context = context;
        this.readerView = readerHost;

        settings = ReaderSettings.getInstance(context);

        renderer = new PageLayout(context);
        renderer.setTextStyle(TextLayout.create(context, settings.getFontSize(context), settings.getLineSpacing()));
        int style = settings.getStyle();
        // Night mode overrides the saved page style for the background.
        if (settings.isNightMode()) {
            style = PageBackground.STYLE_NIGHT;
        }

        renderer.setBackground(PageBackground.create(context, style));
    }

    public PageLayout getRenderer() {
        return this.renderer;
    }

    /**
     * Clear reference of current, pre and next ReaderDocument
     */
    private void clearDocs() {
        currentDoc = null;
        prevDoc = null;
        nextDoc = null;
    }

    /*
     * w 视图的新宽度
     * h 视图的新高度
     */
    public void setSize(int w, int h) {
        // A zero width or height is ignored, so the previous page size and layout stay in place.
        if (w == 0 || h == 0) {
            return;
        }
        // The same size as before returns early, which avoids reloading and repaginating the
        // document again.
        if (viewWidth == w && viewHeight == h) {
            return;
        }
        viewWidth = w;
        viewHeight = h;
        renderer.setPageSize(w, h);
        // Opens the gate in loadDoc; if doc info is already set, the document is reloaded and
        // paginated at the new size.
        needsReload = true;
        // 更新页面布局
        loadDoc();
    }

    /**
     * 设置当前文档信息
     *
     * @param docInfo AkDocInfo
     */
    public void setDocInfo(AkDocInfo docInfo) {
        // Null is ignored and keeps the earlier info; with no view size yet, loadDoc returns at
        // once and the load happens later from setSize.
        if (docInfo != null) {
            this.pendingDocInfo = docInfo;
            loadDoc();
        }
    }

    /**
     * 带进度的
     *
     * @return AkDocInfo
     */
    public AkDocInfo getDocInfo() {
        // Rebuilt from the live document on each call, so position and progress follow the page
        // shown; while no document is loaded it returns the last stored info.
        if (currentDoc != null) {
            pendingDocInfo = currentDoc.toDocInfo();
        }
        return pendingDocInfo;
    }

    public synchronized void loadDoc() {
        // Both a view size and doc info are required; setSize and setDocInfo each call this
        // method, so whichever of the two arrives last starts the load.
        if (!needsReload) {
            return;
        }
        if (pendingDocInfo == null) {
            return;
        }
        readerView.getReaderAnim().onAnimStart();
        Single.create(new SingleOnSubscribe<ReaderDocument>() {
            @Override
            public void subscribe(SingleEmitter<ReaderDocument> emitter) {
                // Runs on the IO scheduler: reads the text range, then paginates; a failed step
                // emits DocLoadException with code 1 (text) or 2 (pages) instead of a document.
                ReaderDocument doc = new ReaderDocument(pendingDocInfo);
                if (!doc.loadText(renderer)) {
                    emitter.tryOnError(new DocLoadException(1));
                    return;
                }
                if (!doc.buildPages(renderer, readerView)) {
                    emitter.tryOnError(new DocLoadException(2));
                    return;
                }
                emitter.onSuccess(doc);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ReaderDocument>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // onSubscribe is called synchronously during subscribe, before loading starts, so
                // the old documents are dropped at once and page methods return early until the
                // new one arrives.
                clearDocs();
                disposables.put("openBook", disposable);
            }

            @Override
            public void onSuccess(ReaderDocument doc) {
                // On the main thread: refreshPage(true) renders the resolved page, fires
                // onOpenBook and requests a neighbour for each edge the page sits on.
                currentDoc = doc;
                refreshPage(true);
            }

            @Override
            public void onError(Throwable e) {
                // The listener is only told; currentDoc stays null after clearDocs, so turning and
                // peeking do nothing until a later load succeeds.
                readerView.getReaderListener().onError();
            }

        });

    }

    /**
     * 准备章节内容
     *
     * @param forward boolean
     */
    public void prepareDoc(final boolean forward) {
        // forward true loads the document from getPreDocInfo into nextDoc, false loads
        // getNextDocInfo into prevDoc; the listener is asked on the IO thread.
        Single.create(new SingleOnSubscribe<ReaderDocument>() {
            @Override
            public void subscribe(SingleEmitter<ReaderDocument> emitter) {
                // No neighbour ends with code 3, which still reaches onError and calls the
                // listener's onError.
                AkDocInfo docInfo = getAdjacentDocInfo(forward);
                if (docInfo == null) {
                    emitter.tryOnError(new DocLoadException(3));
                    return;
                }
                ReaderDocument doc = new ReaderDocument(docInfo);
                if (!doc.loadText(renderer)) {
                    emitter.tryOnError(new DocLoadException(1));
                    return;
                }
                if (!doc.buildPages(renderer, readerView)) {
                    emitter.tryOnError(new DocLoadException(2));
                    return;
                }
                emitter.onSuccess(doc);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ReaderDocument>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Empties the slot first, so crossing this edge while loading finds no neighbour
                // instead of a stale one; the direction in the key lets both sides load at once.
                setDoc(null, forward);
                disposables.put("prepareNextDoc:" + forward, disposable);
            }

            @Override
            public void onSuccess(ReaderDocument doc) {
                setDoc(doc, forward);
            }

            @Override
            public void onError(Throwable e) {
                readerView.getReaderListener().onError();
            }

        });
    }

    /**
     * 轮换页面
     *
     * @param forward     previous page if true
     */
    public void turnPage(boolean forward) {
        if (currentDoc == null) {
            return;
        }
        // movePage changes pageIndex only when the target page exists, and forward true steps to
        // the lower index; null means currentDoc's edge was passed.
        currentPage = currentDoc.movePage(forward);
        if (currentPage == null) {
            // Crossing below page 0 rotates the documents: nextDoc becomes current and the old
            // current becomes prevDoc, while Long.MAX_VALUE as position makes getCurrentPage end
            // on the last page.
            if (forward && nextDoc != null) {
                prevDoc = currentDoc;
                currentDoc = nextDoc;
                nextDoc = null;
                currentDoc.setPosition(Long.MAX_VALUE);
                currentPage = currentDoc.getCurrentPage();
                // 回调OpenBook
                readerView.getReaderListener().onOpenBook();
            } else if (!forward && prevDoc != null) {
                // Crossing past the last page rotates the other way; position 0 selects the first
                // non-extra page whose end offset exceeds 0.
                nextDoc = currentDoc;
                currentDoc = prevDoc;
                prevDoc = null;
                currentDoc.setPosition(0L);
                currentPage = currentDoc.getCurrentPage();
                // 回调OpenBook
                readerView.getReaderListener().onOpenBook();
            }
        }
        // Still null when no neighbour is loaded, in which case nothing is redrawn and no listener
        // is called.
        if (currentPage != null) {
            Bitmap bitmap = readerView.getReaderAnim().renderPage(renderer, currentDoc, currentPage, true);
            readerView.getReaderContainer().resetPageInfo(bitmap, currentDoc, currentPage);
            readerView.getReaderAnim().drawChildViews(true);


            // Forward reports onTurnPrePage and requests the earlier neighbour once index 0 is
            // shown; the other direction reports onTurnNextPage and requests at the last page, so
            // the neighbour loads while that page is read.
            if (forward){
                readerView.getReaderListener().onTurnPrePage(currentPage.index, currentPage.getPageCount());

                if (currentDoc.isFirstPage(currentPage)) {
                    prepareDoc(true);
                }
            }else{

                readerView.getReaderListener().onTurnNextPage(currentPage.index, currentPage.getPageCount());

                if (currentDoc.isLastPage(currentPage)) {
                    prepareDoc(false);
                }
            }
        }
    }

    /**
     * 刷新页面内容
     *
     * @param open 控制是否打开页
     */
    public void refreshPage(boolean open) {
        if (currentDoc == null) {
            return;
        }

        // getCurrentPage searches from the stored position if setPosition reset the index,
        // otherwise it returns the page at the kept index.
        currentPage = currentDoc.getCurrentPage();
        if (currentPage != null) {
            Bitmap bitmap = readerView.getReaderAnim().renderPage(renderer, currentDoc, currentPage, true);
            readerView.getReaderContainer().resetPageInfo(bitmap, currentDoc, currentPage);
            readerView.getReaderAnim().drawChildViews(true);

            if (open) {
                readerView.getReaderListener().onOpenBook();
            }

            // Both checks can pass for a one-page document, which then requests both neighbours.
            if (currentDoc.isFirstPage(currentPage)) {
                prepareDoc(true);
            }
            if (currentDoc.isLastPage(currentPage)) {
                prepareDoc(false);
            }
        }
    }

    /**
     * 查看页面内容
     *
     * @param forward     previous page if true
     * @return PageContent
     */
    public PageContent peekPage(boolean forward) {
        if (currentDoc == null) {
            return null;
        }

        // Looks one page ahead without changing currentDoc or its pageIndex; at an edge it returns
        // the neighbour's last page (forward) or first page, resetting only the neighbour's
        // position.
        PageContent page = currentDoc.peekPage(forward);
        if (page == null) {
            if (forward && nextDoc != null) {
                nextDoc.setPosition(Long.MAX_VALUE);
                page = nextDoc.getCurrentPage();
            } else if (!forward && prevDoc != null) {
                prevDoc.setPosition(0L);
                page = prevDoc.getCurrentPage();
            }
        }
        return page;

    }

    /**
     * 执行动画
     *
     */
    public void animatePage(boolean forward) {
        ReaderDocument doc = currentDoc;
        if (doc == null) {
            return;
        }
        // Same lookup as peekPage, but the owning document is kept so the page is rendered from
        // that document; the current document and page are left for turnPage to change.
        PageContent page = doc.peekPage(forward);
        if (page == null) {
            if (forward && nextDoc != null) {
                nextDoc.setPosition(Long.MAX_VALUE);
                doc = nextDoc;
                page = doc.getCurrentPage();
            } else if (!forward && prevDoc != null) {
                prevDoc.setPosition(0L);
                doc = prevDoc;
                page = doc.getCurrentPage();
            }
        }
        if (page != null) {
            Bitmap bitmap = readerView.getReaderAnim().renderPage(renderer, doc, page, false);
            readerView.getReaderContainer().resetPageInfo(bitmap, doc, page);
            readerView.getReaderAnim().drawChildViews(false);
        } else {
            // 没有可显示的页面
            readerView.getReaderAnim().stopAnim();
        }
    }

    /**
     * 设置页面样式
     *
     * @param style int
     */
    public void setStyle(int style) {
        PageBackground background = PageBackground.create(context, style);
        this.renderer.setBackground(background);
    }

    /**
     * 设置段落行间距
     */
    public void setSpacing(int space) {
        // Uses the given spacing without saving it to settings, whereas restoreSpacing rebuilds
        // from the saved value; both repaginate through reloadDoc.
        int fontSize = settings.getFontSize(context);
        TextLayout textStyle = TextLayout.create(context, fontSize, space);
        this.renderer.setTextStyle(textStyle);
        reloadDoc();
    }

    /**
     * 恢复段落行间距
     */
    public void restoreSpacing() {
        int space = settings.getLineSpacing();
        int fontSize = settings.getFontSize(context);
        TextLayout textStyle = TextLayout.create(context, fontSize, space);
        this.renderer.setTextStyle(textStyle);
        reloadDoc();
    }

    /**
     * 重载当前文档
     */
    private void reloadDoc() {
        // getDocInfo snapshots the current document with its current page start as position, so
        // the rebuilt layout reopens at the page holding that offset.
        final AkDocInfo docInfo = getDocInfo();
        if (docInfo != null) {
            Single.create(new SingleOnSubscribe<ReaderDocument>() {
                @Override
                public void subscribe(SingleEmitter<ReaderDocument> emitter) {
                    if (docInfo == null) {
                        emitter.tryOnError(new DocLoadException(3));
                        return;
                    }
                    ReaderDocument doc = new ReaderDocument(docInfo);
                    if (!doc.loadText(renderer)) {
                        emitter.tryOnError(new DocLoadException(1));
                        return;
                    }
                    if (!doc.buildPages(renderer, readerView)) {
                        emitter.tryOnError(new DocLoadException(2));
                        return;
                    }
                    emitter.onSuccess(doc);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ReaderDocument>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // All three documents are dropped, so neighbours are fetched again only if
                    // refreshPage finds the reloaded page at an edge.
                    clearDocs();
                    disposables.put("reloadDoc", disposable);
                }

                @Override
                public void onSuccess(ReaderDocument doc) {
                    currentDoc = doc;
                    refreshPage(false);
                }

                @Override
                public void onError(Throwable e) {
                    readerView.getReaderListener().onError();
                }
            });

        }
    }

    /**
     * Locate current page content by percentage in current doc
     *
     * @param percent float
     */
    public void seekPercent(float percent) {
        if (currentDoc == null) {
            return;
        }
        // Clamps the percent to 0..100 and maps it linearly onto startOffset..startOffset+length,
        // truncating; e.g. startOffset 1000, length 5000 and 40 give 1000 + 2000 = 3000.
        if (percent <= 0) {
            percent = 0f;
        } else if (percent >= 100) {
            percent = 100f;
        }

        long offset = currentDoc.startOffset;
        offset += (long) ((currentDoc.getLength() * percent) / 100);

        currentDoc.setPosition(offset);
        refreshPage(false);
    }

    /**
     * Return current ReaderDocument
     *
     * @return currentDoc ReaderDocument
     */
    public ReaderDocument getDoc() {
        return currentDoc;
    }

    /**
     * Return current page content
     *
     * @return currentPage PageContent
     */
    public PageContent getCurrentPage() {
        return currentPage;
    }

    /**
     * 准备文档
     *
     * @param doc     ReaderDocument
     * @param forward boolean
     */
    public void setDoc(ReaderDocument doc, boolean forward) {
        if (forward) {
            nextDoc = doc;
        } else {
            prevDoc = doc;
        }
    }

    /**
     * 获取相邻的文档
     *
     * @param forward boolean
     * @return AkDocInfo
     */
    public AkDocInfo getAdjacentDocInfo(boolean forward) {
        if (forward) {
            return readerView.getReaderListener().getPreDocInfo();
        }
        return readerView.getReaderListener().getNextDocInfo();
    }

    /**
     * 查找给定位置处的文本行
     *
     * @param x x
     * @param y y
     * @return LayoutElement
     */
    public LayoutElement findLineAt(int x, int y) {
        if (currentPage == null || currentPage.lines == null) {
            return null;
        }
        for (LayoutElement e : currentPage.lines) {
            if (e.rect.contains(x, y)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Return text lines in rect from a start line
     *
     * @param start LayoutElement
     * @param x     int
     * @param y     int
     * @return return all lines in the range
     */
    public List<LayoutElement> getLinesInRange(LayoutElement start, int x, int y) {
        if (currentPage == null || currentPage.lines == null) {
            return null;
        }
        List<LayoutElement> elementsInPage = currentPage.lines;
        try {
            List<LayoutElement> elements = new ArrayList<LayoutElement>();

            if (start.rect.contains(x, y)) {
                elements.add(start);
            } else {
                // If start isn't on this page, indexOf gives -1: the upward walk then returns an
                // empty list and the downward walk ends in the catch, returning null.
                int index = elementsInPage.indexOf(start);
                // Walks from start toward lower indices, taking each line the point lies above, or
                // whose vertical band holds it with x at or left of the left edge; the reverse
                // restores page order. E.g. start L3 and a point in L1's band left of it give [L1,
                // L2, L3].
                if (start.isBelow(x, y)) {
                    while (true) {
                        if (index < 0) {
                            break;
                        }
                        LayoutElement e = elementsInPage.get(index);
                        if (y < e.rect.top) {
                            elements.add(e);
                        } else if (y <= e.rect.bottom && x <= e.rect.left) {
                            elements.add(e);
                        } else {
                            break;
                        }
                        index--;
                    }
                    Collections.reverse(elements);
                } else {
                    // Otherwise walks toward higher indices, taking lines wholly above the point,
                    // or whose band holds it with x right of the left edge; e.g. start L1 and a
                    // point inside L3 give [L1, L2, L3].
                    while (index < elementsInPage.size()) {
                        LayoutElement e = elementsInPage.get(index);
                        if (y > e.rect.bottom) {
                            elements.add(e);
                        } else if (y >= e.rect.top && x > e.rect.left) {
                            elements.add(e);
                        } else {
                            break;
                        }
                        index++;
                    }
                }
            }

            return elements;
        } catch (Exception e) {
            ALog.log(e);
        }
        return null;

    }

    /**
     * Return all lines in the same paragraph where input line in
     *
     * @param start LayoutElement
     * @return all lines in the same paragraph with input line
     */
    public List<LayoutElement> getParagraphLines(LayoutElement start) {
        if (currentPage == null || currentPage.lines == null) {
            return null;
        }
        List<LayoutElement> elementsInPage = currentPage.lines;
        try {
            List<LayoutElement> elements = new ArrayList<LayoutElement>();
            // Walks back to just after the nearest paragraph-break line, or to index 0, then
            // collects forward until the next break; break lines are never included. E.g. [A, B,
            // break, C, D, break] with start D gives [C, D].
            int index = elementsInPage.indexOf(start);

            int i = index;
            while (i >= 0) {
                LayoutElement e = elementsInPage.get(i);
                if (e.isParagraphBreak()) {
                    index = i + 1;
                    break;
                }
                if (i == 0) {
                    index = 0;
                    break;
                }
                i--;
            }

            for (i = index; i < elementsInPage.size(); i++) {
                LayoutElement line = elementsInPage.get(i);
                if (line.isParagraphBreak()) {
                    break;
                }
                elements.add(line);
            }

            return elements;
        } catch (Exception e) {
            ALog.log(e);
        }
        return null;
    }

    /**
     * 返回与两个行元素范围相同的已有选择，不存在则返回null
     *
     * @param start LayoutElement
     * @param end   LayoutElement
     * @return DzSelection
     */
    public DzSelection findSelectionBetween(LayoutElement start, LayoutElement end) {
        if (currentDoc == null) {
            return null;
        }
        return currentDoc.findSelectionBetween(start, end);
    }

    /**
     * 返回包含行元素的选择
     *
     * @param e LayoutElement
     * @return DzSelection
     */
    public DzSelection findSelectionAt(LayoutElement e) {
        if (currentDoc == null) {
            return null;
        }
        return currentDoc.findSelectionAt(e);
    }

    /**
     * 返回当前页面上属于该选择的首行和末行
     *
     * @param s DzSelection
     * @return LayoutElement[]
     */
    public LayoutElement[] getSelectionBounds(DzSelection s) {
        if (currentPage == null || currentPage.lines == null) {
            return null;
        }
        LayoutElement start = null, end = null;
        // start becomes the first and end the last line in page order that s contains; both stay
        // null when none does, and the array is still returned.
        for (LayoutElement e : currentPage.lines) {
            if (s.contains(e)) {
                start = start == null ? e : start;
                end = e;
            }
        }
        return new LayoutElement[]{start, end};
    }

    /**
     * PageInfo从指定的start行开始
     *
     * @param start     LayoutElement
     * @param fromStart boolean
     * @return PageInfo
     */
    public PageInfo getPageInfo(LayoutElement start, boolean fromStart) {
        if (currentDoc == null || currentPage == null) {
            return null;
        }
        // A null start means the top of the page: its first line, with fromStart forced true so
        // that line is included.
        if (start == null) {
            start = currentPage.getFirstLine();
            fromStart = true;
        }
        if (start == null) {
            return null;
        }
        // getLinesAfter collects the lines after start across currentDoc's pages, at most 101;
        // fromStart decides whether start itself comes first.
        ArrayList<LayoutElement> lines = currentDoc.getLinesAfter(start, fromStart);
        PageInfo pageInfo;
        if (lines != null && lines.size() > 0) {
            pageInfo = new PageInfo(currentDoc.docPath, currentDoc.docUrl, lines);
        } else if (prevDoc != null) {
            // 当前文档中没有后续行时，从prevDoc的第一行开始
            start = prevDoc.getFirstLine();
            // Nothing following in currentDoc falls back to the start of prevDoc, the neighbour
            // entered past the last page, and uses that document's path and url.
            if (start == null) {
                return null;
            }
            lines = prevDoc.getLinesAfter(start, true);
            if (lines != null && lines.size() > 0) {
                pageInfo = new PageInfo(prevDoc.docPath, prevDoc.docUrl, lines);
            } else {
                return null;
            }
        } else {
            return null;
        }
        return pageInfo;
    }

    /**
     * Return PageInfo starts from first line after y
     *
     * @param y y
     * @return PageInfo
     */
    public PageInfo getPageInfoAt(int y) {
        if (currentPage == null || currentPage.lines == null) {
            return null;
        }
        // The first line whose bottom is at or below y is included; if y lies below every line,
        // the last line is passed with fromStart false, so the info starts after it or falls back
        // to prevDoc.
        for (LayoutElement e : currentPage.lines) {
            if (e.rect.bottom >= y) {
                return getPageInfo(e, true);
            }
        }
        // 使用当前页面上的最后一行，如果y > 页面结束
        LayoutElement lastLine = currentPage.getLastLine();
        return lastLine == null ? null : getPageInfo(lastLine, false);
    }

    /**
     * 将区域添加到当前文档
     *
     * @param s DzSelection
     */
    public void addSelection(DzSelection s) {
        // Edits only currentDoc, which merges a same-range selection into the existing one, then
        // re-renders the page without firing onOpenBook.
        if (currentDoc != null && currentDoc.selections != null) {
            currentDoc.addSelection(s);
            refreshPage(false);
        }
    }

    /**
     * 从当前文档中删除Selection
     *
     * @param s DzSelection
     */
    public void removeSelection(DzSelection s) {
        if (currentDoc != null && currentDoc.selections != null) {
            currentDoc.removeSelection(s);
            refreshPage(false);
        }
    }

    public void clearSelections() {
        // Clears all three loaded documents, so crossing into a neighbour shows none of the old
        // selections; the refresh does nothing without a current document.
        if (currentDoc != null) {
            currentDoc.clearSelections();
        }
        if (nextDoc != null) {
            nextDoc.clearSelections();
        }
        if (prevDoc != null) {
            prevDoc.clearSelections();
        }
        refreshPage(false);
    }
}
