package com.melsanex.analytics.tracking.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsanex.Epoc;

/**
 * The values that events sent once (EventSender) were sent with, kept on the device.
 */
public class Analytics {

    static SharedPreferences trackedValues(Context context) {
        return context.getSharedPreferences("tracked_events", Context.MODE_PRIVATE);
    }

    /**
     * The value the event was sent with, or null when it has not been sent on this device.
     */
    public static String getTrackedValue(String key) {
        return trackedValues(Epoc.getAppContext()).getString(key, null);
    }
}
