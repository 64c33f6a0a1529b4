package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the Baidu ad SDK's banner view (obfuscated name as the app calls it; the SDK is not
 * served by any registry): it never shows an ad. a() releases it.
 */
public class a_2 extends RelativeLayout {

    public a_2(Context context) {
        super(context);
    }

    public void a() {
        removeAllViews();
    }
}
