package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

/** A section kind that no builder lays out yet: it shows the section's title. */
public class ContentTitleView extends TitleLineView {

    public ContentTitleView(Context context) {
        super(context);
    }

    public void bindData(BeanTempletInfo templet, BeanSubTempletInfo sub) {
        showTitle(templet);
    }
}
