package com.melsanex.core.task

/**
 * Runs code on the UI thread.
 */
interface UiRunner {
  /**
   * Submit a runnable to be executed on the UI thread.
   *
   * @param r Runnable to execute on the UI thread.
   */
  fun post(r: Runnable)
}
