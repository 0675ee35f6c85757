/*
 * Backs the task environment with one start Intent and the application. The bus, activity and
 * request session are read from the application on every access, while the request is pulled from
 * the Intent extra named after the request type.
 */
package com.melsanex.core.sonictask

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.melsanex.core.sonicapp.SonicServiceApplication
import com.melsanex.di.switchmap.AdStreamApi
import com.melsanex.di.switchmap.AdStreamService
import com.melsanex.rest.sdk.request.BaseRequest
import com.melsanex.rest.sdk.request.OpenAdStreamRequestType
import org.greenrobot.eventbus.EventBus

class SonicTaskEnvironmentImpl constructor(
    private val intent: Intent,
    private val sonicServiceApplication: SonicServiceApplication
): SonicTaskEnvironment {

  override val eventBus: EventBus
    get() = sonicServiceApplication.eventBus

  override val activity: Activity
    get() = sonicServiceApplication.activity

  override fun buildModelSdk(): AdStreamApi {

    Log.d(TAG, "buildModelSdk")
    // Each call builds a new AdStreamService, but every instance shares the application's request
    // session.
    return AdStreamService(sonicServiceApplication.requestManager)
  }

  override fun <E : BaseRequest> getRequest(extra: OpenAdStreamRequestType): E {
    // The cast to E is unchecked, so the caller's chosen type has to match what the launcher put
    // under this key.
    return intent.getSerializableExtra(extra.name) as E
  }


  companion object {
    private const val TAG = "SonicTaskEnvironment"
  }
}
