/*
 * Reports the app's identity for the ad code: package name, version name, platform and channel id.
 * The lookups go through the context that AdConfig holds. When that context is missing or a
 * package-manager lookup throws, they return "" instead.
 */
package com.ixlero.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.ad.config.AdConfig;

/** The app's identity, read from the package manager and the manifest's meta-data. */
public class AppInfo {

    public static String getPackageName() {
        Context context = AdConfig.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName() {
        try {
            Context context = AdConfig.getContext();
            // A null context throws here and is caught below, so it gives "" just as a package the
            // manager cannot find does.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPlatform() {
        return "android";
    }

    /** The CHANNEL_ID meta-data; "" without it. */
    public static String getChannelId() {
        try {
            Context context = AdConfig.getContext();
            // The channel is read only with GET_META_DATA, since without that flag metaData stays
            // null and every channel would read as "".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL_ID");
            return channel == null ? "" : channel;
        } catch (Exception e) {
            return "";
        }
    }
}
