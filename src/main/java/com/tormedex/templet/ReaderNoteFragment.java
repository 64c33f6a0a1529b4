/*
 * Shows the reader's note list in a single NoteListView and asks the ReaderPanelListener to load
 * notes during data initialisation. Notes share the BookMarkNew type with bookmarks, and setNotes
 * only forwards them once the view has been created.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import listeners.ReaderPanelListener;

import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.view.reader.NoteListView;

import java.util.List;

/**
 * 笔记列表
 *
 */
public class ReaderNoteFragment extends BaseFragment {

    private ReaderPanelListener listener;

    /**
     * Built once in createContentView and reused; null until then.
     */
    private NoteListView noteView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        if (noteView == null) {
            noteView = new NoteListView(getContext());
        }
        return noteView;
    }

    @Override
    protected void initView(View layoutView) {

    }

    @Override
    protected void initData(View layoutView) {
        if (listener != null) {
            // The request is skipped when no listener was attached beforehand.
            listener.loadNotes();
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
     * 笔记数据设置
     *
     * @param bookNotes    笔记数据
     * @param isProgressed isProgressed
     */
    public void setNotes(List<BookMarkNew> bookNotes, boolean isProgressed) {
        if (noteView != null) {
            // Notes passed in while the view is still null are lost, not cached.
            noteView.setNotes(bookNotes, isProgressed);
        }
    }

    /**
     * setListener
     *
     * @param listener ReaderPanelListener
     */
    public void setListener(ReaderPanelListener listener) {
        this.listener = listener;
    }


}
