package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Stand-in for the Toutiao ad SDK's ad loader: it fetches nothing, so every load answers "no ad"
 * through the listener's onError, unless a test has handed it ads to deliver.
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
    private static List<TTFeedAd> feedForTest;

    /** Hands the next feed load these ads (tests only). */
    public static void setFeedAdsForTest(List<TTFeedAd> ads) {
        feedForTest = ads;
    }

    /** Hands the next splash load an ad (tests only). */
    public static void setSplashAdForTest(TTSplashAd ad) {
        splashForTest = ad;
    }

    public void loadNativeAd(String codeId, NativeAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadFeedAd(String codeId, FeedAdListener listener) {
        List<TTFeedAd> ads = feedForTest;
        feedForTest = null;
        if (ads != null) {
            listener.onFeedAdLoad(ads);
        } else {
            listener.onError(NO_AD, "no ad");
        }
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
