/*
 * Wraps a RecyclerView in a SwipeRefreshLayout. A pull down calls the listener's onRefresh.
 * Scrolling down to the list's end calls onLoadMore once, and no further call comes until
 * finishLoadMore clears the loading flag; setHasMore(false) stops them altogether. setAdapter
 * wraps the caller's adapter in FooterAdapter, which shows the footer views after the inner items
 * and follows the inner adapter's changes. Footers can be added before or after the adapter is
 * set.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that refreshes on a pull down and asks for more at its end while there is more; footer
 * views follow the list's items.
 */
public class PullLoadMoreRecycleLayout extends SwipeRefreshLayout {

    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final List<View> footers = new ArrayList<>();
    private FooterAdapter footerAdapter;
    private OnPullLoadMoreListener listener;
    /**
     * Starts true so the first scroll to the end may load; setHasMore(false) blocks load-more
     * until it is set true again.
     */
    private boolean hasMore = true;
    /**
     * Set when onLoadMore fires and cleared only by finishLoadMore, so the caller must call
     * finishLoadMore after each load or no later load-more is requested.
     */
    private boolean loadingMore;

    public PullLoadMoreRecycleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // SwipeRefreshLayout keeps showing its spinner until setRefreshing(false) is called, so
        // the caller does that when its refresh ends.
        setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only on a downward scroll (dy > 0) that leaves the list unable to scroll
                // further down; a list shorter than the screen never scrolls, so it never fires.
                if (dy > 0 && hasMore && !loadingMore && listener != null && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /** The refresh and load-more listeners are in place from the constructor on. */
    public void initLayout() {
    }

    /** Whether a pull down refreshes the list. */
    public void setAllReference(boolean pullRefresh) {
        // Disabling the layout turns off only the pull gesture; load-more comes from the
        // RecyclerView's scroll listener and still works.
        setEnabled(pullRefresh);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Each call wraps a new FooterAdapter around the given adapter; the footers list belongs
        // to the layout, so footers added earlier show under the new adapter too.
        footerAdapter = new FooterAdapter(adapter);
        recyclerView.setAdapter(footerAdapter);
        // A LinearLayoutManager is added only when none is set, so a manager set earlier through
        // getRecyclerView is kept.
        if (recyclerView.getLayoutManager() == null) {
            setLinearLayout();
        }
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        // Before setAdapter there is no wrapper to notify; the footer shows once an adapter is
        // set.
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooterView(View footer) {
        // Notifies only when the footer was actually in the list.
        if (footers.remove(footer) && footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The list's adapter followed by the footers (view types below zero). */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The caller's adapter: positions 0 to its count minus one come from it, and the footers
         * follow.
         */
        private final RecyclerView.Adapter inner;

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // Every inner change is forwarded as a full refresh, since the footers' positions
            // shift with the inner item count.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            int items = inner.getItemCount();
            // Footer types count down from -1: with 5 inner items, position 5 is type -1 and
            // position 6 is -2. Inner view types must be zero or more, since any negative type is
            // handled as a footer.
            return position < items ? inner.getItemViewType(position) : -1 - (position - items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < 0) {
                // A footer gets an empty full-width FrameLayout holder; the footer view itself is
                // put in at bind time, so one holder can carry whichever footer lands at its
                // position.
                FrameLayout holder = new FrameLayout(parent.getContext());
                holder.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(holder) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int items = inner.getItemCount();
            if (position < items) {
                inner.onBindViewHolder(holder, position);
                return;
            }
            // The footer's index is the position minus the inner count: with 5 items, position 6
            // is footer 1.
            View footer = footers.get(position - items);
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            // A view can have only one parent, so the footer is first taken out of any frame it
            // was bound into before; without this, addView would throw.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            frame.addView(footer);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footers.size();
        }
    }
}
