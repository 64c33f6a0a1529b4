package com.tormedex.bean;

/**
 * A file listed for import: a folder (fileType 0) or a book file (BookFormat.TXT), whether
 * it is selected and whether it is on the shelf already.
 */
public class BookFormats {
    public static final int FOLDER = 0;

    public String name;
    public String path;
    public long size;
    public int fileType;
    public boolean isSelected;
    public boolean isAdded;

    public BookFormats(String name, String path, long size, int fileType) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.fileType = fileType;
    }

    /** The book type of a file name by its extension; -1 for a file that the reader can't open. */
    public static int typeOf(String fileName) {
        return fileName.toLowerCase(java.util.Locale.ROOT).endsWith(".txt") ? BookFormat.TXT : -1;
    }
}
