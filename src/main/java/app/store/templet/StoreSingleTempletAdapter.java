/*
 * Supplies a single full-width header row that opens a templet section. onCreateViewHolder builds
 * a SingleStoreView whose border is fixed by the constructor flag. Binding ignores the position
 * and passes the stored templet, handler, channel index, section position and page index to
 * bindTitleMoreHeader. The view type follows the border flag, so holders of the two styles are
 * kept apart.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.SingleStoreView;

import presenter.BookStoreEventHandler;

import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * Single header row opening a templet, with or without a border.
 */
public class StoreSingleTempletAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private BookStoreEventHandler eventHandler;
    private BeanTempletInfo templetInfo;
    private int channelIndex;
    private int sectionPosition;
    private boolean withBorder = false;
    private int pageIndex;

    public StoreSingleTempletAdapter(Context context, BeanTempletInfo templetInfo,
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
        // The border is set when the view is built and is not touched on bind.
        return new TempletViewHolder(new SingleStoreView(context, withBorder));
    }

    public void bindHolder(final TempletViewHolder holder, int position) {
        // The position is not used, because the count is always one and the row always shows this
        // templet.
        holder.bindTitleMoreHeader(templetInfo, eventHandler, channelIndex, sectionPosition, pageIndex);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Bind never changes the border, so a holder created for one style must not be rebound for the
     * other. That is why the view type depends on withBorder.
     */
    @Override
    public int getItemViewType(int position) {
        // bordered and borderless headers use different view types
        return withBorder ? 15 : 23;
    }
}
