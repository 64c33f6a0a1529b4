/*
 * Builds the store page from the server's channel reply. loadChannel first shows a single loading
 * row and sends the channel request. The reply's sections are then parsed into templates, and
 * StoreTempletBuilder turns them into the section adapters, with the state row handed along.
 * channelId is shared by the retry click, the action clicks and the statistics, and every
 * loadChannel call replaces it and the state row.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ishugui.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.view.PageView;
import com.tormedex.view.store.PageStateView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.EventTracker;
import app.ad.request.BeanRequest;
import app.store.templet.PageStateAdapter;
import app.store.templet.StoreBannerAdAdapter;
import app.store.templet.StoreTempletBuilder;
import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import hw.sdk.net.bean.vip.infoflow.InfoFlowReply;
import presenter.BookStoreEventHandler;

/**
 * The store tab: a channel's sections from the server, laid out by their types; a book opens its
 * detail page, "more" opens the section's channel.
 */
public class MainStoreFragment extends BaseFragment implements BookStoreEventHandler {
    /**
     * Request code passed to BeanRequest.send for a channel's sections.
     */
    public static final String CODE_CHANNEL = "1180";
    public static final String HOME_CHANNEL = "home";

    private DelegateAdapter adapter;
    private PageStateAdapter pageState;
    /**
     * The channel last requested; the retry click and the click statistics both read it.
     */
    private String channelId = HOME_CHANNEL;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    @Override
    protected void initView(View view) {
        RecyclerView list = view.findViewById(R.id.store_list);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        adapter = new DelegateAdapter(layoutManager, true);
        list.setAdapter(adapter);
        // The click is set on each attach, since the RecyclerView can create a new state-row view
        // or reuse an old one.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                if (child instanceof PageStateView) {
                    child.setOnClickListener(v -> {
                        // Only the error state retries, and it reloads the current channel; a tap
                        // while loading or loadable does nothing.
                        if (((PageStateView) v).getState() == PageView.PageState.Error) {
                            loadChannel(channelId);
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    @Override
    protected void initData(View view) {
        loadChannel(HOME_CHANNEL);
    }

    @Override
    protected void initListener(View view) {
    }

    @Override
    public String getTagName() {
        return "MainStoreFragment";
    }

    public DelegateAdapter getAdapter() {
        return adapter;
    }

    public String getChannelId() {
        return channelId;
    }

    /** Shows the channel's sections, with the loading row until they come. */
    public void loadChannel(String id) {
        channelId = id;
        pageState = new PageStateAdapter(null);
        pageState.setPageState(PageView.PageState.Loading);
        List<DelegateAdapter.Adapter> loading = new ArrayList<>();
        loading.add(pageState);
        // Until the reply arrives, the list holds only the loading row.
        adapter.setAdapters(loading);
        Map<String, String> params = new HashMap<>();
        params.put("channelId", id);
        BeanRequest.send(CODE_CHANNEL, params, new InfoFlowReply(), reply -> {
            // A reply that arrives after the fragment is removed is dropped.
            if (!isAdded()) {
                return;
            }
            List<BeanTempletInfo> templets = new ArrayList<>();
            // A null reply, null data or a missing "templets" array all give an empty section
            // list.
            JSONArray sections = reply == null || reply.data == null ? null : reply.data.optJSONArray("templets");
            for (int i = 0; sections != null && i < sections.length(); i++) {
                templets.add(new BeanTempletInfo().parseJSON(sections.optJSONObject(i)));
            }
            // The state is Error unless the reply exists and reports success, even when sections
            // came with it.
            pageState.setPageState(reply != null && reply.isSuccess() ? PageView.PageState.Loadable : PageView.PageState.Error);
            List<DelegateAdapter.Adapter> adapters = new StoreTempletBuilder(getContext(), this).build(templets, pageState);
            if (!templets.isEmpty()) {
                // The banner ad goes first only when there is at least one section, so an empty or
                // failed page shows no banner.
                adapters.add(0, new StoreBannerAdAdapter());
            }
            adapter.setAdapters(adapters);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onActionClick(String action, String title) {
        // A null action is ignored; any other value is loaded as a channel id.
        if (action != null) {
            loadChannel(action);
        }
    }

    @Override
    public void onStatistic(int channelIndex, int sectionPosition, BeanTempletInfo templet, String bookId, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channelId);
        // A missing template or book id is sent as empty text rather than null.
        params.put("section", templet == null ? "" : templet.id);
        params.put("bookId", bookId == null ? "" : bookId);
        EventTracker.getInstance().track("store_click", params, null);
    }

    @Override
    public void onBookClick(BeanTempletInfo templet, BeanSubTempletInfo sub, int position, int channelIndex,
                            int sectionPosition, boolean isMore) {
        // Taps on "more" and taps without a sub-item open nothing here.
        if (!isMore && sub != null) {
            BookDetailActivity.launch(getContext(), sub.id);
        }
    }
}
