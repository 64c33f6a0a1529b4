/*
 * A full-width list row that shows the end state of a paged channel. setState stores the
 * PageView.PageState and picks the matching text, and getState returns it so callers can check
 * what the row currently shows.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.view.PageView;

/** The row at a channel's end: loading, failed, or more to load. */
public class PageStateView extends TextView {
    /**
     * Stays null until the first setState call.
     */
    private PageView.PageState state;

    public PageStateView(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    public void setState(PageView.PageState state) {
        this.state = state;
        // The state must not be null, because a switch on a null enum throws NullPointerException.
        switch (state) {
            case Loading:
                setText(R.string.store_loading);
                break;
            case Error:
                setText(R.string.status_net_error);
                break;
            // Any state other than Loading or Error shows the "no more" text.
            default:
                setText(R.string.list_no_more);
                break;
        }
    }

    public PageView.PageState getState() {
        return state;
    }
}
