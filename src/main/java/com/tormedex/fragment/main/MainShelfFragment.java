/*
 * Connects the shelf adapter to the database helpers through the base fragment's setup hooks.
 * initView creates the adapter and keeps the manage-bar views. initData registers on the event bus
 * and applies the saved view mode, and initListener wires the sort, menu and multi-select buttons.
 * Any change to the checked books ends in onSelectionChanged, which rewrites the count and the
 * check-all label. The shelf reloads from the database whenever the fragment resumes or is shown
 * again.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.activity.MainActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;

import java.util.Arrays;
import java.util.List;

import app.ad.request.AdScheduler;
import app.dialog.ItemMenuPopup;
import app.dialog.ShelfManageMenu;
import bookshelf.BookshelfController;
import shelf.BookShelfAdapter;
import ui.ShelfListener;
import utils.BookDbHelper;

/**
 * The shelf tab: the shelf's books in a grid or a list, opened by a tap; a long press or the menu
 * starts multi-select, whose bar checks all, deletes the checked books or ends it.
 */
public class MainShelfFragment extends BaseFragment implements ShelfListener, BookshelfController {
    /**
     * Created in initView; the listeners, refreshes and mode changes all go through it, so they
     * need the view to be set up first.
     */
    private BookShelfAdapter adapter;
    private View manageBar;
    private TextView selectAll;
    private TextView checkedCount;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shelf, container, false);
    }

    @Override
    protected void initView(View view) {
        RecyclerView list = view.findViewById(R.id.shelf_list);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        // This fragment is passed twice, once for each of the two interfaces it implements.
        adapter = new BookShelfAdapter(layoutManager, true, getContext(), this, this);
        list.setAdapter(adapter);
        manageBar = view.findViewById(R.id.shelf_manage_bar);
        selectAll = view.findViewById(R.id.shelf_select_all);
        checkedCount = view.findViewById(R.id.shelf_checked_count);
    }

    @Override
    protected void initData(View view) {
        // Paired with the unregister in onDestroyView; EventBusUtils checks registration first, so
        // calling initData again does not register twice.
        EventBusUtils.register(this);
        // Uses the mode that setBookshelfMode saves, so the chosen layout is shown again the next
        // time the shelf is built.
        adapter.setViewMode(AppPrefs.getInstance(getContext()).getBookshelfMode());
    }

    /** Books added or read elsewhere show when the shelf comes back into view. */
    @Override
    public void onResume() {
        super.onResume();
        refreshShelf(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is hidden and then shown gets no onResume, so the shelf is reloaded here
        // as well.
        if (!hidden) {
            refreshShelf(false);
        }
    }

    @Override
    protected void initListener(View view) {
        view.findViewById(R.id.shelf_sort).setOnClickListener(v -> {
            ItemMenuPopup menu = new ItemMenuPopup(getActivity(), 140);
            menu.setItems(Arrays.asList(getString(R.string.shelf_sort_time), getString(R.string.shelf_sort_name)));
            // The popup index is passed as text, following the item order above: "0" for the time
            // order and "1" for the name order.
            menu.setItemClickListener(index -> adapter.sortBooks(String.valueOf(index)));
            menu.showAsDropDown(v);
        });
        view.findViewById(R.id.shelf_more).setOnClickListener(v ->
                new ShelfManageMenu(getActivity(), this).showAsDropDown(v, 0, 0));
        selectAll.setOnClickListener(v -> {
            // If any book is unchecked, this checks them all; once all are checked, it unchecks
            // them all.
            adapter.setAllChecked(adapter.isNotAllSelected());
            onSelectionChanged();
        });
        view.findViewById(R.id.shelf_delete).setOnClickListener(v -> {
            List<BookInfo> checked = adapter.getCheckedBooks();
            // A null list deletes nothing but still ends multi-select and reloads.
            if (checked != null) {
                for (BookInfo book : checked) {
                    BookDbHelper.deleteBook(getContext(), book.bookid);
                }
            }
            // The deletions are already in the database, so the reload that follows shows the
            // shelf without them.
            exitManageMode();
            refreshShelf(false);
        });
        view.findViewById(R.id.shelf_done).setOnClickListener(v -> exitManageMode());
    }

    @Override
    public String getTagName() {
        return "MainShelfFragment";
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Only request code 110056 updates the selection labels; every other code is ignored.
        if (message.getRequestCode() == 110056) {
            onSelectionChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    public BookShelfAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onAddBookClick() {
        // The cast runs only when the host is MainActivity; under any other host the tap does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectTab(1);
        }
    }

    /** Marks the book as read now and opens its chapter (the file of an imported book) in the reader. */
    @Override
    public void openBook(BookInfo book, View cover, String chapterId) {
        // Locale.US keeps the digits and separators fixed whatever the device language. The book
        // is saved with this time before the reader opens.
        book.time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
        BookDbHelper.saveBook(getContext(), book);
        // A null chapterId falls back to the book id, so book "b1" with no chapter looks up
        // catalog ("b1", "b1").
        String catalogId = chapterId != null ? chapterId : book.bookid;
        CatalogInfo catalog = BookDbHelper.findCatalog(getContext(), book.bookid, catalogId);
        // If the catalog is not in the database, a new entry is built, and the reader opens at
        // that entry's currentPos.
        if (catalog == null) {
            catalog = new CatalogInfo(book.bookid, catalogId);
        }
        ReaderUtils.intoReader(getContext(), catalog, catalog.currentPos);
    }

    @Override
    public void onBookLongClick(String bookId) {
        enterManageMode(bookId);
    }

    /** Reads the books on the IO thread and shows them. */
    @Override
    public void refreshShelf(boolean showLoading) {
        // Taken on the main thread before the hop, because the application context outlives the
        // fragment and getContext() returns null once it is detached.
        final android.content.Context context = getContext().getApplicationContext();
        AdScheduler.scheduleOnIo(() -> {
            final List<BookInfo> books = BookDbHelper.getAllBooks(context);
            AdScheduler.schedule(() -> {
                // The read can finish after the fragment is removed; isAdded keeps the adapter
                // from being touched then.
                if (isAdded()) {
                    adapter.updateBooks(books);
                }
            });
        });
    }

    @Override
    public void enterManageMode(String bookId) {
        // Enters with code 1002 and the pressed book's id, while exitManageMode leaves with 1001
        // and an empty id. The labels are filled at once so the bar opens with the current count.
        adapter.refreshBooks(1002, bookId, false);
        manageBar.setVisibility(View.VISIBLE);
        onSelectionChanged();
    }

    private void exitManageMode() {
        adapter.refreshBooks(1001, "", false);
        manageBar.setVisibility(View.GONE);
    }

    @Override
    public void setBookshelfMode(int mode) {
        AppPrefs.getInstance(getContext()).setBookshelfMode(mode);
        adapter.setViewMode(mode);
    }

    private void onSelectionChanged() {
        List<BookInfo> checked = adapter.getCheckedBooks();
        // A null list counts as 0 checked books.
        checkedCount.setText(getString(R.string.shelf_checked_count, checked == null ? 0 : checked.size()));
        // Shows check-all while any book is unchecked, and check-none once every book is checked.
        selectAll.setText(adapter.isNotAllSelected() ? R.string.shelf_select_all : R.string.shelf_select_none);
    }
}
