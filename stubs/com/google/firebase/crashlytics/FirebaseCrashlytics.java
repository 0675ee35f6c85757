// Stands in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not on Maven Central): a plain
// crash-reporting stand-in that writes the log lines, exceptions and user id to the device log; uploads nothing.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static FirebaseCrashlytics instance;

    private String userId;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal for user " + userId, throwable);
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
