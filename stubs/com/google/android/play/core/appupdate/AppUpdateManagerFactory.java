// Stand-in for Google Play Core's in-app updates (com.google.android.play:core, not served on Maven Central):
// makes the update manager for an app.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {}

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context.getApplicationContext());
    }
}
