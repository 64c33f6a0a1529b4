/*
 * A vertical cell, with the cover above the name, for one book of a two-column section. bindData
 * passes the book, its section, the style and the position to bindBook.
 */
package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

/** One book of a two-column title section. */
public class BookGridView extends StoreBookCell {

    public BookGridView(Context context) {
        super(context, false);
    }

    public void bindData(BeanSubTempletInfo book, BeanTempletInfo templet, boolean haveLine, int sectionStyle, int position, boolean isAttatchFooter) {
        bindBook(templet, book, sectionStyle, position);
    }
}
