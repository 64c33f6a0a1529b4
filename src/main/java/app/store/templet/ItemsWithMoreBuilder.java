/*
 * Appends one template's section to a vlayout adapter list as three delegate adapters, in display
 * order: a leading StoreSingleTempletAdapter, a StoreThreeItemAdapter body fed with the template's
 * items, and a footer. Context, event handler, column count and display type are fixed at
 * construction and read on every buildItems call. The caller's list is changed in place, so
 * calling twice for the same template adds the section twice.
 */
package app.store.templet;

import android.content.Context;

import presenter.BookStoreEventHandler;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class ItemsWithMoreBuilder {

    private Context context;
    private BookStoreEventHandler presenter;
    private int displayType;
    private int columnCount;

    public ItemsWithMoreBuilder(Context context, BookStoreEventHandler presenter, int columnCount, int displayType) {
        this.context = context;
        this.presenter = presenter;
        this.displayType = displayType;
        this.columnCount = columnCount;
    }

    public void buildItems(List<DelegateAdapter.Adapter> list, BeanTempletInfo beanTempletInfo) {

        // Only the leading adapter's last flag varies. It is false for display type 1 at column
        // count 1, and for any type other than 0, 1 and 2 at column count 0; every other case
        // gives true.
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
        list.add(new StoreThreeItemAdapter(context, presenter, beanTempletInfo, 8, columnCount, beanTempletInfo.items));
        //footer
        list.add(new StoreFooterTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
    }

}
