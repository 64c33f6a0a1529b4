package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (not served by any registry): events are recorded in
 * memory, nothing is uploaded.
 */
public class MobclickAgent {

    /** One recorded event. */
    public static class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final int value;

        Event(String id, Map<String, String> attributes, int value) {
            this.id = id;
            this.attributes = attributes;
            this.value = value;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    public static void onEventValue(Context context, String id, Map<String, String> attributes, int value) {
        EVENTS.add(new Event(id, attributes == null ? null : new HashMap<>(attributes), value));
    }

    public static List<Event> events() {
        return EVENTS;
    }
}
