// Stands in for Segment's per-call Options (com.segment.analytics.android:analytics, an analytics SDK):
// options for named destinations.
package com.segment.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Options {

    private final Map<String, Map<String, Object>> integrationOptions = new LinkedHashMap<>();

    public Options setIntegrationOptions(String integrationKey, Map<String, Object> options) {
        integrationOptions.put(integrationKey, options);
        return this;
    }

    public Map<String, Map<String, Object>> integrationOptions() {
        return integrationOptions;
    }
}
