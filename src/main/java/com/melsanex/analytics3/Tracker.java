package com.melsanex.analytics3;

import java.util.Map;

/**
 * Contract for one analytics backend; TrackerRegistry keys each tracker by getWriteKey.
 */
public interface Tracker {

    void track(String eventName, Map<String, String> properties);

    void identify(String userId, Map<String, String> traits);

    String getWriteKey();
}
