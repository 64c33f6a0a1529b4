package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;

/** A section kind that no builder lays out yet: it shows the section's title. */
public class SingleTitleView extends TitleLineView {

    public SingleTitleView(Context context) {
        super(context);
    }

    public void bindData(BeanTempletInfo templet, int position) {
        showTitle(templet);
    }

    public void refresh() {
        setText("");
    }
}
