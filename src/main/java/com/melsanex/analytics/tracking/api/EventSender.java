package com.melsanex.analytics.tracking.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.util.Maps;

import java.util.List;

/**
 * Sends events that are sent once, each with one named value and the environment, to the app's trackers,
 * and remembers the value it was sent with (Analytics.getTrackedValue).
 */
public class EventSender {

    public static void send(List<AnalyticsEvent> events, Context context, String environment, String name, String value) {
        SharedPreferences.Editor editor = Analytics.trackedValues(context).edit();
        for (AnalyticsEvent event : events) {
            TrackerRegistry.trackEvent(event.getKey(), Maps.mapOf(name, value, "Environment", environment));
            editor.putString(event.getKey(), value);
        }
        editor.apply();
    }
}
