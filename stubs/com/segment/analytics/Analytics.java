// Stands in for Segment's Analytics client (com.segment.analytics.android:analytics, an analytics SDK). Plain:
// queues track/identify calls on this device and, on flush(), hands them to the integrations it was built
// with; nothing is sent anywhere.
package com.segment.analytics;

import android.content.Context;

import com.segment.analytics.integrations.Integration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Analytics {

    public enum LogLevel { NONE, INFO, DEBUG, BASIC, VERBOSE }

    private static Analytics singleton;

    private final List<Integration<?>> integrations = new ArrayList<>();
    private final List<Object[]> queue = new ArrayList<>();
    final String writeKey;

    Analytics(String writeKey, List<Integration.Factory> factories) {
        this.writeKey = writeKey;
        for (Integration.Factory factory : factories) {
            integrations.add(factory.create(this));
        }
    }

    public static synchronized void setSingletonInstance(Analytics analytics) {
        if (singleton != null) {
            throw new IllegalStateException("Singleton instance already exists.");
        }
        singleton = analytics;
    }

    /**
     * The options are ignored here, unlike Segment, which uses them to turn destinations on or off
     * for each call.
     */
    public synchronized void track(String event, Properties properties, Options options) {
        queue.add(new Object[]{"track", event, properties == null ? new Properties() : properties});
    }

    public synchronized void identify(String userId, Traits traits, Options options) {
        queue.add(new Object[]{"identify", userId, traits == null ? new Traits() : traits});
    }

    @SuppressWarnings("unchecked")
    public synchronized void flush() {
        for (Object[] message : queue) {
            for (Integration<?> integration : integrations) {
                if ("track".equals(message[0])) {
                    integration.track((String) message[1], (Map<String, Object>) message[2]);
                } else {
                    integration.identify((String) message[1], (Map<String, Object>) message[2]);
                }
            }
        }
        queue.clear();
        for (Integration<?> integration : integrations) {
            integration.flush();
        }
    }

    public static class Builder {
        private final String writeKey;
        private final List<Integration.Factory> factories = new ArrayList<>();

        public Builder(Context context, String writeKey) {
            if (writeKey == null || writeKey.trim().isEmpty()) {
                throw new IllegalArgumentException("writeKey must not be null or empty.");
            }
            this.writeKey = writeKey;
        }

        public Builder use(Integration.Factory factory) {
            factories.add(factory);
            return this;
        }

        /**
         * The level is ignored in this stub; Segment sets its own logging by it.
         */
        public Builder logLevel(LogLevel logLevel) {
            return this;
        }

        /**
         * This and the next method turn nothing on here, unlike Segment, which then records
         * attribution and lifecycle events itself.
         */
        public Builder trackAttributionInformation() {
            return this;
        }

        public Builder trackApplicationLifecycleEvents() {
            return this;
        }

        public Analytics build() {
            return new Analytics(writeKey, factories);
        }
    }
}
