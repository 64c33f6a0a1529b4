package com.ixlero.utils;

import android.util.Log;

/**
 * The ad code's debug log; silent until AdConfig.init switches it on.
 */
public class AdLog {
    private static final String TAG = "AdLog";
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
