/*
 * Bridges stored ad settings and ad request data: getSplashAdInfo turns the JSON saved through
 * AppPrefs into a SplashAdInfo, and buildAdParams packs an image URL and ad ids into a string map.
 */
package com.ixlero.utils;

import android.text.TextUtils;

import app.ad.config.AdConfig;

import com.ixlero.bean.AdInfo;
import com.ixlero.bean.SplashAdInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <广告帮助类>
 *
 */
public class AdUtils {

    public static SplashAdInfo getSplashAdInfo() {
        String setting = AppPrefs.getInstance(AdConfig.getContext()).getSplashSetting();
        // An empty or missing setting, or stored JSON that fails to parse, yields null, so callers
        // must check for null.
        if (!TextUtils.isEmpty(setting)) {
            try {
                return new SplashAdInfo().parseJSON(new JSONObject(setting));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static HashMap<String, String> buildAdParams(String imgUrl, AdInfo adInfo) {
        HashMap<String, String> adParams = new HashMap<>();
        try {
            adParams.put("img", imgUrl);
            // The img key is always set, even to null; adid and adPartnerId are added only when an
            // AdInfo is given.
            if (adInfo != null) {
                adParams.put("adid", adInfo.adId);
                adParams.put("adPartnerId", adInfo.adPartnerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adParams;
    }
}
