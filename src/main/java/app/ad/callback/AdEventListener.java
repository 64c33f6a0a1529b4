package app.ad.callback;

import org.json.JSONObject;

/**
 * Adds close, result, data, error and show callbacks to the shared failure callback.
 */
public interface AdEventListener extends AdFailListener {
    void onAdClose();

    void onAdResult(Object o);

    void onAdData(JSONObject jSONObject);

    void onAdError(JSONObject jSONObject);

    void onAdShow(JSONObject jSONObject);
}
