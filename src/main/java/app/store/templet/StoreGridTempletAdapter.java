/*
 * Renders the first four or fewer sub items of a templet as a two-column grid of FourItemStoreView
 * cells. The layout helper sets two columns with 4dp of padding on the left and right.
 * getItemCount caps the count at four, so a list of six shows two rows of two. Binding takes the
 * sub item at the adapter position and hands it, with the templet, handler, section style and page
 * index, to bindTitleBar. Recycling calls refreshSingleBook on the holder before the default
 * recycle handling runs.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.FourItemStoreView;

import presenter.BookStoreEventHandler;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

import utils.DensityUtils;

/**
 * Two-column grid showing up to four sub items of a templet.
 */
public class StoreGridTempletAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private BookStoreEventHandler eventHandler;
    private BeanTempletInfo templetInfo;
    private List<BeanSubTempletInfo> subItems;
    private int sectionStyle;
    private int pageIndex;

    public StoreGridTempletAdapter(Context context, BookStoreEventHandler eventHandler,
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
        // Each recycled holder is passed through refreshSingleBook before the superclass recycle
        // step runs.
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
        int margin = DensityUtils.dip2px(context, 4);
        helper.setPadding(margin, 0, margin, 0);
        // Auto expand is off, so with an odd count such as three, the last cell keeps its
        // single-column width instead of stretching across the row.
        helper.setAutoExpand(false);
        return helper;
    }

    public TempletViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new FourItemStoreView(context));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        // Positions past the list's end and null entries are skipped, and the view keeps whatever
        // it last showed. The count never exceeds the size, so the range check only matters if the
        // list shrinks after the count was read.
        if (position < subItems.size()) {
            BeanSubTempletInfo bean = subItems.get(position);
            if (bean != null) {
                // The last flag is false for every cell in this grid.
                holder.bindTitleBar(bean, templetInfo, eventHandler, sectionStyle, pageIndex, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows. bindHolder does not check for null, but it is never reached
        // when the count is zero.
        return subItems != null ? Math.min(4, subItems.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 34;
    }
}
