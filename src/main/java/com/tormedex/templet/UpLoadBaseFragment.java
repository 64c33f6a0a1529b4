/*
 * Base for the local-upload list pages, holding the shared UpLoadListener and one item-click
 * handler that subclasses attach to their lists. The handler reads the clicked BookFormats from
 * getAdapter() and does one of three things: it opens a path, opens a book that was already added
 * in the reader, or toggles its selection. The content and data hooks here are empty, so a
 * subclass must override getAdapter, or clicks do nothing.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import listeners.UpLoadListener;

import utils.BookDbHelper;

import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookFormats;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.fragment.main.BaseFragment;

import tabs.BookListAdapter;

import java.util.ArrayList;

/**
 * 本地上传
 */
public class UpLoadBaseFragment extends BaseFragment {

    /**
     * Shared with subclasses, which call it for scanning, opening paths and loading files; set via
     * setListener and may be null.
     */
    protected UpLoadListener listener;

    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Here getAdapter returns null, so without an override every click ends at this check.
            BookListAdapter adapter = getAdapter();
            if (adapter == null) {
                return;
            }
            BookFormats book = adapter.getBook(position);
            if (book == null) {
                return;
            }

            // A fileType of 0 is handed to the listener as a path to open; no null check guards
            // the listener on this branch.
            if (book.fileType == 0) {
                listener.openPath(book.path);
            } else if (book.isAdded) {
                // The book's path is passed as both lookup arguments; if no catalog row is found,
                // the click does nothing.
                CatalogInfo catalogInfo = BookDbHelper.findCatalog(getContext(), book.path, book.path);
                if (catalogInfo == null) {
                    return;
                }
                // Reading resumes at the catalog's stored currentPos.
                ReaderUtils.intoReader(getContext(), catalogInfo, catalogInfo.currentPos);
            } else {
                // Clicking again flips the selection state, and the listener is told after either
                // change so it can update anything that depends on the selection.
                if (book.isSelected) {
                    adapter.cancelSelect(book);
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                } else {
                    adapter.select(book);
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initView(View layoutView) {

    }

    @Override
    protected void initData(View layoutView) {

    }

    @Override
    protected void initListener(View layoutView) {

    }

    @Override
    public String getTagName() {
        return null;
    }

    /**
     * addBooks
     *
     * @param books books
     */
    public void addBooks(ArrayList<BookFormats> books) {

    }

    /**
     * updateBook
     *
     * @param book book
     */
    public void updateBook(BookFormats book) {

    }

    /**
     * checkEmpty
     * 检测空
     */
    public void checkEmpty() {

    }

    /**
     * setListener
     *
     * @param listener listener
     */
    public void setListener(UpLoadListener listener) {
        this.listener = listener;
    }

    public void showEmpty() {

    }

    /**
     * setBooks
     *
     * @param books books
     */
    public void setBooks(ArrayList<BookFormats> books) {

    }

    /**
     * showContent
     */
    public void showContent() {

    }

    /**
     * getAdapter
     *
     * @return BookListAdapter
     */
    public BookListAdapter getAdapter() {
        // Subclasses return their own adapter; this null disables the shared click handler.
        return null;
    }
}
