package com.iclicash.advlib.ui.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.iclicash.advlib.core.ICliBundle;

/** Stand-in for the QuTouTiao (iclicash) banner view: it keeps the ad it shows. */
public class ADBanner extends FrameLayout {
    private ICliBundle bundle;

    public ADBanner(Context context) {
        super(context);
    }

    public void UpdateView(ICliBundle bundle) {
        this.bundle = bundle;
    }

    public ICliBundle getBundle() {
        return bundle;
    }
}
