/*
 * The shared base for single-line section views: a full-width list row with fixed pixel padding
 * that shows a section's title.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import hw.sdk.net.bean.store.BeanTempletInfo;

/** One line of text: a section's title. */
abstract class TitleLineView extends TextView {

    TitleLineView(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setPadding(32, 16, 32, 16);
    }

    protected void showTitle(BeanTempletInfo templet) {
        // A null section shows empty text instead of throwing.
        setText(templet == null ? "" : templet.title);
    }
}
