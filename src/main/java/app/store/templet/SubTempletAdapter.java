/*
 * Lists a template's sub-items in one column. Position 0 is drawn as a single-book row and each
 * later position as a grid row. Each is bound through TempletViewHolder with the template info,
 * event handler, section style and column count given at construction. The item count is capped at
 * four, so entries past the fourth are never shown. When a holder is recycled, its single-book
 * view is refreshed before the base recycling runs.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import presenter.BookStoreEventHandler;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.SigleBooKViewH;
import com.tormedex.view.store.SubTempletGridView;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import java.util.List;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

/**
 * 列表 sub_templets
 *
 */
public class SubTempletAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private BookStoreEventHandler presenter;
    private BeanTempletInfo templetInfo;
    private List<BeanSubTempletInfo> subTemplets;
    private int sectionStyle;
    private int columnCount;

    public SubTempletAdapter(Context context, BookStoreEventHandler presenter, BeanTempletInfo templetInfo, int sectionStyle, int columnCount, List<BeanSubTempletInfo> subTemplets) {
        this.context = context;
        this.presenter = presenter;
        this.templetInfo = templetInfo;
        this.subTemplets = subTemplets;
        this.sectionStyle = sectionStyle;
        this.columnCount = columnCount;
    }

    // the first item is a single book, the rest are grid items
    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to 18 and every other position to 31. createHolder and bindItem both
        // test for 31 and treat anything else as a single book, so changing one of these numbers
        // means changing those checks too.
        if (position == 0) {
            return 18;
        }
        return 31;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindHolder((TempletViewHolder) holder);
    }

    public void unbindHolder(TempletViewHolder holder) {
        // Calls refresh on the single-book view, which is a no-op for grid holders, then hands off
        // to the base recycling.
        holder.refreshSingleBook();
        super.onViewRecycled(holder);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single span puts each item on its own full-width row, so the row count equals
        // getItemCount.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(1);
        layoutHelper.setAutoExpand(false);
        return layoutHelper;
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 31) {
            return new TempletViewHolder(new SubTempletGridView(context));
        } else {
            return new TempletViewHolder(new SigleBooKViewH(context));
        }
    }

    public void bindItem(TempletViewHolder holder, int position) {
        // The bounds and null checks skip binding when the position is past the list or holds a
        // null entry. The recycled view then keeps whatever it showed before.
        if (position < subTemplets.size()) {
            BeanSubTempletInfo beanSubTempletInfo = subTemplets.get(position);
            if (beanSubTempletInfo != null) {
                if (getItemViewType(position) == 31) {
                    holder.bindSubTempletGrid(beanSubTempletInfo, templetInfo, presenter, sectionStyle, columnCount, false);
                } else {
                    holder.bindSingleBook(beanSubTempletInfo, templetInfo, presenter, sectionStyle, columnCount, false);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; otherwise there are at most four. For example, 6 items give
        // 4 rows (one single book and three grid rows), and 2 items give 2.
        return subTemplets != null ? Math.min(4, subTemplets.size()) : 0;
    }

}
