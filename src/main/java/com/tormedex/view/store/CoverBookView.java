package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;

/** A section kind that no builder lays out yet: it shows the section's title. */
public class CoverBookView extends TitleLineView {

    public CoverBookView(Context context) {
        super(context);
    }

    public void bindData(BeanTempletInfo templet) {
        showTitle(templet);
    }
}
