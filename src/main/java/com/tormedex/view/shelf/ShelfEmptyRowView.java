package com.tormedex.view.shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import utils.DensityUtils;

/** An empty plank that fills the grid's screen below the books. */
public class ShelfEmptyRowView extends View {

    public ShelfEmptyRowView(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 120)));
    }
}
