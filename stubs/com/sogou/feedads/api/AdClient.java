package com.sogou.feedads.api;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Stand-in for the Sogou feed-ads SDK's client (not served by any registry): init keeps the
 * context; requests answer no ad; touches are only counted.
 */
public class AdClient {
    private static Context context;
    public int touches;

    public static void init(Context appContext) {
        context = appContext;
    }

    public void request(SimpleAdMutiRequestListener listener) {
        listener.onFail(new Exception("no ad"));
    }

    public void onTouch(MotionEvent event) {
        touches++;
    }

    public void destroy() {
    }
}
