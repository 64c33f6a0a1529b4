package hw.sdk.net.bean.store;

import org.json.JSONObject;

/** A VIP card of the store: its text and whether the user is a member. */
public class BeanVipInfo {
    public String desc;
    public int isVip;

    public BeanVipInfo parseJSON(JSONObject json) {
        desc = json.optString("desc");
        isVip = json.optInt("isVip");
        return this;
    }
}
