package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;
import presenter.BookStoreEventHandler;

/** A section kind that no builder lays out yet: it shows the section's title. */
public class RankBookView extends TitleLineView {

    public RankBookView(Context context) {
        super(context);
    }

    public void bindData(BeanTempletInfo templet, BookStoreEventHandler handler, int position, int sectionPosition) {
        showTitle(templet);
    }

    public void refresh() {
        setText("");
    }
}
