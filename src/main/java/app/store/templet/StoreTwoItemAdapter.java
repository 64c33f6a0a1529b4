/*
 * Shows the first two or fewer items of a templet side by side as BookGridView cells. Unlike the
 * other grid adapters, it takes its list from the templet's own items field in the constructor,
 * not from a parameter. The layout helper sets two columns with an 8dp gap between them. Binding
 * passes each item to bindBookGrid with fixed false flags. Recycled holders are reset through
 * refreshSingleBook before the default recycle handling runs.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.BookGridView;

import presenter.BookStoreEventHandler;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

import utils.DensityUtils;

/**
 * Two-column grid showing up to two items of a templet.
 */
public class StoreTwoItemAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private BookStoreEventHandler eventHandler;
    private BeanTempletInfo templetInfo;
    private List<BeanSubTempletInfo> subItems;
    private int sectionStyle;
    private int pageIndex;

    public StoreTwoItemAdapter(Context context, BookStoreEventHandler eventHandler,
                               BeanTempletInfo templetInfo, int sectionStyle, int pageIndex) {
        this.context = context;
        this.eventHandler = eventHandler;
        this.templetInfo = templetInfo;
        // The reference to the templet's list is kept, not a copy. A null templetInfo throws a
        // NullPointerException right here.
        this.subItems = this.templetInfo.items;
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
        // Every recycled holder is reset through refreshSingleBook before the superclass step.
        holder.refreshSingleBook();
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((TempletViewHolder) holder);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper helper = new GridLayoutHelper(2);
        int gap = DensityUtils.dip2px(context, 8);
        // This sets only a horizontal gap between the two columns and adds no outer padding.
        helper.setHGap(gap);
        helper.setAutoExpand(false);
        return helper;
    }

    public TempletViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new BookGridView(context));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // Positions beyond the list and null entries are skipped.
        if (position < subItems.size()) {
            BeanSubTempletInfo bean = subItems.get(position);
            if (bean != null) {
                // Both boolean flags are always false for this adapter.
                holder.bindBookGrid(bean, templetInfo, eventHandler, false, sectionStyle, pageIndex, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With five items, only the first two are shown. With one item, one cell keeps half width,
        // because auto expand is off.
        return subItems != null ? Math.min(2, subItems.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 32;
    }
}
