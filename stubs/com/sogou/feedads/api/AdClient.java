package com.sogou.feedads.api;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Stand-in for the Sogou feed-ads SDK's client (not served by any registry): init keeps the
 * context; requests answer no ad (a completed request without data, as the SDK reports it); touches
 * are only counted.
 */
public class AdClient {
    private static Context context;
    public int touches;

    public static void init(Context appContext) {
        context = appContext;
    }

    public void request(SimpleAdMutiRequestListener listener) {
        listener.onComplete(new java.util.ArrayList<AdData>());
    }

    public void onTouch(MotionEvent event) {
        touches++;
    }

    public void destroy() {
    }
}
