/*
 * Shows one full-row item of view type 11 whose look follows the PageState stored in this adapter.
 * setPageState only updates the field. The new state reaches the PageStateView the next time the
 * row is bound, so a caller must trigger a rebind, such as a RecyclerView item change
 * notification, before it shows.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.PageStateView;

import hw.sdk.net.bean.store.BeanTempletInfo;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * 页面状态(错误 + 加载中)
 *
 */
public class PageStateAdapter extends BaseTempletAdapter {

    /**
     * Starts as Loadable, so a row bound before any setPageState call shows that state.
     */
    private PageState pageState = PageState.Loadable;

    public PageStateAdapter(BeanTempletInfo templetInfo) {
        super(templetInfo);
    }

    public void setPageState(PageState pageState) {
        this.pageState = pageState;
    }

    @Override
    public int getItemViewType(int position) {
        return 11;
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
        return new TempletViewHolder(new PageStateView(parent.getContext()));
    }

    public void bindHolder(TempletViewHolder holder, int position) {
        holder.setPageState(pageState);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
