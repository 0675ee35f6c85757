/*
 * Callback that receives a Context and the lifecycle state an activity has just moved to.
 */
package com.melsanex.device;

import android.content.Context;

public interface ActivityStateChangeMonitor {
  static enum STATE {
    RESUME,
    PAUSE,
    CREATE,
    DESTROY,
    STOP,
    RESTART
  }

  void stateHasChangedTo(Context context, STATE state);
}
