/*
 * A horizontal title bar with the back text on the left and a single-line title that fills the
 * rest of the width. Only the back text takes a click listener.
 */
package com.dz.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.ad.R;

/** A title bar: a back button on the left and the page title. */
public class CommonTitle extends LinearLayout {
    private final TextView back;
    private final TextView title;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        back = new TextView(context);
        back.setText(R.string.title_back);
        // The padding is 24 raw pixels on each side, not density-scaled.
        back.setPadding(24, 0, 24, 0);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        back.setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setSingleLine(true);
        // A single number passed to setTextSize is taken as sp, so this is 17sp.
        title.setTextSize(17);
        // Width 0 with weight 1 gives the title all the space to the right of the back text.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftClickListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }
}
