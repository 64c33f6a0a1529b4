/*
 * Sends every tracking call down one path: each overload ends in track, which passes the event
 * name, a string map and the track id to AdLogger's logEvent. The overloads that take an action
 * and a label copy the caller's map before adding those keys.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

import app.ad.log.AdLogger;

/**
 * The app's statistics: every event goes to the event log (AdLogger) as a name with its values.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event, HashMap<String, String> params, String trackId) {
        AdLogger.getInstance().logEvent(event, params, trackId);
    }

    public void trackEvent(String event, HashMap<String, String> params, String trackId) {
        track(event, params, trackId);
    }

    public void trackPageShow(String page, HashMap<String, String> params, String trackId) {
        track(page, params, trackId);
    }

    public void logEvent(String event, String action, String label) {
        logEvent(event, action, label, null, null);
    }

    public void logEvent(String event, String action, String label, Map<String, String> params, String trackId) {
        // A copy is made so that adding action and label never changes the caller's map. A null
        // params starts from an empty map.
        HashMap<String, String> map = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        // Action and label replace any keys of the same name from params. A null action or label
        // is skipped, so logEvent(e, null, null) sends an empty map.
        if (action != null) {
            map.put("action", action);
        }
        if (label != null) {
            map.put("label", label);
        }
        track(event, map, trackId);
    }

    public void trackEvent(String event, String action, String label, Map<String, String> params, String trackId) {
        logEvent(event, action, label, params, trackId);
    }
}
