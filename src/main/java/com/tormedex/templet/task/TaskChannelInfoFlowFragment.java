/*
 * Shows a paged article feed that supports pull-to-refresh and load-more, under a row of category
 * tabs, and opens an article's detail screen when it is tapped. The category types come from the
 * fragment arguments. If the arguments hold none, or an empty list, the fragment calls
 * presenter.requestTypes, and the answer comes back through setTypeData. Each tab stores its type
 * bean as its view tag and passes it to the presenter before a load. The presenter reports back
 * through bindData, showNoMore, showEmpty and showNetError, which drive the status view, the
 * no-more footer and an offline banner at the top.
 */
package com.tormedex.templet.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tabs.InfoFlowAdapter;

import bm.InfoFlowView;

import bo.InfoFlowPresenter;

import utils.DensityUtils;
import com.raltarex.utils.ListUtils;
import com.ixlero.utils.NetworkUtils;
import com.ixlero.utils.AppPrefs;
import bw.TaskNavigator;

import com.tormedex.AppContext;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.free.FreeInfoFlowDetailActivity;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.ResourceUtils;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.LoadingView;
import com.tormedex.view.common.StatusView;
import com.tormedex.view.store.SectionHeaderView;
import com.ishugui.R;

import hw.sdk.net.bean.vip.infoflow.InfoFlowListBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowTypeBean;

import java.util.ArrayList;

import analytics.EventTracker;
import base.BaseActivity;
import app.ui.toast.ToastUtils;

public class TaskChannelInfoFlowFragment extends TaskBaseFragment implements InfoFlowView {

    private InfoFlowPresenter presenter;

    private LinearLayout netErrorLayout;
    private PullLoadMoreRecycleLayout recyclerLayout;
    private StatusView statusView;
    /**
     * Updated each time the scroll state changes; scrollToTop reads it to decide whether to jump
     * before animating.
     */
    private int firstVisiblePosition;
    private InfoFlowAdapter adapter;
    /**
     * Offline banner. It is non-null exactly while it is attached as the first child of
     * netErrorLayout.
     */
    private LoadingView headerView;
    private SectionHeaderView footerView;
    /**
     * Keeps showFooter from attaching the footer more than once; hideNoMore clears it so a later
     * showFooter attaches it again.
     */
    private boolean footerShown;
    private LinearLayout topView;
    private InfoFlowTypeBean typeBean;
    /**
     * Tabs in the same order as typeBean.indexBeans, so tab i here belongs to entry i there.
     */
    private ArrayList<TextView> typeViews;
    /**
     * Shared by item taps and the article-open event, so together they accept at most one open per
     * second.
     */
    private long lastClickTime;

    @Override
    public String getTagName() {
        return "TaskChannelInfoFlowFragment";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_infoflow, container, false);
    }

    @Override
    protected void initView(View fragmentView) {

        // The presenter must exist before initData, which uses it to request types and load the
        // first page.
        presenter = new InfoFlowPresenter(this);

        netErrorLayout = fragmentView.findViewById(R.id.net_error_layout_view);
        recyclerLayout = fragmentView.findViewById(R.id.pullLoadMoreRecyclerView);
        statusView = fragmentView.findViewById(R.id.defaultview_recharge_empty);
        topView = fragmentView.findViewById(R.id.linerTopView);
        footerView = new SectionHeaderView(getActivity());

    }

    @Override
    protected void initData(View fragmentView) {

        // The type list can be passed in under the key "InfoFlowTypeBean"; without it,
        // updateTypeTabs asks the presenter for the types instead.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Parcelable parcelable = arguments.getParcelable("InfoFlowTypeBean");
            if (parcelable != null) {
                typeBean = (InfoFlowTypeBean) parcelable;
            }
        }
        updateTypeTabs();
        adapter = new InfoFlowAdapter(getContext());
        recyclerLayout.setAdapter(adapter);
        recyclerLayout.setLinearLayout();
        // Shows the refresh spinner for the first load; bindData turns it off when the first page
        // arrives.
        recyclerLayout.setRefreshing(true);
        presenter.loadData(false, false);
    }

    private void updateTypeTabs() {
        // With no types yet, request them and return; setTypeData later stores them and calls back
        // here to build the tabs.
        if (typeBean == null || ListUtils.isEmpty(typeBean.indexBeans)) {

            presenter.requestTypes();

            return;
        }
        typeViews = new ArrayList<TextView>();
        topView.removeAllViews();

        for (int i = 0; i < typeBean.indexBeans.size(); i++) {

            // The view is inflated without a parent, so layout params are created by hand, with a
            // 20dp right margin between tabs.
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_infoflow_textview, null);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DensityUtils.dip2px(AppContext.getAppContext(), 20), 0);
            textView.setLayoutParams(layoutParams);

            textView.setText(typeBean.indexBeans.get(i).typeName);
            // The first tab starts selected, and its type is handed to the presenter so the first
            // load fetches that category.
            if (i == 0) {
                textView.setSelected(true);
                presenter.setTypeBean(typeBean.indexBeans.get(0));
            }
            typeViews.add(textView);
            // The tag carries the type bean, and the click handler reads it back to tell the
            // presenter which category to load.
            textView.setTag(typeBean.indexBeans.get(i));
            topView.addView(textView);
            statusView.showSuccess();

            bindTabClicks();
        }
    }

    @Override
    protected void initListener(View fragmentView) {

        // Uses adapter, which initData creates, so this must run after initData.
        recyclerLayout.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.OnPullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Each pull checks connectivity first, so the offline banner appears or disappears
                // before the request starts.
                refreshTopHeader();
                presenter.loadData(true, false);
            }

            @Override
            public void onLoadMore() {
                refreshTopHeader();
                // When offline, the load-more spinner is stopped at once instead of sending a
                // request.
                if (NetworkUtils.getInstance().isNetworkAvailable()) {
                    presenter.loadData(false, true);
                } else {
                    recyclerLayout.finishLoadMore();
                }
            }
        });

        statusView.setNetErrorClickListener(new StatusView.NetErrorListener() {
            @Override
            public void onNetErrorEvent(View v) {
                // Retry clears the error state and reloads; if types are still missing, reload
                // fetches them first.
                statusView.showSuccess();
                reload(false);
            }
        });

        recyclerLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Recorded only when the scroll state changes, so during a fling the value may lag
                // until scrolling settles.
                firstVisiblePosition = manager.findFirstVisibleItemPosition();
            }
        });

        adapter.setOnItemClickListener(new InfoFlowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                // An item with an empty id cannot be opened, so a server-error toast is shown
                // instead.
                if (TextUtils.isEmpty(id)) {
                    ToastUtils.showShort(R.string.server_error_tip);
                } else {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastClickTime < 1000) { // 1秒内的重复点击忽略
                        return;
                    }
                    lastClickTime = nowTime;
                    // Logged-in users go straight to the detail screen; otherwise goLogin passes
                    // the id on to the login screen.
                    if (AppPrefs.getInstance(getContext()).isLoggedIn()) {
                        FreeInfoFlowDetailActivity.launch(getContext(), id);
                    } else {
                        goLogin(id);
                    }
                }

            }
        });
    }

    /**
     * Attaches one listener per tab; each listener keeps its own index so it can deselect every
     * other tab.
     */
    private void bindTabClicks() {
        if (!ListUtils.isEmpty(typeViews)) {

            for (int i = 0; i < typeViews.size(); i++) {
                TextView textView = typeViews.get(i);
                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already selected skips the selection change but
                        // still reloads that category.
                        if (!textView.isSelected()) {
                            textView.setSelected(true);
                            for (int j = 0; j < typeViews.size(); j++) {
                                if (index != j) {
                                    typeViews.get(j).setSelected(false);
                                }
                            }
                        }
                        InfoFlowTypeBean tag = (InfoFlowTypeBean) textView.getTag();
                        presenter.setTypeBean(tag);
                        // The first flag is true here, as in pull-to-refresh, so switching tabs
                        // fetches the category's first page.
                        presenter.loadData(true, false);
                        // A null tag is logged with an empty label.
                        EventTracker.getInstance().logEvent("taskxxl", "task_xxl_label", (tag != null ? tag.typeName : ""), null, null);
                    }
                });
            }
        }
    }

    private void goLogin(String articleId) {
        ToastUtils.showShort(R.string.str_need_login);
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // The article id rides along under "articleId", the same key onEventMainThread reads from
        // its event bundle.
        intent.putExtra("articleId", articleId);
        getContext().startActivity(intent);
        BaseActivity.showActivity(getContext());

        // The request code is stored on TaskNavigator; this fragment does not read it back.
        TaskNavigator.getInstance().setRequestCode(10002);
    }

    @Override
    public void showNetError() {
        // Offline failures show the small banner at the top instead of the full-screen error, so
        // any rows already loaded stay visible.
        if (!NetworkUtils.getInstance().isNetworkAvailable()) {
            refreshTopHeader();
        } else {
            statusView.showNetError();
        }
    }

    @Override
    public void showNoMore() {
        recyclerLayout.finishLoadMore();
        showFooter();

    }

    @Override
    public void showEmpty() {
        statusView.showEmpty(getResources().getString(R.string.free_channel_list_empty), "", ResourceUtils.getDrawable(getActivity(), R.drawable.hw_no_money));
    }


    public void showFooter() {
        if (!footerShown) {
            footerView.setVisibility(View.VISIBLE);
            // Removing the footer before adding it keeps it from being attached twice if the
            // layout already holds it.
            recyclerLayout.removeFooterView(footerView);
            recyclerLayout.addFooterView(footerView);
            footerShown = true;
        }

    }

    @Override
    public void hideNoMore() {
        // Only hides the footer. INVISIBLE still takes up its space, and the reset flag lets the
        // next showFooter attach it again.
        if (footerShown) {
            footerShown = false;
            footerView.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void bindData(boolean isInit, ArrayList<InfoFlowListBean> newData, boolean hasMore) {
        // The first page ends the refresh spinner and clears any status overlay; later pages end
        // the load-more spinner.
        if (isInit) {
            recyclerLayout.setRefreshing(false);
            statusView.showSuccess();
        } else {
            recyclerLayout.finishLoadMore();
        }
        adapter.setData(isInit, newData);
        recyclerLayout.setHasMore(hasMore);
        // When the server reports no more pages, the end-of-list footer is shown right away.
        if (!hasMore) {
            showFooter();
        }
    }

    @Override
    public void setTypeData(InfoFlowTypeBean bean) {
        typeBean = bean;
        // Builds the tabs, which also gives the presenter the first type, before loading that
        // type's first page.
        updateTypeTabs();
        presenter.loadData(false, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            // Lets the presenter drop its work once the views it updates are gone.
            presenter.destroy();
        }
    }

    private void showTopHeader() {
        if (headerView == null) {
            headerView = new LoadingView(getContext());
            // Inserted at index 0 with a height of 48dp, so it sits above everything else in
            // netErrorLayout.
            netErrorLayout.addView(headerView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 48)));
        }
    }

    private void refreshTopHeader() {
        if (!NetworkUtils.getInstance().isNetworkAvailable()) {
            showTopHeader();
        } else {
            removeTopHeader();
        }
    }

    private void removeTopHeader() {
        if (null != headerView) {
            netErrorLayout.removeView(headerView);
            headerView = null;
        }
    }

    /**
     * 滚到顶部
     */
    public void scrollToTop() {
        if (recyclerLayout != null) {
            // From far down, the list first jumps to row 10 so the smooth scroll stays short; for
            // example, from row 50 it jumps to 10 and then animates 10 rows to 0.
            if (firstVisiblePosition > 10) {
                recyclerLayout.scrollToPosition(10);
            }
            recyclerLayout.getRecyclerView().smoothScrollToPosition(0);

        }
    }


    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Only events with this request code open an article. They share the one-second window
        // with item taps, and an empty articleId is ignored.
        if (700005 == eventMessage.getRequestCode()) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastClickTime < 1000) { // 1秒内的重复点击忽略
                return;
            }
            lastClickTime = nowTime;
            String articleId = eventMessage.getBundle().getString("articleId");
            if (!TextUtils.isEmpty(articleId)) {
                FreeInfoFlowDetailActivity.launch(getContext(), articleId);
            }
        }
    }

    @Override
    protected void loadData() {
        // The base class may call this before initView has created the presenter, so nothing
        // happens then.
        if (presenter != null) {
            reload(true);
        }

    }

    /** Loads the first page; with no types yet, asks for the types, and setTypeData then loads. */
    private void reload(boolean isRefresh) {
        if (typeBean == null || ListUtils.isEmpty(typeBean.indexBeans)) {
            presenter.requestTypes();
        } else {
            presenter.loadData(isRefresh, false);
        }
    }
}
