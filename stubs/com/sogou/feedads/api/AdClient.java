package com.sogou.feedads.api;

import android.content.Context;

/**
 * Stand-in for the Sogou feed-ads SDK's client (not served by any registry): init only keeps the
 * context; the SDK's ads are never fetched here.
 */
public class AdClient {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
