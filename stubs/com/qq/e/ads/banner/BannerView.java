package com.qq.e.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent GDT SDK's banner view (not served by any registry): loadAD answers no
 * ad through the listener.
 */
public class BannerView extends FrameLayout {
    public static final int NO_AD = 5004;
    private AbstractBannerADListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(new AdError(NO_AD, "no ad"));
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
