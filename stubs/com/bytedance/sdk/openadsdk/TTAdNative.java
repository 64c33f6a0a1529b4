package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Stand-in for the Toutiao ad SDK's ad loader: it fetches nothing, so every load answers "no ad"
 * through the listener's onError, unless a test has handed it an ad to deliver.
 */
public class TTAdNative {
    public static final int NO_AD = 20001;

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private static TTSplashAd splashForTest;

    /** Hands the next splash load an ad (tests only). */
    public static void setSplashAdForTest(TTSplashAd ad) {
        splashForTest = ad;
    }

    public void loadNativeAd(String codeId, NativeAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadFeedAd(String codeId, FeedAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadSplashAd(String codeId, SplashAdListener listener) {
        TTSplashAd ad = splashForTest;
        splashForTest = null;
        if (ad != null) {
            listener.onSplashAdLoad(ad);
        } else {
            listener.onError(NO_AD, "no ad");
        }
    }
}
