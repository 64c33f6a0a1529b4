/*
 * Callbacks for ad close, result, data, error and show, plus the inherited failure callback.
 */
package app.ad.callback;

import org.json.JSONObject;

public interface AdEventListener extends AdFailListener {
    void onAdClose();

    void onAdResult(Object result);

    void onAdData(JSONObject json);

    void onAdError(JSONObject json);

    void onAdShow(JSONObject json);
}
