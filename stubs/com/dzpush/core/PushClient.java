package com.dzpush.core;

/**
 * Stand-in for the dz push wrapper's registration: the app registers its callback here. No push
 * service runs on this machine, so only what a caller hands to the callback reaches the app.
 */
public class PushClient {
    private static volatile PushCallback callback;

    public static void register(PushCallback pushCallback) {
        callback = pushCallback;
    }

    public static PushCallback getCallback() {
        return callback;
    }
}
