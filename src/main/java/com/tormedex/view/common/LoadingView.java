package com.tormedex.view.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ishugui.R;

/** The banner over a list while the device has no network. */
public class LoadingView extends TextView {

    public LoadingView(Context context) {
        super(context);
        setText(R.string.net_work_notuse);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFF3E0);
        setTextColor(0xFFE65100);
    }
}
