package com.tormedex.reader.layout;

import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.LayoutElement;
import com.tormedex.reader.widget.ReaderHost;

import java.util.ArrayList;

public class ReaderDocument {
    /** document key */
    public String docKey;

    /** 文档路径 */
    public String docPath;

    /** 文档的名字 */
    public String docName;

    /** 文档的网址 */
    public String docUrl;

    /** 文档的标题 */
    public String docTitle;

    /** 页面内容 */
    public ArrayList<PageContent> pages;

    /** 文档的文本内容 */
    public TextSource text;

    /** 开始偏移 */
    public long startOffset;

    /** 结束偏移 */
    public long endOffset;

    public boolean locked;

    /** 文档中的选择 */
    public ArrayList<DzSelection> selections = new ArrayList<DzSelection>();

    /** 当前阅读位置 **/
    private long position;

    private String pageKey;
    /**
     * -1 means not yet resolved; getCurrentPage fills it from position and setPosition resets it.
     */
    private int pageIndex = -1;

    public ReaderDocument(AkDocInfo docInfo) {
        this.docKey = docInfo.key;
        this.docPath = docInfo.path;
        this.docName = docInfo.name;
        this.docUrl = docInfo.url;
        this.docTitle = docInfo.title;
        this.position = docInfo.position;
        this.startOffset = docInfo.startOffset;
        this.endOffset = docInfo.endOffset;
        this.locked = docInfo.locked;

        // Copied into this object's own list, so adding or removing here leaves docInfo.selections
        // unchanged.
        if (docInfo.selections != null && docInfo.selections.size() > 0) {
            selections.addAll(docInfo.selections);
        }
        this.pages = new ArrayList<PageContent>();
    }

    public AkDocInfo toDocInfo() {
        AkDocInfo docInfo = new AkDocInfo();
        docInfo.path = this.docPath;
        docInfo.name = this.docName;
        docInfo.url = this.docUrl;
        docInfo.title = this.docTitle;
        docInfo.key = this.docKey;

        docInfo.startOffset = this.startOffset;
        docInfo.endOffset = this.endOffset;
        docInfo.locked = this.locked;

        PageContent page = getCurrentPage();
        if (page != null && text != null) {
            // The current page's start offset becomes the saved position, and progress is that
            // offset as a percent of text.byteCount: offset 5000 of 200000 gives 2.5, and anything
            // under 0.02 is reported as 0.
            docInfo.position = page.getStartOffset();
            docInfo.text = page.getText();
            float progress = page.getStartOffset() * 100f / text.byteCount;
            if (progress < 0.02f) {
                progress = 0f;
            }
            docInfo.progress = progress;
        } else {
            // Without text or a page the stored position is handed back unchanged, with empty text
            // and zero progress.
            docInfo.position = position;
            docInfo.text = "";
            docInfo.progress = 0f;
        }
        // 设置选择
        if (selections != null && selections.size() > 0) {
            docInfo.selections.addAll(selections);
        }

        return docInfo;
    }

    /**
     * Load text content from file
     *
     * @param renderer PageLayout
     */
    public boolean loadText(PageLayout renderer) {
        return loadTextRange(renderer, startOffset, endOffset);
    }

    /**
     * 从文件加载文本
     *
     * @param       renderer PageLayout
     * @param start long
     * @param end   long
     */
    public boolean loadTextRange(PageLayout renderer, long start, long end) {
        // text is replaced even when the read fails; success needs both a TextSource and its
        // buffer.
        text = renderer.readTextFile(this.docKey, start, end);
        return !(null == text || null == text.buffer);
    }

    private void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * 构建页面内容
     *
     * @param renderer PageLayout
     */
    public boolean buildPages(PageLayout renderer, ReaderHost readerHost) {
        if (text == null || text.buffer == null) {
            return false;
        }
        // Old pages are cleared first; an empty pagination still returns true but leaves no pages,
        // so getCurrentPage returns null. Each page is stamped with the final total.
        pages.clear();
        ArrayList<PageContent> pageList = renderer.paginate(text, locked, readerHost);
        if (pageList.size() > 0) {
            pages.addAll(pageList);
            for (PageContent page : pages) {
                page.pageCount = pages.size();
            }
        }
        setPageKey(renderer.getPageKey());
        return true;
    }

    public PageContent getPage(int index) {
        if (pages != null) {
            if (index >= 0 && index < pages.size()) {
                return pages.get(index);
            }
        }
        return null;
    }

    public PageContent getCurrentPage() {
        if (text == null) {
            return null;
        }
        if (pages.size() == 0) {
            return null;
        }
        int size = pages.size();
        // Resolved only when the index is -1: the scan stops at the first non-extra page whose end
        // offset exceeds position, and otherwise ends on the last page. E.g. pages ending at 3000,
        // 6000 and 9000 with position 4500 give index 1; Long.MAX_VALUE gives the last index.
        if (pageIndex == -1) {
            if (this.position >= text.byteCount) {
                pageIndex = size - 1;
            }
            for (int i = 0; i < size; i++) {
                pageIndex = i;
                PageContent p = pages.get(i);
                if (p.isExtraPage()) {
                    continue;
                }
                if (this.position < p.getEndOffset()) {
                    break;
                }
            }
        }
        return getPage(pageIndex);
    }

    public PageContent movePage(boolean forward) {
        // forward true moves to the lower index; at an edge the index stays put and null is
        // returned, which PageLoader treats as a cue to switch documents.
        int newIndex = forward ? pageIndex - 1 : pageIndex + 1;
        PageContent page = getPage(newIndex);
        if (page != null) {
            pageIndex = newIndex;
        }
        return page;
    }

    public PageContent peekPage(boolean forward) {
        int newIndex = forward ? pageIndex - 1 : pageIndex + 1;
        return getPage(newIndex);
    }

    public boolean isLastPage(PageContent page) {
        // A page whose index lies outside this list never counts as first or last.
        if (page == null || pages == null || page.index >= pages.size()) {
            return false;
        }
        return page.index == pages.size() - 1;
    }

    public boolean isFirstPage(PageContent page) {
        if (page == null || pages == null || page.index >= pages.size()) {
            return false;
        }
        return page.index == 0;
    }

    public long getLength() {
        // An endOffset of 0 is treated as the whole text and replaced for good by text.byteCount:
        // start 0, end 0 and byteCount 80000 give 80000.
        if (endOffset == 0 && text != null) {
            endOffset = text.byteCount;
        }
        return this.endOffset - this.startOffset;
    }

    public DzSelection findSelectionBetween(LayoutElement start, LayoutElement end) {
        if (start == null || end == null) {
            return null;
        }
        // Matching is by range only: a probe spanning the two line offsets is compared with
        // isSameRange, so note and color play no part.
        DzSelection p = new DzSelection(start.offset, end.offset);
        for (DzSelection s : selections) {
            if (s.isSameRange(p)) {
                return s;
            }
        }
        return null;
    }

    public DzSelection findSelectionAt(LayoutElement e) {
        if (e == null) {
            return null;
        }
        for (DzSelection s : selections) {
            if (s.contains(e)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Get lines after indicated line, stops after more than 100 lines
     *
     * @param startLine LayoutElement
     * @param fromStart boolean
     * @return array list
     */
    public ArrayList<LayoutElement> getLinesAfter(LayoutElement startLine, boolean fromStart) {
        if (startLine == null || pages.size() == 0) {
            return null;
        }
        ArrayList<LayoutElement> elements = new ArrayList<LayoutElement>();
        LayoutElement last = null;
        if (fromStart) {
            elements.add(startLine);
            last = startLine;
        }
        for (PageContent p : pages) {
            // Pages ending before startLine are skipped, and only lines at offsets above startLine
            // are taken.
            if (p.lines == null || p.getEndOffset() < startLine.offset) {
                continue;
            }
            for (LayoutElement e : p.lines) {
                if (e.offset <= startLine.offset) {
                    // 跳过所有等于或之前的行 startLine
                    continue;
                }
                // The limit is checked before adding, so at most 101 lines come back.
                if (elements.size() > 100) {
                    return elements;
                }
                // A run also ends after a line of type 8, or where a run of title or centred lines
                // meets another kind; when fromStart is false the first taken line isn't checked.
                if (last != null) {
                    // 行类型变化时停止
                    if (last.type == 8) {
                        return elements;
                    }
                    if (last.isTitleLine() && !e.isTitleLine()) {
                        return elements;
                    }
                    if (last.isCenterLine() && !e.isCenterLine()) {
                        return elements;
                    }
                }
                elements.add(e);
                last = e;
            }
        }
        return elements;
    }

    /**
     * Return first line of current document
     *
     * @return startLine LayoutElement
     */
    public LayoutElement getFirstLine() {
        if (pages == null || pages.size() == 0) {
            return null;
        }
        PageContent page = pages.get(0);
        return page.getFirstLine();
    }

    /**
     * 检查当前文档中是否存在包含此行元素的selection
     *
     * @param p LayoutElement
     * @return boolean
     */
    public boolean hasSelectionAt(LayoutElement p) {
        if (selections == null || selections.size() == 0) {
            return false;
        }
        for (DzSelection s : selections) {
            if (s.contains(p)) {
                return true;
            }
        }
        return false;
    }

    public void addSelection(DzSelection p) {
        // A selection with the same range keeps its entry and takes the new note and color, so no
        // duplicate range is stored.
        DzSelection s = findSelection(p);
        if (s != null) {
            s.note = p.note;
            s.color = p.color;
        } else {
            selections.add(p);
        }
    }

    public DzSelection findSelection(DzSelection p) {
        if (selections != null) {
            for (DzSelection s : selections) {
                if (s.isSameRange(p)) {
                    return s;
                }
            }
        }
        return null;
    }

    public void removeSelection(DzSelection p) {
        if (p == null || selections == null) {
            return;
        }
        // Removes only the first entry with the same range, matched by range rather than identity.
        int index = -1;
        for (int i = 0; i < selections.size(); i++) {
            DzSelection sel = selections.get(i);
            if (p.isSameRange(sel)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            selections.remove(index);
        }
    }

    public void clearSelections() {
        if (selections != null) {
            selections.clear();
        }
    }

    /**
     * Resetting pageIndex makes the next getCurrentPage search again from the new position.
     */
    public void setPosition(long position) {
        this.position = position;
        this.pageIndex = -1;
    }

}
