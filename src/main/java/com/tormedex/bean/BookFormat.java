package com.tormedex.bean;

/** A book's file type, and the label a cover shows for it ("" for a store book). */
public class BookFormat {
    public static final int ONLINE = 0;
    public static final int TXT = 1;
    public static final int EPUB = 2;

    public static String getForm(int format) {
        switch (format) {
            case TXT:
                return "TXT";
            case EPUB:
                return "EPUB";
            default:
                return "";
        }
    }
}
