package com.ixlero.bean;

import org.json.JSONObject;

/** One splash ad entry of the splash settings; its fields stay as the server sent them. */
public class SplashConfAD {
    public JSONObject json;

    public SplashConfAD parseJSON(JSONObject jsonObject) {
        json = jsonObject;
        return this;
    }
}
