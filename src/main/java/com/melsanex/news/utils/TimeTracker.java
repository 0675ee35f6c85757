package com.melsanex.news.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Named time stamps of the news screens (the news landing sets "start" on each resume).
 */
public class TimeTracker {

    private static final Map<String, Long> times = new HashMap<>();

    public static void setTime(String key, long time) {
        times.put(key, time);
    }
}
