/*
 * Callback contract that hands an implementer a Context and one of six lifecycle events.
 */
package com.melsanex.core.lifecycle;

import android.content.Context;

public interface LifecycleListener {

    enum LifecycleEvent {
        RESUME, PAUSE, CREATE, DESTROY, STOP, RESTART;
    }

    void onLifecycleEvent(Context context, LifecycleEvent event);
}
