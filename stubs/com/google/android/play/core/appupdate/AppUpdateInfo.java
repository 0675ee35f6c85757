// Stand-in for Google Play Core's in-app updates (com.google.android.play:core, not served on Maven Central):
// what the store knows of this app's versions. An update is offered only for a newer version.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final int installedVersionCode;
    private final int availableVersionCode;

    public AppUpdateInfo(int installedVersionCode, int availableVersionCode) {
        this.installedVersionCode = installedVersionCode;
        this.availableVersionCode = availableVersionCode;
    }

    public int updateAvailability() {
        return availableVersionCode > installedVersionCode
                ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int installStatus() {
        return InstallStatus.UNKNOWN;
    }
}
