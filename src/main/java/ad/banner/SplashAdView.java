/*
 * Provides an abstract splash container that fetches ad info for a placement off the main thread
 * and lets a subclass bind it, supplying ready-made listeners for several ad SDKs. loadAd stores
 * the placement and listener, requestAd fetches or reuses currentAdInfo, and displayAd posts
 * bindAdInfo after stopping any running countdown. The listeners turn each SDK's events into
 * AdSplashListener calls. For some sources they also draw a skip button, label and countdown badge
 * and start this class's own countdown, which dismisses the splash when it reaches zero. callback,
 * timer, currentAdInfo and the inherited timers are shared by the IO fetch, the posted tasks and
 * the SDK callbacks.
 */
package ad.banner;

import android.content.Context;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixlero.bean.AdInfo;
import com.ixlero.utils.AdLog;
import com.ixlero.utils.AppPrefs;
import utils.DensityUtils;
import com.ixlero.utils.IntervalTimer;
import com.ixlero.utils.UmengEvents;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.TimeUnit;

import app.ad.callback.AdSplashListener;
import app.ad.request.AdInfoRepository;
import app.ad.request.AdScheduler;
import app.ad.tt.TtAdInitializer;
import at.DzAdListener;
import zmfxsdq.dzmf.com.pps.R;

public abstract class SplashAdView extends AdFrameLayout {

    /**
     * Created once in the constructor through TtAdInitializer: the manager gets the application
     * context and the native instance gets the view's context.
     */
    protected TTAdNative adNative;
    /**
     * Built on first use by getDzSplashAdView and kept for later calls.
     */
    protected com.dz.ad.view.SplashAdView splashView;

    protected String locationId;
    protected AdSplashListener callback;
    /**
     * Drives this class's own countdown. It is disposed on skip and before each bind, so an old
     * countdown cannot dismiss a newly bound ad.
     */
    private IntervalTimer timer;
    private TextView adLabelView;
    private TextView skipView;
    private TextView countdownView;

    public SplashAdView(Context context) {
        this(context, null);
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The three abstract init hooks run inside this base constructor, so a subclass's field
     * initializers have not run yet when they are called, and the hooks cannot rely on them.
     */
    public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setMinimumHeight(DensityUtils.dip2px(getContext(), 1));

        // timer and adNative are assigned before the hooks run, so the hooks can use them.
        timer = new IntervalTimer();
        adNative = TtAdInitializer.getManager(getContext().getApplicationContext()).createAdNative(getContext());

        initAttributes(attrs);
        initAdLayout();
        initViews();
    }

    /**
     * Drops currentAdInfo and disposes the inherited API and renew timers; the countdown timer is
     * left running.
     */
    protected void clearState() {
        this.currentAdInfo = null;
        apiTimer.dispose();
        renewTimer.dispose();
    }

    /**
     * Returns a new, unattached TextView on each call, styled with the color_6a6a6a resource and
     * 12dip text; callers add and position it.
     */
    public TextView getTextView() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getContext().getResources().getColor(R.color.color_6a6a6a));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        return textView;
    }

    /**
     * Each tick writes the remaining count into countdownView before it is checked, so the last
     * value is displayed. The tick whose remaining value is 0 or less fires onAdDismissed.
     */
    private void startCountdown(int time) {
        timer.startCountdown(time, new IntervalTimer.TickListener() {
            @Override
            public void onTick(long remaining) {
                if (countdownView != null) {
                    AdLog.log("dismissed:" + remaining);
                    countdownView.setText(String.valueOf(remaining));
                }
                if (remaining <= 0) {
                    if (callback != null) {
                        AdLog.log("onAdDismissed");
                        callback.onAdDismissed();
                    }
                }
            }
        });
    }

    /**
     * Starts from the standard 46 by 20 dp badge parameters, moves the badge to the bottom-left
     * and zeroes the right margin. It is used only by the TTAdNative show handler, and it
     * overwrites adLabelView.
     */
    private void initAdLabel() {
        adLabelView = getTextView();
        adLabelView.setText("广告");
        addView(adLabelView);
        FrameLayout.LayoutParams layoutParams = getFrameLayoutLayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.rightMargin = 0;
        adLabelView.setLayoutParams(layoutParams);
        adLabelView.setGravity(Gravity.CENTER);
        adLabelView.setBackgroundResource(R.drawable.shape_splash);
    }

    /**
     * Same badge as initAdLabel but placed at the bottom-right; initControls adds it between the
     * skip button and the countdown badge.
     */
    private void initBottomAdLabel() {
        adLabelView = getTextView();
        adLabelView.setText("广告");
        addView(adLabelView);
        FrameLayout.LayoutParams layoutParams = getFrameLayoutLayoutParams();
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.rightMargin = 0;
        adLabelView.setLayoutParams(layoutParams);
        adLabelView.setGravity(Gravity.CENTER);
        adLabelView.setBackgroundResource(R.drawable.shape_splash);
    }

    /**
     * Adds three new views on each call: the skip button, the bottom ad label and the countdown
     * badge. It is called from createBaiduListener's no-argument a() override and from the
     * DzAdListener onAdShow handler, each right before startCountdown.
     */
    private void initControls() {

        skipView = getTextView();
        if (null != skipView) {
            skipView.setText("跳过");
            addView(skipView);
            skipView.setLayoutParams(getFrameLayoutLayoutParams());
            skipView.setGravity(Gravity.CENTER);
            skipView.setBackgroundResource(R.drawable.shape_splash);
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdLog.log("skipView-click");
                    // The countdown is disposed before dismissing, so its zero tick cannot call
                    // onAdDismissed a second time.
                    timer.dispose();
                    if (callback != null) {
                        AdLog.log("onAdDismissed");
                        callback.onAdDismissed();
                    }
                }
            });
        }


        initBottomAdLabel();

        countdownView = getTextView();
        addView(countdownView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 20), DensityUtils.dip2px(getContext(), 20));
        // The 74 dp right margin is 20 dp skip margin + 46 dp skip width + 8 dp gap. This puts the
        // 20 dp countdown badge just left of the skip button, on the same 30 dp top line.
        layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 20 + 46 + 8);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 30);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setLayoutParams(layoutParams);
        countdownView.setBackgroundResource(R.drawable.shape_splash);
    }

    /**
     * Default badge geometry: 46 by 20 dp, top-right, 30 dp from the top and 20 dp from the right
     * edge. Callers change the gravity and margins as needed.
     */
    private FrameLayout.LayoutParams getFrameLayoutLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dip2px(getContext(), 46), DensityUtils.dip2px(getContext(), 20));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 30);
        layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 20);
        return layoutParams;
    }

    /**
     * Only a non-empty placement is stored, but the raw locationId is always forwarded and
     * callback is replaced even with null. The true flag lets the first bind happen while the view
     * is detached.
     */
    public void loadAd(String locationId, AdSplashListener listener) {
        if (!TextUtils.isEmpty(locationId)) {
            this.locationId = locationId;
        }
        this.callback = listener;
        requestAd(locationId, listener, true);
    }


    /**
     * With still-valid info nothing is fetched or bound; only the renew timer restarts. Otherwise
     * the fetch runs on the IO scheduler.
     */
    private void requestAd(final String locationId, final AdSplashListener listener, final boolean invisibleEnable) {
        if (this.isAdValid()) {
            scheduleRenew(listener);
        } else {
            AdScheduler.scheduleOnIo(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdInfoRepository repository = AdInfoRepository.getInstance();
                        currentAdInfo = repository.requestAd(locationId);
                        if (!SplashAdView.this.isAdValid()) {
                            if (listener != null) {
                                listener.onAdFailed("");
                            }
                            // closeAd is abstract here, so it is posted through
                            // AdScheduler.schedule instead of being called from the IO thread.
                            AdScheduler.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    closeAd();
                                }
                            });
                            AdLog.log("null == adInfo");
                        } else {
                            displayAd(listener, invisibleEnable);
                            // Only the renew timer starts on success; this class never starts
                            // apiTimer.
                            scheduleRenew(listener);
                        }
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
     * Restarts renewTimer from the current conf. With renewAutoInterval 15, displayAd runs every
     * 15 seconds with invisibleEnable false, so rebinding happens only while attached. A missing
     * conf or an interval of 0 or less leaves the timer stopped.
     */
    private void scheduleRenew(AdSplashListener listener) {
        if (this.currentAdInfo != null && this.currentAdInfo.conf != null && renewTimer != null) {
            renewTimer.dispose();
            if (this.currentAdInfo.conf.renewAutoInterval > 0) {
                AdLog.log("renewAutoInterval:" + this.currentAdInfo.locationId);
                renewTimer.startInterval(currentAdInfo.conf.renewAutoInterval, TimeUnit.SECONDS, new IntervalTimer.TickListener() {
                    @Override
                    public void onTick(long n) {
                        displayAd(listener, false);
                    }
                });
            }
        }
    }

    /**
     * The posted task stops the countdown before bindAdInfo, so a countdown from an earlier bind
     * cannot fire onAdDismissed for the new ad.
     */
    private void displayAd(final AdSplashListener listener, final boolean invisibleEnable) {
        if (invisibleEnable || this.attached) {
            AdScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    timer.dispose();
                    bindAdInfo(listener);
                }
            });
        }
    }

    /**
     * Runs inside the task posted by displayAd, after the countdown timer has been disposed.
     */
    protected abstract void bindAdInfo(AdSplashListener listener);

    /**
     * Maps SplashADListener events to callback and records them with UmengEvents under locationId.
     * The countdown passed to onAdReady comes from the adInfo argument, not currentAdInfo, so a
     * later fetch does not change it. This path draws no controls and starts no countdown of its
     * own, so dismissal comes only from onADDismissed.
     */
    protected SplashADListener createGdtListener(final AdInfo adInfo) {
        return new SplashADListener() {
            @Override
            public void onADDismissed() {
                reportAdEvent("3");
                if (callback != null) {
                    AdLog.log("onAdDismissed");
                    callback.onAdDismissed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                UmengEvents.onEventGdtAd(locationId, "onNoAD");
                reportAdEvent("4");
                if (callback != null) {
                    // A null AdError becomes an empty message.
                    String msg = adError != null ? adError.getErrorMsg() : "";
                    callback.onAdFailed(msg);
                }
            }

            @Override
            public void onADPresent() {
                reportAdEvent("1");
                UmengEvents.onEventGdtAd(locationId, "onADPresent");
                if (callback != null) {
                    callback.onAdReady(adInfo.conf.countDown);
                }
            }

            @Override
            public void onADClicked() {
                UmengEvents.onEventGdtAd(locationId, "onADClicked");
                reportAdEvent("2");
                if (callback != null) {
                    callback.onAdClick();
                }
                // A click sets the daily preference flag splash.switch to true. The TTAdNative and
                // createBaiduListener click handlers do the same; the DzAdListener click handler
                // does not.
                AppPrefs.getInstance(getContext()).putDailyBoolean("splash.switch", true);
            }

            @Override
            public void onADTick(long millisLeft) {
                // millisLeft is not passed on; the listener only learns that a tick happened.
                UmengEvents.onEventGdtAd(locationId, "onADTick");
                if (callback != null) {
                    callback.onAdTick();
                }
            }

            @Override
            public void onADExposure() {
                UmengEvents.onEventGdtAd(locationId, "onADExposure");
            }
        };
    }

    /**
     * Returns a g_2 implementation whose four overrides report through reportAdEvent, UmengEvents
     * and callback. The no-argument a() override also draws the controls and starts this class's
     * countdown from adInfo's conf.countDown, so on that path dismissal comes from startCountdown
     * or the skip button. b() reports the event but never calls callback.
     */
    protected com.baidu.mobads.g_2 createBaiduListener(final AdInfo adInfo) {
        return new com.baidu.mobads.g_2() {
            @Override
            public void b() {
                UmengEvents.onEventBaiduAd(locationId, "onAdDismissed");
                reportAdEvent("3");
            }

            @Override
            public void a(String message) {
                reportAdEvent("4");
                UmengEvents.onEventBaiduAd(locationId, "onAdFailed");
                AdLog.log("onAdFailed");
                if (callback != null) {
                    callback.onAdFailed(message);
                }
            }

            @Override
            public void a() {
                reportAdEvent("1");
                UmengEvents.onEventBaiduAd(locationId, "onAdPresent");
                AdLog.log("onAdPresent");
                if (callback != null) {
                    callback.onAdReady(adInfo.conf.countDown);
                }
                initControls();
                // The countdown starts after initControls, so countdownView already exists for the
                // first tick.
                startCountdown(adInfo.conf.countDown);

            }

            @Override
            public void c() {
                UmengEvents.onEventBaiduAd(locationId, "onAdClick");
                reportAdEvent("2");
                AdLog.log("onAdClick");
                AppPrefs.getInstance(getContext()).putDailyBoolean("splash.switch", true);
                if (callback != null) {
                    callback.onAdClick();
                }
            }
        };
    }

    /**
     * The first call clears all children and inserts the view at index 0, so the controls its show
     * handler adds later sit above it. Later calls return the cached instance.
     */
    protected com.dz.ad.view.SplashAdView getDzSplashAdView() {
        if (splashView == null) {
            removeAllViews();
            splashView = new com.dz.ad.view.SplashAdView(getContext());
            splashView.setADListener(new DzAdListener() {
                @Override
                public void onLoadStart(String arg1) {
                    AdLog.log("onADPresent");
                }

                @Override
                public void onAdShow(String arg1) {
                    reportAdEvent("1");
                    if (callback != null) {
                        // Reads currentAdInfo when the show event arrives rather than a captured
                        // value, so the countdown follows the most recently fetched info.
                        callback.onAdReady(currentAdInfo.conf.countDown);
                    }
                    initControls();
                    startCountdown(currentAdInfo.conf.countDown);
                }

                @Override
                public void onAdFailed(Object arg1) {
                    reportAdEvent("4");
                    AdLog.log("onNoAD");
                    if (callback != null) {
                        callback.onAdFailed("");
                    }
                }

                @Override
                public void onAdClick(String arg1) {
                    reportAdEvent("2");
                    AdLog.log("onADClicked");
                    if (callback != null) {
                        callback.onAdClick();
                    }
                }
            });
            addView(splashView, 0);
        }
        return splashView;
    }

    protected TTAdNative.SplashAdListener getTouTiaoListener() {
        return new TTAdNative.SplashAdListener() {

            @MainThread
            @Override
            public void onError(int code, String message) {
                AdLog.log(message);
                reportAdEvent("4");
                if (callback != null) {
                    callback.onAdFailed(message);
                }
            }

            @MainThread
            @Override
            public void onTimeout() {
                reportAdEvent("4");
                AdLog.log("开屏广告加载超时");
                if (callback != null) {
                    callback.onAdFailed("开屏广告加载超时");
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                AdLog.log("开屏广告请求成功");
                if (ad != null) {
                    View view = ad.getSplashView();
                    removeAllViews();
                    addView(view);
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            reportAdEvent("2");
                            AdLog.log("onAdClicked:开屏广告点击");
                            if (callback != null) {
                                callback.onAdClick();
                            }

                            AppPrefs.getInstance(getContext()).putDailyBoolean("splash.switch", true);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            reportAdEvent("1");
                            initAdLabel();
                            AdLog.log("onAdShow:开屏广告展示");
                            if (callback != null) {
                                callback.onAdReady(-1);
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            AdLog.log("onAdSkip:开屏广告跳过");
                            if (callback != null) {
                                callback.onAdDismissed();
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            AdLog.log("onAdTimeOver:开屏广告倒计时结束");
                            if (callback != null) {
                                callback.onAdDismissed();
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Called first from the constructor, before initAdLayout and initViews, while subclass fields
     * still hold their defaults.
     */
    @Override
    public abstract void initAttributes(AttributeSet attrs);

    /**
     * Called last from the constructor, after initAdLayout.
     */
    public abstract void initViews();

    /**
     * Called from the constructor between initAttributes and initViews.
     */
    public abstract void initAdLayout();

    /**
     * requestAd's invalid-info branch posts this through AdScheduler.schedule after reporting the
     * failure.
     */
    @Override
    public abstract void closeAd();
}
