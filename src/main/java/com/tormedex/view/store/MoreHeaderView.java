package com.tormedex.view.store;

import android.content.Context;


/** A section kind that no builder lays out yet: it shows the section's title. */
public class MoreHeaderView extends TitleLineView {

    public MoreHeaderView(Context context) {
        super(context);
    }
}
