package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

/** Stand-in for the Tencent GDT SDK's native express loader: every load answers no ad. */
public class NativeExpressAD {
    public static final int NO_AD = 5004;

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores count and calls onNoAD at once on the caller's thread; the real SDK fetches ads and
     * answers later.
     */
    public void loadAD(int count) {
        listener.onNoAD(new AdError(NO_AD, "no ad"));
    }
}
