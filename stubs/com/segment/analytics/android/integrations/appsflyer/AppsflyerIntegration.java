// Stands in for Segment's AppsFlyer integration (com.segment.analytics.android.integrations:appsflyer, an analytics SDK): a destination that counts the events
// handed to it on this device.
package com.segment.analytics.android.integrations.appsflyer;

import com.segment.analytics.Analytics;
import com.segment.analytics.integrations.Integration;

import java.util.Map;

public class AppsflyerIntegration extends Integration<Void> {

    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(Analytics analytics) {
            return new AppsflyerIntegration();
        }

        @Override
        public String key() {
            return "AppsFlyer";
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

    /** Receives the deep links that AppsFlyer resolves (see com.appsflyer.AppsFlyerLib). */
    public interface ExternalDeepLinkListener extends com.appsflyer.deeplink.DeepLinkListener {
    }
}
