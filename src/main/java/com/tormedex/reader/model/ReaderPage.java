package com.tormedex.reader.model;

/**
 * The ad slot that the host asks for on a page: its top and its height, in pixels.
 */
public class ReaderPage {
    public float top;
    public float height;

    public ReaderPage(float top, float height) {
        this.top = top;
        this.height = height;
    }
}
