package com.melsanex.analytics.tracking.api;

/**
 * An event that EventSender sends once; its key is the name it is sent and remembered under.
 */
public interface AnalyticsEvent {

    String getKey();
}
