// Stands in for Segment's user Traits (com.segment.analytics.android:analytics, an analytics SDK).
package com.segment.analytics;

public class Traits extends ValueMap {

    @Override
    public Traits putValue(String key, Object value) {
        super.putValue(key, value);
        return this;
    }
}
