package com.tormedex.view.reader;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.CatalogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's chapters in the reader's panel; a tap opens the chapter. Chapters from the block
 * index on can't be opened (-1: none is blocked).
 */
public class ChapterListView extends ListView {
    private final List<CatalogInfo> catalogs = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private int blockIndex = -1;

    public ChapterListView(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1);
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener((parent, view, position, id) -> {
            if (blockIndex < 0 || position < blockIndex) {
                ((ReaderActivity) getContext()).openChapter(catalogs.get(position));
            }
        });
    }

    /** Marks the chapter at catalogIndex and scrolls it padding pixels below the top. */
    public void setPosition(int catalogIndex, int padding, int catalogSize) {
        if (catalogIndex >= 0 && catalogIndex < Math.min(catalogSize, catalogs.size())) {
            setItemChecked(catalogIndex, true);
            setSelectionFromTop(catalogIndex, padding);
        }
    }

    public void setSelectionFromTop(String chapterName) {
        for (int i = 0; i < catalogs.size(); i++) {
            if (catalogs.get(i).catalogname != null && catalogs.get(i).catalogname.equals(chapterName)) {
                setPosition(i, 0, catalogs.size());
                return;
            }
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** Shows the chapters; with isScrollTo the one open in the reader is marked and scrolled to. */
    public void setCatalog(List<CatalogInfo> list, boolean isScrollTo) {
        catalogs.clear();
        catalogs.addAll(list);
        adapter.clear();
        for (CatalogInfo catalog : list) {
            adapter.add(catalog.catalogname != null ? catalog.catalogname : catalog.catalogid);
        }
        CatalogInfo current = ((ReaderActivity) getContext()).getPresenter().getCurrentCatalog();
        if (isScrollTo && current != null) {
            for (int i = 0; i < catalogs.size(); i++) {
                if (catalogs.get(i).catalogid.equals(current.catalogid)) {
                    setPosition(i, 0, catalogs.size());
                }
            }
        }
    }

    public void setBlockClick(int blockIndex) {
        this.blockIndex = blockIndex;
    }
}
