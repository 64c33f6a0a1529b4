package com.qq.e.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent GDT SDK's banner view (not served by any registry): it never shows an ad.
 */
public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
