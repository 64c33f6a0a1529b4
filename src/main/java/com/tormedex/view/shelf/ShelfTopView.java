/*
 * Shows the count of books from BookDbHelper.getAllBooks as padded text and sends each tap to the
 * listener's onAddBookClick. Both bindData and refresh re-read the database, so the count is only
 * current as of the last call.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.widget.TextView;

import com.ishugui.R;

import ui.ShelfListener;
import utils.BookDbHelper;
import utils.DensityUtils;

/** The card above the shelf: how many books it holds; a tap adds books. */
public class ShelfTopView extends TextView {

    public ShelfTopView(Context context, final ShelfListener listener) {
        super(context);
        // 16 dp, converted to pixels for this screen's density, used on all four sides.
        int padding = DensityUtils.dip2px(context, 16);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(v -> listener.onAddBookClick());
    }

    public void bindData() {
        refresh();
    }

    public void refresh() {
        setText(getResources().getString(R.string.shelf_top_count, BookDbHelper.getAllBooks(getContext()).size()));
    }
}
