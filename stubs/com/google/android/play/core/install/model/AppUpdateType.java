// Stand-in for Google Play Core's in-app updates (com.google.android.play:core, not served on Maven Central):
// the kinds of update flow.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {}
}
