package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;

/** A section kind that no builder lays out yet: it shows the section's title. */
public class MultiBannerView extends TitleLineView {

    public MultiBannerView(Context context) {
        super(context);
    }

    public void bindData(BeanTempletInfo templet, int position, int sectionPosition) {
        showTitle(templet);
    }
}
