package com.ixlero.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad slot's config (request 1131): the partner and ad id to show, the refresh intervals and the
 * slot rules, in the server's envelope. The whole reply is kept, so that what put() adds
 * (lastSaveTime) survives toJson() and a later parseJSON.
 */
public class AdInfo {
    /** Slot rules: splash countdown (s), auto-renew interval (s), limit rule and control type. */
    public static class Conf {
        public int countDown;
        public long renewAutoInterval;
        public String limitRule = "";
        public String ctrlType = "";
    }

    public String locationId = "";
    public String adId = "";
    public String adPartnerId = "";
    public long apiInterval;
    public long lastSaveTime;
    public boolean isCache;
    public Conf conf = new Conf();

    private int retCode = -1;
    private JSONObject json = new JSONObject();

    public AdInfo parseJSON(JSONObject obj) throws JSONException {
        json = obj;
        retCode = obj.optInt("retCode", -1);
        lastSaveTime = obj.optLong("lastSaveTime", 0);
        JSONObject data = obj.optJSONObject("data");
        if (data != null) {
            locationId = data.optString("locationId", "");
            adId = data.optString("adId", "");
            adPartnerId = data.optString("adPartnerId", "");
            apiInterval = data.optLong("apiInterval", 0);
            JSONObject c = data.optJSONObject("conf");
            if (c != null) {
                conf.countDown = c.optInt("countDown", 0);
                conf.renewAutoInterval = c.optLong("renewAutoInterval", 0);
                conf.limitRule = c.optString("limitRule", "");
                conf.ctrlType = c.optString("ctrlType", "");
            }
        }
        return this;
    }

    public boolean isSuccess() {
        return retCode == 0;
    }

    public void put(String key, long value) throws JSONException {
        json.put(key, value);
        if ("lastSaveTime".equals(key)) {
            lastSaveTime = value;
        }
    }

    public JSONObject toJson() {
        return json;
    }
}
