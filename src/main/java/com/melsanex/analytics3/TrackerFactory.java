package com.melsanex.analytics3;

import android.app.Application;

/**
 * Builds a Tracker for an Application; TrackerBootstrap calls it once for each factory it is
 * given.
 */
public interface TrackerFactory {

    Tracker createTracker(Application app);

}
