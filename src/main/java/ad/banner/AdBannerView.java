/*
 * Shows one banner ad at a time inside this frame, using several ad SDKs, and reports each show,
 * click, close and failure. requestAd stores the location and listener. fetchAd then either
 * restarts the renew timer for a still-valid currentAdInfo, or asks the repository on the IO
 * scheduler for a new one. On success, dispatchAd hands control to the subclass's showAd. Two
 * timers share currentAdInfo: the renew timer calls showAd again while attached, and the API timer
 * refreshes currentAdInfo in the background. The protected builders each wire one kind of ad view
 * to the same listener and event reporting, and closeAd tears everything down and stops both
 * timers.
 */
package ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dz.ad.view.BannerSmallAdView;
import com.ixlero.bean.AdInfo;
import com.ixlero.utils.AdLog;
import com.ixlero.utils.AppPrefs;
import utils.DensityUtils;
import com.ixlero.utils.IntervalTimer;
import com.ixlero.utils.UmengEvents;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import at.DzAdListener;
import app.ad.callback.AdEventListener;
import app.ad.callback.AdFailListener;
import app.ad.config.AdConfig;
import app.ad.request.AdInfoRepository;
import app.ad.request.AdScheduler;
import app.ad.tt.TtAdInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import zmfxsdq.dzmf.com.pps.R;

/**
 * Subclasses supply showAd and initAttributes. showAd runs after every successful fetch and on
 * each renew tick, so it can be called again with the same currentAdInfo.
 */
public abstract class AdBannerView extends AdFrameLayout {

    /**
     * Holds the listener from the latest requestAd. Callbacks registered on ad views read this
     * field when they fire, so a later requestAd redirects them. The runnables in fetchAd keep the
     * listener they were given.
     */
    protected AdEventListener listener;
    /**
     * Only set from a non-empty id, so loadAd reloads the last real location.
     */
    protected String locationId;
    /**
     * Built lazily by getDzBannerAdView and set back to null by closeAd.
     */
    BannerSmallAdView dzBannerAdView;
    /**
     * Lets setDelete run once per BannerView in loadBannerView, even if the receive callback fires
     * again.
     */
    private boolean adReceived;
    /**
     * Comes from the is_match attribute; when true, the native ad layout is stretched to full
     * width at 48dp high.
     */
    private boolean matchParent;
    /**
     * Set true by the show callbacks, and false by closeAd or when loadBannerView builds a new
     * banner.
     */
    private boolean shown = false;
    /**
     * Ad id of bannerView; together with bannerView it decides whether loadBannerView can reuse
     * the existing banner.
     */
    private String currentAdId = "";
    private BannerView bannerView = null;
    protected TTAdNative adNative;
    private AQuery query;

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views built in code pass null attrs and keep matchParent false.
        if (attrs != null) {
            TypedArray t = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.banner_view, 0, 0);
            matchParent = t.getBoolean(R.styleable.banner_view_is_match, false);
            // The TypedArray is recycled once the single value has been read.
            t.recycle();
        }
        // Each view gets its own TTAdNative. The manager is looked up with the application
        // context, while createAdNative still receives this view's own context.
        adNative = TtAdInitializer.getManager(getContext().getApplicationContext())
                .createAdNative(getContext());
        query = new AQuery(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdLog.log("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdLog.log("onDetachedFromWindow");
    }

    public boolean isShow() {
        return shown;
    }

    private void setShow(boolean show) {
        shown = show;
    }

    /**
     * Clearing currentAdInfo makes isAdValid false, so the next fetchAd goes back to the
     * repository instead of only restarting the renew timer. Both timers stop here as well.
     */
    protected void reset() {
        currentAdInfo = null;
        apiTimer.dispose();
        renewTimer.dispose();
    }

    @Override
    protected void loadAd() {
        // Reloads the last stored location with the stored listener; nothing happens until a
        // non-empty id has reached requestAd.
        if (!TextUtils.isEmpty(locationId)) {
            requestAd(locationId, listener);
        }
    }

    /**
     * An empty id keeps the previous locationId but is still passed to fetchAd. The listener is
     * replaced even when null.
     */
    public void requestAd(final String id, AdEventListener listener) {
        if (!TextUtils.isEmpty(id)) {
            locationId = id;
        }
        this.listener = listener;
        // needShow true lets this first dispatch run even before the view is attached.
        fetchAd(id, listener, true);
    }

    private void fetchAd(final String id, final AdEventListener listener, final boolean needShow) {
        // Free-VIP users get no request and no callback at all, not even onAdFailed.
        if (AppPrefs.getInstance(AdConfig.getContext()).isFreeVip()) {
            return;
        }
        // A valid currentAdInfo shows nothing right away; only the renew timer restarts. For
        // example, with renewAutoInterval 30, showAd next runs 30 seconds later, and with 0 it
        // does not run from here at all.
        if (isAdValid()) {
            scheduleRenew(listener);
        } else {
            AdScheduler.scheduleOnIo(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The result replaces currentAdInfo before it is checked, so a failed
                        // lookup also discards an ad that was valid before.
                        currentAdInfo = AdInfoRepository.getInstance().requestAd(id);
                        if (!isAdValid()) {
                            if (listener != null) {
                                listener.onAdFailed("");
                            }
                            // An invalid answer also tears the view down, so the listener gets
                            // onAdFailed and then onAdClose from closeAd.
                            closeAd();
                            AdLog.log("null == adInfo");
                            return;
                        }
                        // The ad is dispatched first, then both timers restart from the fresh
                        // currentAdInfo.
                        dispatchAd(listener, needShow);
                        scheduleRenew(listener);
                        scheduleApiRequest(id);
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onAdFailed("");
                        }
                        AdLog.log("Exception:" + e);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Every apiInterval seconds this asks the repository again for the same id and replaces
     * currentAdInfo, without showing anything; later readers such as isAdValid see the new value.
     * A null currentAdInfo returns before dispose, and an interval of 0 or less leaves the timer
     * stopped.
     */
    private void scheduleApiRequest(final String id) {
        if (null == currentAdInfo) {
            return;
        }
        if (null == apiTimer) {
            return;
        }
        apiTimer.dispose();
        if (currentAdInfo.apiInterval > 0) {
            apiTimer.startInterval(currentAdInfo.apiInterval, TimeUnit.SECONDS,
                    new IntervalTimer.TickListener() {
                        @Override
                        public void onTick(long tick) {
                            AdScheduler.scheduleOnIo(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        currentAdInfo = AdInfoRepository.getInstance()
                                                .requestAd(id);
                                    } catch (Exception e) {
                                        // A failed refresh keeps the previous currentAdInfo.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Calls dispatchAd with needShow false every renewAutoInterval seconds, so ticks while
     * detached do nothing but the timer keeps running. A null currentAdInfo or conf returns before
     * dispose and leaves any earlier interval running; a non-positive interval leaves it stopped.
     */
    private void scheduleRenew(final AdFailListener listener) {
        if (null == currentAdInfo || null == currentAdInfo.conf) {
            return;
        }
        if (null == renewTimer) {
            return;
        }
        renewTimer.dispose();
        if (currentAdInfo.conf.renewAutoInterval > 0) {
            AdLog.log("renewAutoInterval:" + currentAdInfo.locationId);
            renewTimer.startInterval(currentAdInfo.conf.renewAutoInterval, TimeUnit.SECONDS,
                    new IntervalTimer.TickListener() {
                        @Override
                        public void onTick(long tick) {
                            dispatchAd(listener, false);
                        }
                    });
        }
    }

    /**
     * needShow true forces the call even when detached. Renew ticks pass false and are skipped
     * until onAttachedToWindow sets attached again. showAd runs through AdScheduler.schedule, not
     * the scheduleOnIo path used for fetching.
     */
    private void dispatchAd(final AdFailListener listener, final boolean needShow) {
        if (!needShow && !attached) {
            return;
        }
        AdScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                showAd(listener);
            }
        });
    }

    /**
     * Built once and reused until closeAd drops it. The first build clears every other child and
     * inserts the view at index 0, the one child removeExtraViews keeps.
     */
    protected BannerSmallAdView getDzBannerAdView() {
        if (dzBannerAdView == null) {
            removeAllViews();
            dzBannerAdView = new BannerSmallAdView(getContext());
            // Each callback sends its event code and forwards to whatever listener the field holds
            // at that moment.
            dzBannerAdView.setADListener(new DzAdListener() {
                @Override
                public void onAdFailed(Object msg) {
                    reportAdEvent("4");
                    if (listener != null) {
                        listener.onAdFailed(null);
                    }
                }

                @Override
                public void onLoadStart(String adType) {
                    if (listener != null) {
                        listener.onAdResult(null);
                    }
                }

                @Override
                public void onAdClick(String adType) {
                    reportAdEvent("2");
                    if (listener != null) {
                        listener.onAdShow(null);
                    }
                }

                @Override
                public void onAdShow(String adType) {
                    reportAdEvent("1");
                    setShow(true);
                    // The close button and logo are added inside the ad view itself, not directly
                    // to this frame.
                    setDelete(dzBannerAdView);
                    if (listener != null) {
                        listener.onAdData(null);
                    }
                }
            });
            addView(dzBannerAdView, 0);
        }
        return dzBannerAdView;
    }


    /**
     * Attaches one listener with six overrides: five log through the tracking helper under
     * locationId, and four also send an event code and forward to the listener field.
     */
    protected void setAdViewListener(com.baidu.mobads.a_2 adView) {
        adView.setListener(new com.baidu.mobads.b_2() {

            @Override
            public void a(JSONObject jsonObject) {
                reportAdEvent("1");
                UmengEvents.onEventBaiduAd(locationId, "onAdShow");
                AdLog.log("onAdShow:" + currentAdInfo.locationId);
                if (listener != null) {
                    listener.onAdData(jsonObject);
                }
                // Removes every child after index 0 before marking the ad shown, then makes the
                // view visible and adds its close button and logo.
                removeExtraViews();
                setShow(true);
                adView.setVisibility(View.VISIBLE);
                setDelete(adView);
            }

            @Override
            public void c(JSONObject jsonObject) {
                UmengEvents.onEventBaiduAd(locationId, "onAdClose");
                reportAdEvent("3");
                AdLog.log("onAdClose:" + currentAdInfo.locationId);
                if (listener != null) {
                    listener.onAdError(jsonObject);
                }
            }

            @Override
            public void b(JSONObject jsonObject) {
                UmengEvents.onEventBaiduAd(locationId, "onAdClick");
                reportAdEvent("2");
                AdLog.log("onAdClick:" + currentAdInfo.locationId);
                if (listener != null) {
                    listener.onAdShow(jsonObject);
                }
            }

            @Override
            public void a(String reason) {
                UmengEvents.onEventBaiduAd(locationId, "onAdFailed");
                reportAdEvent("4");
                AdLog.log("onAdFailed:" + currentAdInfo.locationId);
                if (listener != null) {
                    listener.onAdFailed(reason);
                }
            }

            @Override
            public void a(com.baidu.mobads.a_2 adView) {
                UmengEvents.onEventBaiduAd(locationId, "onAdReady");
                AdLog.log("onAdReady:" + currentAdInfo.locationId);
                if (listener != null) {
                    listener.onAdResult(adView);
                }
            }

            @Override
            public void a() {
                AdLog.log("onAdSwitch:" + currentAdInfo.locationId);
            }
        });
    }

    /**
     * Reuses the banner when adId matches currentAdId and bannerView still exists. For example,
     * asking for "A" twice returns the same view, while "B" destroys the old banner and builds a
     * new one. After closeAd nulls bannerView, even the same id builds anew. The context must be
     * an Activity for the cast to succeed.
     */
    protected BannerView loadBannerView(AdInfo adInfo) {
        if (!TextUtils.isEmpty(currentAdId) && currentAdId.equals(adInfo.adId) && bannerView != null) {
            return bannerView;
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        removeAllViews();
        currentAdId = adInfo.adId;
        bannerView = new BannerView((Activity) getContext(), ADSize.BANNER, "YOUR_GDT_APP_ID",
                adInfo.adId);
        // The banner stays hidden until the receive callback runs; shown and adReceived start over
        // for the new banner.
        bannerView.setVisibility(GONE);
        setShow(false);
        adReceived = false;
        bannerView.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                UmengEvents.onEventGdtAd(locationId, "onNoAD");
                reportAdEvent("4");
                if (listener != null) {
                    // A null error still reaches the listener as an empty message, and the banner
                    // is then closed either way.
                    String errMsg = adError != null ? adError.getErrorMsg() : "";
                    listener.onAdFailed(errMsg);
                }
                closeAd();
            }


            @Override
            public void onADReceiv() {
                UmengEvents.onEventGdtAd(locationId, "onADReceiv");
                if (bannerView != null) {
                    bannerView.setVisibility(View.VISIBLE);
                }
                // If the receive callback runs again for this banner, the flag stops setDelete
                // from adding a second close button and logo.
                if (!adReceived) {
                    adReceived = true;
                    setDelete(bannerView);
                }
            }


            @Override
            public void onADExposure() {
                super.onADExposure();
                UmengEvents.onEventGdtAd(locationId, "onADExposure");
                reportAdEvent("1");
                setShow(true);
                if (listener != null) {
                    listener.onAdData(null);
                }
            }


            @Override
            public void onADClosed() {
                UmengEvents.onEventGdtAd(locationId, "onADClosed");
                super.onADClosed();
                reportAdEvent("3");
            }

            @Override
            public void onADClicked() {
                UmengEvents.onEventGdtAd(locationId, "onADClicked");
                super.onADClicked();
                reportAdEvent("2");
            }
        });
        addView(bannerView, 0);
        return bannerView;
    }

    /**
     * Returns a listener for the native loader that reports failures with code "4" and binds the
     * first loaded ad into an inflated banner layout.
     */
    protected TTAdNative.NativeAdListener createNativeListener(final int adWidth,
                                                               final int adHeight) {
        return new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String errMsg) {
                AdLog.log("onError:" + errMsg);
                if (listener != null) {
                    listener.onAdFailed(errMsg);
                }
                reportAdEvent("4");
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> adList) {
                // Only the first ad in the list is used; later entries are ignored.
                if (adList.get(0) != null) {
                    if (listener != null) {
                        listener.onAdResult(null);
                    }
                    View adView = LayoutInflater.from(getContext())
                            .inflate(R.layout.native_ad_banner, AdBannerView.this, false);
                    if (adView != null) {
                        // With is_match set, re_main becomes full width and 48dp high.
                        if (matchParent) {
                            RelativeLayout mainLayout = adView.findViewById(R.id.re_main);
                            mainLayout.setLayoutParams(
                                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 48)));
                        }
                        bindNativeAd(adView, adList.get(0));
                    }
                }
            }
        };
    }

    /**
     * Replaces every child with the inflated layout, fills it from the ad, and registers the whole
     * layout as the click target with no creative views. A missing image, title or description
     * leaves that part of the layout as it was inflated.
     */
    private void bindNativeAd(View adView, TTNativeAd ad) {
        removeAllViews();
        addView(adView);
        // The layout's close button sends code "3" and then closes the ad.
        adView.findViewById(R.id.iv_native_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAdEvent("3");
                closeAd();
            }
        });
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            // Only the first image is loaded, and only when the ad marks it valid.
            if (image != null && image.isValid()) {
                query.id(adView.findViewById(R.id.iv_native_image)).image(image.getImageUrl());
            }
        }
        String title = ad.getTitle();
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = adView.findViewById(R.id.tv_title);
            titleView.setText(title);
        }
        String description = ad.getDescription();
        if (!TextUtils.isEmpty(description)) {
            TextView srcView = adView.findViewById(R.id.tv_src);
            srcView.setText(description);
        }
        Bitmap logo = ad.getAdLogo();
        if (logo != null) {
            query.id(adView.findViewById(R.id.iv_native_icon)).image(logo);
        }
        switch (ad.getInteractionType()) {
            // download-type ads need the hosting activity
            case 4:
                // The cast needs an Activity context.
                ad.setActivityForDownloadApp((Activity) getContext());
                break;
            default:
                break;
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        List<View> creativeViews = new ArrayList<>();
        ad.registerViewForInteraction((ViewGroup) adView, clickViews, creativeViews,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (ad != null) {
                            reportAdEvent("2");
                            AdLog.log("onAdClicked:" + ad.getTitle());
                            if (listener != null) {
                                listener.onAdShow(null);
                            }
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        // Creative clicks are reported but not forwarded to the listener.
                        if (ad != null) {
                            reportAdEvent("2");
                            AdLog.log("onAdCreativeClick:" + ad.getTitle());
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (ad != null) {
                            reportAdEvent("1");
                            setShow(true);
                            AdLog.log("onAdShow:" + ad.getTitle());
                            if (listener != null) {
                                listener.onAdData(null);
                            }
                        }
                    }
                });
    }

    @Override
    public void closeAd() {
        AdScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                destroyChildViews();
                if (bannerView != null) {
                    bannerView = null;
                }
                if(dzBannerAdView != null) {
                    dzBannerAdView = null;
                }
                setShow(false);
                reset();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    /**
     * Called for every dispatch: once after each successful fetch and on each renew tick while
     * attached. It receives the listener passed to that fetch, which may differ from the current
     * listener field.
     */
    protected abstract void showAd(AdFailListener listener);
}
