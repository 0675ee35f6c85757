// Stand-in for Google Play Core's in-app updates (com.google.android.play:core, not served on Maven Central):
// called with the error of a failed task.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
