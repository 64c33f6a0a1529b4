package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * The app update that the init reply may carry: version, notes, apk address and size (bytes), and
 * whether it is forced (forceUpdate 1).
 */
public class BeanUpdateApp extends HwPublicBean<BeanUpdateApp> {
    public String updateVersion;
    public String introduction;
    public String downloadUrl;
    public String versionSize;
    public int forceUpdate;

    @Override
    public BeanUpdateApp parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        updateVersion = json.optString("updateVersion");
        introduction = json.optString("introduction");
        downloadUrl = json.optString("downloadUrl");
        versionSize = json.optString("versionSize");
        forceUpdate = json.optInt("forceUpdate", 0);
        return this;
    }

    public boolean isForcedUpdate() {
        return forceUpdate == 1;
    }
}
