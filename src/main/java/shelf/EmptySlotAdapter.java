/*
 * Fills one empty grid row so a short shelf still spans a screen. It is a one-item vlayout section
 * of view type 3 whose ShelfEmptyRowView is built per holder and never given data.
 * BookShelfAdapter adds as many as needed to reach its row count.
 */
package shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.shelf.ShelfEmptyRowView;

public class EmptySlotAdapter extends DelegateAdapter.Adapter {

    private Context context;

    public EmptySlotAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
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
        return new ShelfViewHolder(new ShelfEmptyRowView(context));
    }

    public void bindViewHolder(ShelfViewHolder holder, int position) {
        // The empty row has no data, so binding does nothing.
        return;
    }
}
