/*
 * Chooses the base URL for server requests: a test host while a test window is open, otherwise the
 * production host. setTestMode opens the window and persists the switch, the expiry and the host.
 * loadTestConfig restores them, so it must run at startup for a window to survive a restart. Both
 * also pass the setting on to ApiRequestManager.
 */
package app.ad.request;

import android.content.Context;
import android.text.TextUtils;

import com.dz.ad.utils.ApiRequestManager;
import com.ixlero.utils.AppPrefs;

public class AdUrlConfig {
    public static String baseUrl = "http://192.168.0.60:3080";
    private static boolean testMode = true;
    private static long testExpireTime = 0;

    private static String getBaseUrl() {
        return getTimeRemaining() > 0 ? baseUrl : "https://reader.example";
    }

    /**
     * Seconds left in the test window when the switch is on, else -1. While the expiry is still 0
     * the result is negative, so the production host is used until a window is set.
     */
    public static Long getTimeRemaining() {
        if (testMode) {
            return (testExpireTime - System.currentTimeMillis()) / 1000L;
        }
        return -1L;
    }

    public static void setTestMode(Context context, String host, boolean enabled) {
        testMode = enabled;
        AppPrefs.getInstance(context).putBoolean("url.test.sw", testMode);
        if (testMode) {
            // The window lasts five hours, 18,000,000 ms. An empty host keeps the current base
            // URL.
            testExpireTime = System.currentTimeMillis() + 5 * 60 * 60 * 1000L;
            AppPrefs.getInstance(context).putLong("url.test.outtime", testExpireTime);

            if (!TextUtils.isEmpty(host)) {
                AppPrefs.getInstance(context).putString("url.test.action", host);
                baseUrl = host;
            }
        }
        ApiRequestManager.setTestMode(context, host,enabled);
    }

    public static void loadTestConfig(Context context) {
        testMode = AppPrefs.getInstance(context).getBoolean("url.test.sw", false);
        testExpireTime = AppPrefs.getInstance(context).getLong("url.test.outtime", 0);
        baseUrl = AppPrefs.getInstance(context).getStringOr("url.test.action", "http://203.0.113.10:3080");
        ApiRequestManager.loadTestMode(context);
    }

    /**
     * E.g. key "1131" gives base + "/glory/free/1131?ver=...&timestamp=...".
     */
    public static String buildUrl(String key, String baseParams) {
        return getBaseUrl() + "/glory/free/" + key + "?" + baseParams;
    }
}
