/*
 * Sets up analytics at start-up. Each factory builds one tracker, and the list replaces whatever
 * TrackerRegistry held. The user is then identified to all of them with one trait that maps
 * deviceKey to device.
 */
package com.melsanex.analytics3;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackerBootstrap {

    public static void initialize(List<TrackerFactory> trackerFactories, Application app,
                                  String userId, String deviceKey, String device) {

        //Build a list of trackers using their factories, and initialize the TrackerRegistry to use them
        List<Tracker> configuredTrackers = new ArrayList<Tracker>();

        for (TrackerFactory tf : trackerFactories) {
            configuredTrackers.add(tf.createTracker(app));
        }

        // Must run before identifyUser, which reaches only registered trackers; a factory that
        // returns an existing tracker keeps it in the new set.
        TrackerRegistry.setTrackers(configuredTrackers);

        Map<String, String> traits = new HashMap<String, String>();
        traits.put(deviceKey, device);
        TrackerRegistry.identifyUser(userId, traits);
    }
}
