package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;

/** A section kind that no builder lays out yet: it shows the section's title. */
public class TwoColumnView extends TitleLineView {

    public TwoColumnView(Context context) {
        super(context);
    }

    public void bindData(BeanTempletInfo templet, int style, int position, boolean isAttatchFooterView) {
        showTitle(templet);
    }

    public void refresh() {
        setText("");
    }
}
