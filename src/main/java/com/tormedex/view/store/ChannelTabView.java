package com.tormedex.view.store;

import android.content.Context;
import android.support.v4.app.Fragment;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import presenter.BookStoreEventHandler;

/** A section kind that no builder lays out yet: it shows the section's title. */
public class ChannelTabView extends TitleLineView {

    public ChannelTabView(Context context) {
        super(context);
    }

    public void bindData(Fragment fragment, BookStoreEventHandler handler, BeanSubTempletInfo sub, BeanTempletInfo templet) {
        showTitle(templet);
    }
}
