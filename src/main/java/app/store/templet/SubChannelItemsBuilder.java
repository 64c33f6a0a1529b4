/*
 * Appends one template's section to a vlayout adapter list. A leading StoreSingleTempletAdapter is
 * always added. Only when the template has items does it then add a SubTempletAdapter for the
 * first item, a grid for up to four following items, and a footer with index 0 selected. With a
 * null or empty item list, the section is just the leading adapter. The sub-lists are views over
 * the template's own item list, not copies.
 */
package app.store.templet;

import android.content.Context;

import presenter.BookStoreEventHandler;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.List;

import com.raltarex.utils.ListUtils;

public class SubChannelItemsBuilder {

    private Context context;
    private BookStoreEventHandler presenter;
    private int displayType;
    private int columnCount;

    public SubChannelItemsBuilder(Context context, BookStoreEventHandler presenter, int columnCount, int displayType) {
        this.context = context;
        this.presenter = presenter;
        this.displayType = displayType;
        this.columnCount = columnCount;
    }

    public void buildItems(List<DelegateAdapter.Adapter> list, BeanTempletInfo beanTempletInfo) {

        // As in the sibling builders, only the leading adapter's last flag varies. It is false for
        // type 1 at column count 1, and for any type below 0 or above 2 at column count 0.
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
        ArrayList<BeanSubTempletInfo> subTemplets = beanTempletInfo.items;
        if (!ListUtils.isEmpty(subTemplets)) {
            //單本
            list.add(new SubTempletAdapter(context, presenter, beanTempletInfo, 14, columnCount, subTemplets.subList(0, 1)));
            //前四本網格
            if (subTemplets.size() > 1) {

                // The grid covers items from index 1 up to, but not including, min(size, 5). With
                // 7 items it gets indexes 1 to 4; with 3 items it gets 1 and 2. With exactly 1
                // item this block is skipped.
                int endSize = subTemplets.size();
                if (endSize > 5) {
                    endSize = 5;
                }
                list.add(new StoreGridTempletAdapter(context, presenter, beanTempletInfo, 14, columnCount, subTemplets.subList(1, endSize)));
            }

            StoreFooterTempletAdapter storeFooterTempletAdapter = new StoreFooterTempletAdapter(context, beanTempletInfo, presenter, 5, 1001, columnCount, true);
            storeFooterTempletAdapter.setSelectedIndex(0);
            list.add(storeFooterTempletAdapter);
        }
    }

}
