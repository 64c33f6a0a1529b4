/*
 * Holds the application context and an ad mode for the ad code. init must run first: it stores the
 * context, turns ad logging on, gives the context to the network helper and initializes the ad
 * client. getContext returns null until then.
 */
package app.ad.config;

import android.content.Context;
import android.text.TextUtils;

import com.ixlero.utils.AdLog;
import com.ixlero.utils.AppPrefs;
import com.ixlero.utils.NetworkUtils;
import com.sogou.feedads.api.AdClient;

public class AdConfig {
    private static volatile Context appContext;
    public static int adMode = 2;

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context) {
        appContext = context;
        AdLog.setEnabled(true);
        NetworkUtils.getInstance().setContext(context);
        initAdClient();
    }

    private static void initAdClient() {
        AdClient.init(getContext());
    }

    /**
     * adMode starts at 2, so the user id is read only after adMode is set to zero or below. Id
     * "42" gives 1, "7" gives 2, and a missing or non-numeric id falls through to 1. The result is
     * stored back in adMode.
     */
    public static int computeAdMode() {
        if (adMode > 0) return adMode;
        String userId = AppPrefs.getInstance(getContext()).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                int id = Integer.parseInt(userId);
                if (id % 2 == 0) {
                    adMode = 1;
                    return adMode;
                } else {
                    adMode = 2;
                    return adMode;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        adMode = 1;
        return adMode;
    }
}
