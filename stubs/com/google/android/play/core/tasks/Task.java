// Stand-in for Google Play Core's in-app updates (com.google.android.play:core, not served on Maven Central):
// a task that is already finished with a result or an error; listeners run at once.
package com.google.android.play.core.tasks;

public class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (error == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (error != null) listener.onFailure(error);
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public T getResult() {
        if (error != null) throw new IllegalStateException(error);
        return result;
    }
}
