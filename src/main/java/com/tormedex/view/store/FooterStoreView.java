/*
 * A full-width, centred "more" label that closes a section. It can have an optional bordered
 * background, and callers drive its visibility and click directly on the whole view.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.ishugui.R;

/** A section's footer: the "more" link that closes its card. */
public class FooterStoreView extends TextView {

    public FooterStoreView(Context context, boolean withBorder) {
        super(context);
        // RecyclerView.LayoutParams because the view is created as a list row; it spans the row's
        // width.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setText(R.string.store_more);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFEE3366);
        // These are raw pixels, not dp, so the gap scales with screen density.
        setPadding(0, 16, 0, 24);
        if (withBorder) {
            // Without a border the view keeps TextView's default background.
            setBackgroundResource(R.drawable.shap_dialog_menu_bg);
        }
    }

    public void setMoreViewVisible(int visibility) {
        setVisibility(visibility);
    }

    public void setMoreClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
