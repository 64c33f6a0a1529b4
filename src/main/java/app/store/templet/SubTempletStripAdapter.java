/*
 * Lays out one section's book cells as a single-row grid with as many columns as cells, capped at
 * four. Each cell is a BookSliderView in a TempletViewHolder. A bind passes the cell's item
 * together with the section, its style and the section's position. Recycling a holder calls
 * refreshBookSlider on it.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tormedex.view.store.BookSliderView;

import java.util.List;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import presenter.BookStoreEventHandler;

/** A horizontal strip of up to four book cells of a section. */
public class SubTempletStripAdapter extends DelegateAdapter.Adapter {
    /**
     * The cap on cells per strip. Items past the fourth are never shown.
     */
    private static final int MAX_CELLS = 4;

    private final Context context;
    private final BookStoreEventHandler eventHandler;
    private final BeanTempletInfo templetInfo;
    private final boolean haveLine;
    private final int sectionStyle;
    private final int position;
    private final boolean isAttatchFooter;
    private final List<BeanSubTempletInfo> items;

    public SubTempletStripAdapter(Context context, BookStoreEventHandler eventHandler, BeanTempletInfo templetInfo,
                                  boolean haveLine, int sectionStyle, int position, List<BeanSubTempletInfo> items) {
        // The caller chooses which items to show. isAttatchFooter is always false here.
        this(context, eventHandler, templetInfo, haveLine, sectionStyle, position, false, items);
    }

    public SubTempletStripAdapter(Context context, BookStoreEventHandler eventHandler, BeanTempletInfo templetInfo,
                                  boolean haveLine, int sectionStyle, int position, boolean isAttatchFooter) {
        // The items come from the section itself, so templetInfo must not be null.
        this(context, eventHandler, templetInfo, haveLine, sectionStyle, position, isAttatchFooter, templetInfo.items);
    }

    private SubTempletStripAdapter(Context context, BookStoreEventHandler eventHandler, BeanTempletInfo templetInfo,
                                   boolean haveLine, int sectionStyle, int position, boolean isAttatchFooter,
                                   List<BeanSubTempletInfo> items) {
        this.context = context;
        this.eventHandler = eventHandler;
        this.templetInfo = templetInfo;
        this.haveLine = haveLine;
        this.sectionStyle = sectionStyle;
        this.position = position;
        this.isAttatchFooter = isAttatchFooter;
        this.items = items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The column count equals the cell count, with a floor of 1 so an empty strip still gets a
        // valid grid. For example, 3 items give 3 columns, and 6 items give 4.
        GridLayoutHelper helper = new GridLayoutHelper(Math.max(1, getItemCount()));
        helper.setAutoExpand(false);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 40, separate from the banner's 41.
        return 40;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new BookSliderView(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position here is the cell's index in items. this.position is the section's index and is
        // passed on separately. A null item leaves the holder unbound.
        BeanSubTempletInfo item = items.get(position);
        if (item != null) {
            ((TempletViewHolder) holder).bindBookSlider(item, templetInfo, eventHandler, haveLine, sectionStyle, this.position,
                    isAttatchFooter);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((TempletViewHolder) holder).refreshBookSlider();
    }

    @Override
    public int getItemCount() {
        // The cell count is min(4, items.size()). For example, 6 items give 4 cells, and a null
        // list gives 0.
        return items == null ? 0 : Math.min(MAX_CELLS, items.size());
    }
}
