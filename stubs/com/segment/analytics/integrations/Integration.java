// Stands in for Segment's integration plug-in type (com.segment.analytics.android:analytics, an analytics SDK):
// a destination that receives the events; its factory names it and makes it for an Analytics client.
package com.segment.analytics.integrations;

import com.segment.analytics.Analytics;

public abstract class Integration<T> {

    public void track(String event, java.util.Map<String, Object> properties) {
    }

    public void identify(String userId, java.util.Map<String, Object> traits) {
    }

    public void flush() {
    }

    public interface Factory {
        Integration<?> create(Analytics analytics);

        String key();
    }
}
