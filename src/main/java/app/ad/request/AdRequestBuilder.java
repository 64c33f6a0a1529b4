/*
 * Builds and sends signed JSON requests to the app's ad server. A request puts its fields in a
 * map. post then serializes the map, signs the query prefix plus the JSON body and adds device,
 * channel and user headers. It sends the request through AdHttpClient to a URL built by
 * AdUrlConfig and returns the body text. Channel, version and the query prefix are cached on the
 * instance.
 */
package app.ad.request;

import android.content.Context;
import android.text.TextUtils;

import app.ad.config.AdConfig;

import com.tormedex.lib.utils.TimeUtils;
import com.ixlero.utils.AppInfo;
import com.ixlero.utils.AppPrefs;
import com.ixlero.utils.JsonUtils;
import com.ixlero.utils.NetworkUtils;
import com.ixlero.utils.SignUtils;
import com.ta.utdid2.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class AdRequestBuilder {
    private String channel = "";
    private String version = "";
    private String baseParams = null;

    /**
     * Fetched on first use and cached. An empty result is fetched again on the next call.
     */
    public String getVersion() {
        if (TextUtils.isEmpty(version)) {
            version = AppInfo.getVersionName();
        }
        return version;
    }

    /**
     * Same caching rule as getVersion, using the platform value.
     */
    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = AppInfo.getPlatform();
        }
        return channel;
    }

    /**
     * The ver and appVer prefix is built once and reused. A fresh timestamp is appended on every
     * call, e.g. "ver=C&appVer=V&timestamp=T". If both values are empty, the prefix stays empty
     * and is rebuilt each time.
     */
    public String buildSignBase() {
        if (TextUtils.isEmpty(baseParams)) {
            baseParams = appendParam("", "ver", getChannel());
            baseParams = appendParam(baseParams, "appVer", getVersion());
        }
        return appendParam(baseParams, "timestamp", TimeUtils.getTimestamp());
    }

    /**
     * Skips the pair when the key or value is empty, and adds & only after existing text. ("",
     * ver, C) gives "ver=C"; then ("ver=C", appVer, V) gives "ver=C&appVer=V".
     */
    private String appendParam(String oldValue, String subkey, String value) {
        if (TextUtils.isEmpty(subkey) || TextUtils.isEmpty(value)) {
            return oldValue;
        }
        if (!TextUtils.isEmpty(oldValue)) {
            oldValue += "&";
        }
        return oldValue + subkey + "=" + value;
    }

    private HashMap<String, Object> newParams() {
        return new HashMap<String, Object>(16);
    }

    /**
     * A fresh map each call, so post can add the sign headers without touching shared state. pname
     * is left out when there is no context, and uid when the user id is empty.
     */
    public Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>(16);
        String utdid = UTDevice.getUtdid(AdConfig.getContext());
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        headers.put("utdid", utdid);
        headers.put("channelCode", AppInfo.getChannelId());
        headers.put("domain", "2");
        headers.put("apn", NetworkUtils.getInstance().getNetworkTypeCode());
        Context context = AdConfig.getContext();
        if (null != context) {
            headers.put("pname", context.getPackageName());
        }

        String userId = AppPrefs.getInstance(context).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            headers.put("uid", userId);
        }
        return headers;
    }

    /**
     * Slot request: sends locationId under request code 1131 and returns the raw reply text for
     * the caller to parse.
     */
    public String requestAd(String locationId) throws Exception {
        Map<String, Object> params = newParams();
        params.put("locationId", locationId);
        return post("1131", params);
    }

    /**
     * Posts the params as JSON to the request code on the app's server, signed and with the
     * headers as for the ad slot request; returns the reply's body.
     */
    public String post(String code, Map<String, ?> params) throws Exception {
        // Built once per post so the signed text and the URL query carry the same timestamp. A
        // second buildSignBase call would give a different one.
        String baseParams = buildSignBase();
        String json = JsonUtils.toJsonString(params);
        Map<String, String> headers = buildHeaders();
        headers.put("signType", "1");
        // The signature covers the query prefix followed directly by the JSON text, with no
        // separator.
        String sign = SignUtils.sign(baseParams + json, 1);
        headers.put("sign", sign);
        String url = AdUrlConfig.buildUrl(code, baseParams);
        return AdHttpClient.getInstance().request(url, headers, json);
    }
}
