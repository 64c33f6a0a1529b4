package utils;

import android.content.Context;

import java.util.HashMap;

import analytics.EventTracker;

/** Counter events (an id, and a key with its value) handed to the app's EventTracker. */
public class StatisticsUtils {

    public static void onEvent(Context context, String eventId) {
        EventTracker.getInstance().track(eventId, new HashMap<String, String>(), null);
    }

    public static void onEventValue(Context context, String eventId, String key, long value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, String.valueOf(value));
        EventTracker.getInstance().track(eventId, map, null);
    }

    public static void recordEvent(Context context, String eventId, String key, int value) {
        onEventValue(context, eventId, key, value);
    }
}
