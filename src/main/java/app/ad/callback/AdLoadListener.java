package app.ad.callback;

import org.json.JSONObject;

/**
 * Load flow callbacks: a show starts (onAdLoaded), the ad arrives, is exposed, is clicked, is
 * closed (onAdError), besides the shared failure callback.
 */
public interface AdLoadListener extends AdFailListener {
    void onAdLoaded();

    void onAdReceived(Object ad);

    void onAdClick(JSONObject json);

    void onAdError();

    void onAdExpose(JSONObject json);
}
