package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.FooterStoreView;

import presenter.BookStoreEventHandler;

import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * Single footer row closing a templet.
 */
public class StoreFooterTempletAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private BookStoreEventHandler eventHandler;
    private BeanTempletInfo templetInfo;
    private int marginTop;
    private int marginBottom;
    private int pageIndex;
    /**
     * The default is always replaced by the constructor argument.
     */
    private boolean withBorder = false;
    private int selectedIndex = -1;

    public StoreFooterTempletAdapter(Context context, BeanTempletInfo templetInfo,
                                     BookStoreEventHandler eventHandler, int marginTop, int marginBottom, int pageIndex,
                                     boolean withBorder) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.templetInfo = templetInfo;
        this.eventHandler = eventHandler;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.withBorder = withBorder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }

    public TempletViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The border is fixed when the view is created, so every holder this adapter creates has
        // the same border.
        FooterStoreView view1 = new FooterStoreView(context, withBorder);
        return new TempletViewHolder(view1);
    }

    public void bindHolder(final TempletViewHolder holder, int position) {
        // The position is ignored, because the single row always shows this templet. The builders
        // pass 5 and 1001 as the two margins.
        holder.bindMoreHeader(templetInfo, eventHandler, marginTop, marginBottom, pageIndex);
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    @Override
    public int getItemCount() {
        // Exactly one row, no matter how many items the templet has.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type, whichever border the footer has.
        return 37;
    }
}
