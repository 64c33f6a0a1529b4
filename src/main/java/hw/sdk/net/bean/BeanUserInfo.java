/*
 * Copies account fields straight from the top-level response object onto public fields.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * 用户账户信息
 */
public class BeanUserInfo extends HwPublicBean<BeanUserInfo> {

    public String userId;
    public String uName;
    public String uPhoto;
    public String cTime;
    public String ctime;
    public String atime;
    public int hasAsset;

    @Override
    public BeanUserInfo parseJSON(JSONObject jsonObj) {
        // Returns null instead of this for null input, so callers must check the result before
        // using it.
        if (jsonObj == null) {
            return null;
        }
        super.parseJSON(jsonObj);
        userId = jsonObj.optString("userId");
        // optInt yields 0 when "hasAsset" is missing or not numeric.
        hasAsset = jsonObj.optInt("hasAsset");
        cTime = jsonObj.optString("cTime");
        uName = jsonObj.optString("uName");
        uPhoto = jsonObj.optString("uPhoto");
        // "cTime" and "ctime" are separate keys, and both are read.
        ctime = jsonObj.optString("ctime");
        atime = jsonObj.optString("atime");
        return this;
    }
}
