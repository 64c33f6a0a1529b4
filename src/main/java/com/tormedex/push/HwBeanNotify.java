package com.tormedex.push;

import org.json.JSONObject;

/**
 * A push message's payload: {"notifyId", "title", "content", "type", "url"}. Type 2 opens the web
 * page at url; any other type opens the app.
 */
public class HwBeanNotify {
    public static final String TYPE_WEB = "2";

    public int notifyId;
    public String title;
    public String content;
    public String type;
    public String url;

    public HwBeanNotify parse(JSONObject json) {
        notifyId = json.optInt("notifyId", 0);
        title = json.optString("title");
        content = json.optString("content");
        type = json.optString("type");
        url = json.optString("url");
        return this;
    }
}
