package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;
import presenter.BookStoreEventHandler;

/** A section kind that no builder lays out yet: it shows the section's title. */
public class BookTitleView extends TitleLineView {

    public BookTitleView(Context context) {
        super(context);
    }

    public void setTempletPresenter(BookStoreEventHandler handler) {
    }

    public void bindData(BeanTempletInfo templet) {
        showTitle(templet);
    }
}
