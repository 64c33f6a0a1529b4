package bookshelf;

/** The shelf screen as its menu drives it. */
public interface BookshelfController {
    /** Multi-select, with the book of that id checked ("" checks none). */
    void enterManageMode(String bookId);

    /** 1 grid, 2 list: stored and shown. */
    void setBookshelfMode(int mode);
}
