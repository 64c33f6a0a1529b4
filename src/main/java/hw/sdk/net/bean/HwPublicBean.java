package hw.sdk.net.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * The envelope of every reply of the app's server: {"retCode": 0, "retMsg": "...", "data": {...}};
 * retCode 0 is success. Subclasses read their payload from "data".
 */
public class HwPublicBean<T> {
    public int retCode = -1;
    public String retMsg = "";

    @SuppressWarnings("unchecked")
    public T parseJSON(JSONObject json) {
        if (json != null) {
            retCode = json.optInt("retCode", -1);
            retMsg = json.optString("retMsg", "");
        }
        return (T) this;
    }

    public boolean isSuccess() {
        return retCode == 0;
    }

    public String getRetMsg() {
        return retMsg;
    }

    protected boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
