/*
 * Shows one row in a vlayout list. The delegate reports a single item of view type 8, lays it out
 * with a SingleLayoutHelper, builds its holder around a SectionHeaderView, and binds that holder
 * from the template info kept by BaseTempletAdapter.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.store.SectionHeaderView;

import hw.sdk.net.bean.store.BeanTempletInfo;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class BannerTempletAdapter extends BaseTempletAdapter {

    public BannerTempletAdapter(BeanTempletInfo templetInfo) {
        super(templetInfo);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets 8, but getItemCount is 1, so only position 0 is ever asked.
        return 8;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TempletViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SectionHeaderView(parent.getContext()));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        holder.bindSectionHeader(templetInfo);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
