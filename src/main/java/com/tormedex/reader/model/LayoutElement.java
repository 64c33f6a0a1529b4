package com.tormedex.reader.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One laid-out character of a page. Types: 1 title start, 2 body start, 4 title character, 5 title
 * divider, 6 first character of a paragraph (indented), 7 newline, 8 image, 9 body character, 10
 * blank at a paragraph start, 11 ad spacer. offset is the byte offset after the character.
 */
public class LayoutElement {
    /** Characters from here on stand for the images of the book's image index. */
    private static final char IMAGE_START = '\uF000';
    /** Closing punctuation that may not begin a line. */
    private static final String LINE_START_FORBIDDEN = "，。、；：？！”’）》」』】〕〉…—,.;:?!)]}";

    public int type;
    public RectF rect = new RectF();
    public float width;
    public float height;
    public char ch;
    public long offset;
    public String imagePath;
    public Bitmap bitmap;
    public boolean selected;

    public LayoutElement(char ch) {
        this.ch = ch;
    }

    public static LayoutElement createTitleStart(RectF content, CopyrightRect settings) {
        return createStart(1, content);
    }

    public static LayoutElement createBodyStart(RectF content, CopyrightRect settings) {
        return createStart(2, content);
    }

    private static LayoutElement createStart(int type, RectF content) {
        LayoutElement e = new LayoutElement('\n');
        e.type = type;
        e.rect.set(content.left, content.top, content.left, content.top);
        return e;
    }

    public boolean isNewline() {
        return ch == '\n';
    }

    public boolean isBlank() {
        return ch == ' ' || ch == '\u3000' || ch == '\t' || ch == '\r';
    }

    public boolean isImage() {
        return ch >= IMAGE_START && ch <= '\uF8FF';
    }

    public boolean isZeroWidth() {
        return ch == '\r' || ch == '\n' || ch == '\uFEFF' || ch == '\u200B';
    }

    public boolean isLineStartForbidden() {
        return LINE_START_FORBIDDEN.indexOf(ch) >= 0;
    }

    /** Whether the element reaches below the content area. */
    public boolean isOutside(RectF content) {
        return rect.bottom > content.bottom;
    }

    /** Moves this element below the given one (the ad spacer). */
    public void shiftBelow(LayoutElement above) {
        float h = rect.height();
        rect.top = above.rect.bottom;
        rect.bottom = rect.top + h;
    }

    /** Moves the element's row to the top of the next page. */
    public void moveToNextPage(RectF content) {
        float h = rect.height();
        rect.top = content.top;
        rect.bottom = rect.top + h;
    }

    public boolean isTitleLine() {
        return type == 4 || type == 5;
    }

    public boolean isCenterLine() {
        return type == 8;
    }

    /** Whether the point (x, y) lies before this element in reading order. */
    public boolean isBelow(int x, int y) {
        return y < rect.top || (y <= rect.bottom && x < rect.left);
    }

    public boolean isParagraphBreak() {
        return type == 7 || type == 5;
    }
}
