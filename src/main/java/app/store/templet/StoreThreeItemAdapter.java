/*
 * Shows the first three or fewer entries of a supplied sub item list as stacked one-column rows of
 * SigleBooKViewH. getItemCount caps the rows at three, and binding passes each entry to
 * bindSingleBook together with the templet, handler, section style and page index. The final flag
 * is true only on the last displayed row. Recycled holders are reset through refreshSingleBook
 * before the default recycle handling runs. The list comes from the caller, and the builders here
 * pass a subList view of the templet's items.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.SigleBooKViewH;

import presenter.BookStoreEventHandler;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

/**
 * Single-column list showing up to three books of a templet.
 */
public class StoreThreeItemAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private BeanTempletInfo templetInfo;
    private BookStoreEventHandler eventHandler;

    private List<BeanSubTempletInfo> subItems;
    private int sectionStyle;
    private int pageIndex;

    public StoreThreeItemAdapter(Context context, BookStoreEventHandler eventHandler,
                                 BeanTempletInfo templetInfo, int sectionStyle, int pageIndex, List<BeanSubTempletInfo> subItems) {
        this.context = context;
        this.eventHandler = eventHandler;
        this.templetInfo = templetInfo;
        this.subItems = subItems;
        this.sectionStyle = sectionStyle;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void releaseHolder(TempletViewHolder holder) {
        // refreshSingleBook runs on every recycled holder before the superclass step.
        holder.refreshSingleBook();
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((TempletViewHolder) holder);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A one-column grid with auto expand off gives one full-width row per item.
        GridLayoutHelper helper = new GridLayoutHelper(1);
        helper.setAutoExpand(false);
        return helper;
    }

    public TempletViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SigleBooKViewH(context));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // Positions outside the list and null entries are left unbound.
        if (position < subItems.size()) {
            BeanSubTempletInfo subItem = subItems.get(position);
            if (subItem != null) {
                // The last row is found from getItemCount, not from the list size. With five
                // entries the count is three, so position 2 gets true. With two entries, position
                // 1 gets true.
                if (position == getItemCount() - 1) {
                    holder.bindSingleBook(subItem, templetInfo, eventHandler, sectionStyle, pageIndex, true);
                } else {
                    holder.bindSingleBook(subItem, templetInfo, eventHandler, sectionStyle, pageIndex, false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so bindHolder, which does not check for null, is never
        // called.
        return subItems != null ? Math.min(3, subItems.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 18;
    }
}
