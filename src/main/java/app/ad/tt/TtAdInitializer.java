/*
 * Hands out the ad SDK manager and applies its one-time setup on first use. The setup covers the
 * app id, display name, texture views, notification and lock-screen landing options, and a global
 * download listener.
 */
package app.ad.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.ixlero.utils.AdLog;

public class TtAdInitializer {
    private static boolean initialized;

    public static TTAdManager getManager(Context context) {
        TTAdManager instance = TTAdManagerFactory.getInstance(context);
        // Checked again under the class lock so that concurrent first calls configure the manager
        // only once; later calls skip the setup.
        if (!initialized) {
            synchronized (TtAdInitializer.class) {
                if (!initialized) {
                    configManager(instance, context);
                    initialized = true;
                }
            }
        }
        return instance;
    }

    private static void configManager(TTAdManager manager, Context context) {
        manager
                .setAppId("YOUR_TT_APP_ID")
                .isUseTextureView(true)
                .setName("示例阅读")
                .setTitleBarTheme(1)
                .setAllowShowNotifiFromSDK(true)
                .setAllowLandingPageShowWhenScreenLock(true)
                .setGlobalAppDownloadListener(new download.AppDownloadListener(context))
                .setDirectDownloadNetworkType(4, 3);
        // Debug mode follows AdLog's switch.
        if (AdLog.isEnabled()) {
            manager.openDebugMode();
        }
    }
}
