// Stands in for Mixpanel's MPConfig (com.mixpanel.android:mixpanel-android 4.x, an analytics SDK; the served 5.x
// no longer has these settable settings): where events would be posted, and whether to log them.
package com.mixpanel.android.mpmetrics;

public class MPConfig {
    /** When set, the client logs each event it queues. */
    public static boolean DEBUG = false;
    public static String BASE_ENDPOINT = "https://api.mixpanel.com";
    public static String FALLBACK_ENDPOINT = "http://api.mixpanel.com";
}
