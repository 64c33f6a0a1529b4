/*
 * Returns the ad slot info for a location. It prefers a copy stored through AppPrefs while that
 * copy's expiry has not passed; otherwise it requests the info from the server through
 * AdRequestBuilder. A valid reply is stored back with a new expiry. An invalid reply is returned
 * but not stored.
 */
package app.ad.request;

import android.text.TextUtils;

import app.ad.config.AdConfig;

import com.ixlero.bean.AdInfo;
import com.ixlero.utils.AdLog;
import com.ixlero.utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoRepository {
    private static volatile AdInfoRepository instance;
    private AdRequestBuilder requester;

    private AdInfoRepository() {
        requester = new AdRequestBuilder();
    }

    public static AdInfoRepository getInstance() {
        if (instance == null) {
            synchronized (AdInfoRepository.class) {
                if (instance == null) {
                    instance = new AdInfoRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Valid means non-null, marked successful and carrying a non-empty ad id.
     */
    public boolean isValid(AdInfo ad) {
        return ad != null && ad.isSuccess() && !TextUtils.isEmpty(ad.adId);
    }

    /**
     * Returns null when nothing is stored, when the JSON cannot be parsed, or when the expiry has
     * passed or was never set (zero or below). lastSaveTime holds the expiry moment, not the
     * moment of saving.
     */
    public AdInfo loadCachedAd(String locationId) {
        String json = AppPrefs.getInstance(AdConfig.getContext()).getLoadAd(locationId);
        AdInfo ad = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                ad = new AdInfo().parseJSON(new JSONObject(json));
                if (ad != null) {
                    long now = System.currentTimeMillis();
                    if (now > ad.lastSaveTime || ad.lastSaveTime <= 0) {
                        ad = null;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ad;
    }

    /**
     * Errors from the request or the JSON parsing go to the caller, and nothing is stored then.
     */
    public AdInfo requestAd(String locationId) throws Exception {
        // 本地有缓存数据则直接使用,没有则实时请求广告信息
        AdInfo ad = loadCachedAd(locationId);
        if (ad == null || !isValid(ad)) {
            String result = requester.requestAd(locationId);
            AdLog.log("loadAd:" + result + "；locationId：" + locationId);
            JSONObject obj = new JSONObject(result);
            ad = new AdInfo().parseJSON(obj);
            // 请求成功则存储至本地
            if (isValid(ad)) {
                // apiInterval is in seconds: 600 gives an expiry 600,000 ms from now.
                long lastSaveTime = System.currentTimeMillis() + (ad.apiInterval * 1000);
                ad.put("lastSaveTime", lastSaveTime);
                JSONObject json = ad.toJson();
                AppPrefs.getInstance(AdConfig.getContext()).putLoadAd(locationId, json.toString());
            }
        }

        return ad;
    }
}
