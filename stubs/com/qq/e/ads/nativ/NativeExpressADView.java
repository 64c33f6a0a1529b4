package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

/**
 * Stand-in for the Tencent GDT SDK's native express ad view (not served by any registry): it
 * shows what it is bound to; render() does nothing more.
 */
public class NativeExpressADView extends FrameLayout {
    private final AdData data;

    public NativeExpressADView(Context context) {
        this(context, new AdData());
    }

    public NativeExpressADView(Context context, AdData data) {
        super(context);
        this.data = data;
    }

    public void render() {
    }

    public AdData getBoundData() {
        return data;
    }

    public void destroy() {
        removeAllViews();
    }
}
