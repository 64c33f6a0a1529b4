package utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf's store: its books and their chapters (catalog entries), in SQLite.
 */
public class BookDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "shelf.db";
    private static final String[] BOOK_COLUMNS = {"bookid", "bookname", "author", "coverurl", "time", "isUpdate",
            "format", "bookfrom", "bookStatus", "vipFree", "free"};
    private static BookDbHelper instance;
    private static Context instanceContext;

    private BookDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /** The shelf's database: books, their chapters, and the bookmarks and notes (BookMarkNew). */
    public static synchronized SQLiteDatabase db(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instanceContext != app) {
            instance = new BookDbHelper(app);
            instanceContext = app;
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE book (bookid TEXT PRIMARY KEY, bookname TEXT, author TEXT, coverurl TEXT, time TEXT, "
                + "isUpdate INTEGER, format INTEGER, bookfrom INTEGER, bookStatus INTEGER, vipFree INTEGER, free INTEGER)");
        db.execSQL("CREATE TABLE catalog (bookid TEXT, catalogid TEXT, catalogname TEXT, path TEXT, currentPos INTEGER, "
                + "readtime INTEGER DEFAULT 0, PRIMARY KEY (bookid, catalogid))");
        db.execSQL("CREATE TABLE bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, bookid TEXT, catalogid TEXT, "
                + "chaptername TEXT, startpos INTEGER, endpos INTEGER, showtext TEXT, note TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The shelf's books, the last read or added first. */
    public static List<BookInfo> getAllBooks(Context context) {
        List<BookInfo> books = new ArrayList<>();
        try (Cursor c = db(context).query("book", BOOK_COLUMNS, null, null, null, null, "time DESC")) {
            while (c.moveToNext()) {
                books.add(readBook(c));
            }
        }
        return books;
    }

    /** The book of that id; null when it is not on the shelf. */
    public static BookInfo getBookInfo(Context context, String bookId) {
        try (Cursor c = db(context).query("book", BOOK_COLUMNS, "bookid = ?", new String[]{bookId}, null, null, null)) {
            return c.moveToFirst() ? readBook(c) : null;
        }
    }

    public static void saveBook(Context context, BookInfo book) {
        ContentValues v = new ContentValues();
        v.put("bookid", book.bookid);
        v.put("bookname", book.bookname);
        v.put("author", book.author);
        v.put("coverurl", book.coverurl);
        v.put("time", book.time);
        v.put("isUpdate", book.isUpdate);
        v.put("format", book.format);
        v.put("bookfrom", book.bookfrom);
        v.put("bookStatus", book.bookStatus);
        v.put("vipFree", book.vipFree ? 1 : 0);
        v.put("free", book.free ? 1 : 0);
        db(context).insertWithOnConflict("book", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Removes the book and its chapters. */
    public static void deleteBook(Context context, String bookId) {
        db(context).delete("book", "bookid = ?", new String[]{bookId});
        db(context).delete("catalog", "bookid = ?", new String[]{bookId});
    }

    public static void saveCatalog(Context context, CatalogInfo catalog) {
        ContentValues v = new ContentValues();
        v.put("bookid", catalog.bookid);
        v.put("catalogid", catalog.catalogid);
        v.put("catalogname", catalog.catalogname);
        v.put("path", catalog.path);
        v.put("currentPos", catalog.currentPos);
        // an update keeps the chapter's place in the book's order
        if (db(context).update("catalog", v, "bookid = ? AND catalogid = ?", new String[]{catalog.bookid, catalog.catalogid}) == 0) {
            db(context).insert("catalog", null, v);
        }
    }

    /** The chapter of the book; null when there is none. */
    public static CatalogInfo findCatalog(Context context, String bookId, String catalogId) {
        List<CatalogInfo> found = queryCatalogs(context, "bookid = ? AND catalogid = ?", new String[]{bookId, catalogId}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The book's chapters in the order they were saved. */
    public static List<CatalogInfo> getCatalogs(Context context, String bookId) {
        return queryCatalogs(context, "bookid = ?", new String[]{bookId}, "rowid");
    }

    /** Keeps the reading position in the chapter, which becomes the book's last read one. */
    public static void saveReadPosition(Context context, CatalogInfo catalog) {
        ContentValues v = new ContentValues();
        v.put("currentPos", catalog.currentPos);
        v.put("readtime", System.currentTimeMillis());
        db(context).update("catalog", v, "bookid = ? AND catalogid = ?", new String[]{catalog.bookid, catalog.catalogid});
    }

    /** The chapter of the book read last; null when none was read yet. */
    public static CatalogInfo findLastRead(Context context, String bookId) {
        List<CatalogInfo> read = queryCatalogs(context, "bookid = ? AND readtime > 0", new String[]{bookId}, "readtime DESC");
        return read.isEmpty() ? null : read.get(0);
    }

    private static List<CatalogInfo> queryCatalogs(Context context, String where, String[] args, String order) {
        List<CatalogInfo> catalogs = new ArrayList<>();
        try (Cursor c = db(context).query("catalog", new String[]{"bookid", "catalogid", "catalogname", "path", "currentPos"},
                where, args, null, null, order)) {
            while (c.moveToNext()) {
                CatalogInfo catalog = new CatalogInfo(c.getString(0), c.getString(1));
                catalog.catalogname = c.getString(2);
                catalog.path = c.getString(3);
                catalog.currentPos = c.getLong(4);
                catalogs.add(catalog);
            }
        }
        return catalogs;
    }

    private static BookInfo readBook(Cursor c) {
        BookInfo book = new BookInfo(c.getString(0), false);
        book.bookname = c.getString(1);
        book.author = c.getString(2);
        book.coverurl = c.getString(3);
        book.time = c.getString(4);
        book.isUpdate = c.getInt(5);
        book.format = c.getInt(6);
        book.bookfrom = c.getInt(7);
        book.bookStatus = c.getInt(8);
        book.vipFree = c.getInt(9) == 1;
        book.free = c.getInt(10) == 1;
        return book;
    }
}
