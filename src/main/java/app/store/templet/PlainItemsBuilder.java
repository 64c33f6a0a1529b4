/*
 * Appends one template's section to a vlayout adapter list, in display order: a leading
 * StoreSingleTempletAdapter, a SubTempletStripAdapter body and a footer. Here the strip adapter is
 * given the template info and two flags but no separate item list. The constructor is
 * package-private, so only code in this package can create the builder.
 */
package app.store.templet;

import android.content.Context;

import presenter.BookStoreEventHandler;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class PlainItemsBuilder {

    private Context context;
    private BookStoreEventHandler presenter;
    private int columnCount;
    private int displayType;

    PlainItemsBuilder(Context context, BookStoreEventHandler presenter, int columnCount, int displayType) {
        this.context = context;
        this.presenter = presenter;
        this.columnCount = columnCount;
        this.displayType = displayType;
    }

    public void buildItems(List<DelegateAdapter.Adapter> list, BeanTempletInfo beanTempletInfo) {

        // Types 0 and 2 give a leading adapter flagged true. Type 1 gives false only at column
        // count 1. Any other type gives false only at column count 0, for example type 4 with
        // count 0.
        if (displayType == 0) {
            list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
        } else if (displayType == 2) {
            list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
        } else if (displayType == 1) {
            if (columnCount == 1) {
                list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, false));
            } else {
                list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
            }
        } else {
            if (columnCount == 0) {
                list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, false));
            } else {
                list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
            }
        }

        list.add(new SubTempletStripAdapter(context, presenter, beanTempletInfo, false, 5, columnCount, true));
        //footer
        list.add(new StoreFooterTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
    }

}
