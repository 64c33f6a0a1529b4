/*
 * Appends one template's section to a vlayout adapter list, in display order: a leading
 * StoreSingleTempletAdapter, a SubTempletAdapter body over the template's items, and a footer.
 * Context, event handler, column count and display type come from construction and are reused on
 * each call. The caller's list is extended in place.
 */
package app.store.templet;

import android.content.Context;

import presenter.BookStoreEventHandler;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

public class ListItemsBuilder {

    private Context context;
    private BookStoreEventHandler presenter;
    private int displayType;
    private int columnCount;

    public ListItemsBuilder(Context context, BookStoreEventHandler presenter, int columnCount, int displayType) {
        this.context = context;
        this.presenter = presenter;
        this.displayType = displayType;
        this.columnCount = columnCount;
    }

    public void buildItems(List<DelegateAdapter.Adapter> list, BeanTempletInfo beanTempletInfo) {

        // The branches differ only in the leading adapter's last flag. Display type 1 with column
        // count 1 gives false, and display type 5 with column count 0 gives false. Display type 0
        // or 2 with any count gives true.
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
        // SubTempletAdapter shows at most four entries: the first as a single book, and up to
        // three more as grid rows.
        list.add(new SubTempletAdapter(context, presenter, beanTempletInfo, 13, columnCount, beanTempletInfo.items));
        //footer
        list.add(new StoreFooterTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true));
    }

}
