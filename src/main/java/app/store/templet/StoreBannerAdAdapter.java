/*
 * Shows one banner ad row. The row has no section data behind it, and each bind asks its
 * TempletViewHolder to load the banner again.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.ishugui.R;

/**
 * The store's banner ad row above a channel's sections: the banner layout in a TempletViewHolder,
 * whose loadBanner requests the store's slot.
 */
public class StoreBannerAdAdapter extends BaseTempletAdapter {

    /**
     * The banner has no section, so templetInfo stays null. Code in this class must not read it.
     */
    public StoreBannerAdAdapter() {
        super(null);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 41 for every banner holder. It differs from the strip adapter's 40, so their
        // holders are not mixed.
        return 41;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TempletViewHolder) holder).loadBanner();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(View.inflate(parent.getContext(), R.layout.view_banner_ad, null));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, which the SingleLayoutHelper lays out on its own.
        return 1;
    }
}
