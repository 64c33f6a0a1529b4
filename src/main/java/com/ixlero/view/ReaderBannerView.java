/*
 * Starts the load for the reader's banner slot from the partner id of its current ad info. Baidu
 * and GDT views are added into this layout, the own ad goes to its own banner view, and Toutiao
 * loads through the native SDK. An id that matches no partner is reported to the fail listener.
 */
package com.ixlero.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.e.ads.banner.BannerView;

import ad.banner.AdBannerView;
import app.ad.callback.AdFailListener;

/**
 * The small banner inside the reader's pages: the slot's partner (1 Baidu, 2 GDT, 3 the app's own
 * image ad, 4 Toutiao) shows in it.
 */
public class ReaderBannerView extends AdBannerView {
    public static final String PARTNER_BAIDU = "1";
    public static final String PARTNER_GDT = "2";
    public static final String PARTNER_OWN = "3";
    public static final String PARTNER_TOUTIAO = "4";

    public ReaderBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttributes(AttributeSet attrs) {
    }

    @Override
    protected void showAd(AdFailListener listener) {
        if (currentAdInfo == null) {
            return;
        }
        // String.valueOf turns a null partner id into "null", which matches no case and falls to
        // the failure branch instead of throwing in the switch.
        switch (String.valueOf(currentAdInfo.adPartnerId)) {
            case PARTNER_BAIDU:
                com.baidu.mobads.a_2 baidu = new com.baidu.mobads.a_2(getContext(), currentAdInfo.adId);
                addView(baidu);
                setAdViewListener(baidu);
                break;
            case PARTNER_GDT:
                BannerView gdt = loadBannerView(currentAdInfo);
                // The view from loadBannerView may already sit in this layout from an earlier
                // load, and adding a view that has a parent throws, so it is added only while it
                // has none.
                if (gdt.getParent() == null) {
                    addView(gdt);
                }
                gdt.loadAD();
                break;
            case PARTNER_OWN:
                getDzBannerAdView().requestAd(currentAdInfo.adId);
                break;
            case PARTNER_TOUTIAO:
                // Width and height are read at call time; before layout both are 0.
                adNative.loadNativeAd(currentAdInfo.adId, createNativeListener(getWidth(), getHeight()));
                break;
            default:
                if (listener != null) {
                    listener.onAdFailed("");
                }
                break;
        }
    }
}
