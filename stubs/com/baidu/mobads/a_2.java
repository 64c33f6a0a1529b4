package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the Baidu ad SDK's banner view (obfuscated name as the app calls it; the SDK is not
 * served by any registry): it fetches nothing, so once it has its listener it reports a failure.
 * a() releases it.
 */
public class a_2 extends RelativeLayout {
    private final String adId;

    public a_2(Context context) {
        this(context, null);
    }

    public a_2(Context context, String adId) {
        super(context);
        this.adId = adId;
    }

    public void setListener(b_2 listener) {
        listener.a("no ad");
    }

    public void a() {
        removeAllViews();
    }
}
