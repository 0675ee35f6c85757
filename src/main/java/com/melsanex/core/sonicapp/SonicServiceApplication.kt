/*
 * Exposes the shared activity, UI runner, request session and event bus. SonicTaskEnvironmentImpl
 * reads its activity, event bus and request manager on each access.
 */
package com.melsanex.core.sonicapp

import android.app.Activity
import com.melsanex.api.core.AuthSession
import com.melsanex.core.task.UiRunner
import org.greenrobot.eventbus.EventBus

interface SonicServiceApplication {
  var activity: Activity

  val uiRunner: UiRunner
  val requestManager: AuthSession
  val eventBus: EventBus
}
