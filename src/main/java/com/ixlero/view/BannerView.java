package com.ixlero.view;

import android.content.Context;
import android.util.AttributeSet;

import ad.banner.BannerAdView;
import app.ad.callback.AdFailListener;

/**
 * The shelf's banner: the slot's partner "3" is the app's own image ad; the partners' SDKs answer
 * no ad here, which is reported as a failure.
 */
public class BannerView extends BannerAdView {
    public static final String PARTNER_OWN = "3";
    private boolean canShowAd = true;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttributes(AttributeSet attrs) {
    }

    /** A banner that may not show is hidden and renders nothing. */
    public void setCanShowAd(boolean canShow) {
        canShowAd = canShow;
        setVisibility(canShow ? VISIBLE : GONE);
    }

    public boolean isAdLoaded() {
        return isShow();
    }

    @Override
    protected void renderAd(AdFailListener listener) {
        if (!canShowAd || currentAdInfo == null) {
            return;
        }
        if (PARTNER_OWN.equals(currentAdInfo.adPartnerId)) {
            getDzGifView().requestAd(currentAdInfo.adId);
        } else if (listener != null) {
            listener.onAdFailed("");
        }
    }
}
