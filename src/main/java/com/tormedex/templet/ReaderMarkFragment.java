/*
 * Shows the reader's bookmark list in a single MarkListView and asks the ReaderPanelListener to
 * load bookmarks during data initialisation. Loaded data comes back through setBookMarks, which
 * only reaches the view once it has been created.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import listeners.ReaderPanelListener;

import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.view.reader.MarkListView;

import java.util.List;

/**
 * ReaderMarkFragment
 *
 */
public class ReaderMarkFragment extends BaseFragment {
    private ReaderPanelListener listener;

    /**
     * Created once in createContentView and reused afterwards; null before that.
     */
    private MarkListView markView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        if (markView == null) {
            markView = new MarkListView(getContext());
        }
        return markView;
    }

    @Override
    protected void initView(View layoutView) {

    }

    @Override
    protected void initData(View layoutView) {
        // No load is requested unless setListener ran before this step.
        if (listener != null) {
            listener.loadBookMarks();
        }
    }

    @Override
    protected void initListener(View layoutView) {

    }

    @Override
    public String getTagName() {
        return null;
    }

    /**
     * 书签数据设置
     *
     * @param bookMarks    书签数据
     * @param isProgressed isProgressed
     */
    public void setBookMarks(List<BookMarkNew> bookMarks, boolean isProgressed) {
        // Data passed in before the view exists is discarded rather than stored.
        if (markView != null) {
            markView.setBookMarks(bookMarks, isProgressed);
        }
    }

    /**
     * setListener
     *
     * @param readerPanelListener readerPanelListener
     */
    public void setListener(ReaderPanelListener readerPanelListener) {
        this.listener = readerPanelListener;
    }
}
