/*
 * A text header with 16dp side padding and half that, 8dp, above and below.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.widget.TextView;

import com.ishugui.R;

import utils.DensityUtils;

/** The list mode's header. */
public class ShelfListHeaderView extends TextView {

    public ShelfListHeaderView(Context context) {
        super(context);
        setText(R.string.shelf_list_header);
        int padding = DensityUtils.dip2px(context, 16);
        setPadding(padding, padding / 2, padding, padding / 2);
    }
}
