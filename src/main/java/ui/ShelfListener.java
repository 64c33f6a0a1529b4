package ui;

import android.view.View;

import com.tormedex.database.bean.BookInfo;

/** What the shelf's cells and rows ask of the shelf screen. */
public interface ShelfListener {
    void onAddBookClick();

    /** Opens the book in the reader; chapterId null opens it where the reader left it. */
    void openBook(BookInfo book, View cover, String chapterId);

    void onBookLongClick(String bookId);

    /** Loads the shelf's books again; showLoading shows the loading state meanwhile. */
    void refreshShelf(boolean showLoading);
}
