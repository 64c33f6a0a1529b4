/*
 * A store grid cell that shows one book of a section by handing the section, the book entry, its
 * style and its position to the inherited book-cell binding.
 */
package com.tormedex.view.store;

import android.content.Context;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

/** One book of a section's two-column grid. */
public class FourItemStoreView extends StoreBookCell {

    public FourItemStoreView(Context context) {
        super(context, false);
    }

    public void bindData(BeanTempletInfo templet, BeanSubTempletInfo book, int sectionStyle, int position, boolean isAttatchFooterView) {
        bindBook(templet, book, sectionStyle, position);
    }
}
