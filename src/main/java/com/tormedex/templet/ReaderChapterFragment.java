/*
 * Shows the reader's chapter catalog panel inside one ChapterListView that is built once and then
 * reused. When data initialisation runs, the fragment asks the ReaderPanelListener to load the
 * catalog. The public methods pass position, scroll, refresh, catalog and click-limit calls
 * straight to the view. setListener must be called before initData, or no load is ever requested.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import listeners.ReaderPanelListener;

import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.view.reader.ChapterListView;

import java.util.List;

/**
 * ReaderChapterFragment
 *
 */
public class ReaderChapterFragment extends BaseFragment {
    /**
     * Built lazily in createContentView; stays null until then, so every forwarding method below
     * is a no-op before the view exists.
     */
    private ChapterListView chapterView;
    /**
     * Set only through setListener; null means initData requests nothing.
     */
    private ReaderPanelListener listener;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        // Reusing the existing instance means a re-created content view keeps the same list and
        // its state instead of starting empty.
        if (chapterView == null) {
            chapterView = new ChapterListView(getContext());
        }
        return chapterView;
    }

    @Override
    protected void initView(View layoutView) {

    }

    @Override
    protected void initData(View layoutView) {
        // The load is requested only if a listener was attached before this lifecycle step;
        // attaching one later does not trigger it.
        if (listener != null) {
            listener.loadCatalog();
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
     * setPosition
     *
     * @param catalogIndex catalogIndex
     * @param padding      padding
     * @param catalogSize  catalogSize
     */
    public void setPosition(int catalogIndex, int padding, int catalogSize) {
        // Calls made before createContentView are dropped, not queued for later.
        if (chapterView != null) {
            chapterView.setPosition(catalogIndex, padding, catalogSize);
        }
    }

    /**
     * 滚动至指定章节
     *
     * @param chapterName 章节名称
     */
    public void scrollToChapter(String chapterName) {
        if (chapterView != null) {
            chapterView.setSelectionFromTop(chapterName);
        }
    }

    /**
     * 刷新目录
     */
    public void refresh() {
        if (chapterView != null) {
            chapterView.refresh();
        }

    }

    /**
     * 设置目录
     *
     * @param catalogList 目录列表
     * @param isScrollTo  是否滚动至固定位置
     */
    public void setCatalog(List<CatalogInfo> catalogList, boolean isScrollTo) {
        if (chapterView != null) {
            // isScrollTo is passed through unchanged; the view decides where to scroll.
            chapterView.setCatalog(catalogList, isScrollTo);
        }
    }

    /**
     * 设置不可点击章节区间
     *
     * @param limitCatalogNumber 限制目录章节
     */
    public void setBlockClickable(int limitCatalogNumber) {
        if (chapterView != null) {
            chapterView.setBlockClick(limitCatalogNumber);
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
