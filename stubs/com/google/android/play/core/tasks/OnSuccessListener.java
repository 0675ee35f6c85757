// Stand-in for Google Play Core's in-app updates (com.google.android.play:core, not served on Maven Central):
// called with the result of a finished task.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
