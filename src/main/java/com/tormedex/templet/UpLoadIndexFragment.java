/*
 * Lists books found by scanning external storage, using a StatusView for loading, empty and
 * success states. initData creates the adapter and starts a scan through the listener only when
 * storage is mounted, and scan results come back through setBooks, addBooks and updateBook.
 * initView, initData and initListener must run in that order, since each uses fields the one
 * before it set.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import tabs.BookListAdapter;

import analytics.EventTracker;

import app.ui.toast.ToastUtils;

import com.tormedex.bean.BookFormats;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import java.util.ArrayList;

/**
 * 本地上传
 */
public class UpLoadIndexFragment extends UpLoadBaseFragment {
    /**
     * Inflated once and reused, so a re-created content view keeps its list.
     */
    private View rootView;
    private StatusView statusView;

    private ListView listView;

    private BookListAdapter adapter;

    @Override
    public void showContent() {
        super.showContent();
        // statusView is assigned in initView, so this and the other state methods need initView to
        // have run.
        statusView.showSuccess();
    }

    @Override
    public void setBooks(ArrayList<BookFormats> books) {
        super.setBooks(books);
        // adapter is created in initData; calling this earlier fails on the null field.
        adapter.setBooks(books);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        statusView.showEmptyMessage(getResources().getString(R.string.string_empty_no_local_book));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.ac_local_index, null);
        }
        return rootView;
    }

    @Override
    protected void initView(View layoutView) {
        // Looks views up on rootView, which is the same view createContentView returned.
        statusView = rootView.findViewById(R.id.loadStatusView);
        listView = rootView.findViewById(R.id.listView_index);
    }

    @Override
    protected void initData(View layoutView) {
        adapter = new BookListAdapter(getActivity());
        listView.setAdapter(adapter);

        String state = Environment.getExternalStorageState();
        // The scan only starts with storage mounted; otherwise a toast is shown and the status
        // view keeps whatever state it had.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            statusView.showLoading();
            if (listener != null) {
                listener.scanBooks();
            }
        } else {
            ToastUtils.showShort(R.string.toast_sd_unavailable);
        }

        EventTracker tracker = EventTracker.getInstance();
        tracker.logEvent("znds", null, null);
    }

    @Override
    public BookListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void updateBook(BookFormats book) {
        super.updateBook(book);
        adapter.updateBook(book);
    }

    @Override
    public void checkEmpty() {
        super.checkEmpty();

        // Starts a new scan when the list holds no books; the null adapter check makes it safe to
        // call before initData.
        if (adapter != null && adapter.getCount() <= 0 && listener != null) {
            listener.scanBooks();
        }
    }

    @Override
    public void addBooks(ArrayList<BookFormats> books) {
        super.addBooks(books);
        adapter.addBooks(books);
    }

    @Override
    protected void initListener(View layoutView) {
        // Uses the base click handler, which reaches the books through getAdapter.
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public String getTagName() {
        return null;
    }

}
