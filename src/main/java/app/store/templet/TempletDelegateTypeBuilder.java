/*
 * Appends one templet's adapters to the caller's delegate list. The header's border is chosen from
 * the layout type and the mode. With three or more items, a StoreThreeItemAdapter with section
 * style 16 follows over items 0 to 2. With more than three items, a SubTempletStripAdapter with
 * style 8 takes the items from index 3 up to index 6. A bordered footer closes the section.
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
 * Adds the header, the book rows and the footer of one templet to a delegate list;
 * whether the header has a border depends on the layout type and the mode.
 */
public class TempletDelegateTypeBuilder {

    private Context context;
    private BookStoreEventHandler eventHandler;
    private int mode;
    private int layoutType;

    public TempletDelegateTypeBuilder(Context context, BookStoreEventHandler eventHandler, int mode, int layoutType) {
        this.context = context;
        this.eventHandler = eventHandler;
        this.layoutType = layoutType;
        this.mode = mode;
    }

    public void buildDelegates(List<DelegateAdapter.Adapter> delegates, BeanTempletInfo info) {
        // Layout types 0 and 2 always get a bordered header. Type 1 is borderless only when mode
        // is 1, and any other type is borderless only when mode is 0. For example, layout type 3
        // with mode 1 gives a bordered header.
        if (layoutType == 0) {
            delegates.add(new StoreSingleTempletAdapter(context, info, eventHandler, 5, 1001, mode, true));
        } else if (layoutType == 1) {
            if (mode == 1) {
                delegates.add(new StoreSingleTempletAdapter(context, info, eventHandler, 5, 1001, mode, false));
            } else {
                delegates.add(new StoreSingleTempletAdapter(context, info, eventHandler, 5, 1001, mode,
                        true));
            }
        } else if (layoutType == 2) {
            delegates.add(new StoreSingleTempletAdapter(context, info, eventHandler, 5, 1001, mode, true));
        } else {
            if (mode == 0) {
                delegates.add(new StoreSingleTempletAdapter(context, info, eventHandler, 5, 1001, mode,
                        false));
            } else {
                delegates.add(new StoreSingleTempletAdapter(context, info, eventHandler, 5, 1001,
                        mode, true));
            }
        }

        ArrayList<BeanSubTempletInfo> items = info.items;
        // For an empty or null list the method returns after the header, so no footer is added.
        if (ListUtils.isEmpty(items)) {
            return;
        }
        // Exactly three items give three single-book rows and no strip. One or two items give only
        // a header and a footer.
        if (items.size() >= 3) {
            delegates.add(new StoreThreeItemAdapter(context, eventHandler, info, 16, mode, items.subList(0, 3)));
        }
        if (items.size() > 3) {
            // With nine items, end is capped at 7, so the strip receives subList(3, 7), a view of
            // four entries backed by info.items.
            int end = items.size();
            if (end > 7) {
                end = 7;
            }
            delegates.add(new SubTempletStripAdapter(context, eventHandler, info, false, 8, mode, items.subList(3, end)));
        }
        // The footer is always bordered, whatever border the header was given.
        delegates.add(new StoreFooterTempletAdapter(context, info, eventHandler, 5, 1001, mode, true));
    }
}
