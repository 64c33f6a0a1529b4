package com.tormedex.view.store;

import android.content.Context;


/** A section kind that no builder lays out yet: it shows the section's title. */
public class ImageCardView extends TitleLineView {

    public ImageCardView(Context context) {
        super(context);
    }
}
