package com.tormedex.view.store;

import android.content.Context;
import android.widget.TextView;

import hw.sdk.net.bean.store.BeanTempletInfo;

/** One line of text: a section's title. */
abstract class TitleLineView extends TextView {

    TitleLineView(Context context) {
        super(context);
        setPadding(32, 16, 32, 16);
    }

    protected void showTitle(BeanTempletInfo templet) {
        setText(templet == null ? "" : templet.title);
    }
}
