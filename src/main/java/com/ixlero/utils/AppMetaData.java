/*
 * Reads string values from the application's manifest meta-data through PackageManager, exposes
 * two fixed keys, and turns every failure into an empty string.
 */
package com.ixlero.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.ad.config.AdConfig;

import com.tormedex.lib.utils.ALog;

/**
 * Manifest中 meta-data 信息
 *
 */
public class AppMetaData {

    /**
     * Filled lazily from AdConfig on the first read and reused by later calls.
     */
    private static Context appContext;

    private static String getMetaData(String key) {
        String value = readMetaData(key);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Returns null when the key is absent, the value is not a string, or the lookup throws,
     * including when the app has no meta-data bundle at all; getMetaData then maps that null to an
     * empty string.
     */
    private static String readMetaData(String key) {
        try {
            if (appContext == null) {
                appContext = AdConfig.getContext();
            }
            PackageManager packageManager = appContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    public static String getGitCode() {
        return getMetaData("GIT_CODE");
    }

    public static String getGitTag() {
        return getMetaData("GIT_TAG");
    }
}
