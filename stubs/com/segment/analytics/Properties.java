// Stands in for Segment's event Properties (com.segment.analytics.android:analytics, an analytics SDK).
package com.segment.analytics;

public class Properties extends ValueMap {

    @Override
    public Properties putValue(String key, Object value) {
        super.putValue(key, value);
        return this;
    }
}
