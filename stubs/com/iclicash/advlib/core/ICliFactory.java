package com.iclicash.advlib.core;

/**
 * Stand-in for the QuTouTiao (iclicash) SDK's factory: a banner request is answered with the SDK's
 * empty-pool message, as no ad can be fetched here.
 */
public class ICliFactory {
    public static final String NO_AD = "No more ADs from pool";

    public void requestBanner(String adId, ICliUtils.AdContentListener listener) {
        ICliBundle bundle = new ICliBundle();
        bundle.lastError = NO_AD;
        listener.onContentDelivered(bundle);
    }

    public void terminate() {
    }
}
