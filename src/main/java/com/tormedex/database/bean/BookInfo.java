package com.tormedex.database.bean;

import android.content.Context;

/**
 * A book on the shelf, as BookDbHelper stores it. The shelf also holds one add-button entry, which
 * is not a book.
 */
public class BookInfo {
    /** bookfrom: a book of the store, or a file imported from the device. */
    public static final int FROM_STORE = 1;
    public static final int FROM_LOCAL = 2;
    /** bookStatus: on sale, taken off the shelf, or removed (the copy must be deleted). */
    public static final int STATUS_ON_SALE = 0;
    public static final int STATUS_OFF_SHELF = 1;
    public static final int STATUS_DELETED = 2;

    public String bookid;
    public String bookname;
    public String author;
    public String coverurl;
    /** The time it was last read or added, "yyyy-MM-dd HH:mm:ss", so that it sorts as text. */
    public String time;
    /** 2: the book has new chapters. */
    public int isUpdate;
    /** The file type, see BookFormat. */
    public int format;
    public int bookfrom = FROM_STORE;
    public int bookStatus = STATUS_ON_SALE;
    /** Free to read for VIP members, or free for everyone. */
    public boolean vipFree;
    public boolean free;
    /** Checked in the shelf's multi-select. */
    public boolean blnIsChecked;
    private boolean addButton;

    public BookInfo() {
    }

    public BookInfo(String bookid, boolean isAddButton) {
        this.bookid = bookid;
        this.addButton = isAddButton;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public boolean isShowOffShelf(Context context) {
        return bookStatus == STATUS_OFF_SHELF;
    }

    public boolean isMustDeleteBook(Context context) {
        return bookStatus == STATUS_DELETED;
    }

    public boolean isVipFree(Context context) {
        return vipFree;
    }

    public boolean isShowFreeStatus(Context context) {
        return free;
    }
}
