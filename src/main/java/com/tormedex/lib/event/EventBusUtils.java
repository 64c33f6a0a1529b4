/*
 * Wraps the default EventBus so that register and unregister can be called more than once.
 * sendMessage builds an EventMessage and posts it to every registered receiver.
 */
package com.tormedex.lib.event;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus (EventBus 2: receivers declare onEventMainThread(EventMessage)).
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        // EventBus 2 throws if the same object registers twice, so this check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendMessage(int requestCode, String type, Bundle bundle) {
        EventBus.getDefault().post(new EventMessage(requestCode, type, bundle));
    }
}
