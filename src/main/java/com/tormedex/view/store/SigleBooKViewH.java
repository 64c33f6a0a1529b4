/*
 * A horizontal cell, with the cover left of the name, for one book of a row list. bindData passes
 * the book, its section, the style and the position to bindBook.
 */
package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

/** One book in a row: cover left, name right. */
public class SigleBooKViewH extends StoreBookCell {

    public SigleBooKViewH(Context context) {
        super(context, true);
    }

    public void bindData(BeanTempletInfo templet, BeanSubTempletInfo book, int sectionStyle, int position, boolean isAttatchFooterView) {
        bindBook(templet, book, sectionStyle, position);
    }
}
