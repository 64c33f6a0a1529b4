package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent GDT SDK's native express ad view (not served by any registry): it never
 * shows an ad.
 */
public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
