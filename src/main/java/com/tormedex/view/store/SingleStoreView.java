/*
 * A full-width section header with the title on the left and a "more" link on the right,
 * optionally inside a bordered background. The setters act only on the link, so hiding it or
 * giving it a listener leaves the title and the rest of the header unchanged.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

/** A section's header: its title and a "more" link, in a bordered card or without a border. */
public class SingleStoreView extends LinearLayout {
    private final TextView title;
    private final TextView more;

    public SingleStoreView(Context context, boolean withBorder) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Raw pixels, not dp.
        setPadding(32, 24, 32, 8);
        if (withBorder) {
            setBackgroundResource(R.drawable.shap_dialog_menu_bg);
        }
        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(0xFF000000);
        // Zero width with weight 1 makes the title fill the leftover space, which keeps the "more"
        // link at the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        more = new TextView(context);
        more.setText(R.string.store_more);
        more.setTextColor(0xFFEE3366);
        addView(more);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMoreViewVisible(int visibility) {
        // Only the link changes visibility; the title and the border stay.
        more.setVisibility(visibility);
    }

    public void setMoreClickListener(OnClickListener listener) {
        // Taps on the title or on the padding do not reach this listener.
        more.setOnClickListener(listener);
    }
}
