/*
 * Holds the banner ad as a one-item vlayout section and gives BookShelfAdapter a handle on it. The
 * row is inflated from view_banner_ad, and the first holder to be bound is remembered and told to
 * load. loadAd, setAdShowable and isAdReady all act through that remembered holder, and they do
 * nothing or report false until a bind has happened.
 */
package shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.ishugui.R;

public class BannerAdAdapter extends DelegateAdapter.Adapter {

    private Context context;

    /**
     * The first holder bound; later binds never replace it, so it stays the target of every
     * forwarded call.
     */
    private ShelfViewHolder holder;

    public BannerAdAdapter(Context context) {
        this.context = context;
    }

    public void loadAd() {
        if (holder != null) {
            holder.loadAd();
        }
    }

    public void setAdShowable(boolean showable) {
        if (holder != null) {
            holder.setAdShowable(showable);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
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
        View view = View.inflate(context, R.layout.view_banner_ad, null);
        return new ShelfViewHolder(view);
    }

    public void bindViewHolder(ShelfViewHolder holder, int position) {
        // Only the first bind starts a load, so rebinding the row while scrolling does not request
        // a new ad.
        if (holder != null && this.holder == null) {
            this.holder = holder;
            holder.loadAd();
        }
    }

    public boolean isAdReady() {
        return holder != null && holder.isBannerReady();
    }
}
