package com.tormedex.lib.dex;

import android.content.Context;

import com.raltarex.utils.AdPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rotation of ad partners behind the reader's ads, over the reader config and the per-day
 * counters of AdPrefs. The config's adList is taken in order: an advertiser is used while it is
 * under its daily show and click caps (-1 is no cap) and past its next time; when one reaches a
 * cap, it waits intervalTime ms. The change flag (set after a failure) moves on to the next one.
 * With none left, defaultAd is used. Its ad ids are used in turn, one per show.
 */
public class AdManager {
    private static final String KEY_CURRENT = "ad.advertiser.current";
    private static final String CLICK_SUFFIX = "ad.advertiser.click.numb";
    private static final String PARTNER_SOGOU = "9";
    private static final String PARTNER_QUTOUTIAO = "10";
    private static volatile AdManager instance;

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /** The next advertiser's {adId, adPartnerId, isCache}; null without a usable config. */
    public synchronized JSONObject getNextADInfo(Context context) {
        JSONObject config = readConfig(context);
        if (config == null) {
            return null;
        }
        JSONArray list = config.optJSONArray("adList");
        int count = list == null ? 0 : list.length();
        if (count > 0) {
            int start = AdPrefs.getInt(context, KEY_CURRENT, 0);
            if (AdPrefs.isAdvertiserChanged(context)) {
                start++;
                AdPrefs.setAdvertiserChanged(context, false);
            }
            for (int i = 0; i < count; i++) {
                int index = ((start + i) % count + count) % count;
                JSONObject advertiser = list.optJSONObject(index);
                if (isUsable(context, advertiser)) {
                    AdPrefs.setInt(context, KEY_CURRENT, index);
                    return toInfo(context, advertiser, false);
                }
            }
        }
        return toInfo(context, config.optJSONObject("defaultAd"), false);
    }

    /** The Sogou advertiser, for prefetching; null when it is not usable. */
    public JSONObject getSouGouADInfo(Context context) {
        return getPartnerInfo(context, PARTNER_SOGOU);
    }

    /** The QuTouTiao advertiser, for prefetching; null when it is not usable. */
    public JSONObject getQuTouTiaoADInfo(Context context) {
        return getPartnerInfo(context, PARTNER_QUTOUTIAO);
    }

    public void setChangeAD(Context context, boolean change) {
        AdPrefs.setAdvertiserChanged(context, change);
    }

    public synchronized void showAD(Context context, String partnerId, boolean isCache) {
        int shows = AdPrefs.getShowCount(context, partnerId) + 1;
        AdPrefs.setShowCount(context, partnerId, shows);
        AdPrefs.setAdvertiserIdCount(context, partnerId, AdPrefs.getAdvertiserIdCount(context, partnerId) + 1);
        if (AdPrefs.getFirstShowTime(context, partnerId) <= 0) {
            AdPrefs.setFirstShowTime(context, partnerId, System.currentTimeMillis());
        }
        waitWhenCapped(context, partnerId, shows, "maxShowTime");
    }

    public synchronized void clickAD(Context context, String partnerId, boolean isCache) {
        int clicks = AdPrefs.getDailyInt(context, "_" + partnerId + CLICK_SUFFIX) + 1;
        AdPrefs.setDailyInt(context, "_" + partnerId + CLICK_SUFFIX, clicks);
        waitWhenCapped(context, partnerId, clicks, "maxClickTime");
    }

    /** Whether the reader config switches the full-page ads on. */
    public boolean isFullAD(Context context) {
        JSONObject config = readConfig(context);
        return config != null && config.optBoolean("adSwitch", false);
    }

    private JSONObject getPartnerInfo(Context context, String partnerId) {
        JSONObject advertiser = findAdvertiser(context, partnerId);
        return isUsable(context, advertiser) ? toInfo(context, advertiser, true) : null;
    }

    private void waitWhenCapped(Context context, String partnerId, int used, String capKey) {
        JSONObject advertiser = findAdvertiser(context, partnerId);
        if (advertiser != null) {
            int cap = advertiser.optInt(capKey, -1);
            if (cap >= 0 && used >= cap) {
                AdPrefs.setNextTime(context, partnerId, advertiser.optLong("intervalTime", 0));
                AdPrefs.setAdvertiserChanged(context, true);
            }
        }
    }

    private boolean isUsable(Context context, JSONObject advertiser) {
        if (advertiser == null) {
            return false;
        }
        String id = advertiser.optString("advertiserId");
        int maxShow = advertiser.optInt("maxShowTime", -1);
        int maxClick = advertiser.optInt("maxClickTime", -1);
        if (maxShow >= 0 && AdPrefs.getShowCount(context, id) >= maxShow) {
            return false;
        }
        if (maxClick >= 0 && AdPrefs.getDailyInt(context, "_" + id + CLICK_SUFFIX) >= maxClick) {
            return false;
        }
        return System.currentTimeMillis() >= AdPrefs.getNextTime(context, id);
    }

    private JSONObject toInfo(Context context, JSONObject advertiser, boolean isCache) {
        if (advertiser == null) {
            return null;
        }
        String id = advertiser.optString("advertiserId");
        JSONArray adIds = advertiser.optJSONArray("adid");
        String adId = "";
        if (adIds != null && adIds.length() > 0) {
            adId = adIds.optString(AdPrefs.getAdvertiserIdCount(context, id) % adIds.length());
        }
        try {
            return new JSONObject().put("adId", adId).put("adPartnerId", id).put("isCache", isCache);
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONObject findAdvertiser(Context context, String partnerId) {
        JSONObject config = readConfig(context);
        JSONArray list = config == null ? null : config.optJSONArray("adList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject advertiser = list.optJSONObject(i);
            if (advertiser != null && partnerId.equals(advertiser.optString("advertiserId"))) {
                return advertiser;
            }
        }
        JSONObject fallback = config == null ? null : config.optJSONObject("defaultAd");
        return fallback != null && partnerId.equals(fallback.optString("advertiserId")) ? fallback : null;
    }

    private JSONObject readConfig(Context context) {
        try {
            return new JSONObject(AdPrefs.getReaderConfig(context));
        } catch (JSONException e) {
            return null;
        }
    }
}
