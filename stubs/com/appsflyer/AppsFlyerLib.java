// Stands in for the AppsFlyer SDK (com.appsflyer:af-android-sdk; attribution, an analytics service). Plain:
// counts sessions on this device and, on start(), tells the deep-link listener about the link the activity
// was opened with (a direct link; there is no attribution service to report deferred ones).
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

public class AppsFlyerLib {

    private static AppsFlyerLib instance;

    private DeepLinkListener deepLinkListener;
    private boolean debugLog;
    private long minTimeBetweenSessionsMs;
    private long lastSessionAt = -1;
    int sessions;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setMinTimeBetweenSessions(int seconds) {
        minTimeBetweenSessionsMs = seconds * 1000L;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public void start(Context context) {
        long now = System.currentTimeMillis();
        if (lastSessionAt < 0 || now - lastSessionAt >= minTimeBetweenSessionsMs) {
            sessions++;
        }
        lastSessionAt = now;
        if (debugLog) {
            android.util.Log.d("AppsFlyer", "session " + sessions + " started");
        }
        if (deepLinkListener != null) {
            Uri data = context instanceof Activity ? ((Activity) context).getIntent().getData() : null;
            deepLinkListener.onDeepLinking(new DeepLinkResult(data == null ? null : new DeepLink(data, false)));
        }
    }
}
