package com.tormedex.database.bean;

/**
 * A chapter of a shelf book: its id, name, the file it is read from and the reading position in
 * it. For an imported file the path is both the book's and the chapter's id.
 */
public class CatalogInfo {
    public String bookid;
    public String catalogid;
    public String catalogname;
    public String path;
    public long currentPos;

    public CatalogInfo() {
    }

    public CatalogInfo(String bookid, String catalogid) {
        this.bookid = bookid;
        this.catalogid = catalogid;
    }
}
