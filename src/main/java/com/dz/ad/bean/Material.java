package com.dz.ad.bean;

import org.json.JSONObject;

/** One creative of an own ad: its id, image and the address a click opens. */
public class Material {
    public long id;
    public String imgUrl;
    public String url;

    public Material parseJSON(JSONObject json) {
        id = json.optLong("id");
        imgUrl = json.optString("imgUrl");
        url = json.optString("url");
        return this;
    }
}
