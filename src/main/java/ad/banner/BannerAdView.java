/*
 * Provides an abstract banner container that fetches ad info for a placement on the IO scheduler
 * and then hands rendering to a subclass through renderAd. loadAd stores the placement and
 * listener. requestAd either reuses a still-valid currentAdInfo or fetches a new one, and on
 * success starts two timers: renewTimer re-renders at the configured renew interval and apiTimer
 * re-fetches the info at the API interval. currentAdInfo, the two timers and attached come from
 * AdFrameLayout and are shared by the IO task, the timer ticks and the posted render tasks.
 * closeAd removes the child views and the lazily created GifAdView, clears state and stops both
 * timers before notifying the listener.
 */
package ad.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.ad.callback.AdEventListener;
import app.ad.callback.AdFailListener;
import app.ad.config.AdConfig;
import app.ad.request.AdInfoRepository;
import app.ad.request.AdScheduler;
import at.DzAdListener;
import com.dz.ad.view.GifAdView;
import com.ixlero.utils.AdLog;
import com.ixlero.utils.AppPrefs;
import com.ixlero.utils.IntervalTimer;

import java.util.concurrent.TimeUnit;

import zmfxsdq.dzmf.com.pps.R;

public abstract class BannerAdView extends AdFrameLayout {
    /**
     * Last non-empty placement id passed to loadAd; the no-argument loadAd replays it with the
     * stored callback.
     */
    protected String adPlaceId;
    /**
     * Listener from the latest loadAd call. The GifAdView listener and closeAd read it when an
     * event arrives, so a later loadAd redirects the events of an existing view.
     */
    protected AdEventListener callback;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] defaultStyleAttrs = R.styleable.banner_view;
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, defaultStyleAttrs, 0, 0);
            typedArray.recycle();
        }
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


    /**
     * Set true only by the GifAdView show handler and set false by closeAd; isShow reports it.
     */
    private boolean shown = false;

    private void setShow(boolean value) {
        shown = value;
    }

    public boolean isShow() {
        return shown;
    }

    /**
     * Drops the fetched info and disposes both timers; closeAd calls it after the views are gone.
     */
    protected void reset() {
        this.currentAdInfo = null;
        apiTimer.dispose();
        renewTimer.dispose();
    }

    /**
     * Parent hook that reloads with the stored placement and callback; it does nothing until
     * loadAd(String, AdEventListener) has stored a non-empty placement.
     */
    @Override
    protected void loadAd() {
        if (!TextUtils.isEmpty(adPlaceId))
            this.loadAd(adPlaceId, this.callback);
    }

    /**
     * Unlike adPlaceId, the raw locationId (even empty or null) is forwarded to requestAd, and the
     * listener replaces callback even when null. The true flag lets the first render happen while
     * the view is detached.
     */
    public void loadAd(String locationId, AdEventListener listener) {
        if (!TextUtils.isEmpty(locationId)) {
            this.adPlaceId = locationId;
        }
        this.callback = listener;
        requestAd(locationId, listener, true);
    }


    private void requestAd(final String locationId, final AdEventListener listener, final boolean invisibleEnable) {
        // A free-VIP user gets no request and no callback at all, so the listener is never told.
        boolean freeVip = AppPrefs.getInstance(AdConfig.getContext()).isFreeVip();
        if (freeVip)
            return;
        // With a still-valid ad nothing is fetched or rendered; only the renew timer is restarted
        // from the current info.
        if (this.isAdValid()) {
            scheduleRenew(listener);
        } else {
            AdScheduler.scheduleOnIo(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdInfoRepository repository = AdInfoRepository.getInstance();
                        currentAdInfo = repository.requestAd(locationId);
                        if (!isAdValid()) {
                            if (listener != null) {
                                // Failure is reported with an empty message. closeAd then posts
                                // its own teardown through AdScheduler.schedule rather than
                                // running it on this IO thread.
                                listener.onAdFailed("");
                            }
                            closeAd();
                            AdLog.log("null == adInfo");
                        } else {
                            // displayAd posts the render with the caller's invisibleEnable flag,
                            // then the renew and API timers start from the freshly fetched info.
                            displayAd(listener, invisibleEnable);
                            scheduleRenew(listener);
                            scheduleApiRefresh(locationId);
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
     * Disposes apiTimer first so only one refresh cycle runs; with apiInterval 300 the info is
     * fetched again every 300 seconds. A tick only replaces currentAdInfo: nothing is rendered,
     * and renewTimer keeps the interval read from the earlier info. An interval of 0 or less
     * leaves the timer stopped. Fetch errors are printed and otherwise ignored.
     */
    private void scheduleApiRefresh(final String locationId) {
        if (this.currentAdInfo != null && apiTimer != null) {
            apiTimer.dispose();
            if (this.currentAdInfo.apiInterval > 0) {
                apiTimer.startInterval(currentAdInfo.apiInterval, TimeUnit.SECONDS, new IntervalTimer.TickListener() {
                    @Override
                    public void onTick(long n) {
                        AdScheduler.scheduleOnIo(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AdInfoRepository repository = AdInfoRepository.getInstance();
                                    currentAdInfo = repository.requestAd(locationId);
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

    /**
     * Disposes renewTimer first so repeated calls never stack cycles. With renewAutoInterval 30,
     * displayAd runs every 30 seconds with invisibleEnable false, so these ticks render only while
     * attached. A missing conf or an interval of 0 or less leaves the timer stopped.
     */
    private void scheduleRenew(AdFailListener listener) {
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
     * Detached views are skipped unless invisibleEnable is set. The render is posted through
     * AdScheduler.schedule rather than run on the caller's thread, which for requestAd is the IO
     * task.
     */
    private void displayAd(final AdFailListener listener, final boolean invisibleEnable) {
        if (invisibleEnable || this.attached) {
            AdScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    renderAd(listener);
                }
            });
        }
    }

    /**
     * Built by getDzGifView, then released and nulled by closeAd so the next call builds a new
     * one.
     */
    GifAdView gifView;

    /**
     * The first call removes every existing child and inserts the GifAdView at index 0, so views
     * added later draw above it. Later calls return the same instance until closeAd.
     */
    protected GifAdView getDzGifView() {
        if (gifView == null) {
            removeAllViews();
            gifView = new GifAdView(getContext());
            gifView.setADListener(new DzAdListener() {
                @Override
                public void onAdFailed(Object arg1) {
                    reportAdEvent("4");
                    if (callback != null) {
                        callback.onAdFailed(null);
                    }
                }

                @Override
                public void onLoadStart(String arg1) {
                    if (callback != null) {
                        callback.onAdResult(null);
                    }
                }

                @Override
                public void onAdClick(String arg1) {
                    reportAdEvent("2");
                    if (callback != null) {
                        callback.onAdShow(null);
                    }
                }

                @Override
                public void onAdShow(String arg1) {
                    reportAdEvent("1");
                    setShow(true);
                    if (callback != null) {
                        callback.onAdData(null);
                    }
                }
            });
            addView(gifView, 0);
        }
        return gifView;
    }


    /**
     * Teardown runs as a posted task in this order: child views, then the GIF view release, then
     * reset. currentAdInfo is already null and both timers are disposed by the time onAdClose
     * reaches the listener.
     */
    @Override
    public void closeAd() {
        AdScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                destroyChildViews();
                if (gifView != null) {
                    gifView.release();
                    gifView = null;
                }
                setShow(false);
                reset();
                if (callback != null) {
                    callback.onAdClose();
                }
            }
        });
    }

    /**
     * Runs inside the task posted by displayAd, with the listener given to requestAd or
     * scheduleRenew.
     */
    protected abstract void renderAd(AdFailListener listener);
}
