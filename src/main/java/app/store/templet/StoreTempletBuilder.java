/*
 * Turns a store channel's list of sections into DelegateAdapter adapters, in list order. The
 * section's type string picks the builder that appends that section's adapters to the shared list.
 * A banner section becomes one BannerTempletAdapter directly. The page-state row, if one is given,
 * goes last, so it always closes the channel.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

import hw.sdk.net.bean.store.BeanTempletInfo;
import presenter.BookStoreEventHandler;

/**
 * Turns a store channel's sections into adapters, each with the builder its type names, and ends
 * the channel with its loading row.
 */
public class StoreTempletBuilder {
    /**
     * These are the type strings matched exactly, case included, by the switch in build. Any other
     * value falls to default and adds nothing.
     */
    public static final String TYPE_DELEGATE = "delegate";
    public static final String TYPE_DELEGATE_TYPE = "delegate_type";
    public static final String TYPE_MORE = "more";
    public static final String TYPE_LIST = "list";
    public static final String TYPE_PLAIN = "plain";
    public static final String TYPE_SINGLE_COLUMN = "single_column";
    public static final String TYPE_TITLE = "title";
    public static final String TYPE_SUB_CHANNEL = "sub_channel";
    public static final String TYPE_BANNER = "banner";

    private final Context context;
    private final BookStoreEventHandler handler;

    public StoreTempletBuilder(Context context, BookStoreEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** pageState: the channel's last row; sections of an unknown type are left out. */
    public List<DelegateAdapter.Adapter> build(List<BeanTempletInfo> templets, PageStateAdapter pageState) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        // A null templets list yields only the page-state row, or an empty list if pageState is
        // null too.
        for (int i = 0; templets != null && i < templets.size(); i++) {
            BeanTempletInfo templet = templets.get(i);
            // A null type is mapped to "" so that the switch on a String does not throw. The
            // section then falls to default and is left out.
            String type = templet.type == null ? "" : templet.type;
            switch (type) {
                case TYPE_DELEGATE:
                    // Each builder gets the section's index i and appends its own adapters to the
                    // shared list. One section may therefore add several adapters.
                    new TempletDelegateBuilder(context, handler, i, 0).buildDelegates(adapters, templet);
                    break;
                case TYPE_DELEGATE_TYPE:
                    new TempletDelegateTypeBuilder(context, handler, i, 0).buildDelegates(adapters, templet);
                    break;
                case TYPE_MORE:
                    new ItemsWithMoreBuilder(context, handler, i, 0).buildItems(adapters, templet);
                    break;
                case TYPE_LIST:
                    new ListItemsBuilder(context, handler, i, 0).buildItems(adapters, templet);
                    break;
                case TYPE_PLAIN:
                    new PlainItemsBuilder(context, handler, i, 0).buildItems(adapters, templet);
                    break;
                case TYPE_SINGLE_COLUMN:
                    new SingleColumnItemsBuilder(context, handler, i, 0).buildItems(adapters, templet);
                    break;
                case TYPE_TITLE:
                    new TitleItemsBuilder(context, handler, i, 0).buildItems(adapters, templet);
                    break;
                case TYPE_SUB_CHANNEL:
                    new SubChannelItemsBuilder(context, handler, i, 0).buildItems(adapters, templet);
                    break;
                case TYPE_BANNER:
                    adapters.add(new BannerTempletAdapter(templet));
                    break;
                default:
                    break;
            }
        }
        // The page-state row is added after all sections, so it stays the channel's last row.
        if (pageState != null) {
            adapters.add(pageState);
        }
        return adapters;
    }
}
