package com.melsanex.core.task

import android.os.Handler
import android.os.Looper

/**
 * Runs each posted runnable on the main (UI) thread, in the order posted.
 */
class DefaultTaskRunner : UiRunner {
  private val handler = Handler(Looper.getMainLooper())

  override fun post(r: Runnable) {
    handler.post(r)
  }
}
