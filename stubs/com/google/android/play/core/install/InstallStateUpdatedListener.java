// Stand-in for Google Play Core's in-app updates (com.google.android.play:core, not served on Maven Central):
// told of each change of the install state.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
