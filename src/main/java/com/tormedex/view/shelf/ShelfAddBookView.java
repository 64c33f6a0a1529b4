/*
 * A 56dp-high row of centered text whose tap calls the ShelfListener's onAddBookClick.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ishugui.R;

import ui.ShelfListener;
import utils.DensityUtils;

/** The list mode's last row: add books. */
public class ShelfAddBookView extends TextView {

    public ShelfAddBookView(Context context, final ShelfListener listener) {
        super(context);
        setText(R.string.str_jrmfzq);
        setGravity(Gravity.CENTER);
        setHeight(DensityUtils.dip2px(context, 56));
        setBackgroundResource(R.drawable.selector_hw_list_item);
        // The listener is fixed at construction and must be non-null by the time the row is
        // tapped.
        setOnClickListener(v -> listener.onAddBookClick());
    }
}
