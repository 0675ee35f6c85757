// Stands in for the YouTube Android Player API (not on any registry): why the player could not start.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, SERVICE_MISSING;

    /** The user can fix a missing YouTube app by installing it. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Playing this video needs the YouTube app (" + name() + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
