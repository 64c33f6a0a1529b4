/*
 * Clips a RelativeLayout and all its children to a rounded rectangle of 8dp radius through an
 * outline provider.
 */
package com.ixlero.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/** A RelativeLayout with rounded corners (8dp), clipping its children to them. */
public class RCRelativeLayout extends RelativeLayout {

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels: at density 2.0 the radius is 16px.
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Children are cut to the outline only with this switched on; the outline alone shapes
        // just the shadow.
        setClipToOutline(true);
    }
}
