package com.tormedex.reader.model;

import java.util.List;

/**
 * A section read aloud: the characters that follow one another in a chapter.
 */
public class PageInfo {
    /** The chapter the section comes from (its document path). */
    public String chapterId;
    public List<LayoutElement> lines;

    public PageInfo(String docPath, String docUrl, List<LayoutElement> lines) {
        this.chapterId = docPath;
        this.lines = lines;
    }

    public LayoutElement getElement(int index) {
        return index >= 0 && index < lines.size() ? lines.get(index) : null;
    }

    public int size() {
        return lines.size();
    }

    /** The text to speak: one character per element, a blank for a picture or the ad spacer. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (LayoutElement e : lines) {
            text.append(e.isImage() || e.type == 11 ? ' ' : e.ch);
        }
        return text.toString();
    }
}
