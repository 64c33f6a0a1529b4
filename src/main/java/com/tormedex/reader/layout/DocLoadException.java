package com.tormedex.reader.layout;

/**
 * A chapter could not be opened: 1 the text could not be read, 2 it could not be paginated, 3 there
 * is no neighbouring chapter.
 */
public class DocLoadException extends Exception {
    public final int code;

    public DocLoadException(int code) {
        super("document load failed: " + code);
        this.code = code;
    }
}
