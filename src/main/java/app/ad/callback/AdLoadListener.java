package app.ad.callback;

import org.json.JSONObject;

/**
 * Load flow callbacks. onAdLoaded comes in addition to the shared failure callback.
 */
public interface AdLoadListener extends AdFailListener {
    void onAdLoaded();

    void onAdResult(Object o);

    void onAdData(JSONObject jSONObject);

    void onAdClose();

    void onAdShow(JSONObject jSONObject);
}
