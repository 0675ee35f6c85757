/*
 * Supplies a running task with its event bus, the activity whose UI thread posts results, an API
 * client and its typed request.
 */
package com.melsanex.core.sonictask

import android.app.Activity
import com.melsanex.di.switchmap.AdStreamApi
import com.melsanex.rest.sdk.request.BaseRequest
import com.melsanex.rest.sdk.request.OpenAdStreamRequestType
import org.greenrobot.eventbus.EventBus

interface SonicTaskEnvironment {

  val eventBus: EventBus

  val activity: Activity

  fun buildModelSdk() : AdStreamApi

  fun <E : BaseRequest> getRequest(extra: OpenAdStreamRequestType): E

}
