/*
 * Banner view base that fetches ad settings for a tag, picks an ad partner and shows that
 * partner's ad inside itself, while subclasses make the actual partner load calls. requestAd
 * fetches an AdInfo into currentAdInfo on the IO scheduler and starts a timer that refetches it
 * every apiInterval seconds. showAd, reached through retryLoad, overwrites that info from
 * AdManager, prefetches the next Sogou and QuTouTiao data and dispatches on adPartnerId to one of
 * the abstract load methods. The listener factories here turn SDK callbacks into views, flip
 * waitShow and route show, click and failure through handleAdShow, handleAdClick and
 * handleAdFailed, while setAdStatus drives the deferred impressions stored through
 * setVisibilityListener.
 */
package ad.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.raltarex.utils.ListUtils;
import com.dz.ad.view.BigAdView;
import com.tormedex.lib.dex.AdManager;
import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.core.ICliFactory;
import com.iclicash.advlib.core.ICliUtils;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.ixlero.bean.AdInfo;
import com.ixlero.utils.AdLog;
import com.ixlero.utils.AdUtils;
import com.ixlero.utils.AppPrefs;
import utils.DensityUtils;
import com.ixlero.utils.IntervalTimer;
import com.ixlero.utils.ScreenUtils;
import com.ixlero.utils.UmengEvents;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.AdData;
import com.sogou.feedads.api.SimpleAdMutiRequestListener;

import app.ad.callback.AdFailListener;
import app.ad.callback.AdLoadListener;
import app.ad.config.AdConfig;
import app.ad.request.AdInfoRepository;
import app.ad.request.AdScheduler;
import app.ad.tt.TtAdInitializer;
import at.DzAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import zmfxsdq.dzmf.com.pps.R;

/**
 * 大的广告
 */
public abstract class AdBannerView2 extends AdFrameLayout {

    /**
     * Sogou client, destroyed and cleared in releaseResources; while set, each touch event on this
     * view is also passed to it in dispatchTouchEvent.
     */
    protected AdClient sougouClient;
    /**
     * Terminated and cleared in releaseResources.
     */
    protected ICliFactory quTouTiaoFactory;
    /**
     * Last non-null QuTouTiao bundle delivered by either content listener; prefetchAdInfo skips
     * the QuTouTiao prefetch while this is set, and createQuTouTiaoListener falls back to it when
     * a delivery brings null.
     */
    public ICliBundle quTouTiaoBundle;
    protected ADBanner quTouTiaoBanner;
    /**
     * Set by partner callbacks once an ad has arrived (or, for the dz view, started loading) and
     * cleared on failure, close or reset; showAd returns early while it is true, so refreshes
     * cannot replace a live ad.
     */
    private boolean waitShow;
    /**
     * Single slot: each Baidu or Sogou display replaces it, and setAdStatus fires it with the new
     * status.
     */
    private VisibilityListener visibilityListener;
    /**
     * Last value passed to setAdStatus.
     */
    protected boolean adStatus;
    /**
     * Time in ms of the last onVisibilityChanged call that passed the 100 ms gate.
     */
    private long lastRefreshTime;
    /**
     * Counted only in ad mode 2, and zeroed by resetRefreshCount and resetState.
     */
    private int refreshCount = 0;
    /**
     * Toutiao native ad loader, created once per view in the constructor.
     */
    protected TTAdNative ttAdNative;
    /**
     * Title view of the current Baidu layout, kept so setTextColors can recolor it later.
     */
    private TextView baiduTitleView;
    /**
     * Reused by createGdtAd until releaseResources clears it.
     */
    private NativeExpressAD gdtAd;
    /**
     * GDT view now shown; destroyed when the next GDT load replaces it.
     */
    private NativeExpressADView gdtAdView;
    /**
     * Released both when replaced in createDzAdView and in releaseResources.
     */
    BigAdView dzAdView;
    /**
     * First AdData from the latest Sogou response or from the prefetch listener; a later empty
     * response leaves it in place.
     */
    public AdData sougouAdData = null;

    /**
     * Time in ms of the last accepted showAd call, used for its one-second throttle.
     */
    long lastShowTime = 0;
    /**
     * Limits the Baidu impression to once per listener; createBaiduListener resets it.
     */
    boolean baiduShown = false;
    /**
     * Image URL of the shown Toutiao ad, sent with its show and click reports.
     */
    String jrttImageUrl = "";
    /**
     * Time in ms of the last reported QuTouTiao click, for a one-second debounce.
     */
    private long quTouTiaoLastClick = 0;
    /**
     * Same one-second click debounce for Sogou, used in handleSouGouClick.
     */
    long sougouLastClick = 0;
    /**
     * First non-empty image URL of the current Sogou ad, sent with its show and click reports.
     */
    private String sougouImageUrl = "";
    /**
     * Limits the Sogou impression to once per createSouGouListener call.
     */
    boolean sougouShown = false;

    /**
     * Title and source views of the current Toutiao layout; each stays null until an ad with that
     * text is shown.
     */
    private TextView titleView;
    private TextView sourceView;
    private TextView sougouTitleView, sougouDescView;
    /**
     * Listener from the last loadAd call, or the one handed to showAd; every report handler calls
     * it when it is non-null.
     */
    protected AdLoadListener adListener;
    /**
     * Kept by loadAd only when non-empty, so loadAd() can repeat the last request.
     */
    protected String adTag;
    /**
     * Colors and theme from the last setTextColors call, reapplied to each new ad layout.
     */
    private int titleColor;
    private int subTextColor;
    private boolean lightTheme;


    public AdBannerView2(Context context) {
        this(context, null);
    }

    public AdBannerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the image loader and the Toutiao loader and adds 1 dp of padding on every side, then
     * calls the onInit hook, so subclasses can use both loaders in onInit.
     */
    public AdBannerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.banner_view, 0, 0);
            a.recycle();
        }
        aQuery = new AQuery(getContext());
        ttAdNative = TtAdInitializer.getManager(getContext().getApplicationContext()).createAdNative(getContext());

        // Converted by screen density, so at density 3.0 the padding is about 3 px per side.
        int margin = DensityUtils.dip2px(getContext(), 1);
        setPadding(margin, margin, margin, margin);

        onInit();
    }

    /**
     * Clears the background, drops the current ad info and stops the refresh timer, so nothing is
     * refetched until requestAd runs again.
     */
    protected void resetAdView() {
        setBackgroundColor(0);
        currentAdInfo = null;
        apiTimer.dispose();
    }

    /**
     * Repeats the last request with the stored tag and listener; does nothing before loadAd has
     * stored a non-empty tag.
     */
    @Override
    protected void loadAd() {
        if (!TextUtils.isEmpty(adTag)) {
            loadAd(adTag, adListener);
        }
    }

    /**
     * An empty tag does not overwrite the stored one but is still what gets requested, and the
     * listener is always replaced, even by null. init is true, so this fetch does not show an ad
     * by itself; a later onVisibilityChanged does.
     */
    public void loadAd(String tag, AdLoadListener listener) {
        if (!TextUtils.isEmpty(tag)) {
            adTag = tag;
        }
        adListener = listener;
        requestAd(tag, listener, true);
    }

    /**
     * Free VIP users get no request and no callback. An invalid result reports failure and closes
     * the view on the main thread. A valid one starts the refresh timer and, when init is false,
     * also posts retryLoad to the main thread so it shows at once.
     */
    private void requestAd(final String adTag, final AdLoadListener listener, final boolean init) {
        if (AppPrefs.getInstance(AdConfig.getContext()).isFreeVip()){
            return;
        }

        AdScheduler.scheduleOnIo(new Runnable() {
            @Override
            public void run() {
                try {
                    // Written from the IO thread into the shared field that showAd reads on the
                    // main thread.
                    currentAdInfo = AdInfoRepository.getInstance().requestAd(adTag);
                    if (!isAdValid()) {
                        notifyFailed(listener);
                        AdScheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                closeAd();
                            }
                        });
                        AdLog.log("null == adInfo");
                    } else {
                        if (!init) {
                            AdScheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    retryLoad();
                                }
                            });
                        }
                        scheduleRefresh(adTag);
                    }
                } catch (Exception e) {
                    notifyFailed(listener);
                    AdLog.log("Exception:" + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends an empty message; a null listener is ignored.
     */
    private void notifyFailed(AdFailListener listener) {
        if (listener != null) {
            listener.onAdFailed("");
        }
    }

    /**
     * Disposes any running timer first, so only one interval runs. With apiInterval 30 the tag's
     * info is refetched every 30 seconds; zero or less means no refresh. Ticks only replace
     * currentAdInfo and never show an ad, and their exceptions are swallowed.
     */
    private void scheduleRefresh(final String adTag) {
        if (currentAdInfo != null && apiTimer != null) {
            apiTimer.dispose();
            final long seconds = currentAdInfo.apiInterval;
            if (seconds > 0) {
                apiTimer.startInterval(seconds, TimeUnit.SECONDS, new IntervalTimer.TickListener() {
                    @Override
                    public void onTick(long value) {
                        AdScheduler.scheduleOnIo(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    currentAdInfo = AdInfoRepository.getInstance().requestAd(adTag);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    public boolean getWaitShow() {
        return waitShow;
    }

    public void setWaitShow(boolean waitShow) {
        this.waitShow = waitShow;
        AdLog.log("setWaitShow:" + adTag + "--" + waitShow);
    }

    /**
     * Notifies the visibility listener before storing the status. Each true call reports simple
     * event "1" again.
     */
    public void setAdStatus(boolean adStatus) {
        if (null != visibilityListener) {
            visibilityListener.onVisibilityChanged(adStatus);
        }
        this.adStatus = adStatus;
        if (adStatus) {
            reportSimpleEvent("1");
        }
    }


    /**
     * Fetches the next Sogou and QuTouTiao slot info from AdManager, each only while no Sogou data
     * or QuTouTiao bundle is cached. parseAdInfo can yield null, which is passed on to loadCacheAd
     * or loadAdInfo as is, so subclasses must accept null.
     */
    public void prefetchAdInfo() {
        if (null == sougouAdData) {
            JSONObject souGouJson = AdManager.getInstance(AdConfig.getContext()).getSouGouADInfo(AdConfig.getContext());
            AdInfo souGouAdInfo = parseAdInfo(new AdInfo(), souGouJson);
            loadCacheAd(souGouAdInfo);
        }
        if (null == quTouTiaoBundle) {
            JSONObject quTouTiaoJson = AdManager.getInstance(AdConfig.getContext()).getQuTouTiaoADInfo(AdConfig.getContext());
            AdInfo quTouTiaoAdInfo = parseAdInfo(new AdInfo(), quTouTiaoJson);
            loadAdInfo(quTouTiaoAdInfo);
        }
    }

    /**
     * Fills the given AdInfo in place and returns it, or returns null when either argument is null
     * or the JSON has no non-empty adId. Only adId, adPartnerId and isCache are written, and
     * missing keys become "" and false. Example: {"adId":"7","adPartnerId":"2"} gives adId "7",
     * partner "2", isCache false.
     */
    private AdInfo parseAdInfo(AdInfo adInfo, JSONObject adInfoJson) {
        if (null == adInfo || null == adInfoJson) {
            adInfo = null;
        } else {
            String adId = adInfoJson.optString("adId");
            if (TextUtils.isEmpty(adId)) {
                adInfo = null;
            } else {
                adInfo.adId = adId;
                adInfo.adPartnerId = adInfoJson.optString("adPartnerId");
                adInfo.isCache = adInfoJson.optBoolean("isCache");
            }
        }
        return adInfo;
    }

    /**
     * Skipped when called within 1000 ms of the last accepted call, when the info is invalid, or
     * while waitShow is set. Example: after a call accepted at t=5000, a call at 5800 is dropped
     * and one at 6000 runs.
     */
    private void showAd(AdFailListener listener) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime < 1000 || !isAdValid() || getWaitShow()) {
            return;
        }
        lastShowTime = currentTime;
        setBackgroundResource(R.drawable.shape_back_line_2);
        // Overwrites adId, adPartnerId and isCache of currentAdInfo with the next slot from
        // AdManager. The return value is ignored, so when that JSON lacks an adId the earlier
        // values stay.
        parseAdInfo(currentAdInfo, AdManager.getInstance(AdConfig.getContext()).getNextADInfo(AdConfig.getContext()));
        // The adInfo field now refers to the same object as currentAdInfo.
        this.adInfo = currentAdInfo;
        // The listener is stored and told onAdLoaded before any partner load starts.
        if (listener != null && listener instanceof AdLoadListener) {
            adListener = (AdLoadListener) listener;
            adListener.onAdLoaded();
        }

        // 预缓存下次的广告信息
        prefetchAdInfo();

        // Partner "1" goes to Baidu, "2" to GDT, "3" to dz, "4" to Toutiao, "9" to Sogou and "10"
        // to QuTouTiao; any other id loads nothing.
        switch (currentAdInfo.adPartnerId) {
            case "1":
                loadBaiduAd(currentAdInfo);
                break;
            case "2":
                loadGdtAd(currentAdInfo);
                break;
            case "3":
                loadDzAd(currentAdInfo);
                break;
            case "4":
                loadJrttAd(currentAdInfo);
                break;
            case "9":
                loadSouGouAd(currentAdInfo);
                break;
            case "10":
                loadQuTouTiaoAd(currentAdInfo);
                break;
        }
    }


    /**
     * 对外的刷新
     */
    public void onVisibilityChanged() {
        // refreshCount is only counted here, in ad mode 2.
        if (AdConfig.computeAdMode() == 2) {
            ++refreshCount;
        }
        long currentTime = System.currentTimeMillis();
        // Calls closer than 100 ms apart are dropped. The work is posted to the main thread, as
        // it touches views.
        if (currentTime - lastRefreshTime > 100) {
            AdScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    // Valid info is shown right away; otherwise a fresh request with init false
                    // fetches it and then shows it.
                    if (isAdValid()) {
                        retryLoad();
                    } else {
                        requestAd(adTag, adListener, false);
                    }
                }
            });
            lastRefreshTime = currentTime;
        }
    }

    public void onAdHidden() {

    }

    /**
     * Uses the stored adListener, so shows triggered by refreshes report to the last loadAd
     * caller.
     */
    private void retryLoad() {
        showAd(adListener);
    }

    public void resetRefreshCount() {
        refreshCount = 0;
    }

    /**
     * Hook run at the end of construction; empty here.
     */
    protected void onInit() {

    }

    /**
     * Shared by the show, click and failure handlers. It sends the type code with the AdInfo, then
     * one Umeng event keyed by source and type, and one keyed by source, tag and callback name.
     */
    private void logAdEvent(AdInfo adInfo, String type, String source, String function) {
        reportEventWithInfo(adInfo, type);
        UmengEvents.onEvent(source, type);
        UmengEvents.onEventWithStep(source, adTag, function);
    }

    /**
     * JSON with adId and adPartnerId for the listener; an empty object for null info.
     */
    private JSONObject buildAdJson(AdInfo adInfo) {
        JSONObject root = new JSONObject();
        if (null != adInfo) {
            try {
                root.put("adId", adInfo.adId);
                root.put("adPartnerId", adInfo.adPartnerId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return root;
    }

    /**
     * Records the click with AdManager, logs it, reports custom event "2" with the params and then
     * forwards onAdClick.
     */
    private void handleAdClick(AdInfo adInfo, String type, String source, HashMap<String, String> paramsClick) {
        reportAdClicked(adInfo);
        logAdEvent(adInfo, type, source, "onAdClick");
        reportCustomEvent("2", paramsClick);
        if (adListener != null) {
            adListener.onAdClick(buildAdJson(adInfo));
        }
    }

    /**
     * Logs, tells the listener with an empty message and flags AdManager to change source;
     * clearing waitShow is left to the caller.
     */
    private void handleAdFailed(AdInfo adInfo, String type, String source) {
        logAdEvent(adInfo, type, source, "onAdFailed");
        if (adListener != null) {
            adListener.onAdFailed("");
        }
        AdManager manager = AdManager.getInstance(AdConfig.getContext());
        // 强制切换
        manager.setChangeAD(AdConfig.getContext(), true);
    }

    /**
     * Counterpart of handleAdClick for exposures, with custom event "1" and onAdExpose.
     */
    private void handleAdShow(AdInfo adInfo, String type, String source, HashMap<String, String> params) {
        reportAdShown(adInfo);
        logAdEvent(adInfo, type, source, "onAdShow");
        reportCustomEvent("1", params);
        if (adListener != null) {
            adListener.onAdExpose(buildAdJson(adInfo));
        }
    }

    /**
     * 广告展示次数记录
     */
    private void reportAdShown(AdInfo adInfo) {
        if (adInfo != null) {
            AdManager.getInstance(AdConfig.getContext()).showAD(AdConfig.getContext(), adInfo.adPartnerId, adInfo.isCache);
        }
    }

    /**
     * 广告点击次数记录
     */
    private void reportAdClicked(AdInfo adInfo) {
        if (adInfo != null) {
            AdManager.getInstance(AdConfig.getContext()).clickAD(AdConfig.getContext(), adInfo.adPartnerId, adInfo.isCache);
        }
    }

    /**
     * Listener for a prefetch delivery: keeps a non-null bundle for a later load and shows
     * nothing.
     */
    protected ICliUtils.AdContentListener getPreAdContentListener() {
        return new ICliUtils.AdContentListener() {
            @Override
            public void onContentDelivered(ICliBundle bundle) {
                if (bundle != null) {
                    quTouTiaoBundle = bundle;
                }
            }
        };
    }

    /**
     * Clears the refresh count and waitShow so the next showAd can run.
     */
    public void resetState() {
        resetRefreshCount();
        setWaitShow(false);
    }

    /**
     * Clearing waitShow after child teardown lets the next refresh show an ad again.
     */
    @Override
    protected void destroyChildViews() {
        super.destroyChildViews();
        setWaitShow(false);
        releaseResources();
    }

    /**
     * 释放资源
     */
    private void releaseResources(){
        // The GDT loader is only dropped, so the next createGdtAd builds a new one with that
        // call's AdInfo.
        if(null != gdtAd){
            gdtAd = null;
        }

        if (dzAdView != null) {
            dzAdView.release();
            dzAdView = null;
        }

        // onAdError is sent each time resources are released with a listener set, which includes
        // every closeAd.
        if (adListener != null){
            adListener.onAdError();
        }

        if (quTouTiaoFactory != null) {
            quTouTiaoFactory.terminate();
            quTouTiaoFactory = null;
        }

        // The client is destroyed and dropped, so dispatchTouchEvent forwards no more touches to
        // it.
        if (sougouClient != null){
            sougouClient.destroy();
            sougouClient = null;
        }

    }

    /**
     * Tears down children and SDK objects, clears waitShow and the ad info and stops the refresh
     * timer; a new requestAd, via loadAd or onVisibilityChanged, is needed to show again.
     */
    @Override
    public void closeAd() {
        destroyChildViews();
        setWaitShow(false);
        resetAdView();
    }

    ////////////////////////////////
    ////////////////////////////////
    // 百度广告
    ///////////////////////////////
    ///////////////////////////////

    private AQuery aQuery;

    /**
     * Resets the Baidu impression flag and returns the SDK listener. The override that takes a
     * list shows the first response and sets waitShow; an empty list or the override that takes an
     * error code clears waitShow and reports failure with code "4".
     */
    protected com.baidu.mobad.feeds.a_2.a_3 createBaiduListener(final AdInfo adInfo) {
        baiduShown = false;
        return new com.baidu.mobad.feeds.a_2.a_3() {
            @Override
            public void a(NativeErrorCode error) {
                setWaitShow(false);
                handleAdFailed(adInfo, "4", "ad_baidu");
                AdLog.log("onNativeFail:" + error.toString());
            }

            @Override
            public void a(List<NativeResponse> nativeResponses) {
                if (nativeResponses.size() > 0) {
                    setWaitShow(true);
                    showBaiduAd(adInfo, nativeResponses.get(0));
                } else {
                    setWaitShow(false);
                    handleAdFailed(adInfo, "4", "ad_baidu");
                    AdLog.log("onNativeLoad-fail");
                }
            }

        };
    }

    /**
     * Replaces all children with the Baidu layout and fills it. The impression is not reported
     * here but on the next setAdStatus(true), 50 ms later. A click calls nativeResponse.b with the
     * clicked view, then handleAdClick.
     */
    public void showBaiduAd(final AdInfo adInfo, final NativeResponse nativeResponse) {
        final View adView = View.inflate(getContext(), R.layout.native_ad_feed_baidu, null);
        removeAllViews();
        addView(adView);
        // Closing reports code "3" and closes the whole banner, which also stops refresh.
        adView.findViewById(R.id.iv_native_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEventWithInfo(adInfo, "3");
                closeAd();
            }
        });

        final String title = nativeResponse.a();
        if (!TextUtils.isEmpty(title)) {
            baiduTitleView = adView.findViewById(R.id.tv_title);
            baiduTitleView.setText(title);
        }
        // Reapplies the stored colors, now that baiduTitleView holds the new title.
        setTextColors(lightTheme, titleColor, subTextColor);
        // Falls back to the second URL when the first is empty. With neither, AdManager is flagged
        // to switch source but the layout stays up.
        String imageUrl = nativeResponse.c();
        String backImageUrl = nativeResponse.b();
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(backImageUrl)) {
            imageUrl = backImageUrl;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            aQuery.id(adView.findViewById(R.id.iv_native_image)).image(imageUrl);
        } else {
            AdManager adManager = AdManager.getInstance(AdConfig.getContext());
            // 强制切换
            adManager.setChangeAD(AdConfig.getContext(), true);
        }
        String imageIconUrl = nativeResponse.d();
        // Only null is skipped here; an empty icon URL is still handed to AQuery.
        if (imageIconUrl != null) {
            aQuery.id(adView.findViewById(R.id.iv_native_icon)).image(imageIconUrl);
        }
        // Replaces any earlier visibility listener; baiduShown limits reporting to the first
        // visible status for this listener.
        setVisibilityListener(new AdBannerView2.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible && !baiduShown) {
                    baiduShown = true;
                    // After 50 ms, adView is handed to the response and the show is reported with
                    // the first image URL.
                    AdScheduler.scheduleDelayed(new Runnable() {
                        public void run() {
                            nativeResponse.a(adView);
                            handleAdShow(adInfo, "1", "ad_baidu", AdUtils.buildAdParams(nativeResponse.c(), adInfo));
                            AdLog.log("onAdShow:" + title);
                        }
                    }, 50);

                }
            }
        });
        adView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.b(v);
                handleAdClick(adInfo, "2", "ad_baidu", AdUtils.buildAdParams(nativeResponse.c(), adInfo));
                AdLog.log("onAdCreativeClick:" + title);
            }
        });
    }

    /**
     * Height is 180 dp in pixels, for example about 540 px at density 3.0; the width -1 is passed
     * unchanged.
     */
    private ADSize getMyADSize() {
        int adHeight = DensityUtils.dip2px(getContext(), 180);
        return new ADSize(-1, adHeight);
    }

    ////////////////////////////////
    ////////////////////////////////
    // 广点通广告
    ///////////////////////////////
    ///////////////////////////////
    public String extractImageUrl(com.qq.e.comm.pi.AdData baseAdData) {
        // Reads the "ad_info" property as JSON and returns its "img" field. Returns "" when the
        // data is null, the property is empty, parsing fails or "img" is missing.
        if (null != baseAdData) {
            String adInfo = baseAdData.getProperty("ad_info");
            if (!TextUtils.isEmpty(adInfo)) {
                try {
                    JSONObject object = new JSONObject(adInfo);
                    String imageUrl = object.optString("img");
                    return imageUrl;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Builds the GDT loader once and reuses it until releaseResources clears it, so its listener
     * keeps the AdInfo from the first call after each release. waitShow is set only on render
     * success and cleared on no ad or close.
     */
    protected NativeExpressAD createGdtAd(final AdInfo adInfo) {
        if (gdtAd == null) {
            gdtAd = new NativeExpressAD(getContext(), getMyADSize(), "YOUR_GDT_APP_ID", adInfo.adId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    handleAdFailed(adInfo, "4", "ad_gdt");
                    setWaitShow(false);
                    AdLog.log("onNoAD：" + adError.getErrorMsg());
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    UmengEvents.onEventGdtAd(adTag, "onADLoaded");
                    // Destroys the previous express view, makes this view visible again after an
                    // earlier close hid it, and shows only the first ad of the list.
                    if (gdtAdView != null) {
                        gdtAdView.destroy();
                    }
                    if (getVisibility() != View.VISIBLE) {
                        setVisibility(View.VISIBLE);
                    }
                    if (getChildCount() > 0) {
                        removeAllViews();
                    }

                    gdtAdView = list.get(0);
                    addView(gdtAdView);

                    gdtAdView.render();
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    UmengEvents.onEventGdtAd(adTag, "onRenderFail");
                    AdLog.log("onRenderFail");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    UmengEvents.onEventGdtAd(adTag, "onRenderSuccess");
                    AdLog.log("onRenderSuccess");
                    // Marks the ad as shown and passes the rendered view to setDelete.
                    setWaitShow(true);
                    setDelete(nativeExpressADView);
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    AdLog.log("onADExposure");
                    // Exposure and click reports carry the image URL read from the bound data
                    // through extractImageUrl.
                    handleAdShow(adInfo, "1", "ad_gdt", AdUtils.buildAdParams(extractImageUrl(nativeExpressADView.getBoundData()), adInfo));
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    handleAdClick(adInfo, "2", "ad_gdt", AdUtils.buildAdParams(extractImageUrl(nativeExpressADView.getBoundData()), adInfo));
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    // Close reports code "3", clears waitShow and hides this view; it stays hidden
                    // until the next GDT load makes it visible.
                    UmengEvents.onEventGdtAd(adTag, "onADClosed");
                    reportEventWithInfo(adInfo, "3");
                    setWaitShow(false);
                    AdLog.log("NativeExpressADView");
                    if (getChildCount() > 0) {
                        removeAllViews();
                        setVisibility(View.GONE);
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    UmengEvents.onEventGdtAd(adTag, "onADLeftApplication");
                    AdLog.log("onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                    UmengEvents.onEventGdtAd(adTag, "onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                    UmengEvents.onEventGdtAd(adTag, "onADCloseOverlay");
                }
            });
        }
        return gdtAd;
    }

    ////////////////////////////////
    ////////////////////////////////
    // 大智广告
    ///////////////////////////////
    ///////////////////////////////
    protected BigAdView createDzAdView(final AdInfo adInfo) {
        // Releases any earlier dz view and builds a fresh one whose callbacks use this AdInfo.
        if (dzAdView != null) {
            dzAdView.release();
        }
        dzAdView = new BigAdView(getContext());
        dzAdView.setADListener(new DzAdListener() {

            @Override
            public void onAdShow(String imageUrl) {
                // Children are replaced only when the dz ad reports a show, so the old content
                // stays up while it loads.
                removeAllViews();
                addView(dzAdView, 0);
                handleAdShow(adInfo, "1", "ad_dz", AdUtils.buildAdParams(imageUrl, adInfo));

                setDelete(dzAdView);
            }

            @Override
            public void onAdClick(String url) {
                handleAdClick(adInfo, "2", "ad_dz", AdUtils.buildAdParams(url, adInfo));
            }

            @Override
            public void onAdFailed(Object obj) {
                handleAdFailed(adInfo, "4", "ad_dz");
                setWaitShow(false);
            }

            // waitShow is set at load start, so showAd stays blocked while the image loads;
            // onAdFailed clears it.
            @Override
            public void onLoadStart(String url) {
                setWaitShow(true);
            }
        });
        return dzAdView;
    }

    ////////////////////////////////
    ////////////////////////////////
    // 头条广告
    ///////////////////////////////
    ///////////////////////////////

    protected TTAdNative.FeedAdListener createJrttListener(final AdInfo adInfo) {
        // An error clears waitShow and reports failure. A load with ads sends onAdReceived(null),
        // sets waitShow and shows the first ad; a null or empty list returns with no callback.
        return new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.log("onError:" + message);
                setWaitShow(false);
                handleAdFailed(adInfo, "4", "ad_jrtt");
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                if (adListener != null) {
                    UmengEvents.onEventJrttAd(adTag, "onAdReady");
                    adListener.onAdReceived(null);
                }
                setWaitShow(true);

                // Inflated against this view for its layout params but not attached; showJrttAd
                // adds it.
                View nativeAdView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_feed_banner, AdBannerView2.this, false);
                showJrttAd(adInfo, nativeAdView, ads.get(0));
            }
        };
    }


    /**
     * Download listener of the latest Toutiao ad; older listeners compare against it and stop
     * updating their buttons once replaced.
     */
    TTAppDownloadListener downloadListener;

    /**
     * Maps SDK download states to text on the given button.
     */
    private void bindDownloadButton(final TextView downloadBtn, View nativeAdView, TTFeedAd ttNativeAd) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (isCurrentListener()) {
                    downloadBtn.setText("开始下载");
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    // A zero or negative total shows 0% rather than dividing by zero.
                    if (totalBytes <= 0L) {
                        downloadBtn.setText("下载中 0%");
                    } else {
                        // Integer percent, rounded down: 250 of 1000 bytes gives 100*250/1000 =
                        // 25%.
                        downloadBtn.setText("下载中 " + (100 * currBytes) / totalBytes + "%");
                    }
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    // A pause with no known total still shows the downloading text at 0%.
                    if (totalBytes <= 0L) {
                        downloadBtn.setText("下载中 0%");
                    } else {
                        downloadBtn.setText("下载暂停 " + (100 * currBytes) / totalBytes + "%");
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    downloadBtn.setText("重新下载");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (isCurrentListener()) {
                    downloadBtn.setText("点击打开");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    downloadBtn.setText("点击安装");
                }
            }

            // True only while this listener is the one last bound, so callbacks from an older ad
            // leave the button alone.
            private boolean isCurrentListener() {
                return AdBannerView2.this.downloadListener == this;
            }
        };
        // Registered with the SDK before the field is updated.
        ttNativeAd.setDownloadListener(downloadListener);
        this.downloadListener = downloadListener;
    }


    /**
     * Replaces children with the Toutiao layout; fills image, title, description and logo; applies
     * stored colors; registers the whole layout for clicks and the action button as creative view;
     * and sets up the button by interaction type.
     */
    private void showJrttAd(final AdInfo adInfo, final View nativeAdView, final TTFeedAd ttNativeAd) {
        // Reset so an ad without a valid image does not report the previous ad's URL.
        jrttImageUrl = "";
        removeAllViews();
        addView(nativeAdView);
        nativeAdView.findViewById(R.id.iv_native_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEventWithInfo(adInfo, "3");
                closeAd();
            }
        });
        List<View> clickViews = new ArrayList<>();
        clickViews.add(nativeAdView);
        List<View> creativeViews = new ArrayList<>();
        final TextView creativeView = nativeAdView.findViewById(R.id.button_action);
        creativeViews.add(creativeView);
        // Only the first image is used, and only when valid; otherwise AdManager is flagged to
        // switch source.
        if (ttNativeAd.getImageList() != null && !ttNativeAd.getImageList().isEmpty()) {
            TTImage image = ttNativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                jrttImageUrl = image.getImageUrl();
            }
        }
        if (!TextUtils.isEmpty(jrttImageUrl)) {
            aQuery.id(nativeAdView.findViewById(R.id.iv_native_image)).image(jrttImageUrl);
        } else {
            AdManager adManager = AdManager.getInstance(AdConfig.getContext());
            // 强制切换
            adManager.setChangeAD(AdConfig.getContext(), true);
        }
        String title = ttNativeAd.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView = nativeAdView.findViewById(R.id.tv_title);
            titleView.setText(title);
        }
        String desc = ttNativeAd.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            sourceView = nativeAdView.findViewById(R.id.tv_src);
            sourceView.setText(desc);
        }
        // Reapplies stored colors to the title and source views just filled.
        setTextColors(lightTheme, titleColor, subTextColor);

        Bitmap bitmap = ttNativeAd.getAdLogo();
        if (bitmap != null) {
            aQuery.id(nativeAdView.findViewById(R.id.iv_native_icon)).image(bitmap);
        }

        // Both click callbacks report the same click. Shows are reported from the SDK's onAdShow,
        // not from visibility.
        ttNativeAd.registerViewForInteraction((ViewGroup) nativeAdView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (null != ad) {
                    handleAdClick(adInfo, "2", "ad_jrtt", AdUtils.buildAdParams(jrttImageUrl, adInfo));
                    AdLog.log("onAdClicked:" + ad.getTitle());
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (null != ad) {
                    handleAdClick(adInfo, "2", "ad_jrtt", AdUtils.buildAdParams(jrttImageUrl, adInfo));
                    AdLog.log("onAdCreativeClick:" + ad.getTitle());
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (null != ad) {
                    handleAdShow(adInfo, "1", "ad_jrtt", AdUtils.buildAdParams(jrttImageUrl, adInfo));
                    AdLog.log("onAdShow:" + ad.getTitle());
                }
            }
        });
        int interactionType = ttNativeAd.getInteractionType();
        // Type 4 binds download progress text and needs an Activity context for the SDK. Types 2
        // and 3 show a details label and 5 a call label; any other type hides the button.
        switch (interactionType) {
            // 下载类广告
            case 4:
                if (getContext() instanceof Activity) {
                    ttNativeAd.setActivityForDownloadApp((Activity) getContext());
                }
                creativeView.setVisibility(View.VISIBLE);
                bindDownloadButton(creativeView, nativeAdView, ttNativeAd);
                break;
            case 2:
            case 3:
                creativeView.setVisibility(View.VISIBLE);
                creativeView.setText("查看详情");
                break;
            case 5:
                creativeView.setVisibility(View.VISIBLE);
                creativeView.setText("立即拨打");
                break;
            default:
                creativeView.setVisibility(View.GONE);
                AdLog.log("交互类型异常");
        }
    }

    ////////////////////////////////
    ////////////////////////////////
    // 趣头条广告
    ///////////////////////////////
    ///////////////////////////////
    protected ICliUtils.AdContentListener createQuTouTiaoListener(final AdInfo quTouTiaoAdInfo, final ADBanner quTouTiaoBanner) {
        // A non-null bundle replaces the cached one; if no bundle is available at all, the load
        // fails. Otherwise, on the main thread, a bundle without error is put in the banner with
        // the banner params and waitShow is set. Only the "No more ADs from pool" error counts as
        // failure; other errors change nothing.
        return new ICliUtils.AdContentListener() {
            @Override
            public void onContentDelivered(ICliBundle bundle) {
                if (bundle != null) {
                    quTouTiaoBundle = bundle;
                }
                if (quTouTiaoBundle == null) {
                    setWaitShow(false);
                    handleAdFailed(quTouTiaoAdInfo, "4", "ad_qutt");
                    return;
                }
                AdScheduler.schedule(new Runnable() {
                    public void run() {
                        if (quTouTiaoBundle.lastError == null) {
                            setWaitShow(true);

                            removeAllViews();
                            addView(quTouTiaoBanner, ScreenUtils.getInstance().getBannerParams());
                            // setDelete gets this whole view here, while the other partners pass
                            // their ad view.
                            setDelete(AdBannerView2.this);

                            quTouTiaoBanner.UpdateView(quTouTiaoBundle);
                        } else {
                            if ("No more ADs from pool".equals(quTouTiaoBundle.lastError)) {
                                setWaitShow(false);
                                handleAdFailed(quTouTiaoAdInfo, "4", "ad_qutt");
                            }
                        }
                    }
                });
            }
        };
    }

    protected ICliUtils.BannerStateListener createQuTouTiaoStateListener(final AdInfo quTouTiaoAdInfo) {
        // Every event type is treated as a click, debounced to one per second: events at 0, 600
        // and 1200 ms report at 0 and 1200. Each onADShown call reports a show when a bundle is
        // cached.
        return new ICliUtils.BannerStateListener() {
            @Override
            public void onADEventTriggered(int eventType, Bundle bundle) {
                long ms = System.currentTimeMillis();
                if (ms - quTouTiaoLastClick > 1000) {
                    if (quTouTiaoBundle != null) {
                        handleAdClick(quTouTiaoAdInfo, "2", "ad_qutt", AdUtils.buildAdParams(quTouTiaoBundle.onClickURL, quTouTiaoAdInfo));
                    }

                    // The timestamp moves even when no bundle is cached, so events in the next
                    // second are still dropped.
                    quTouTiaoLastClick = ms;
                }
            }

            @Override
            public void onADDeliveredResult(boolean delivered, String message) {
                UmengEvents.onEventQuttAd(adTag, "onADDeliveredResult");
                AdLog.log("onADDeliveredResult");
            }

            @Override
            public void onADShown() {
                if (quTouTiaoBundle != null) {
                    handleAdShow(quTouTiaoAdInfo, "1", "ad_qutt", AdUtils.buildAdParams(quTouTiaoBundle.onClickURL, quTouTiaoAdInfo));
                }
                AdLog.log("onADShown");
            }
        };
    }

    ////////////////////////////////
    ////////////////////////////////
    // 搜狗广告
    ///////////////////////////////
    ///////////////////////////////

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch reaches the Sogou client before normal dispatch, whichever child then handles
        // it.
        if (sougouClient != null) {
            sougouClient.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The SDK click handler runs on every click, but handleAdClick runs only when more than 1000
     * ms passed since the last reported click.
     */
    private void handleSouGouClick(Context context, AdInfo souGouAdInfo, AdData adSouGouInfo) {
        if (adSouGouInfo != null) {
            adSouGouInfo.onAdClick(context);
        }
        long ms = System.currentTimeMillis();
        if (ms - sougouLastClick > 1000) {
            handleAdClick(souGouAdInfo, "2", "ad_sougou", AdUtils.buildAdParams(sougouImageUrl, souGouAdInfo));
            sougouLastClick = ms;
        }
    }


    protected SimpleAdMutiRequestListener createSouGouPreListener(final AdInfo souGouAdInfo) {
        // Prefetch listener: keeps the first AdData for a later live load; failures and empty
        // lists are ignored.
        return new SimpleAdMutiRequestListener() {//接口广告位对应的回调
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onComplete(List<AdData> adDatas) {
                AdLog.log("pre-onComplete");
                if (!ListUtils.isEmpty(adDatas)) {
                    sougouAdData = adDatas.get(0);
                    AdLog.log("pre-success-onComplete");
                }
            }
        };
    }

    /**
     * Replaces the visibility listener so the impression, both the SDK call and handleAdShow,
     * fires once, 50 ms after the first visible status.
     */
    private void bindSouGouImpression(final AdInfo souGouAdInfo, final AdData adSouGouInfo) {
        if (adSouGouInfo != null) {
            setVisibilityListener(new AdBannerView2.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    if (isVisible && !sougouShown) {
                        sougouShown = true;
                        AdScheduler.scheduleDelayed(new Runnable() {
                            public void run() {
                                adSouGouInfo.onAdImpression(getContext());
                                handleAdShow(souGouAdInfo, "1", "ad_sougou", AdUtils.buildAdParams(sougouImageUrl, souGouAdInfo));
                                AdLog.log("showSouGouAd");
                            }
                        }, 50);
                    }
                }
            });
        }
    }

    /**
     * Resets the image URL and impression flag, then returns the listener for a live Sogou load.
     */
    protected SimpleAdMutiRequestListener createSouGouListener(final AdInfo souGouAdInfo) {
        sougouImageUrl = "";
        sougouShown = false;
        return new SimpleAdMutiRequestListener() {//接口广告位对应的回调
            @Override
            public void onFail(Exception e) {
                setWaitShow(false);
                handleAdFailed(souGouAdInfo, "4", "ad_sougou");
            }

            @Override
            public void onComplete(List<AdData> adDatas) {
                AdLog.log("onSuccess-onComplete");
                // An empty list keeps whatever AdData was cached before, including a prefetched
                // one.
                if (!ListUtils.isEmpty(adDatas)) {
                    AdLog.log("onSuccess");
                    sougouAdData = adDatas.get(0);
                }
                // A template id of 0 is treated as no ad.
                if (sougouAdData == null || sougouAdData.getTemplateid() == 0) {
                    // 本次没有请求到广告，跳转至其他广告源，并作上报
                    setWaitShow(false);
                    handleAdFailed(souGouAdInfo, "4", "ad_sougou");
                } else {
                    AdLog.log("onSuccess-adSouGouInfo:" + sougouAdData);
                    String imageUrl = "";
                    // Only a non-empty first image replaces sougouImageUrl, which was cleared when
                    // the listener was made.
                    if (sougouAdData.getImglist() != null && sougouAdData.getImglist().length > 0) {
                        imageUrl = sougouAdData.getImglist()[0];
                        if (!TextUtils.isEmpty(imageUrl)) {
                            sougouImageUrl = imageUrl;
                        }
                    }

                    setWaitShow(true);
                    //根据不同的模板广告，使用不同的布局和不同的绑定事件
                    AdLog.log("onSuccess" + sougouAdData.getTemplateid());
                    // Template 102 uses the three-image layout; every other id uses the big layout
                    // with a close button.
                    switch (sougouAdData.getTemplateid()) {
                        case 102:
                            final View viewSogou = View.inflate(getContext(), R.layout.native_ad_3_sougou, null);
                            sougouTitleView = viewSogou.findViewById(R.id.tv_title);
                            sougouDescView = viewSogou.findViewById(R.id.tv_desc);

                            removeAllViews();
                            addView(viewSogou);
                            // The inflated layout is passed to setDelete here; the big layout is
                            // not.
                            setDelete((ViewGroup) viewSogou);
                            // Image indexes 0 to 2 are read, so template 102 responses need at
                            // least three images.
                            aQuery.id(viewSogou.findViewById(R.id.iv_img0)).image(sougouAdData.getImglist()[0]);
                            aQuery.id(viewSogou.findViewById(R.id.iv_img1)).image(sougouAdData.getImglist()[1]);
                            aQuery.id(viewSogou.findViewById(R.id.iv_img2)).image(sougouAdData.getImglist()[2]);
                            aQuery.id(viewSogou.findViewById(R.id.tv_title)).text(sougouAdData.getTitle());
                            aQuery.id(viewSogou.findViewById(R.id.tv_desc)).text(sougouAdData.getClient());
                            bindSouGouImpression(souGouAdInfo, sougouAdData);
                            break;

                        default:
                            final View viewSogouBig = View.inflate(getContext(), R.layout.native_ad_big_sougou, null);
                            sougouTitleView = viewSogouBig.findViewById(R.id.tv_title);
                            sougouDescView = viewSogouBig.findViewById(R.id.tv_desc);

                            removeAllViews();
                            addView(viewSogouBig);
                            viewSogouBig.findViewById(R.id.iv_native_close).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reportEventWithInfo(souGouAdInfo, "3");
                                    closeAd();
                                }
                            });
                            if (sougouAdData.getImglist() != null && sougouAdData.getImglist().length > 0) {
                                String imageSouUrl = sougouAdData.getImglist()[0];
                                if (!TextUtils.isEmpty(imageSouUrl)) {
                                    aQuery.id(viewSogouBig.findViewById(R.id.iv_native_image)).image(imageSouUrl);
                                }
                            }
                            String title = sougouAdData.getTitle();
                            if (!TextUtils.isEmpty(title)) {
                                ((TextView) viewSogouBig.findViewById(R.id.tv_title)).setText(title);
                            }
                            String description = sougouAdData.getClient();
                            if (!TextUtils.isEmpty(description)) {
                                ((TextView) viewSogouBig.findViewById(R.id.tv_src)).setText(description);
                            }
                            bindSouGouImpression(souGouAdInfo, sougouAdData);
                            break;
                    }
                    // Applies stored colors to the Sogou title and description views just
                    // assigned.
                    setTextColors(lightTheme, titleColor, subTextColor);
                    //搜狗程序化绑定广告点击监听
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Context context = getContext();
                            if (context != null) {
                                if (sougouAdData != null) {
                                    handleSouGouClick(context, souGouAdInfo, sougouAdData);
                                }
                            }
                        }
                    });
                }

            }
        };
    }

    /**
     * Stores the theme and colors so later layouts reuse them, then recolors the current views.
     * Light theme uses the color_100_FFFFFF resource for titles and color_50_FFFFFF for subtext,
     * ignoring the passed ints. Views not yet created are skipped.
     */
    public void setTextColors(boolean lightTheme, int titleColor, int subTextColor) {
        this.lightTheme = lightTheme;
        this.titleColor = titleColor;
        this.subTextColor = subTextColor;
        applyTextColor(titleView, lightTheme ? getResources().getColor(R.color.color_100_FFFFFF) : titleColor);
        applyTextColor(baiduTitleView, lightTheme ? getResources().getColor(R.color.color_100_FFFFFF) : titleColor);
        applyTextColor(sougouTitleView, lightTheme ? getResources().getColor(R.color.color_100_FFFFFF) : titleColor);

        applyTextColor(sourceView, lightTheme ? getResources().getColor(R.color.color_50_FFFFFF) : subTextColor);
        applyTextColor(sougouDescView, lightTheme ? getResources().getColor(R.color.color_50_FFFFFF) : subTextColor);
    }

    /**
     * Null views are skipped; the parameter is used for subtext colors too.
     */
    public void applyTextColor(TextView textView, int titleColor) {
        if (textView != null) {
            textView.setTextColor(titleColor);
        }
    }


    /**
     * Single slot: each new listener replaces the previous one.
     */
    private void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Fired from setAdStatus with the new status.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    /**
     * Called from prefetchAdInfo with QuTouTiao info, which may be null.
     */
    public abstract void loadAdInfo(AdInfo adInfo);

    /**
     * Called from showAd for partner "9".
     */
    public abstract void loadSouGouAd(AdInfo adInfo);

    /**
     * Called from prefetchAdInfo with Sogou info, which may be null.
     */
    public abstract void loadCacheAd(AdInfo souGouAdInfo);

    /**
     * Called from showAd for partner "10".
     */
    public abstract void loadQuTouTiaoAd(AdInfo currentAdInfo);

    /**
     * Called from showAd for partner "3".
     */
    public abstract void loadDzAd(AdInfo adInfo);

    /**
     * Called from showAd for partner "2".
     */
    public abstract void loadGdtAd(AdInfo adInfo);

    /**
     * Called from showAd for partner "1".
     */
    public abstract void loadBaiduAd(AdInfo adInfo);

    /**
     * Called from showAd for partner "4".
     */
    public abstract void loadJrttAd(AdInfo adInfo);

}
