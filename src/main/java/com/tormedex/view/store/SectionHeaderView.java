package com.tormedex.view.store;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ishugui.R;

import hw.sdk.net.bean.store.BeanTempletInfo;

/** A section's closing line; a list's "no more" footer. */
public class SectionHeaderView extends TextView {

    public SectionHeaderView(Context context) {
        super(context);
        setText(R.string.list_no_more);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setTextColor(0x80000000);
    }

    /** As a store card: the section's title. */
    public void bindData(BeanTempletInfo templet) {
        setText(templet.title);
    }
}
