package com.ixlero.bean;

import com.ixlero.utils.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/** The splash settings (pref ad.setting.splash): its list of splash entries. */
public class SplashAdInfo {
    public ArrayList<SplashConfAD> confList;

    public SplashAdInfo parseJSON(JSONObject json) {
        confList = JsonUtils.parseSplashConfList(json.optJSONArray("confList"));
        return this;
    }
}
