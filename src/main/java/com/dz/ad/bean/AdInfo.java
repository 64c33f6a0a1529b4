package com.dz.ad.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to an own-ad request, in the server's envelope: the ad id, its creatives, the seconds
 * between requests (apiInterval) and between creatives (intervalTime).
 */
public class AdInfo {
    public String adId;
    public List<Material> materialList = new ArrayList<>();
    public long apiInterval;
    public int intervalTime;
    private int retCode = -1;

    public AdInfo parseJSON(JSONObject json) throws JSONException {
        retCode = json.getInt("retCode");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            adId = data.optString("adId");
            apiInterval = data.optLong("apiInterval");
            intervalTime = data.optInt("intervalTime");
            JSONArray list = data.optJSONArray("materialList");
            for (int i = 0; list != null && i < list.length(); i++) {
                materialList.add(new Material().parseJSON(list.getJSONObject(i)));
            }
        }
        return this;
    }

    public boolean isSuccess() {
        return retCode == 0;
    }
}
