package listeners;

/**
 * The reader's side panels ask their host for their data.
 */
public interface ReaderPanelListener {
    void loadCatalog();

    void loadBookMarks();

    void loadNotes();
}
