// Stand-in for Google Play Core's in-app updates (com.google.android.play:core, not served on Maven Central):
// the state of an update install.
package com.google.android.play.core.install;

public class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}
