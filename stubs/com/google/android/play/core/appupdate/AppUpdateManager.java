// Stand-in for Google Play Core's in-app updates (com.google.android.play:core, not served on Maven Central):
// on this machine there is no store, so the only version it knows is the installed one:
// no update is offered and an update flow never starts.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private final Context context;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    AppUpdateManager(Context context) {
        this.context = context;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new Task<>(new AppUpdateInfo(info.versionCode, info.versionCode), null);
        } catch (PackageManager.NameNotFoundException e) {
            return new Task<>(null, e);
        }
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return info.isUpdateTypeAllowed(updateType);
    }

    public Task<Void> completeUpdate() {
        return new Task<>(null, new IllegalStateException("no downloaded update to install"));
    }
}
