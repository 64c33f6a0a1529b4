package com.tormedex.database.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tormedex.reader.model.AkDocInfo;

import java.util.ArrayList;
import java.util.List;

import utils.BookDbHelper;

/**
 * A bookmark (type 1: a page, by the offset of its first character) or a note (type 2: an
 * underlined passage with the reader's note, possibly empty) in a chapter of a shelf book. Kept in
 * the shelf's database.
 */
public class BookMarkNew {
    public static final int TYPE_MARK = 1;
    public static final int TYPE_NOTE = 2;
    private static final String[] COLUMNS = {"type", "bookid", "catalogid", "chaptername", "startpos", "endpos",
            "showtext", "note", "time"};
    private static final String WHERE_MARK = "type = ? AND bookid = ? AND catalogid = ? AND startpos = ? AND endpos = ?";

    public int type = TYPE_MARK;
    public String bookId;
    public String chapterId;
    public String chapterName;
    public long startPos;
    public long endPos;
    /** The text at the mark: the page's beginning, or the underlined passage. */
    public String showText;
    public String note;
    public long time;

    /** The bookmark of the page on screen; null without an open shelf book. */
    public static BookMarkNew createBookMark(Context context, AkDocInfo docInfo) {
        if (docInfo == null || TextUtils.isEmpty(docInfo.docId)) {
            return null;
        }
        BookMarkNew mark = new BookMarkNew();
        mark.bookId = docInfo.docId;
        mark.chapterId = docInfo.chapterId;
        mark.chapterName = docInfo.title;
        mark.startPos = docInfo.position;
        mark.endPos = docInfo.position;
        String text = docInfo.text == null ? "" : docInfo.text.trim();
        mark.showText = text.length() > 50 ? text.substring(0, 50) : text;
        return mark;
    }

    public static boolean isMarked(Context context, BookMarkNew mark) {
        try (Cursor c = BookDbHelper.db(context).query("bookmark", COLUMNS, WHERE_MARK, args(mark), null, null, null)) {
            return c.getCount() > 0;
        }
    }

    public static void addBookMark(Context context, BookMarkNew mark) {
        deleteBookMark(context, mark, false);
        ContentValues v = new ContentValues();
        v.put("type", mark.type);
        v.put("bookid", mark.bookId);
        v.put("catalogid", mark.chapterId);
        v.put("chaptername", mark.chapterName);
        v.put("startpos", mark.startPos);
        v.put("endpos", mark.endPos);
        v.put("showtext", mark.showText);
        v.put("note", mark.note);
        v.put("time", System.currentTimeMillis());
        BookDbHelper.db(context).insert("bookmark", null, v);
    }

    /** Deletes the mark; no caller asks for all of the book's marks (allOfBook is always false). */
    public static void deleteBookMark(Context context, BookMarkNew mark, boolean allOfBook) {
        BookDbHelper.db(context).delete("bookmark", WHERE_MARK, args(mark));
    }

    /** The book's marks of a type, the newest first; with a chapter id, only that chapter's. */
    public static List<BookMarkNew> getBookMarks(Context context, String bookId, String chapterId, int type) {
        List<BookMarkNew> marks = new ArrayList<>();
        String where = "type = ? AND bookid = ?" + (chapterId == null ? "" : " AND catalogid = ?");
        String[] args = chapterId == null ? new String[]{String.valueOf(type), bookId}
                : new String[]{String.valueOf(type), bookId, chapterId};
        try (Cursor c = BookDbHelper.db(context).query("bookmark", COLUMNS, where, args, null, null, "time DESC")) {
            while (c.moveToNext()) {
                BookMarkNew mark = new BookMarkNew();
                mark.type = c.getInt(0);
                mark.bookId = c.getString(1);
                mark.chapterId = c.getString(2);
                mark.chapterName = c.getString(3);
                mark.startPos = c.getLong(4);
                mark.endPos = c.getLong(5);
                mark.showText = c.getString(6);
                mark.note = c.getString(7);
                mark.time = c.getLong(8);
                marks.add(mark);
            }
        }
        return marks;
    }

    private static String[] args(BookMarkNew mark) {
        return new String[]{String.valueOf(mark.type), mark.bookId, String.valueOf(mark.chapterId),
                String.valueOf(mark.startPos), String.valueOf(mark.endPos)};
    }
}
