/*
 * A horizontal cell, with the cover left of the name, for a list section's later books. bindData
 * passes the book, its section, the style and the position to bindBook.
 */
package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

/** A book row below a list section's first book. */
public class SubTempletGridView extends StoreBookCell {

    public SubTempletGridView(Context context) {
        super(context, true);
    }

    public void bindData(BeanTempletInfo templet, BeanSubTempletInfo book, int sectionStyle, int position, boolean isAttatchFooterView) {
        bindBook(templet, book, sectionStyle, position);
    }
}
