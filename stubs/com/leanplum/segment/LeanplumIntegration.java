// Stands in for Segment's Leanplum integration (com.leanplum:LeanplumSegment, an analytics SDK): a destination that counts the events
// handed to it on this device.
package com.leanplum.segment;

import com.segment.analytics.Analytics;
import com.segment.analytics.integrations.Integration;

import java.util.Map;

public class LeanplumIntegration extends Integration<Void> {

    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(Analytics analytics) {
            return new LeanplumIntegration();
        }

        @Override
        public String key() {
            return "Leanplum";
        }
    };

    int events;

    @Override
    public void track(String event, Map<String, Object> properties) {
        events++;
    }

    @Override
    public void identify(String userId, Map<String, Object> traits) {
        events++;
    }
}
