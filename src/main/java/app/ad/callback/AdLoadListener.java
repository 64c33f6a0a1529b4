package app.ad.callback;

import org.json.JSONObject;

/**
 * Load flow callbacks: a show starts (onAdLoaded), the ad arrives, is exposed, is clicked, is
 * closed (onAdError), besides the shared failure callback.
 */
public interface AdLoadListener extends AdFailListener {
    void onAdLoaded();

    void onAdReceived(Object o);

    void onAdClick(JSONObject jSONObject);

    void onAdError();

    void onAdExpose(JSONObject jSONObject);
}
