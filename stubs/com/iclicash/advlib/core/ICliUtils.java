/*
 * Callback interfaces for delivered ad content and banner events.
 */
package com.iclicash.advlib.core;

import android.os.Bundle;

/** Stand-in for the QuTouTiao (iclicash) SDK's callbacks. */
public class ICliUtils {

    public interface AdContentListener {
        void onContentDelivered(ICliBundle bundle);
    }

    public interface BannerStateListener {
        void onADEventTriggered(int eventType, Bundle bundle);

        void onADDeliveredResult(boolean delivered, String message);

        void onADShown();
    }
}
