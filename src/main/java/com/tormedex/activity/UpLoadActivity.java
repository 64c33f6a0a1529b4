/*
 * Finds book files on external storage in two tabs, a depth-limited scan and a folder browser, and
 * imports the chosen ones. Scanning and listing run through AdScheduler.scheduleOnIo and hand
 * their lists back through AdScheduler.schedule to show, which fills the fragment. The fragments
 * call back through UpLoadListener, and onSelectionChanged keeps the import button's count in step
 * with the current tab's selection. importSelected saves one BookInfo and one CatalogInfo per
 * file, both keyed by the file's path.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.bean.BookFormats;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.templet.UpLoadBaseFragment;
import com.tormedex.templet.UpLoadIndexFragment;
import com.tormedex.templet.UpLoadLocalFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ad.request.AdScheduler;
import app.ui.toast.ToastUtils;
import base.BaseActivity;
import huawei.widget.HwSubTabWidget;
import listeners.UpLoadListener;
import tabs.UploadTabAdapter;
import utils.BookDbHelper;

/**
 * Local import: a smart scan of the device's storage for book files, and a folder browser; the
 * selected files go onto the shelf, each as a book with one chapter (the file).
 */
public class UpLoadActivity extends BaseActivity implements UpLoadListener {
    /** How deep the scan goes below the storage root. */
    private static final int SCAN_DEPTH = 6;

    private UploadTabAdapter tabAdapter;
    private UpLoadIndexFragment indexFragment;
    private UpLoadLocalFragment localFragment;
    private TextView importButton;
    private String currentPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        // The browser starts at the storage root, and openPath moves it.
        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        importButton = findViewById(R.id.upload_import);
        importButton.setOnClickListener(v -> importSelected());
        findViewById(R.id.upload_back).setOnClickListener(v -> finish());
        indexFragment = new UpLoadIndexFragment();
        localFragment = new UpLoadLocalFragment();
        indexFragment.setListener(this);
        localFragment.setListener(this);
        HwSubTabWidget tabs = findViewById(R.id.upload_tabs);
        tabAdapter = new UploadTabAdapter(this, (ViewPager) findViewById(R.id.upload_pager), tabs);
        tabAdapter.addTab(new HwSubTabWidget.a_2(getString(R.string.upload_tab_scan)), true, indexFragment);
        tabAdapter.addTab(new HwSubTabWidget.a_2(getString(R.string.upload_tab_folders)), false, localFragment);
        ((ViewPager) findViewById(R.id.upload_pager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onSelectionChanged();
            }
        });
        // Sets the button's text and enabled state once before any page change or selection has
        // fired.
        onSelectionChanged();
    }

    @Override
    public void scanBooks() {
        final File root = Environment.getExternalStorageDirectory();
        // The walk may touch many files, so it runs off the calling thread. The list is only shown
        // after the scan has finished filling it.
        AdScheduler.scheduleOnIo(() -> {
            final ArrayList<BookFormats> found = new ArrayList<>();
            // With SCAN_DEPTH 6, files in the root and in folders up to six levels below it are
            // found.
            scan(root, SCAN_DEPTH, found);
            AdScheduler.schedule(() -> show(indexFragment, found));
        });
    }

    @Override
    public void loadLocalFiles() {
        final File folder = new File(currentPath);
        AdScheduler.scheduleOnIo(() -> {
            final ArrayList<BookFormats> entries = new ArrayList<>();
            File[] files = folder.listFiles();
            if (files != null) {
                // Folders sort before files, and names within each group compare without regard to
                // case: [b.txt, folder A, a.epub] becomes [A, a.epub, b.txt].
                Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                        : a.getName().compareToIgnoreCase(b.getName()));
                for (File file : files) {
                    // Hidden folders are left out, and a file is listed only when typeOf gives it
                    // a positive type.
                    if (file.isDirectory() && !file.isHidden()) {
                        entries.add(new BookFormats(file.getName(), file.getAbsolutePath(), 0, BookFormats.FOLDER));
                    } else if (file.isFile() && BookFormats.typeOf(file.getName()) > 0) {
                        entries.add(listed(file));
                    }
                }
            }
            AdScheduler.schedule(() -> {
                // The path is set on the main thread together with its entries, so the fragment
                // shows the folder those entries came from.
                localFragment.setPath(folder.getAbsolutePath());
                show(localFragment, entries);
            });
        });
    }

    @Override
    public void openPath(String path) {
        currentPath = path;
        loadLocalFiles();
    }

    @Override
    public void onSelectionChanged() {
        UpLoadBaseFragment current = tabAdapter.getUploadFragment();
        // No current fragment or no adapter counts as 0 selected, which disables the button.
        int count = current == null || current.getAdapter() == null ? 0 : current.getAdapter().getSelected().size();
        importButton.setText(getString(R.string.upload_import, count));
        importButton.setEnabled(count > 0);
    }

    private void show(UpLoadBaseFragment fragment, ArrayList<BookFormats> books) {
        // Results that come back after the screen is finishing, or before the fragment has an
        // adapter, are dropped.
        if (isFinishing() || fragment.getAdapter() == null) {
            return;
        }
        fragment.setBooks(books);
        if (books.isEmpty()) {
            fragment.showEmpty();
        } else {
            fragment.showContent();
        }
    }

    private void scan(File folder, int depth, List<BookFormats> found) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Folders at depth 0 are not entered, but files at that level are still listed; hidden
            // folders are skipped at every level.
            if (file.isDirectory() && depth > 0 && !file.isHidden()) {
                scan(file, depth - 1, found);
            } else if (file.isFile() && BookFormats.typeOf(file.getName()) > 0) {
                found.add(listed(file));
            }
        }
    }

    private BookFormats listed(File file) {
        BookFormats book = new BookFormats(file.getName(), file.getAbsolutePath(), file.length(), BookFormats.typeOf(file.getName()));
        // isAdded marks files already on the shelf, found by looking up the book database with the
        // file's path.
        book.isAdded = BookDbHelper.getBookInfo(this, book.path) != null;
        return book;
    }

    /** Each selected file becomes a shelf book whose id, and only chapter's id, is its path. */
    private void importSelected() {
        UpLoadBaseFragment current = tabAdapter.getUploadFragment();
        if (current == null || current.getAdapter() == null) {
            return;
        }
        // One timestamp is shared by every book in this import.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        List<BookFormats> selected = current.getAdapter().getSelected();
        for (BookFormats file : selected) {
            BookInfo book = new BookInfo(file.path, false);
            int dot = file.name.lastIndexOf('.');
            // The extension is cut at the last dot, so "my.book.txt" becomes "my.book". A dot at
            // position 0, as in ".txt", keeps the whole name.
            book.bookname = dot > 0 ? file.name.substring(0, dot) : file.name;
            book.format = file.fileType;
            book.bookfrom = BookInfo.FROM_LOCAL;
            book.time = now;
            BookDbHelper.saveBook(this, book);
            CatalogInfo catalog = new CatalogInfo(file.path, file.path);
            catalog.catalogname = book.bookname;
            catalog.path = file.path;
            BookDbHelper.saveCatalog(this, catalog);
            // The entry is unselected and marked as added, and updateBook refreshes its row in the
            // current fragment.
            file.isSelected = false;
            file.isAdded = true;
            current.updateBook(file);
        }
        ToastUtils.showShort(getString(R.string.upload_imported, selected.size()));
        // Recounts the selection after the loop so the button reflects the cleared entries.
        onSelectionChanged();
    }
}
