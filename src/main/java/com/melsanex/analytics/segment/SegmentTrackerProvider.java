/*
 * Builds Segment trackers for one write key. When TrackerRegistry already holds a tracker under
 * that key, it is returned, so no second Segment client is built for that key.
 */
package com.melsanex.analytics.segment;

import android.app.Application;

import com.melsanex.analytics3.Tracker;
import com.melsanex.analytics3.TrackerFactory;
import com.melsanex.analytics3.TrackerRegistry;

public class SegmentTrackerProvider implements TrackerFactory {

    private String writeKey;

    public SegmentTrackerProvider(String writeKey) {
        this.writeKey = writeKey;
    }

    @Override
    public Tracker createTracker(Application app) {
        Tracker tracker = TrackerRegistry.getTracker(writeKey);

        //Reuse an already registered tracker for this write key
        if (tracker != null) {
            return tracker;
        }

        // The new tracker is not registered here; TrackerBootstrap passes it to
        // TrackerRegistry.setTrackers.
        return new SegmentTracker(app, writeKey);
    }
}
