package com.melsanex.analytics3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one static map of trackers, keyed by write key, and passes each event and identify call on
 * to every tracker in it. Until setTrackers runs the map is empty, so earlier events reach no
 * tracker.
 */
public class TrackerRegistry {

    /**
     * The map is keyed by write key, so of two trackers with the same key only the later one is
     * kept.
     */
    private static Map<String, Tracker> trackers = new HashMap<String, Tracker>();


    public static Tracker getTracker(String writeKey) {
        return trackers.get(writeKey);
    }


    public static void trackEvent(String event, Map<String, String> properties) {
        // Null or empty event names are dropped before any tracker sees them.
        if (event == null || event.isEmpty()) {
            return;
        }

        //send the event/properties to each of the trackers
        for (Tracker tracker : trackers.values()) {
            tracker.track(event, properties);
        }
    }


    public static void setTrackers(List<Tracker> newTrackers) {
        //Clear out the registered trackers
        TrackerRegistry.trackers.clear();

        //Rebuild the list of trackers
        for (Tracker tracker : newTrackers) {
            // Later trackers in the list overwrite earlier ones that share a write key.
            TrackerRegistry.trackers.put(tracker.getWriteKey(), tracker);
        }
    }


    public static void identifyUser(String userId, Map<String, String> traits) {
        // A null id skips identification entirely. "-1" is passed on as a null user id, so
        // trackers still receive the traits.
        if (userId == null) {
            return;
        } else if (userId.equals("-1")) {
            userId = null;
        }

        //identify the user to the trackers
        for (Tracker tracker : trackers.values()) {
            tracker.identify(userId, traits);
        }
    }


    /**
     * Instance form of trackEvent for callers holding a registry object; it uses the same static
     * map.
     */
    public void sendEvent(String event, Map<String, String> properties) {
        TrackerRegistry.trackEvent(event, properties);
    }
}
