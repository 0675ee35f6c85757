// Stand-in for Google Play Core (com.google.android.play:core, not served on Maven Central): called when a task ends.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
