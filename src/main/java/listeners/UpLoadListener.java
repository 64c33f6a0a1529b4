package listeners;

/** What the import lists ask of their screen. */
public interface UpLoadListener {
    void openPath(String path);

    void onSelectionChanged();

    void scanBooks();

    void loadLocalFiles();
}
