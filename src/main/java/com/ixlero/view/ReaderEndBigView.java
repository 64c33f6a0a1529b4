package com.ixlero.view;

import android.content.Context;
import android.util.AttributeSet;

import com.iclicash.advlib.core.ICliFactory;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.ixlero.bean.AdInfo;
import com.dz.ad.view.BigAdView;
import com.sogou.feedads.api.AdClient;

import ad.banner.AdBannerView2;

/**
 * The big ad at a chapter's end: the partner AdManager picks (own image, Toutiao, GDT, Baidu,
 * Sogou, QuTouTiao) loads into it; a failure moves AdManager on to the next partner.
 */
public class ReaderEndBigView extends AdBannerView2 {

    public ReaderEndBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttributes(AttributeSet attrs) {
    }

    /** Shows the slot again (the host calls it after a failure or close). */
    public void reload() {
        onVisibilityChanged();
    }

    public void pause() {
        apiTimer.dispose();
    }

    public void resume() {
        onVisibilityChanged();
    }

    /** The listener goes first, so closing the view asks the host for nothing more. */
    public void destroy() {
        adListener = null;
        closeAd();
    }

    public void applyTheme(boolean night, int textColor, int subTextColor) {
        setTextColors(!night, textColor, subTextColor);
    }

    /** The QuTouTiao prefetch: its SDK answers from its own pool. */
    @Override
    public void loadAdInfo(AdInfo adInfo) {
        if (adInfo != null) {
            new ICliFactory().requestBanner(adInfo.adId, getPreAdContentListener());
        }
    }

    /** The Sogou prefetch. */
    @Override
    public void loadCacheAd(AdInfo souGouAdInfo) {
        if (souGouAdInfo != null) {
            new AdClient().request(createSouGouPreListener(souGouAdInfo));
        }
    }

    @Override
    public void loadSouGouAd(AdInfo adInfo) {
        sougouClient = new AdClient();
        sougouClient.request(createSouGouListener(adInfo));
    }

    @Override
    public void loadQuTouTiaoAd(AdInfo adInfo) {
        quTouTiaoFactory = new ICliFactory();
        quTouTiaoBanner = new ADBanner(getContext());
        quTouTiaoFactory.requestBanner(adInfo.adId, createQuTouTiaoListener(adInfo, quTouTiaoBanner));
    }

    @Override
    public void loadDzAd(AdInfo adInfo) {
        // The own view reports its ad only while attached, so it is in place before it requests.
        BigAdView view = createDzAdView(adInfo);
        addView(view);
        view.requestAd(adInfo.adId);
    }

    @Override
    public void loadGdtAd(AdInfo adInfo) {
        createGdtAd(adInfo).loadAD(1);
    }

    @Override
    public void loadBaiduAd(AdInfo adInfo) {
        com.baidu.mobad.feeds.a_2.request(adInfo.adId, createBaiduListener(adInfo));
    }

    @Override
    public void loadJrttAd(AdInfo adInfo) {
        ttAdNative.loadFeedAd(adInfo.adId, createJrttListener(adInfo));
    }
}
