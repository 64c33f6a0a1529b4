package com.tormedex.reader.model;

/**
 * A stored highlight or note: the byte offsets of its first and last character.
 */
public class DzSelection {
    public long start;
    public long end;
    public String note;
    public String content;
    public int color;

    public DzSelection(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public boolean contains(LayoutElement e) {
        return e != null && start <= e.offset && e.offset <= end;
    }

    public boolean isSameRange(DzSelection s) {
        return s != null && s.start == start && s.end == end;
    }
}
