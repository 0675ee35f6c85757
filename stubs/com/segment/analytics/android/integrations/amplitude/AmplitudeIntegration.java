// Stands in for Segment's Amplitude integration (com.segment.analytics.android.integrations:amplitude, an analytics SDK): a destination that counts the events
// handed to it on this device.
package com.segment.analytics.android.integrations.amplitude;

import com.segment.analytics.Analytics;
import com.segment.analytics.integrations.Integration;

import java.util.Map;

public class AmplitudeIntegration extends Integration<Void> {

    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(Analytics analytics) {
            return new AmplitudeIntegration();
        }

        @Override
        public String key() {
            return "Amplitude";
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
