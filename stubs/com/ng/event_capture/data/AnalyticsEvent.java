// Stands in for the event-capture library (com.ng.event_capture, an analytics event inspector no registry serves):
// one captured analytics event: its id, name, time and parameters.
package com.ng.event_capture.data;

import java.util.HashMap;

public class AnalyticsEvent {

    private final long id;
    private final String eventName;
    private final long timeStamp;
    private final HashMap<String, String> params;

    public AnalyticsEvent(long id, String eventName, long timeStamp, HashMap<String, String> params) {
        this.id = id;
        this.eventName = eventName;
        this.timeStamp = timeStamp;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public long getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public HashMap<String, String> getParams() {
        return new HashMap<>(params);
    }
}
