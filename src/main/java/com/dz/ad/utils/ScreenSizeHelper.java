/*
 * Gives the display's width and height in pixels, taken from the ad config's context.
 */
package com.dz.ad.utils;

import android.util.DisplayMetrics;

import app.ad.config.AdConfig;

/** The display size in px. */
public class ScreenSizeHelper {
    private static final ScreenSizeHelper INSTANCE = new ScreenSizeHelper();

    public static ScreenSizeHelper getInstance() {
        return INSTANCE;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The metrics are read again from the resources on every call and are not cached.
     */
    private DisplayMetrics metrics() {
        return AdConfig.getContext().getResources().getDisplayMetrics();
    }
}
