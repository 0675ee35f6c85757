// Stands in for Mixpanel's MPConfig (com.mixpanel.android:mixpanel-android 4.x, an analytics SDK; the served 5.x
// no longer has these settable endpoints): where events would be posted.
package com.mixpanel.android.mpmetrics;

public class MPConfig {
    public static String BASE_ENDPOINT = "https://api.mixpanel.com";
    public static String FALLBACK_ENDPOINT = "http://api.mixpanel.com";
}
