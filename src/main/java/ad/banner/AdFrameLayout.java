/*
 * Provides the base for ad views. It records whether the view is on screen, owns the two
 * IntervalTimers and the AdInfo fields that subclasses read, and sends report events built from
 * those fields. Subclasses implement initAttributes, loadAd and closeAd. The base calls closeAd
 * from the close button added by setDelete, and chooses between loadAd and closeAd when a matching
 * event bus message arrives. destroyChildViews gives each known ad view type its own teardown
 * before removing all children.
 */
package ad.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dz.ad.view.AdView;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.ixlero.bean.AdInfo;
import com.ixlero.utils.AppPrefs;
import utils.DensityUtils;
import com.ixlero.utils.IntervalTimer;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import app.ad.config.AdConfig;
import app.ad.log.AdLogger;
import app.ad.request.AdScheduler;

import java.util.HashMap;

import zmfxsdq.dzmf.com.pps.R;

/**
 * Base for ad containers: tracks window attachment, owns the renew and refetch timers and the
 * current AdInfo, and listens on the event bus from construction until it is detached, and again
 * while it is attached.
 */
public abstract class AdFrameLayout extends FrameLayout {
    /**
     * Set on attach and cleared on detach; AdBannerView's dispatchAd reads it to skip renew ticks
     * while off screen.
     */
    protected boolean attached = false;
    /**
     * Created once in the constructor; subclasses dispose and restart it.
     */
    protected IntervalTimer renewTimer;
    protected IntervalTimer apiTimer;
    /**
     * Here only the report methods read adInfo: reportSimpleEvent for its ad data and
     * reportEventWithInfo for the ll-prefixed keys.
     */
    protected AdInfo adInfo = null;
    /**
     * The ad the view is showing or fetching; isAdValid and reportAdEvent read it.
     */
    protected AdInfo currentAdInfo = null;
    /**
     * The |= updates in the report methods can only set this, never clear it.
     */
    protected boolean clicked;

    public AdFrameLayout(Context context) {
        this(context, null);
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gives the frame a 1dp minimum height even while it has no children.
        this.setMinimumHeight(DensityUtils.dip2px(getContext(), 1));
        renewTimer = new IntervalTimer();
        apiTimer = new IntervalTimer();
        EventBusUtils.register(this);
        // Runs inside the base constructor, before the subclass's field initializers and
        // constructor body. Subclass fields it reads are not initialized yet, and any it sets can
        // be overwritten by their initializers afterwards.
        initAttributes(attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // A view taken off the screen hears no more events until it is attached again.
        EventBusUtils.unregister(this);
    }

    public abstract void initAttributes(AttributeSet attrs);

    /**
     * Three checks: currentAdInfo is non-null, isSuccess is true and adId is non-empty. A success
     * with an empty adId counts as invalid.
     */
    public boolean isAdValid() {
        return null != currentAdInfo && currentAdInfo.isSuccess() && !TextUtils.isEmpty(currentAdInfo.adId);
    }


    /**
     * Adds the logo and then a 15dp close button at the top right with 4dp margins. Layout params
     * are set only for FrameLayout and RelativeLayout; other ViewGroups keep the defaults from
     * addView. Each call adds a new pair of views, so callers avoid repeating it.
     */
    public void setDelete(ViewGroup view) {
        setAdLogo(view);
        ImageView imgDlt = new ImageView(getContext());
        imgDlt.setBackgroundResource(R.drawable.close_ad);
        view.addView(imgDlt);
        int dp15 = DensityUtils.dip2px(getContext(), 15);
        int dp4 = DensityUtils.dip2px(getContext(), 4);
        if (view instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp15, dp15);
            params.gravity = Gravity.RIGHT;
            params.topMargin = dp4;
            params.rightMargin = dp4;
            imgDlt.setLayoutParams(params);
        } else if (view instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp15, dp15);
            params.topMargin = dp4;
            params.rightMargin = dp4;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgDlt.setLayoutParams(params);
        }
        imgDlt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent before closing, while currentAdInfo still holds the ad's
                // fields; AdBannerView's closeAd clears them through reset.
                reportAdEvent("3");
                closeAd();
            }
        });
    }

    /**
     * 设置LOGO
     *
     */
    protected void setAdLogo(ViewGroup view) {
        if (null == view) {
            return;
        }
        ImageView imgLogo = new ImageView(getContext());
        imgLogo.setBackgroundResource(R.drawable.ad_logo);
        view.addView(imgLogo);
        // The logo is 23 by 10dp in the bottom right corner, with 4dp margins.
        int w = DensityUtils.dip2px(getContext(), 23);
        int h = DensityUtils.dip2px(getContext(), 10);
        int margin = DensityUtils.dip2px(getContext(), 4);
        if (view instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            params.bottomMargin = margin;
            params.rightMargin = margin;
            imgLogo.setLayoutParams(params);
        } else if (view instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.bottomMargin = margin;
            params.rightMargin = margin;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imgLogo.setLayoutParams(params);
        }

        // Setting any listener makes the logo clickable, so by default it handles taps itself
        // instead of passing them to its parent.
        imgLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    protected abstract void loadAd();

    public abstract void closeAd();

    /**
     * Takes its ad data from adInfo rather than currentAdInfo and logs under its own event name;
     * with adInfo null, only type is sent.
     */
    protected void reportSimpleEvent(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        try {
            if (adInfo != null) {
                params.put("adId", adInfo.adId);
                params.put("locationId", adInfo.locationId);
                params.put("partnerId", adInfo.adPartnerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLogger.getInstance().logEvent("llzsad", params, "");
    }

    /**
     * A null map is replaced. Otherwise type is written into the caller's own map, overwriting any
     * type already there.
     */
    protected void reportCustomEvent(String type, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("type", type);
        AdLogger.getInstance().logEvent("event_ggtj_su_cai", params, "");
    }

    /**
     * The ad fields come from currentAdInfo, and ctrlType and ctrlRule are added only when conf
     * exists. If filling the map throws, the error is printed and the event is still logged with
     * whatever was already put in.
     */
    protected void reportAdEvent(String type) {
        // A reported click ("2") marks the ad as clicked (see onEventMainThread).
        clicked |= "2".equals(type);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        try {
            if (currentAdInfo != null) {
                params.put("adId", currentAdInfo.adId);
                params.put("locationId", currentAdInfo.locationId);
                params.put("partnerId", currentAdInfo.adPartnerId);
                if (null != currentAdInfo.conf) {
                    params.put("ctrlType", String.valueOf(currentAdInfo.conf.ctrlType));
                    params.put("ctrlRule", String.valueOf(currentAdInfo.conf.limitRule));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLogger.getInstance().logEvent("event_ggtj", params, "");
    }

    /**
     * Works like reportAdEvent but for an explicit info, and adds the ll-prefixed keys from
     * adInfo, so both ads appear in one event.
     */
    protected void reportEventWithInfo(AdInfo info, String type) {
        clicked |= "2".equals(type);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        try {
            if (info != null) {
                params.put("adId", info.adId);
                params.put("locationId", info.locationId);
                params.put("partnerId", info.adPartnerId);
                if (null != info.conf) {
                    params.put("ctrlType", String.valueOf(info.conf.ctrlType));
                    params.put("ctrlRule", String.valueOf(info.conf.limitRule));
                }
            }
            if (adInfo != null) {
                params.put("llAdId", adInfo.adId);
                params.put("llLocationId", adInfo.locationId);
                params.put("llPartnerId", adInfo.adPartnerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLogger.getInstance().logEvent("event_ggtj", params, "");
    }


    /**
     * Keeps only the child at index 0, where the ad views are inserted. For example, with three
     * children, indices 2 and 1 are removed, and each a_2 child has a() called first.
     */
    protected void removeExtraViews() {
        int count = getChildCount();
        if (count > 1) {
            // remove from the end so the remaining indices stay valid
            for (int i = count - 1; i >= 1; i--) {
                View child = getChildAt(i);
                if (null != child && child instanceof com.baidu.mobads.a_2) {
                    ((com.baidu.mobads.a_2) child).a();
                }
                removeViewAt(i);
            }
        }
    }

    /**
     * Only request code 700003 is acted on: a free VIP whose ad was never clicked gets closeAd,
     * and in every other case loadAd runs.
     */
    public void onEventMainThread(EventMessage event) {
        if (700003 == event.getRequestCode()) {
            if (AppPrefs.getInstance(AdConfig.getContext()).isFreeVip() && !clicked) {
                closeAd();
            } else {
                loadAd();
            }
        }
    }

    /**
     * Calls each known ad type's own release method on its children, then removes all children,
     * including those of other types, inside one scheduled runnable.
     */
    protected void destroyChildViews() {
        AdScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                int count = getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View child = getChildAt(i);
                        if (null != child && child instanceof com.baidu.mobads.a_2) {
                            ((com.baidu.mobads.a_2) child).a();
                        } else if (null != child && child instanceof NativeExpressADView) {
                            ((NativeExpressADView) child).destroy();
                        } else if (null != child && child instanceof BannerView) {
                            ((BannerView) child).destroy();
                        } else if (null != child && child instanceof AdView) {
                            ((AdView) child).release();
                        }
                    }
                }
                removeAllViews();
            }
        });
    }
}
