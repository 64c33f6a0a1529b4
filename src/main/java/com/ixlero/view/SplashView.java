package com.ixlero.view;

import android.content.Context;
import android.util.AttributeSet;

import ad.banner.SplashAdView;
import app.ad.callback.AdSplashListener;

/**
 * The launch screen's ad: the slot's partner "3" is the app's own splash image, "4" the Toutiao
 * splash; other partners' SDKs answer no ad here, which is reported as a failure.
 */
public class SplashView extends SplashAdView {
    public static final String PARTNER_OWN = "3";
    public static final String PARTNER_TOUTIAO = "4";

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttributes(AttributeSet attrs) {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initAdLayout() {
    }

    @Override
    protected void bindAdInfo(AdSplashListener listener) {
        if (currentAdInfo == null) {
            return;
        }
        if (PARTNER_OWN.equals(currentAdInfo.adPartnerId)) {
            getDzSplashAdView().requestAd(currentAdInfo.adId);
        } else if (PARTNER_TOUTIAO.equals(currentAdInfo.adPartnerId)) {
            adNative.loadSplashAd(currentAdInfo.adId, getTouTiaoListener());
        } else if (listener != null) {
            listener.onAdFailed("");
        }
    }

    @Override
    public void closeAd() {
        removeAllViews();
        clearState();
    }

    @Override
    protected void loadAd() {
        if (locationId != null) {
            loadAd(locationId, callback);
        }
    }
}
