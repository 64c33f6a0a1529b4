/*
 * Supplies exactly one full-width footer row for a templet section inside a vlayout
 * DelegateAdapter. onCreateViewHolder wraps a new FooterStoreView in a TempletViewHolder, and
 * onBindViewHolder casts the holder back and passes the stored templet, handler, channel index,
 * section position and page index to bindMoreHeader. Whether the view has a border is decided
 * once, in the constructor, and every holder this adapter creates has that same style. The row
 * count is fixed at one and the layout helper is a plain linear one.
 */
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
    private int channelIndex;
    private int sectionPosition;
    private int pageIndex;
    private boolean withBorder = false;
    private int selectedIndex = -1;

    public StoreFooterTempletAdapter(Context context, BeanTempletInfo templetInfo,
                                     BookStoreEventHandler eventHandler, int channelIndex, int sectionPosition, int pageIndex,
                                     boolean withBorder) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.templetInfo = templetInfo;
        this.eventHandler = eventHandler;
        this.channelIndex = channelIndex;
        this.sectionPosition = sectionPosition;
        this.withBorder = withBorder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail for holders from this adapter, because createItemHolder only ever
        // returns a TempletViewHolder.
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public TempletViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The parent and viewType arguments are not used. The border flag given to the constructor
        // decides the view's look, so all footers from one adapter share a style.
        return new TempletViewHolder(new FooterStoreView(context, withBorder));
    }

    public void bindHolder(final TempletViewHolder holder, int position) {
        // The position is ignored, because the single row always shows this templet.
        holder.bindMoreHeader(templetInfo, eventHandler, channelIndex, sectionPosition, pageIndex);
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // This is a fixed type that differs from the 34, 18, 32, 15 and 23 returned by the other
        // templet adapters here. Because of that, a FooterStoreView holder is only rebound as a
        // footer.
        return 37;
    }
}
