/*
 * Shows the ShelfListHeaderView as a one-item vlayout section of view type 5. The view is built
 * with the holder and never bound to data. BookShelfAdapter adds it only in list mode, between the
 * banner and the books.
 */
package shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.shelf.ShelfListHeaderView;

public class ShelfHeaderAdapter extends DelegateAdapter.Adapter {

    private Context context;

    public ShelfHeaderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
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
        return new ShelfViewHolder(new ShelfListHeaderView(context));
    }

    public void bindViewHolder(ShelfViewHolder shelfViewHolder, int position) {
        // The header shows no per-item data, so binding does nothing.
        return;
    }
}
