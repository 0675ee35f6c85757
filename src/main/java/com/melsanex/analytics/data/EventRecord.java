package com.melsanex.analytics.data;

import com.melsanex.analytics.tracking.api.AnalyticsEvent;

/**
 * An event to send once, by its key.
 */
public class EventRecord implements AnalyticsEvent {

    private final String key;

    public EventRecord(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
