/*
 * Shows the ShelfTopView as a one-item vlayout section and lets BookShelfAdapter refresh it later.
 * Every bind asks the holder to bind the view's data, and the first bound holder is kept so
 * refresh can reach it. refresh does nothing before any bind. BookShelfAdapter places this section
 * first in both modes.
 */
package shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import ui.ShelfListener;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.shelf.ShelfTopView;

public class ShelfFooterAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private ShelfListener callback;

    private ShelfViewHolder holder;

    public ShelfFooterAdapter(Context context, ShelfListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void refresh() {
        if (holder != null) {
            holder.refreshFooter();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 7;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ShelfViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ShelfViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ShelfViewHolder(new ShelfTopView(context, callback));
    }

    public void bindViewHolder(ShelfViewHolder holder, int position) {
        if (holder != null) {
            // Runs on every bind, so a rebound view always gets fresh data.
            holder.prepareFooter();
        }
        // Only the first holder is kept; later holders get data on bind but are not reached by
        // refresh.
        if (holder != null && this.holder == null) {
            this.holder = holder;
        }
    }
}
