/*
 * Browses local folders. A ListView shows the current folder's entries, and a CustomFilePathView
 * shows the path above it. Clicking a path segment or a folder item sends that path to the
 * listener's openPath, which answers through setBooks, setPath and the state methods. checkEmpty
 * shows loading and asks for local files when the list is empty.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import tabs.BookListAdapter;

import com.tormedex.bean.BookFormats;
import com.tormedex.view.CustomFilePathView;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import java.util.ArrayList;

/**
 * 本地上传
 */
public class UpLoadLocalFragment extends UpLoadBaseFragment {
    private View rootView;
    private StatusView statusView;

    private ListView listView;

    /**
     * Breadcrumb-style path bar; each click on it reports a path string back through onPathClick.
     */
    private CustomFilePathView pathView;

    /**
     * Created in initData; methods that use it directly need that step to have run.
     */
    private BookListAdapter adapter;

    @Override
    public BookListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setBooks(ArrayList<BookFormats> books) {
        super.setBooks(books);
        adapter.setBooks(books);
    }

    @Override
    public void showContent() {
        super.showContent();
        statusView.showSuccess();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Uses the plain empty state, unlike the index page, which shows a message.
        statusView.showEmpty();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.ac_local_local, null);
        }
        return rootView;
    }

    @Override
    protected void initView(View layoutView) {
        statusView = layoutView.findViewById(R.id.loadStatusView);
        listView = layoutView.findViewById(R.id.listView_local);
        pathView = layoutView.findViewById(R.id.pathView_path);
    }

    @Override
    public void updateBook(BookFormats book) {
        super.updateBook(book);
        adapter.updateBook(book);
    }

    @Override
    public void addBooks(ArrayList<BookFormats> books) {
        super.addBooks(books);
        adapter.addBooks(books);
    }

    @Override
    protected void initData(View layoutView) {
        adapter = new BookListAdapter(getActivity());
        // Unlike the index page, no load starts here; contents arrive only after checkEmpty or an
        // openPath call.
        listView.setAdapter(adapter);

    }

    @Override
    public void checkEmpty() {
        super.checkEmpty();
        // Guards against calls before initView or initData have set these fields.
        if (statusView == null || adapter == null) {
            return;
        }
        // A count of 0 triggers the load; a list that already has entries is left as is.
        if (adapter.getCount() <= 0 && listener != null) {
            statusView.showLoading();
            listener.loadLocalFiles();
        }
    }

    @Override
    protected void initListener(View layoutView) {
        listView.setOnItemClickListener(itemClickListener);

        pathView.setPathClickListener(new CustomFilePathView.PathClickListener() {
            @Override
            public void onPathClick(String path) {
                // Path-bar clicks take the same route as folder clicks in the base handler.
                if (listener != null) {
                    listener.openPath(path);
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return null;
    }

    /**
     * setPath
     *
     * @param path path
     */
    public void setPath(String path) {
        // No null check: pathView must already be set by initView.
        pathView.setPath(path);
    }
}
