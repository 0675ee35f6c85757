// Stands in for Segment's ValueMap (com.segment.analytics.android:analytics, an analytics SDK): a string-keyed map.
package com.segment.analytics;

import java.util.LinkedHashMap;

public class ValueMap extends LinkedHashMap<String, Object> {

    public ValueMap putValue(String key, Object value) {
        put(key, value);
        return this;
    }
}
