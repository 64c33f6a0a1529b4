/*
 * Appends one template's section to a vlayout adapter list, in display order: a leading
 * StoreSingleTempletAdapter, a StoreTwoItemAdapter body built from the template info alone, and a
 * footer. Context, event handler, column count and display type come from construction and are
 * reused on every call. The list is extended in place, so repeated calls repeat the section.
 */
package app.store.templet;

import android.content.Context;

import presenter.BookStoreEventHandler;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class TitleItemsBuilder {

    private Context context;
    private BookStoreEventHandler presenter;
    private int displayType;
    private int columnCount;

    public TitleItemsBuilder(Context context, BookStoreEventHandler presenter, int columnCount, int displayType) {
        this.context = context;
        this.presenter = presenter;
        this.displayType = displayType;
        this.columnCount = columnCount;
    }

    public void buildItems(List<DelegateAdapter.Adapter> list, BeanTempletInfo beanTempletInfo) {

        // For the leading adapter's flag, type 0 or 2 gives true. Type 1 gives false only at
        // column count 1. Any other type gives false only at column count 0, for example type 7
        // with count 0.
        if (displayType == 0) {
            list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
        } else if (displayType == 1) {
            if (columnCount == 1) {
                list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, false));
            } else {
                list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
            }
        } else if (displayType == 2) {
            list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
        } else {
            if (columnCount == 0) {
                list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, false));
            } else {
                list.add(new StoreSingleTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
            }
        }

        list.add(new StoreTwoItemAdapter(context, presenter, beanTempletInfo, 12, columnCount));
        //footer
        list.add(new StoreFooterTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
    }

}
