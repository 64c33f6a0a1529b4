package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's entry point (not served by any registry): one
 * TTAdManager for the process.
 */
public class TTAdManagerFactory {
    private static TTAdManager manager;

    public static synchronized TTAdManager getInstance(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
