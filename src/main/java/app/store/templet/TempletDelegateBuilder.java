/*
 * Appends the adapters for one templet to the caller's delegate list, in display order. First
 * comes a borderless header. With three or more items, a SubTempletStripAdapter follows over items
 * 0 to 2, and with more than three items, a StoreThreeItemAdapter covers the items from index 3 up
 * to index 6. A bordered footer closes the section. The mode is passed as the page index to every
 * adapter.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;

import presenter.BookStoreEventHandler;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.ArrayList;
import java.util.List;

import com.raltarex.utils.ListUtils;

/**
 * Adds the header, the book rows and the footer of one templet to a delegate list.
 */
public class TempletDelegateBuilder {

    private Context context;
    private BookStoreEventHandler eventHandler;
    private int mode;
    private int layoutType;

    public TempletDelegateBuilder(Context context, BookStoreEventHandler eventHandler, int mode, int layoutType) {
        this.context = context;
        this.eventHandler = eventHandler;
        this.layoutType = layoutType;
        this.mode = mode;
    }

    public void buildDelegates(List<DelegateAdapter.Adapter> delegates, BeanTempletInfo info) {
        delegates.add(new StoreSingleTempletAdapter(context, info, eventHandler, 5, 1001, mode, false));
        ArrayList<BeanSubTempletInfo> items = info.items;
        // A null or empty item list leaves only the header, with no footer, because the method
        // returns before the footer is added.
        if (ListUtils.isEmpty(items)) {
            return;
        }
        // One or two items add no rows, so the section is just a header and a footer.
        if (items.size() >= 3) {
            delegates.add(new SubTempletStripAdapter(context, eventHandler, info, false, 15, mode, items.subList(0, 3)));
        }
        if (items.size() > 3) {
            int end = items.size();
            // With ten items, end is capped at 7, giving subList(3, 7) of four entries.
            // StoreThreeItemAdapter displays at most three of them.
            if (end > 7) {
                end = 7;
            }
            delegates.add(new StoreThreeItemAdapter(context, eventHandler, info, 15, mode, items.subList(3, end)));
        }
        delegates.add(new StoreFooterTempletAdapter(context, info, eventHandler, 5, 1001, mode, true));
    }
}
